/*
 * Builds a two-button dialog from the exit tips layout and wires both buttons in the constructor,
 * so a caller only needs to show it.
 */
package com.u8.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belderia.kitchen.R;

/**
 * Says that the game can't be played without consent: button1 returns to the consent, button2
 * quits the app.
 */
public class AgreementExitDialog extends Dialog {

    public AgreementExitDialog(Context context) {
        super(context);
        setContentView(R.layout.u8_agreement_exit_tips);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this dialog closes; no consent state is changed here.
                dismiss();
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process at once, without finishing the activity or running its
                // lifecycle callbacks.
                System.exit(0);
            }
        });
    }
}

/*
 * Shows the consent layout and lets the caller attach its own handlers to the ok and cancel
 * buttons.
 */
package com.u8.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belderia.kitchen.R;

/**
 * The privacy consent of a first start. Back and a touch outside don't dismiss it: only its
 * buttons answer it.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context) {
        super(context);
        setContentView(R.layout.u8_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOkListener(View.OnClickListener listener) {
        // Works only after the constructor has run setContentView, since the buttons exist from
        // then on; the dialog never dismisses itself, so each listener must close it.
        findViewById(R.id.ok).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.cancel).setOnClickListener(listener);
    }
}

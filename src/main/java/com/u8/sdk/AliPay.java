/*
 * Payment adapter that passes every pay request to the AliSDK singleton and reports every method
 * as supported.
 */
package com.u8.sdk;

import android.app.Activity;

public class AliPay implements IPay {

    private Activity context;

    public AliPay(Activity context){
        this.context = context;
    }

    @Override
    public void pay(PayParams data) {
        AliSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String s) {
        return  true;
    }
}

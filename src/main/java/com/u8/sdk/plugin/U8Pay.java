/*
 * Singleton that creates the AliPay plug-in in init, which U8SDK.init calls, and forwards each pay
 * to it; init must run before pay.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.AliPay;
import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

/**
 * The payments of the game, passed to the channel's pay plug-in.
 */
public class U8Pay {

    private static U8Pay instance;

    private IPay payPlugin;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void init(Activity context) {
        // Each init builds a new plug-in, replacing the previous one.
        payPlugin = new AliPay(context);
    }

    public void pay(PayParams data) {
        payPlugin.pay(data);
    }
}

/*
 * Sends a single form POST to the U8_ACTIVATION_URL from the SDK settings, carrying the package
 * name, versionCode, device model and GameId. The form is built on the calling thread and then
 * sent by an AsyncTask through U8SDK.httpPost, so U8SDK.init must have run first for the settings
 * to exist.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;

/**
 * Reports this install's activation to the U8 server.
 */
public class ActivationUtils {

    private static ActivationUtils instance;

    public static ActivationUtils getInstance() {
        if (instance == null) {
            instance = new ActivationUtils();
        }
        return instance;
    }

    /**
     * Posts the package name, versionCode, device model and GameId off the main thread. A failed
     * report is only logged.
     */
    public void postActivationImformation(Activity context) {
        // Null when the settings lack U8_ACTIVATION_URL; the background post then fails and is
        // only logged.
        final String url = U8SDK.getInstance().getSDKParams().getString("U8_ACTIVATION_URL");
        final String form;
        try {
            // Only the model is URL-encoded; the package name and GameId go in as they are. If the
            // package info lookup throws, nothing is sent.
            form = "package=" + context.getPackageName()
                    + "&versionCode=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
                    + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
                    + "&gameId=" + U8SDK.getInstance().getSDKParams().getString("GameId");
        } catch (Exception e) {
            Log.e("U8SDK", "activation not reported", e);
            return;
        }
        // The network call must run off the main thread, where Android refuses it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The answer body is ignored: any 200 answer counts as reported, and any other
                    // status throws inside httpPost.
                    U8SDK.httpPost(url, form);
                    Log.d("U8SDK", "activation reported");
                } catch (Exception e) {
                    Log.e("U8SDK", "activation report failed", e);
                }
                return null;
            }
        }.execute();
    }
}

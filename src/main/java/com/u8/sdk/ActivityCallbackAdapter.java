/*
 * Default receiver for the activity lifecycle calls that U8SDK forwards; a channel subclasses it,
 * overrides just the events it needs and registers it through U8SDK.setActivityCallback.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the activity's lifecycle from U8SDK. Every call does nothing until it is overridden.
 */
public class ActivityCallbackAdapter {

    public void onCreate() {}

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onNewIntent(Intent newIntent) {}

    /**
     * Gets every result U8SDK forwards, so an override must check requestCode to pick out its own
     * requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}

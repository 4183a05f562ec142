package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's crash-report agent, whose hosts can't be reached here. initSDK
 * logs the app id that it was started with; nothing is reported.
 */
public class BuglyAgent {

    public static void initSDK(Activity context, String appId) {
        Log.i("BuglyAgent", "initSDK appId=" + appId);
    }
}

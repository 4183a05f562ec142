/*
 * Central singleton of the U8 layer. init must run first: it keeps the activity, loads
 * developer_config.properties from assets and builds the user and pay plug-ins. A login flows from
 * a plug-in into onLoginResult, which tells the game, verifies the session with U8_AUTH_URL off
 * the main thread, stores the UToken and reports it on the main thread.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * The U8 channel layer: keeps the activity and the channel's settings, creates the channel's
 * plug-ins, verifies their logins with the U8 server and passes their results to the game.
 */
public class U8SDK {

    private static final String TAG = "U8SDK";
    /**
     * Read from the APK assets; when it is missing, init still goes on with empty settings.
     */
    private static final String CONFIG_FILE = "developer_config.properties";

    private static U8SDK instance;

    private Activity context;
    private SDKParams sdkParams;
    /**
     * Must be set before any plug-in result arrives, since each result method calls it directly.
     */
    private IU8SDKListener listener;
    /**
     * Starts as a do-nothing adapter, so lifecycle forwarding works before a channel registers its
     * own.
     */
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    /**
     * The last verification result, written only on the main thread in onPostExecute; getSDKUserID
     * reads it and destroyAccount clears it.
     */
    private UToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "can't read " + CONFIG_FILE, e);
        }
        this.sdkParams = new SDKParams(properties);
        // sdkParams is assigned before the plug-ins are created, so anything they do during
        // creation already sees the settings.
        U8User.getInstance().init(context);
        U8Pay.getInstance().init(context);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        // Throws NumberFormatException when U8_Channel is missing or not an integer; "12" gives
        // 12.
        return Integer.parseInt(sdkParams.getString("U8_Channel"));
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable always runs later, on the main thread, even when this is called from the
        // main thread.
        mainHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onSwitchAccount() {
        listener.onSwitchAccount();
    }

    /**
     * Passes the channel's session id to the game, then has the U8 server verify it off the main
     * thread. The answer reaches the listener's onAuthResult on the main thread.
     */
    public void onLoginResult(final String sid) {
        // The game hears of the login before the server has checked it; the verdict follows
        // separately through onAuthResult.
        listener.onLoginResult(sid);
        new AsyncTask<Void, Void, UToken>() {
            @Override
            protected UToken doInBackground(Void... voids) {
                return verify(sid);
            }

            @Override
            protected void onPostExecute(UToken result) {
                // Stored before the listener is told, so getSDKUserID already answers inside
                // onAuthResult; a failed verification also replaces any earlier token.
                token = result;
                listener.onAuthResult(result);
            }
        }.execute();
    }

    /**
     * Never throws: any network, HTTP or JSON failure, and any state other than 1, gives a failed
     * UToken with user id 0 and no name.
     */
    private UToken verify(String sid) {
        try {
            // The form is channelID plus the URL-encoded sid: channel 12 and sid "a b" give
            // channelID=12&sid=a+b.
            JSONObject answer = new JSONObject(httpPost(sdkParams.getString("U8_AUTH_URL"),
                    "channelID=" + getCurrChannel() + "&sid=" + URLEncoder.encode(sid, "UTF-8")));
            // When state is 1, userID and sdkUserName must be present, or the lookup throws and
            // the login counts as failed.
            if (answer.getInt("state") == 1) {
                return new UToken(true, answer.getInt("userID"), answer.getString("sdkUserName"));
            }
            Log.w(TAG, "login verification refused: " + answer);
        } catch (Exception e) {
            Log.e(TAG, "login verification failed", e);
        }
        return new UToken(false, 0, null);
    }

    /**
     * POSTs a form to the url and returns the answer's body. Called off the main thread.
     */
    static String httpPost(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // Any status other than 200 becomes an IOException carrying the code and the URL, so
            // callers see a single failure path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoded as UTF-8 whatever charset the server names.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The channel user name of the verified login, or null when there is none.
     */
    public String getSDKUserID() {
        // A failed token counts as no login, so a refused verification never yields a name.
        return token != null && token.isSuc() ? token.getSdkUsername() : null;
    }

    public void destroyAccount() {
        // Cleared before the plug-in's logout, so getSDKUserID returns null from here on even if
        // that logout throws.
        token = null;
        U8User.getInstance().logout();
    }

    /**
     * These lifecycle methods pass each event straight to the current adapter and do nothing else.
     */
    public void onCreate() {
        activityCallback.onCreate();
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent newIntent) {
        activityCallback.onNewIntent(newIntent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activityCallback.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

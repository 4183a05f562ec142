/*
 * Hosts the Cocos2d-x game on Android and connects it to the U8 channel SDK. Lifecycle callbacks
 * are forwarded to U8SDK and SDKWrapper, and onCreate registers an SDK listener whose results
 * reach script through Cocos2dxJavascriptJavaBridge.evalString, posted to the GL thread. Script
 * calls in through the static invoke, invoke2 and invoke3 methods. Each parses a JSON argument
 * string, then moves onto the UI or SDK main thread before calling the login, payment, role-data
 * or clipboard helpers. Static state links these paths: activity holds the current instance for
 * the static entry points, leftWidth carries the notch inset to script, and two init flags hold
 * back login until both SDK init and the script's login call have happened. Only the task-root
 * instance does the setup; a non-root instance returns from onCreate right after super and skips
 * SDKWrapper teardown in onDestroy.
 */
package org.cocos2dx.javascript;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belderia.kitchen.R;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Device model string, compared in getNotchParams to decide whether an extra offset is added
     * to the left inset.
     */
    public static String model = Build.MODEL; // 型号
    /**
     * Static handle to the live instance, assigned at the start of onCreate; the static helpers
     * and the SDK listener dereference it, so they depend on onCreate having run first.
     */
    public static AppActivity activity;  // android和js交互重要组件
    private boolean bShowLogin = false;
    /**
     * Splash view shared by showSplash, which creates and adds it, and hideSplash, which hides it;
     * it stays null until showSplash runs.
     */
    private static ImageView sSplashBgImageView = null; // 启动页

    /**
     * Screen-dim wake lock; null means none is currently held, and lockWake and unlockWake both
     * rely on that.
     */
    private PowerManager.WakeLock wl = null;

    /**
     * Left safe-area inset in pixels, written asynchronously by getNotchParams and read by script
     * through invoke2("appTitleHeight"); it stays 0 when there is no cutout or the API level is
     * below P.
     */
    public static int leftWidth = 0;

    /**
     * Set when the SDK reports init success (code 1); doLogin needs both this flag and bUiInitOk.
     */
    private  boolean bSdkInitOk = false;
    /**
     * Set by login() when script says its UI is ready; paired with bSdkInitOk so the SDK login
     * starts only once both are true.
     */
    private  boolean bUiInitOk = false;

    /**
     * Switching accounts is handed to U8User on the SDK main thread; nothing is returned to script
     * here, and only the listener callbacks registered in onCreate report back.
     */
    private void changeAccount(){
        if (!U8User.getInstance().isSupport("switchLogin")) {
            Toast.makeText(activity, "不支持切换账号接口", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("U8SDK","调用切换账号接口...");
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                U8User.getInstance().switchLogin();
            }
        });
    }

    /**
     * The null check makes repeated calls harmless: onCreate and the following onResume both call
     * this, but only one lock is acquired.
     */
    private void lockWake(){
        if(wl==null){
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,getClass().getCanonicalName());
            wl.acquire();
        }
    }
    /**
     * Releasing and then nulling the field lets the next lockWake create and acquire a fresh lock.
     */
    private void unlockWake(){
        if(wl!=null){
            wl.release();
            wl=null;
        }
    }

    /**
     * SDKWrapper was initialised only for the task-root instance in onCreate, so only that
     * instance tears it down; U8SDK is notified for every instance.
     */
    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
        if (!this.isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    /**
     * The wake lock is always released when the activity leaves the foreground, so the screen can
     * sleep; unlockWake does nothing if no lock is held.
     */
    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
        SDKWrapper.getInstance().onPause();
        unlockWake();
    }

    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The wake lock is taken again on resume only for the task root, which mirrors the setup rules
     * in onCreate.
     */
    @Override
    protected void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
        SDKWrapper.getInstance().onResume();
        if (this.isTaskRoot()) {
            lockWake();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        U8SDK.getInstance().onStart();
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Request code 88 is the one gameShare passes to startActivityForResult, so only a completed
     * share chooser triggers the script's share-success callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        if(requestCode==88 && resultCode==RESULT_OK) {
            Log.d("share", "shareSucess分享成功回调!!!");
            // Script code must run on the engine's GL thread, so the evalString call is queued
            // there and not run on the UI thread.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.shareSucess()");
                }
            });
        }
    }

    /**
     * The back action goes to exit(), which lets the SDK show its exit flow or falls back to
     * script.
     */
    @Override
    public void onBackPressed() {
        Log.d("U8SDK", "onBackPressed");
        SDKWrapper.getInstance().onBackPressed();
        activity.exit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        U8SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    /**
     * The back key is consumed here by returning true and routed to exit(); every other key gets
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("U8SDK", "onKeyDown,keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("U8SDK", "用户按返回键");
            activity.exit();
            return true;
        } else {
            Log.d("U8SDK", "用户按其它按键");
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "Label", replacing the
     * current clip; invoke2 calls it on the UI thread.
     */
    private void copyText(String str){
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", str);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, because
     * File.delete fails on a non-empty directory. A missing path only prints a message; only
     * directory removals are logged.
     */
    private void deleteFile(File file) {
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (File f : files) {//遍历目录下所有的文件
                    deleteFile(f);//把每个文件用这个方法进行迭代
                }
                file.delete();//删除文件夹
                Log.d("hotupdate","删除文件："+file.getName());
            }
        } else {
            System.out.println("文件不存在");
        }
    }

    /**
     * Clears the hot-update cache once per APK version change. For example, if stored clearVersion
     * is 0 (first launch) and versionCode is 12, the directory is deleted if it exists and 12 is
     * stored. On the next launch 12 equals 12, so the directory is kept.
     */
    public void deleteUptateDir(){
        SharedPreferences sp = getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        int clearVersion = 0;
        int apkVersionCode = 0;

        Log.d("hotupdate","开始获取clearVersion！");

        //获取配置文件内版本号
        clearVersion = sp.getInt("clearVersion",0);
        Log.d("hotupdate","热更后保存的版本号："+clearVersion);

        //获取APK版本号
        try {
            // If the lookup throws, apkVersionCode stays 0. That 0 is then compared and stored like
            // a real version.
            apkVersionCode =  getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
            Log.d("hotupdate","apk版本号："+apkVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Any mismatch triggers the clear, including a downgrade, because the check is inequality
        // and not "older than".
        if(clearVersion != apkVersionCode){
            // The cache sits under the app's private files directory, so no storage permission is
            // needed to remove it.
            String path = this.getFilesDir().getAbsolutePath()+"/kichen-remote-asset";
            Log.d("hotupdate","path："+path);
            File rootfile = new File(path);
            if(rootfile.exists()){
                deleteFile(rootfile);
                Log.d("hotupdate","热更缓存目录清除完毕："+rootfile.getName());
            }
        }

        //将此次版本号保存到配置文件
        editor.putInt("clearVersion",apkVersionCode);
        // The current versionCode is written on every call, whether or not a clear happened;
        // commit writes synchronously, so the value is stored before onCreate continues.
        editor.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static field must be set before showSplash, which builds its view from the static
        // activity, and before any listener callback can fire.
        activity = this;   // 项目名（主activity）
        super.onCreate(savedInstanceState);

        // A non-root instance returns right after super.onCreate, which skips the splash, the SDK
        // listener, SDK init, the wake lock and the cache clear.
        if (this.isTaskRoot()) {
            SDKWrapper.getInstance().init(this); // win分享代码
        } else {
            return ; // 分享代码
        }

        // The splash overlays the game view until script calls hideSplash.
        showSplash();  // 显示启动页

        // DisplayCutout exists only from API 28, so on older devices leftWidth keeps its default
        // of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getNotchParams(this);
        }

        //字符串app_id  替换为自己网站申请的id
        BuglyAgent.initSDK(this, "YOUR_BUGLY_APP_ID");

        Log.d("U8SDK", "初始化...");
        // The listener is registered before U8SDK.init, further down, so the init result reaches
        // it.
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            @Override
            public void onResult(int code, final String msg) {
                // Each result is handled on the SDK main thread; the numeric codes are matched in
                // the switch below, and any unlisted code is only logged.
                U8SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK", "onResult:" + msg);
                        switch (code) {
                            // Login starts here only if script has already called login; otherwise
                            // bUiInitOk is still false, and login() starts it later. Whichever of
                            // the two events comes second starts the SDK login.
                            case 1: { // 初始化SDK成功
                                Log.d("U8SDK", "初始化成功，调用登陆...");
                                bSdkInitOk = true;
                                doLogin();
                            }
                            break;
                            case 2: { // 初始化SDK失败
                                Log.d("U8SDK", "初始化失败");
                                Toast.makeText(AppActivity.this, "U8SDK初始化失败", Toast.LENGTH_SHORT).show();
                            }
                            break;
                            // On login failure the script is asked to show its own login UI
                            // through cc.sdk.showQooLogin.
                            case 5: // 登陆失败
                                Log.d("U8SDK", "登录失败");
                                activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.showQooLogin()");
                                    }
                                });
                                break;
                    case 4: { // 登陆成功
                        // 外层游戏应该在这里调用login接口提交用户信息
                        Log.d("U8SDK", "登录成功");
                    }
                    break;
                    case 10: {  // 支付成功
                        Log.d("U8SDK", "支付成功");
                    }
                    break;
                    case 11: { // 支付失败
                        Log.d("U8SDK", "支付失败");
                    }
                    break;
                    // A successful logout also logs the user out of U8Analytics before the log
                    // line.
                    case 8: {  // 注销成功
                        U8Analytics.getInstance().logout();  // 注销数数
                        Log.d("U8SDK", "登出成功");
                    }
                    break;
                    case 9: // 注销失败
                        Log.d("U8SDK", "登出失败");
                        break;
                    default: {
                        Log.d("U8SDK", msg);
                    }
                    break;
                }
            }});
            }

            @Override
            public void onInitResult(InitResult initResult) {
            }

            @Override
            public void onLoginResult(String loginInfo) {
            }

            // The argument-free switch callback only logs; script learns of switches through the
            // String overload and onLogout.
            @Override
            public void onSwitchAccount() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK", "切换帐号成功");
                    }
                });

            }

            // Hops to the UI thread and then to the GL thread, where script is told through
            // changeAccountSuc, the same call onSwitchAccount(String) makes.
            @Override
            public void onLogout() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK", "个人中心退出帐号成功");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.changeAccountSuc()");
                            }
                        });
                    }
                });

            }

            // Sends script the same changeAccountSuc notification as onLogout, so script handles
            // both events in one path; userInfo is not passed on.
            @Override
            public void onSwitchAccount(String userInfo) {
                Log.d("U8SDK", "切换账号成功");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK", "调用js:changeAccountSuc()");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.changeAccountSuc()");
                            }
                        });
                    }
                });
            }

            // Only logs the product ID; the script is not notified of the payment result from
            // here.
            @Override
            public void onPayResult(PayResult payResult) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK","支付成功,商品:"+payResult.getProductID());
                    }
                });

            }

            @Override
            public void onAuthResult(final UToken authResult) {
                Log.d("U8SDK","验证回调,token=" + authResult);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (authResult.isSuc()) {
                            Log.d("U8SDK","验证回调成功");
                            // Appending "" turns the user ID into a string for the script call
                            // below.
                            String userId = authResult.getUserID()+""; // 此处获取的是渠道(九游)的uid
                            Log.d("U8SDK","登陆回调获取的userId："+userId);
                            String szToken = authResult.getSdkUsername(); // 渠道方获取的uid就放在这里了
                            // The current channel is likewise turned into a string and sent as the
                            // last argument of loginCb.
                            String channel =  U8SDK.getInstance().getCurrChannel()+"";
                            Log.d("U8SDK","登陆回调获取渠道："+channel);
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each value is placed inside single quotes in the script
                                    // source, so loginCb receives the literal 'jh', the user ID,
                                    // an empty string, the SDK username, and the channel, in that
                                    // order.
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.loginCb('jh','"+userId+"','','"+szToken+"','"+channel+"')");
                                }
                            });
                        }else {
                            Log.d("U8SDK","验证回调失败");
                        }
                    }
                });
            }
        });

        // Init comes after setSDKListener so that its result arrives at the code 1 or code 2
        // branch above.
        U8SDK.getInstance().init(activity); // 初始化SDK
        U8SDK.getInstance().onCreate();
        // The lock taken here is reused by the onResume that follows, because lockWake skips
        // acquiring when wl is already set.
        lockWake(); // 防止休眠
        Log.d("hotupdate","开始清除老热更文件！");
        // The cache clear runs while the splash is showing, before script starts using the
        // hot-update directory.
        deleteUptateDir();
    }

    /**
     * 获取设备-刘海屏正式参数
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void getNotchParams(final Activity activity) {
        // Computes leftWidth from the display cutout; the work is posted to the decor view, and
        // the result is available only after that runnable runs.
        final View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // Posting defers the read until the view is attached, since getRootWindowInsets
            // returns null before that; if it is still null, leftWidth is left unchanged.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        // No cutout means leftWidth stays at its current value, which is 0 unless
                        // it was set earlier.
                        if (displayCutout == null) {
                            return;
                        }
                        displayCutout.getSafeInsetTop();
                        //安全区域距离屏幕左边的距离 SafeInsetLeft
                        Log.e("TAG", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                        //安全区域距离屏幕右部的距离 SafeInsetRight
                        Log.e("TAG", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                        //安全区域距离屏幕顶部的距离 SafeInsetTop
                        Log.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                        //获取安全区域距离屏幕底部的距离 SafeInsetBottom
                        Log.e("TAG", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                        //刘海屏数量
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // The bounding rectangles are only logged; they do not change leftWidth.
                        if (rects == null || rects.size() == 0) {
                            Log.e("TAG", "不是刘海屏");
                        } else {
                            Log.e("TAG", "刘海屏数量:" + rects.size());
                            for (Rect rect : rects) {
                                Log.e("TAG", "刘海屏区域：" + rect);
                            }
                        }

                        // For the one listed model, 40 is added to the reported inset: a safe left
                        // inset of 80 gives leftWidth 120, while any other model with an inset of
                        // 80 gives 80.
                        if(model.equals("WLZ-AL10")){
                            Log.e("TAG", "型号=相等");
                            leftWidth =  displayCutout.getSafeInsetLeft()+40;
                        }else{
                            Log.e("TAG", "型号=不相等");
                            leftWidth =  displayCutout.getSafeInsetLeft();
                        }
                    }
                }
            });
        }
    }

    // js调用java
    public static String invoke (final String methodName, final String data) {
        // Script entry point; the data argument must be a JSON object string, otherwise the
        // JSONException is printed and "" is returned.
        System.out.println("进入了方法");
        try {
            final JSONObject args = new JSONObject(data);
            // Only "gameStart" is acted on; any other method name falls through and returns ""
            // without effect.
            if (methodName.equals("gameStart")) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // All four keys must be present; a missing one throws inside the GL
                            // runnable and is caught there, so gameStart is not called.
                            activity.gameStart(args.getString("appVersion"),args.getString("channel"),args.getString("distinctId"),args.getString("deviceId"));
                        } catch (Exception e) {
                            System.out.println("失败");
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Callable from any thread, because the visibility change is posted to the UI thread; the null
     * check covers a call made before showSplash has created the view.
     */
    public static void hideSplash(){
        Log.d("test","隐藏启动页！");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sSplashBgImageView != null) {
                    sSplashBgImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * "amount" must parse as an integer and "itemId" must be present; otherwise the exception
     * reaches invoke2's runnable catch and cc.sdk.onPay is never called.
     */
    private void isCanPay(JSONObject args) throws JSONException {
        int money = Integer.parseInt(args.getString("amount"));
        final String itemId = args.getString("itemId");

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // itemId is embedded in a single-quoted script literal and echoed back to
                // cc.sdk.onPay on the GL thread.
                Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.onPay('" + itemId + "')");
                System.out.println("可进行支付进入成功");
            }
        });
    }

    /**
     * Submits role data with data type 4 to U8User. Every key read here must be present, and
     * "roleLevel" must parse as an integer; otherwise nothing is submitted and invoke2 prints the
     * failure.
     */
    private void levelUp(JSONObject args) throws JSONException {
        args.getString("serverId");
        int roleLevel = Integer.parseInt(args.getString("roleLevel"));
        String serverName = args.getString("serverName");
        String partyName = args.getString("playerName");
        UserExtraData data=new UserExtraData();
        data.setDataType(4);
        data.setServerName(serverName);
        data.setPartyName(partyName);
        data.setRoleLevel(roleLevel);
        U8User.getInstance().submitExtraData(data);
    }

    private void startCsc(JSONObject args) throws JSONException {
        String gameName = args.getString("gameName"); // 游戏名称
        String zoneName = args.getString("zoneName"); // 游戏区号
        String gameRole = args.getString("gameRole"); // 游戏用户ID
    }

    private void startUserCenter() {
    }

    /**
     * Script entry point that dispatches on methodName. data is parsed before dispatch, so even
     * argument-free calls must pass a valid JSON object string. Otherwise the outer catch prints
     * the error, nothing runs, and "" is returned.
     */
    public static String invoke2 (final String methodName, final String data) {
        try {
            final JSONObject args = new JSONObject(data);

            // The only branch that returns a value, leftWidth as a decimal string, such as "120";
            // every other branch queues work on the UI thread and returns "" at once.
            if (methodName.equals("appTitleHeight")) {
                return  leftWidth+"";
            }else if (methodName.equals("login")) {
                Log.d("test","success entry login!!!");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.login();
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (methodName.equals("pay")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.pay(args);
                        } catch (Exception e) {
                            System.out.println("支付失败");
                        }
                    }
                });
            }else if (methodName.equals("isCanPay")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.isCanPay(args);
                        } catch (Exception e) {
                            System.out.println("isCanPay失败");
                        }
                    }
                });
            }
            else if (methodName.equals("levelUp")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.levelUp(args);
                        } catch (Exception e) {
                            System.out.println("升级失败");
                        }
                    }
                });
            } else if (methodName.equals("startCsc")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.startCsc(args);
                        } catch (Exception e) {
                            System.out.println("客服中心进入失败");
                        }
                    }
                });
            } else if (methodName.equals("startUserCenter")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.startUserCenter();
                        } catch (Exception e) {
                            System.out.println("用户中心进入失败");
                        }
                    }
                });
            } else if (methodName.equals("changeAccount")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.changeAccount();
                        } catch (Exception e) {
                            System.out.println("切换用户失败");
                        }
                    }
                });
            }else if (methodName.equals("quit")) {
                // Ends the process from the UI thread; no SDK exit flow or lifecycle teardown is
                // run first.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            } else if (methodName.equals("copyText")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing "text" key only prints the stack trace; the clipboard is
                            // left unchanged.
                            activity.copyText(args.getString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Submits role data to U8User; methodName is ignored, and data must hold all six keys, with
     * dataType, serverID and roleLevel as integer strings.
     */
    public static String invoke3 (final String methodName, final String data) {
        try {
            final JSONObject args = new JSONObject(data);

            // All parsing happens on the calling thread before posting, so a bad field stops the
            // submission before any SDK call is queued.
            final int dataType = Integer.parseInt(args.getString("dataType"));
            final String roleID = args.getString("roleID");
            final String roleName = args.getString("roleName");
            final int serverID = Integer.parseInt(args.getString("serverID"));
            final String serverName = args.getString("serverName");
            final int roleLevel = Integer.parseInt(args.getString("roleLevel"));
            Log.d("U8SDK","提交游戏数据,dataType："+dataType+",roleID:"+roleID+",roleName:"+
                    roleName+",serverID:"+serverID+",serverName:"+serverName+
                    ",roleLevel:"+roleLevel);
            // The UserExtraData is built and submitted on the SDK main thread from the values
            // captured above.
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserExtraData userExtraData = new UserExtraData();
                    userExtraData.setDataType(dataType);
                    userExtraData.setRoleID(roleID);
                    userExtraData.setRoleName(roleName);
                    userExtraData.setServerID(serverID);
                    userExtraData.setServerName(serverName);
                    userExtraData.setRoleLevel(roleLevel);
                    U8User.getInstance().submitExtraData(userExtraData);
                }
            });
            Log.d("U8SDK","完成调用提交游戏数据..");
        }catch (Exception e2){
        }

         // "success" is returned even when parsing threw and was swallowed, so the return value
         // cannot tell script whether data was submitted.
         return "success";
    }

    /**
     * Starts the SDK login only when both the SDK-init flag and the UI-ready flag are set; called
     * from the code 1 branch and from login(), so the second of those calls is the one that logs
     * in.
     */
    private  void doLogin() {
        if(activity.bSdkInitOk && activity.bUiInitOk) {
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    Log.d("U8SDK", "登陆...");
                    U8User.getInstance().login();
                }
            });
        }
    }

    /**
     * Called on the UI thread from invoke2("login"); sets the UI-ready half of the login condition
     * and then tries doLogin.
     */
    private void login() {
        Log.d("U8SDK","界面完成，调用登陆...");
        activity.bUiInitOk = true;
        activity.doLogin();
    }

    /**
     * Reads every payment field from args before posting to the SDK main thread, so a missing key
     * or a non-integer roleLevel or money aborts before U8Pay is called.
     */
    private void pay(JSONObject args) throws JSONException {
        final String serverId = args.getString("serverId");
        final String role_id = args.getString("role_id");
        final int roleLevel = Integer.parseInt(args.getString("roleLevel"));
        final String serverName = args.getString("serverName");
        final String palyerName = args.getString("playerName");

        // Timestamp pattern for the description, giving year through seconds as digits with no
        // separators.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final String channel = args.getString("channel"); //渠道标记
        final String goodsId = args.getString("productId"); //商品ID
        // The description has the shape timestamp-serverId-role_id-productId-channel and is only
        // logged; it is not placed in PayParams.
        String discription = simpleDateFormat.format(new Date())+"-"+serverId+"-"+role_id+"-"
                +goodsId+"-"+channel;
        Log.d("U8SDK","支付描述："+discription);
        final String goods = args.getString("goods");
        // money must be an integer string; it is passed as the price unchanged.
        final int money = Integer.parseInt(args.getString("money"));


        final String orderID = args.getString("orderID");
        final String extension = args.getString("extension");
        Log.d("U8SDK","支付orderID："+orderID);
        Log.d("U8SDK","支付extension："+extension);

        // The order goes to the SDK on its main thread; the result comes back through onPayResult
        // or the code 10 and 11 branches.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayParams payParams = new PayParams();
                payParams.setProductId(goodsId);
                payParams.setProductName(goods);
                payParams.setProductDesc(goods);
                payParams.setPrice(money);
                // Fixed values: a ratio of 1, a quantity of 1 and zero coins; the product name
                // doubles as its description, and VIP is "0".
                payParams.setRatio(1);
                payParams.setBuyNum(1);
                payParams.setCoinNum(0);

                payParams.setServerId(serverId);
                payParams.setServerName(serverName);
                payParams.setRoleId(role_id);
                payParams.setRoleName(palyerName);
                payParams.setRoleLevel(roleLevel);
                payParams.setVip("0");

                payParams.setOrderID(orderID);
                payParams.setExtension(extension);

                U8Pay.getInstance().pay(payParams);
            }
        });
        Log.d("U8SDK","调用支付完成!");
    }

    /**
     * Adds a full-screen, centre-cropped image over the content view; it is hidden, not removed,
     * by hideSplash.
     */
    private static void showSplash(){
         Log.d("test","显示启动页！");
         sSplashBgImageView = new ImageView(activity);
         sSplashBgImageView.setImageResource(R.drawable.backimg);
         sSplashBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         activity.addContentView(sSplashBgImageView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 注销
    public static void logout() {
        // Does nothing when the channel does not support logout; otherwise the SDK logout runs on
        // its main thread, and the result arrives at the code 8 or code 9 branch.
        if (!U8User.getInstance().isSupport("logout")) {
            return;
        }
        Log.d("U8SDK","调用登出账号接口...");
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                U8User.getInstance().logout();
            }
        });
    }

    // 销毁账号
    public static void destroyAccount() {
        // Unlike logout, no support check is made before the destroy call is posted.
        Log.d("U8SDK","调用注销账号接口...");
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                U8SDK.getInstance().destroyAccount();
            }
        });
    }

    // 退出
    public void exit() {
        // When the channel supports exit, the SDK handles the exit flow; otherwise script decides
        // through cc.sdk.onBackKey, posted to the GL thread.
        if (U8User.getInstance().isSupport("exit")) {
            Log.d("U8SDK", "调用exit");
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    U8User.getInstance().exit();
                }
            });
        } else {
            Log.d("U8SDK", "不支持调用exit");
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.sdk.onBackKey()");
                }
            });
        }
    }

    // 是否支持退出
    public boolean isSupportExit() {
        // Reports the same support check that exit() uses to choose its branch.
        return U8User.getInstance().isSupport("exit");
    }

    /**
     * Sends the user to the home screen with a HOME intent; the activity is not finished and stays
     * in the background.
     */
    public static void backKey(){
        Log.d("test","调用backKey!!!");
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(home);
    }

    /**
     * Shares an image file: it decodes the file, inserts it into the shared image store, and opens
     * a send chooser under request code 88, which onActivityResult watches. A missing file throws
     * FileNotFoundException to the caller before anything is shown.
     */
    public static void gameShare(String filePath) throws FileNotFoundException {
        Log.d("share","调用分享,filePath:"+filePath);
        FileInputStream in = new FileInputStream(filePath);
        // The whole image is decoded into memory, and the stream is closed right after, whether or
        // not decoding succeeded.
        Bitmap bm = BitmapFactory.decodeStream (in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent share = new Intent ();
        share.setAction(Intent.ACTION_SEND);
        // The inserted image's title is "IMG" plus the current time's string form, and the
        // returned content URI is what the share intent sends.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(AppActivity.activity.getContentResolver(), bm, "IMG" + Calendar.getInstance().getTime(), null));
        share.setType ("image/*");
        share.putExtra (Intent.EXTRA_STREAM,uri);
        // startActivityForResult is used, not startActivity, so the chooser's result returns to
        // onActivityResult with code 88.
        AppActivity.activity.startActivityForResult (Intent.createChooser (share, "title"),88);
    }

    // -------------------------------------------------------------------------------------------------
    public void getSuperProperties() {

    }

    public void setSuperProperties() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("aaa", "玩法次参数");
        temp.put("bbb", "游戏花费时长");
        temp.put("ccc", "玩法id");
    }


    public void deleteSuperProperties() {

    }


    public void deleteAllSuperProperties() {

    }

    public void removeLocalCacheData() {
    }

    public void userOut() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("online_duration", 768L);
    }

    public void userLogin() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("role_id", "角色ID");
        temp.put("role_name", "角色名称");
        temp.put("role_level", 45);
        temp.put("server_id", "区服id");
    }

    public void userLevelUp() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("role_level", 76);
    }

    public void taskExchange() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("task_id", "任务ID");
        temp.put("task_type", "任务类型");
        temp.put("task_name", "任务名称");
        temp.put("task_status", "任务状态");
    }

    public void playerOut() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("online_duration", 768L);
    }

    public void playerRegist() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("account_id", "363849587");
    }

    public void playerLogin() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("account_id", "363849587");
        temp.put("is_first_login", 1);
    }

    public void ownEventWithParam() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("aaa", "TTT");
        temp.put("bbb", "178273648");
        temp.put("ccc", "本局id");
    }

    public void ownEventNoParam() {
    }

    public void orderFinish() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("order_id", "jj9737377687");
        temp.put("pay_amount", 76.3);
        temp.put("product_id", "hkjjakjf7987868");
        temp.put("product_price", 33);

        temp.put("product_name", "游戏币");
        temp.put("is_first_pay", 1);
        temp.put("pay_method", "货币流动二级原因");
    }

    public void itemUpdate() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("item_id", "道具ID");
        temp.put("item_name", "道具名称");
        temp.put("change_type", "变化类型");
        temp.put("change_num", 45);
        temp.put("change_before", 787);
        temp.put("change_after", 6767);
        temp.put("change_reason", "道具流动一级原因");
        temp.put("change_subreason", "道具流动二级原因");
    }

    public void gameStart(String appVersion, String channel, String distinct_id,String device_id) {
        Map<String, Object> temp = new HashMap<>();
        temp.put("app_version", appVersion);
        temp.put("channel", channel);
        temp.put("distinct_id", distinct_id);
        temp.put("device_id", device_id);
    }

    public void gameCoinUpdate() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("currency_id", "操作id号");
        temp.put("currency_type", "游戏币类型");
        temp.put("change_type", "游戏币变化的类型(0增加/1减少)");
        temp.put("change_num", 45);
        temp.put("change_before", 56);
        temp.put("change_after", 445);
        temp.put("change_reason", "货币流动一级原因");
        temp.put("change_subreason", "货币流动二级原因");
    }

    public void createUser() {
        Map<String, Object> temp = new HashMap<>();
        temp.put("role_id", "角色ID");
        temp.put("role_name", "角色名称");
        temp.put("server_id", "区服id");
    }
}

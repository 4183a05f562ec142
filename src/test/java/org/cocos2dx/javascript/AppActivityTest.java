/*
 * Drives AppActivity end to end under Robolectric with the Phone helper: start-up splash, wake
 * lock and hot-update cache, the consent dialogs, and the script bridge calls for login, account
 * change, pay, role data, clipboard, logout, back key and sharing. Before each test the SDK
 * singletons are cleared by reflection and a fresh Phone is booted; outcomes are read from
 * dialogs, shadow logs, scripts sent to the JavaScript bridge, preferences and started intents.
 */
package org.cocos2dx.javascript;

import static com.belderia.kitchen.host.Phone.click;
import static com.belderia.kitchen.host.Phone.settle;
import static com.belderia.kitchen.host.Phone.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belderia.kitchen.R;
import com.belderia.kitchen.host.MediaStoreProvider;
import com.belderia.kitchen.host.Phone;
import com.u8.sdk.AgreementDialog;
import com.u8.sdk.AgreementExitDialog;
import com.u8.sdk.AliSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * A pay request as the game's script sends it, with money filled in by each test.
     */
    private static final String PAY = "{\"serverId\":\"3\",\"role_id\":\"1001\",\"roleLevel\":\"2\",\"serverName\":\"S3\","
            + "\"playerName\":\"Chef\",\"channel\":\"12\",\"productId\":\"gems60\",\"goods\":\"60 gems\",\"money\":\"%s\","
            + "\"orderID\":\"o1\",\"extension\":\"5f2b9c\"}";
    /**
     * Role data for submit, with serverID filled in by each test so that a non-numeric id can be
     * tried.
     */
    private static final String ROLE = "{\"dataType\":\"2\",\"roleID\":\"1001\",\"roleName\":\"Chef\",\"serverID\":\"%s\","
            + "\"serverName\":\"S3\",\"roleLevel\":\"1\"}";
    /**
     * Matches the login callback script: fixed first argument, a numeric id, an empty third
     * argument, a uc_ name of hex digits and dashes, and channel 12. Split on quotes, the name
     * sits at index 7.
     */
    private static final String LOGIN_CB = "cc\\.sdk\\.loginCb\\('jh','\\d+','','uc_[-0-9a-f]+','12'\\)";

    private MediaStoreProvider media;
    private ActivityController<AppActivity> controller;

    @Before
    public void freshPhone() throws Exception {
        // These classes keep static instance fields; clearing them means every test starts with no
        // singleton built, so init, listeners and plug-ins can't leak from an earlier test.
        for (Class<?> singleton : new Class<?>[] {U8SDK.class, U8User.class, U8Pay.class, AliSDK.class, UCGameSdk.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        media = Phone.boot();
    }

    private AppActivity start() {
        // setup takes the activity through create, start and resume before settle is called.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return controller.get();
    }

    private AppActivity startConsented() {
        AppActivity activity = start();
        click("ok");
        settle();
        return activity;
    }

    private void run(String line) throws Exception {
        Phone.call(line);
        settle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * UC SDK calls of one kind, logged as the call name, a space and then its arguments.
     */
    private static List<String> ucCalls(String call) {
        return logs("UCGameSdk").stream().filter(msg -> msg.startsWith(call + " ")).collect(Collectors.toList());
    }

    /**
     * Stores clearVersion, creates a cached hot-update tree, starts the app and reports whether
     * the tree is still there; the start must leave clearVersion at 1 either way.
     */
    private boolean cacheSurvivesStart(int storedVersion) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", 0).edit().putInt("clearVersion", storedVersion).commit();
        File cached = new File(app.getFilesDir(), "kichen-remote-asset/assets/main.js");
        cached.getParentFile().mkdirs();
        assertTrue(cached.getParentFile().exists());
        start();
        assertEquals(1, app.getSharedPreferences("user", 0).getInt("clearVersion", 0));
        return new File(app.getFilesDir(), "kichen-remote-asset").exists();
    }

    @Test
    public void startShowsSplashHoldsWakeLockWhileInFrontAndHidesSplash() throws Exception {
        AppActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is the last child added to the content view, drawn from backimg and filling
        // the screen.
        ImageView splash = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.backimg, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        // The wake lock is held only while the activity is resumed: it is released on pause and
        // held again on resume.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.pause();
        assertFalse(wakeLock.isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        run("hideSplash");
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void hotUpdateCacheIsDeletedOnANewVersionOnly() {
        // A stored version 0 differs from 1, so the cache is deleted; a stored 1 matches and the
        // cache survives.
        assertFalse(cacheSurvivesStart(0));
        assertTrue(cacheSurvivesStart(1));
    }

    @Test
    public void consentOkInitialisesTheSdkAndIsAskedOnce() {
        start();
        // A first start shows the consent before anything else.
        assertTrue(topDialog() instanceof AgreementDialog);
        click("ok");
        settle();
        assertNull(topDialog());
        assertTrue(logs("U8SDK").contains("初始化成功，调用登陆..."));

        // A second start shows no consent, yet the UC SDK is initialised again: two initSdk calls
        // in all.
        start();
        assertNull(topDialog());
        assertEquals(2, ucCalls("initSdk").size());
    }

    @Test
    public void consentCancelShowsExitTipsWhoseButton1ReturnsToTheConsent() {
        start();
        // Cancel shows the exit tips, and their button1 brings the consent back; the SDK is never
        // initialised on this path.
        click("cancel");
        settle();
        assertTrue(topDialog() instanceof AgreementExitDialog);
        click("button1");
        settle();
        assertTrue(topDialog() instanceof AgreementDialog);
        assertTrue(ucCalls("initSdk").isEmpty());
    }

    @Test
    public void loginAfterInitEndsInLoginCb() throws Exception {
        startConsented();
        // Goes through the plug-in login and server verification, and must end in exactly one
        // loginCb whose name is the user U8SDK now reports.
        run("invoke2 login {}");
        assertEquals(1, scripts().size());
        assertTrue(scripts().get(0).matches(LOGIN_CB));
        assertEquals(scripts().get(0).split("'")[7], U8SDK.getInstance().getSDKUserID());
    }

    @Test
    public void loginBeforeInitEndsInLoginCbOnceInitialised() throws Exception {
        start();
        // A login asked before consent waits: no UC login is made yet.
        run("invoke2 login {}");
        assertTrue(ucCalls("login").isEmpty());
        // Accepting the consent runs init and then the waiting login, ending in one loginCb.
        click("ok");
        settle();
        assertEquals(1, scripts().size());
        assertTrue(scripts().get(0).matches(LOGIN_CB));
    }

    @Test
    public void refusedVerificationGivesNoLoginCb() {
        startConsented();
        // A sid the server refuses ends in the app's failure log, no script and no stored user.
        U8SDK.getInstance().onLoginResult("");
        settle();
        assertTrue(logs("U8SDK").contains("验证回调失败"));
        assertTrue(scripts().isEmpty());
        assertNull(U8SDK.getInstance().getSDKUserID());
    }

    @Test
    public void changeAccountLogsInAgain() throws Exception {
        startConsented();
        run("invoke2 login {}");
        // changeAccount makes one UC logout and logs in again; the second loginCb must carry a
        // different user from the first.
        run("invoke2 changeAccount {}");
        assertEquals(1, ucCalls("logout").size());
        assertEquals(2, scripts().size());
        assertTrue(scripts().get(1).matches(LOGIN_CB));
        assertNotEquals(scripts().get(0), scripts().get(1));
    }

    @Test
    public void payReachesTheUcSdkWithAmountOrderAccountAndSign() throws Exception {
        startConsented();
        run("invoke2 login {}");
        // Money 6 must reach the UC pay once, with amount 6.00, the order id as cpOrderId, the
        // verified user as accountId and the extension as an MD5 sign.
        run("invoke2 pay " + String.format(PAY, "6"));
        List<String> pays = ucCalls("pay");
        assertEquals(1, pays.size());
        String accountId = "accountId=" + U8SDK.getInstance().getSDKUserID();
        for (String field : new String[] {"amount=6.00", "cpOrderId=o1", accountId, "signType=MD5", "sign=5f2b9c"}) {
            assertTrue(pays.get(0), pays.get(0).contains(field));
        }
        assertTrue(logs("U8SDK").contains("callback orderInfo = 'orderId':'o1''orderAmount':'6.00''payWay':'0''payWayName':''"));

        // Neither a fractional amount nor a request lacking extension reaches the UC pay, so the
        // count stays 1.
        run("invoke2 pay " + String.format(PAY, "6.5"));
        run("invoke2 pay " + String.format(PAY, "6").replace("\"extension\"", "\"ext\""));
        assertEquals(1, ucCalls("pay").size());
    }

    @Test
    public void isCanPayEvaluatesOnPayForAnIntegerAmountOnly() throws Exception {
        startConsented();
        // An amount that parses as an integer gives an onPay script naming the item; "six" gives
        // nothing.
        run("invoke2 isCanPay {\"amount\":\"6\",\"itemId\":\"gems60\"}");
        run("invoke2 isCanPay {\"amount\":\"six\",\"itemId\":\"gems60\"}");
        assertEquals(List.of("cc.sdk.onPay('gems60')"), scripts());
    }

    @Test
    public void roleDataReachesAliSdk() throws Exception {
        AppActivity activity = startConsented();
        // levelUp must submit role data with dataType 4.
        run("invoke2 levelUp {\"serverId\":\"3\",\"roleLevel\":\"2\",\"serverName\":\"S3\",\"playerName\":\"Chef\"}");
        assertTrue(logs("U8SDK").contains("dataType=4"));

        // A non-numeric serverID still answers success, but nothing is submitted and no role
        // creation time is stored.
        assertEquals("success", Phone.call("invoke3 submit " + String.format(ROLE, "x3")));
        settle();
        assertFalse(logs("U8SDK").contains("dataType=2"));
        assertFalse(activity.getSharedPreferences("registerInfo", 0).contains("LONG_ROLE_CTIME"));

        // Bounds the stored time from below, proving it was taken at this submit.
        long before = System.currentTimeMillis();
        assertEquals("success", Phone.call("invoke3 submit " + String.format(ROLE, "3")));
        settle();
        assertTrue(activity.getSharedPreferences("registerInfo", 0).getLong("LONG_ROLE_CTIME", 0) >= before);
    }

    @Test
    public void invoke2AnswersTitleHeightCopiesTextAndIgnoresBadData() throws Exception {
        AppActivity activity = startConsented();
        // leftWidth is static, so the value set here is what appTitleHeight must answer.
        AppActivity.leftWidth = 80;
        assertEquals("80", Phone.call("invoke2 appTitleHeight {}"));

        run("invoke2 copyText {\"text\":\"invite code 42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Arguments that aren't JSON give an empty answer and change nothing: the clipboard keeps
        // the earlier text.
        assertEquals("", Phone.call("invoke2 copyText not json"));
        assertEquals("", Phone.call("invoke2 appTitleHeight not json"));
        settle();
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutAndDestroyAccountReachTheUcLogout() throws Exception {
        startConsented();
        run("invoke2 login {}");
        // logout and destroyAccount each make one UC logout, and destroyAccount also clears the
        // user U8SDK reports.
        run("logout");
        assertEquals(1, ucCalls("logout").size());
        run("destroyAccount");
        assertEquals(2, ucCalls("logout").size());
        assertNull(U8SDK.getInstance().getSDKUserID());
    }

    @Test
    public void backKeyOpensTheExitConfirmWhoseCancelKeepsTheAppRunning() {
        AppActivity activity = startConsented();
        // Back opens an exit AlertDialog; its button2 closes it and the activity keeps running.
        Phone.back();
        settle();
        assertTrue(topDialog() instanceof AlertDialog);
        click("button2");
        settle();
        assertNull(topDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyGoesHomeAndGameShareSharesTheImage() throws Exception {
        AppActivity activity = startConsented();
        ShadowActivity shadow = shadowOf((Activity) activity);
        // backKey sends the app to the home screen instead of finishing it.
        run("backKey");
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // gameShare inserts the image into the media store and opens a chooser with request code
        // 88 whose share intent streams the new content URI.
        run("gameShare src/main/res/drawable/backimg.png");
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(88, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, media.images.size());

        // Only RESULT_OK for request 88 sends shareSucess to the game; a cancel sends nothing.
        shadow.callOnActivityResult(88, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(scripts().isEmpty());
        shadow.callOnActivityResult(88, Activity.RESULT_OK, null);
        settle();
        assertEquals(List.of("cc.sdk.shareSucess()"), scripts());

        // A file that doesn't exist makes gameShare throw FileNotFoundException to its caller.
        try {
            Phone.call("gameShare missing.png");
            throw new AssertionError("no FileNotFoundException");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void destroyUnregistersAliSdkFromTheUcSdk() {
        startConsented();
        // After destroy the app no longer hears the UC SDK: a login still reaches it, but no sid
        // is logged back.
        controller.pause().stop().destroy();
        U8User.getInstance().login();
        settle();
        assertEquals(1, ucCalls("login").size());
        assertFalse(logs("U8SDK").stream().anyMatch(msg -> msg.startsWith("sid=")));
    }
}

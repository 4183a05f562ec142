package com.belderia.kitchen.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the phone: launches AppActivity under Robolectric, with the game servers' stand-in
 * started, the media provider's stand-in registered and the Android log printed, and plays the
 * game script's part from the file that -Dcalls names, one call a line:
 * <pre>
 * NAME ARGS              calls AppActivity's public static method NAME; its last argument takes
 *                        the rest of the line
 * click ID               clicks the view with that id name in the dialog on top, or in the activity
 * back                   presses the back key
 * result REQUEST CODE    delivers that activity result
 * # ...                  a comment
 * </pre>
 * After each line it runs the main looper and the background tasks until the work is done, then
 * prints the texts of a new dialog on top and each activity that the app started. When the app
 * quits, the run ends. Start it with: mvn -q test-compile exec:exec -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    private static PausedExecutorService background;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Prepares the phone for a start of the app: the servers' stand-in, the media provider's
     * stand-in, and background tasks that settle() runs.
     */
    public static MediaStoreProvider boot() throws IOException {
        GameServers.start();
        background = new PausedExecutorService();
        // AsyncTask work waits in this executor until settle() calls runAll, where a phone starts
        // it at once on its own threads.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Runs the main looper and the background tasks until neither has work left.
     */
    public static void settle() {
        do {
            // idle() runs only the messages that are due now and does not move the clock, so a
            // post delayed into the future stays queued, unlike on a phone.
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0 || !shadowOf(getMainLooper()).isIdle());
    }

    /**
     * The dialog on top, or null when none is showing.
     */
    public static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Clicks the view with that id name, the app's or Android's, in the dialog on top or else in
     * the activity.
     */
    public static void click(String idName) {
        Dialog dialog = topDialog();
        View root = (dialog != null ? dialog.getWindow() : AppActivity.activity.getWindow()).getDecorView();
        for (String pkg : new String[] {AppActivity.activity.getPackageName(), "android"}) {
            int id = root.getResources().getIdentifier(idName, "id", pkg);
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                // performClick calls the listener even for a hidden or disabled view, which a tap
                // on a phone would not reach.
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no view " + idName);
    }

    /**
     * Presses the back key on the dialog on top, or else on the activity.
     */
    public static void back() {
        Dialog dialog = topDialog();
        Window.Callback target = dialog != null ? dialog : AppActivity.activity;
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Calls AppActivity's public static method of that name whose arguments are all strings; its
     * last argument takes the rest of the line. Returns what it returns.
     */
    public static Object call(String line) throws Exception {
        String name = line.split(" ", 2)[0];
        for (Method method : AppActivity.class.getMethods()) {
            List<Class<?>> types = Arrays.asList(method.getParameterTypes());
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && Collections.frequency(types, String.class) == types.size()) {
                String[] words = line.split(" ", types.size() + 1);
                try {
                    return method.invoke(null, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new IllegalArgumentException("no call " + name);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        boot();
        Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        Dialog shown = report(null);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ");
            try {
                if (words[0].equals("click")) {
                    click(words[1]);
                } else if (words[0].equals("back")) {
                    back();
                } else if (words[0].equals("result")) {
                    // The result always comes with null data, where on a phone it carries the
                    // intent that the finished activity set.
                    shadowOf(AppActivity.activity).callOnActivityResult(Integer.parseInt(words[1]), Integer.parseInt(words[2]), null);
                } else {
                    Object answer = call(line);
                    if (answer != null && !answer.toString().isEmpty()) {
                        System.out.println("< " + answer);
                    }
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            shown = report(shown);
        }
    }

    private static Dialog report(Dialog shown) {
        Dialog dialog = topDialog();
        if (dialog != null && dialog != shown) {
            System.out.println("[phone] dialog on top:" + texts(dialog.getWindow().getDecorView()));
        }
        // Started activities are only recorded and listed here; none is launched as it would be on
        // a phone.
        for (Intent intent; (intent = shadowOf(AppActivity.activity).getNextStartedActivity()) != null; ) {
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("[phone] started " + intent + (chosen != null ? " of " + chosen + " " + chosen.getExtras() : ""));
        }
        return dialog;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.isShown() && text.length() > 0 ? " [" + text + "]" : "";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}

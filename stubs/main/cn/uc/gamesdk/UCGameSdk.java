package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here. Each call
 * is logged under the tag "UCGameSdk" and answered with the SDK's events, delivered on the main
 * thread to the methods of the registered receivers marked with @Subscribe(event = N):
 * init 1 (or 2 without a game id), login 4 with a new session id, logout 13, exit 15 or 16 from a
 * confirm dialog, and pay 8: it answers unpaid.
 */
public class UCGameSdk {

    private static UCGameSdk instance;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialized = false;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.i("UCGameSdk", "initSdk " + params);
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object gameParams = params.get("gameParams");
        initialized = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        if (initialized) {
            fire(1, null);
        } else {
            fire(2, "no game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check("login", params);
        fire(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check("logout", params);
        fire(13, null);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check("exit", params);
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fire(15, "exit");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fire(16, "cancel");
                    }
                })
                .show();
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check("pay", params);
        fire(8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount")));
    }

    private void check(String call, SDKParams params) throws AliNotInitException {
        Log.i("UCGameSdk", call + " " + params);
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void fire(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(receiver);
                            } else {
                                method.invoke(receiver, arg);
                            }
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}

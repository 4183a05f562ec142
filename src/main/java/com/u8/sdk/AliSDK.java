/*
 * Connects the U8 framework to UCGameSdk. It holds the game id and orientation from SDKParams and
 * initialises the UC SDK once the user has accepted the agreement dialog. It then forwards login,
 * logout, exit and pay calls, and results come back asynchronously to the receiver field. That
 * receiver turns SDK events into U8SDK.onResult, onLoginResult and onSwitchAccount calls.
 * initSDK(Activity, SDKParams) must run first, since it fills gameId and orientation and registers
 * the receiver; AliUser does this in its constructor.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.u8.sdk.utils.LocalStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AliSDK {

    /**
     * getInstance creates this on first call without any locking.
     */
    private static AliSDK instance;

    private final String TAG = "U8SDK";

    public boolean mRepeatCreate = false;
    private String gameId;
    private String orientation;
    /**
     * Bound to the main looper, so the agreement dialog and SDK init run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AliSDK(){

    }

    public static AliSDK getInstance(){
        if(instance == null){
            instance = new AliSDK();
        }
        return  instance;
    }

    private void parseSDKParams(SDKParams sdkParams){
        this.gameId = sdkParams.getString("GameId");
        this.orientation = sdkParams.getString("orientation");
    }

    /**
     * Parses the parameters at once, then on the main thread reads the stored privacy_showed flag.
     * A value of 0 shows the agreement dialog, and any other value goes straight to SDK init.
     */
    public void initSDK(final Activity context, SDKParams params){
        parseSDKParams(params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocalStorage localStorage = LocalStorage.getInstance(U8SDK.getInstance().getContext());
                long privacyShowed = localStorage.getLong("privacy_showed");
                if(privacyShowed == 0) {
                    final AgreementDialog d = new AgreementDialog(U8SDK.getInstance().getContext());
                    View.OnClickListener okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Agreeing closes the dialog, starts SDK init and stores 1, so later
                            // launches skip the dialog.
                            d.dismiss();
                            initSDK(context);
                            //设置已经同意过用户协议和隐私政策
                            LocalStorage localStorage = LocalStorage.getInstance(U8SDK.getInstance().getContext());
                            localStorage.putLong("privacy_showed", 1);
                        }
                    };
                    d.setOkListener(okListener);
                    View.OnClickListener cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining opens the exit dialog on top; the agreement dialog is not
                            // dismissed here.
                            AgreementExitDialog d = new AgreementExitDialog(U8SDK.getInstance().getContext());
                            d.show();
                        }
                    };
                    d.setCancelListener(cancelListener);
                    d.show();
                }else{
                    initSDK(context);
                }
            }
        });
    }

    /**
     * Needs gameId and orientation set by parseSDKParams. Both are parsed as integers, so a
     * missing or non-numeric value throws NumberFormatException here.
     */
    public void initSDK(Activity context){
        ActivationUtils.getInstance().postActivationImformation(context);

        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(Integer.parseInt(gameId));
        paramInfo.setOrientation(UCOrientation.valueOf(Integer.parseInt(orientation)));

        cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
        sdkParams.put("gameParams", paramInfo);
        sdkParams.put("game_had_request_permission", false);
        // The receiver is registered before initSdk so the init success or failure event reaches
        // it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        try {
            UCGameSdk.defaultSdk().initSdk(U8SDK.getInstance().getContext(), sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        // When the activity is destroyed, the receiver is unregistered and cleared, so later SDK
        // events are not handled here.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onDestroy() {
                super.onDestroy();
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                receiver = null;
            }
        });
    }


    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc(){
            U8SDK.getInstance().onResult(1, "ali sdk init success");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg){
            Toast.makeText(U8SDK.getInstance().getContext(), "init failed:"+msg, Toast.LENGTH_SHORT).show();
            U8SDK.getInstance().onResult(2,"ali sdk init failed.");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid){
            Log.d(TAG, "sid=" + sid);
            U8SDK.getInstance().onResult(4, "ali sdk login success");
            U8SDK.getInstance().onLoginResult(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg){
            Toast.makeText(U8SDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            U8SDK.getInstance().onResult(5, "ali sdk login failed");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo){
            //do payment succ
            dumpOrderInfo(orderInfo);
            Log.i(TAG, "pay succ");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo){
            //do payment exit
            dumpOrderInfo(orderInfo);
            Log.i(TAG, "页面关闭");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc(){

        }

        @Subscribe(event = 14)
        private void onLogoutFailed(){
            Toast.makeText(U8SDK.getInstance().getContext(), "logout failed", Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 15)
        private void onExit(String msg){
            // Confirming exit ends the whole process at once with status 0.
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg){

        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(){
            Log.i(TAG, "onAccountSwitchRequest: ");
            U8SDK.getInstance().onSwitchAccount();
        }
    };

    public void login(final Activity context) {

        try {
            UCGameSdk.defaultSdk().login(U8SDK.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void logout(){
        try {
            UCGameSdk.defaultSdk().logout(U8SDK.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void exit(){
        Log.d(TAG, "call ali exit()");
        try {
            UCGameSdk.defaultSdk().exit(U8SDK.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a payment to the UC SDK. The amount is the price with ".00" appended, so a price of 6
     * goes as "6.00", and accountId is the U8 SDK user id.
     */
    public void pay(final PayParams params){
        Log.d(TAG, "orderID=" + params.getOrderID());

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("amount", params.getPrice() + ".00");
        paramMap.put("notifyUrl", params.getPayNotifyUrl());
        paramMap.put("cpOrderId", params.getOrderID());
        paramMap.put("accountId", U8SDK.getInstance().getSDKUserID());

        cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
        sdkParams.putAll(paramMap);

        String sign = null;

        Log.i(TAG, "pay: sign:" + sign);
        Log.i(TAG, "pay: extension:" + params.getExtension());
        // The sign is taken as-is from the order's extension value, so it must already be computed
        // for these parameters, with MD5 as the sign type.
        sign = params.getExtension();


        sdkParams.put("signType","MD5");
        sdkParams.put("sign", sign);

        try {
            UCGameSdk.defaultSdk().pay(U8SDK.getInstance().getContext(),sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds an MD5 signature. Non-null entries other than sign and signType are sorted by key and
     * joined as key=value with no separators, then the sign argument is appended, every & is
     * removed and the hash is lowercased. For example, amount=6.00 and cpOrderId=A1 with K give
     * the md5 of "amount=6.00cpOrderId=A1K".
     */
    private static String sign(Map<String, String> reqMap, String sign) {
        TreeMap<String, String> signMap = new TreeMap<String, String>(reqMap);

        StringBuilder stringBuilder = new StringBuilder(1024);
        for (Map.Entry<String, String> entry : signMap.entrySet()) {
            if ("sign".equals(entry.getKey()) || "signType".equals(entry.getKey())) {
                continue;
            }

            if (entry.getValue() == null) {
                continue;
            }

            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
        }

        stringBuilder.append(sign);

        String signSrc = stringBuilder.toString().replaceAll("&", "");
        String signValue = MD5Util.md5(signSrc).toLowerCase();

        return signValue;
    }

    /**
     * Logs the order id, amount and pay way of a callback; a null order logs nothing.
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {
        if (null != orderInfo) {
            StringBuffer sb = new StringBuffer();
            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            Log.i(TAG, "callback orderInfo = " + sb);
        }
    }


    /**
     * For data types 2, 3 and 4 the role creation time is kept in the registerInfo preferences.
     * Type 2 stores the current time, and all three read it back, using the current time if none
     * was stored. Other types do nothing.
     */
    public  void submitExtendData(final Activity context, UserExtraData data) {
        final int dataType = data.getDataType();
        Log.d(TAG, "dataType=" + dataType);
        switch (dataType) {
            case 2:
            case 3:
            case 4:
                try {
                    long roleCreateTime = 0;
                    if (dataType == 2) {
                        roleCreateTime = System.currentTimeMillis();
                        SharedPreferences preferences = context.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the read just below sees the new value.
                        preferences.edit().putLong("LONG_ROLE_CTIME", roleCreateTime).commit();
                        Log.d(TAG, "dataType=" + dataType + ",存储创建角色时间=" + roleCreateTime);
                    }
                    SharedPreferences preferences = context.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
                    roleCreateTime = preferences.getLong("LONG_ROLE_CTIME", System.currentTimeMillis());
                    Log.d(TAG, "dataType=" + dataType + ",获取建角色时间=" + roleCreateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }
}

/*
 * User adapter for the U8 framework that hands login, logout, exit and extra data to the AliSDK
 * singleton. Creating it starts SDK init with U8SDK's parameters, so it must exist before login is
 * called.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class AliUser extends U8UserAdapter {

    private Activity context;
    private String[] supportedMethods = new String[]{
            "login",
            "switchLogin",
            "submitExtraData",
            "logout",
            "exit"
    };

    public AliUser(Activity context){
        this.context = context;
        AliSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        AliSDK.getInstance().login(context);
    }

    @Override
    public void switchLogin() {
        // Switching account logs out and then starts a fresh login on the same activity.
        AliSDK.getInstance().logout();
        AliSDK.getInstance().login(context);
    }

    @Override
    public void logout() {
        AliSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        AliSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        AliSDK.getInstance().submitExtendData(context, userExtraData);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Only the five names in supportedMethods report true.
        return Arrays.contain(supportedMethods, method);
    }
}

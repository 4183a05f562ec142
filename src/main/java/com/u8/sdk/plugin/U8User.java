/*
 * Singleton that creates the AliUser plug-in in init, which U8SDK.init calls, and forwards login,
 * account switch, logout, exit and role data to it. Every call except isSupport needs init to have
 * run first.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.AliUser;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;

/**
 * The user calls of the game, passed to the channel's user plug-in.
 */
public class U8User {

    private static U8User instance;

    private U8UserAdapter userPlugin;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    public void init(Activity context) {
        // Each init replaces the plug-in, so the tests clear this singleton to start each one
        // afresh.
        userPlugin = new AliUser(context);
    }

    public boolean isSupport(String method) {
        // Answers false before init instead of failing.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        userPlugin.login();
    }

    public void switchLogin() {
        userPlugin.switchLogin();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData extraData) {
        userPlugin.submitExtraData(extraData);
    }
}

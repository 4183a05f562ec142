/*
 * Callbacks through which U8SDK hands channel results back to the game: init, login, account
 * switch, logout, payment and the server's login verification.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public interface IU8SDKListener {

    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    void onPayResult(PayResult result);

    void onAuthResult(UToken authResult);
}

/*
 * Base for a channel's user plug-in: it overrides the calls its channel supports and reports them
 * through isSupportMethod, which answers false for every name by default.
 */
package com.u8.sdk;

/**
 * The user plug-in of a channel. Every call does nothing until the plug-in overrides it.
 */
public abstract class U8UserAdapter {

    public void login() {}

    public void switchLogin() {}

    public void logout() {}

    public void exit() {}

    public void submitExtraData(UserExtraData extraData) {}

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}

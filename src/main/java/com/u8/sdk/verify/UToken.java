/*
 * Immutable result of a login check: success flag, U8 user id and channel user name.
 */
package com.u8.sdk.verify;

/**
 * The U8 server's answer to a login verification.
 */
public class UToken {

    /**
     * False for any refused or failed verification; U8SDK then gives userID 0 and a null
     * sdkUsername.
     */
    private final boolean suc;
    private final int userID;
    private final String sdkUsername;

    public UToken(boolean suc, int userID, String sdkUsername) {
        this.suc = suc;
        this.userID = userID;
        this.sdkUsername = sdkUsername;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    @Override
    public String toString() {
        return "UToken{suc=" + suc + ", userID=" + userID + ", sdkUsername=" + sdkUsername + "}";
    }
}

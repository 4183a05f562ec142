/*
 * Contract for a channel's pay plug-in, which U8Pay creates and calls.
 */
package com.u8.sdk;

public interface IPay {

    void pay(PayParams data);

    boolean isSupportMethod(String methodName);
}

package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK's event receiver: UCGameSdk calls its methods marked with
 * {@link Subscribe}.
 */
public abstract class SDKEventReceiver {
}

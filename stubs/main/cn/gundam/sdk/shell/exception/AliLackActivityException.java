package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK's exception for a call without an activity.
 */
public class AliLackActivityException extends Exception {
}

package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's screen orientation: 0 portrait, 1 landscape.
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE;

    public static UCOrientation valueOf(int value) {
        return values()[value];
    }
}

/*
 * Singleton whose calls are all empty, so game code can call analytics with no checks.
 */
package com.u8.sdk.plugin;

/**
 * The analytics calls of the game. This channel has no analytics plug-in, so they do nothing.
 */
public class U8Analytics {

    private static U8Analytics instance;

    public static U8Analytics getInstance() {
        if (instance == null) {
            instance = new U8Analytics();
        }
        return instance;
    }

    public void logout() {}
}

/*
 * Read-only view over the loaded properties: getString returns null for any key that is absent,
 * which is every key when the file could not be read.
 */
package com.u8.sdk;

import java.util.Properties;

/**
 * The channel's settings, read by U8SDK from the properties file in assets.
 */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}

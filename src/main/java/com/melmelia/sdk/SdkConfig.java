/*
 * Reads key-value settings from the classpath resource /sdk_config.properties once, when the
 * single instance is first requested, and serves them by key. Each getter returns the raw
 * property, or null when the key is absent.
 */
package com.melmelia.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from sdk_config.properties that ships with the app.
 */
public final class SdkConfig {
    private static SdkConfig instance;

    private final Properties properties = new Properties();

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * An IOException while reading is only printed, so the properties may stay empty and every
     * getter then returns null.
     */
    private SdkConfig() {
        try (InputStream in = SdkConfig.class.getResourceAsStream("/sdk_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getProductCode() {
        return properties.getProperty("productCode");
    }

    public String getDeviceType() {
        return properties.getProperty("deviceType");
    }

    public String getAesKey() {
        return properties.getProperty("aesKey");
    }

    public String getAesIv() {
        return properties.getProperty("aesIv");
    }

    public String getSignKey() {
        return properties.getProperty("signKey");
    }

    public String getBaseUrl() {
        return properties.getProperty("baseUrl");
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case, so a missing or misspelled
     * value gives false.
     */
    public boolean isShowExitDialog() {
        return Boolean.parseBoolean(properties.getProperty("showExitDialog"));
    }
}

/*
 * Holds key-value settings read from a properties file in the assets, behind an eagerly created
 * singleton. initProperties must run with a Context before lookups return anything. Until then, or
 * if the file can't be opened, every getter returns its default.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sdk Configure File.
 */
public final class ChannelConfigureProperties {

    private static final String TAG = ChannelConfigureProperties.class.getSimpleName();

    /**
     * Created when the class loads, so getInstance always returns this same non-null instance.
     */
    private static volatile ChannelConfigureProperties mInstance = new ChannelConfigureProperties();

    /**
     * Channel Id
     */
    public static final String CONFIG_GAME_CHANNEL_ID = "config.game.channel";

    public static final String CONFIG_SDK_DOMAIN_VERSION = "config.sdk.version";

    /**
     * Properties File Name.
     */
    private static final String GAME_PROPERTIES_FILE_NAME = "qili_sdk_config.properties";

    private final Properties mProperties = new Properties();

    public static ChannelConfigureProperties getInstance() {
        return mInstance;
    }

    private ChannelConfigureProperties() {
    }

    /**
     * Init Properties.
     */
    public void initProperties(Context context) {
        if (null != context) {
            InputStream in = null;
            try {
                in = context.getAssets().open(GAME_PROPERTIES_FILE_NAME);
                // Properties.load adds to what is already held, so a second call overwrites the
                // keys found in the file and keeps the rest.
                mProperties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeSilently(in);
            }
        }
    }

    /**
     * Get Property.
     */
    public final String getProperty(String key) {
        // A missing key comes back as an empty string, never null.
        return getProperty(key, "");
    }

    /**
     * Get Property.
     */
    public final String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    /**
     * Get Game Channel Id.
     */
    public final String getGameChannelId() {
        return getProperty(CONFIG_GAME_CHANNEL_ID);
    }

    /**
     * Get Game Sdk Version.
     */
    public final String getGameSdkVersion() {
        return getProperty(CONFIG_SDK_DOMAIN_VERSION);
    }
}

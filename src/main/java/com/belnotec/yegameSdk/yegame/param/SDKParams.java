/*
 * Copies a Properties set into a string map once, at construction, trimming each value. Lookups
 * then return either the raw string or a parsed int. Changes made to the Properties object
 * afterwards are not seen.
 */
package com.belnotec.yegameSdk.yegame.param;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK参数，来自assets中的developer_config.properties
 */
public class SDKParams {

    private Map<String, String> configs;

    public SDKParams(Properties properties) {
        // A null Properties leaves the map empty, so every lookup misses instead of throwing.
        configs = new HashMap<String, String>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                // Trimming lets getInt parse padded values: " 123 " is stored as "123", whereas
                // Integer.parseInt(" 123 ") would fail.
                configs.put(key, properties.getProperty(key).trim());
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * 不存在时返回null
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 不存在或不是整数时返回0
     */
    public int getInt(String key) {
        try {
            // A missing key passes null to parseInt, which throws and is caught. A stored "0" and
            // a missing key therefore both return 0; use contains to tell them apart.
            return Integer.parseInt(configs.get(key));
        } catch (Exception e) {
            return 0;
        }
    }
}

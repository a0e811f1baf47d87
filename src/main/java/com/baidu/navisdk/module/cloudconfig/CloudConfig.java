package com.baidu.navisdk.module.cloudconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Switches and values that the cloud hands the SDK. No cloud server is reached here, so each
 * read gives its default until a value is put.
 */
public final class CloudConfig {
    private static final CloudConfig INSTANCE = new CloudConfig();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}

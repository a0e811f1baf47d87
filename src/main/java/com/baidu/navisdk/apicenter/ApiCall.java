package com.baidu.navisdk.apicenter;

import java.util.HashMap;
import java.util.Map;

/** A call to one API of the guide page: its id and named parameters. */
public class ApiCall {
    private final int apiId;
    private final Map<String, Object> params = new HashMap<>();

    public ApiCall(int apiId) {
        this.apiId = apiId;
    }

    public int getApiId() {
        return apiId;
    }

    public ApiCall put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    /** The number under key as an int; 0 when there is none. */
    public int getIntParam(String key) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public int getInt(String key) {
        return getIntParam(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (Boolean) value;
    }

    public String getString(String key) {
        return (String) params.get(key);
    }

    /** The named parameter as the type the caller reads it by. */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        return (T) params.get(key);
    }

    @Override
    public String toString() {
        return "ApiCall{" + apiId + ", " + params + "}";
    }
}

package com.baidu.navisdk.apicenter;

import java.util.HashMap;
import java.util.Map;

/** What an executed API call returns: named results. */
public class ApiResponse {
    private final Map<String, Object> results = new HashMap<>();

    public static ApiResponse create() {
        return new ApiResponse();
    }

    public ApiResponse put(String key, Object value) {
        results.put(key, value);
        return this;
    }

    public Object get(String key) {
        return results.get(key);
    }
}

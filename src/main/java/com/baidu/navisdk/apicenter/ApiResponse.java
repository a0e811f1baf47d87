/*
 * Holds the result of an executed API call: named results in a HashMap plus one returned data
 * object. put and setData return this, so a handler can build the whole response in one chained
 * expression.
 */
package com.baidu.navisdk.apicenter;

import java.util.HashMap;
import java.util.Map;

/** What an executed API call returns: named results. */
public class ApiResponse {
    private final Map<String, Object> results = new HashMap<>();
    private Object data;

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

    /** The object the call returns. */
    public ApiResponse setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }
}

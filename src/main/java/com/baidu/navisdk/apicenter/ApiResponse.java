package com.baidu.navisdk.apicenter;

/** What an executed API call returns. */
public class ApiResponse {
    private Object data;

    public static ApiResponse create() {
        return new ApiResponse();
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

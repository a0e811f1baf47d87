package com.baidu.navisdk.apicenter;

/** What an executed API call returns. */
public class ApiResponse {
    public static ApiResponse create() {
        return new ApiResponse();
    }
}

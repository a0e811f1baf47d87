package com.baidu.navisdk.util.http.center;

/** The answer to a request of HttpCenter, given on the request's worker thread. */
public interface HttpCallback {
    void onSuccess(int statusCode, String responseString);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}

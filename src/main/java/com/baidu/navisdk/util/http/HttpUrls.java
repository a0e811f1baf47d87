package com.baidu.navisdk.util.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's server addresses by name. The base address is the setting quavelin.server.url (a
 * system property), by default the information-board server on this machine.
 */
public final class HttpUrls {
    private static final HttpUrls INSTANCE = new HttpUrls();

    private final Map<String, String> paths = new HashMap<>();
    private volatile String baseUrl = System.getProperty("quavelin.server.url", "http://127.0.0.1:8765");

    private HttpUrls() {
        paths.put("BNNavigationInformationBoard", "/navi/infoboard");
    }

    public static HttpUrls getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUrl(String name) {
        String path = paths.get(name);
        return path == null ? null : baseUrl + path;
    }
}

/*
 * Runs every GET on one daemon worker thread, so requests go out one at a time in call order and
 * never keep the process alive. request only queues a task. The task builds the URL with the
 * encoded query, sets timeouts and headers, reads the body, and answers on the callback from the
 * worker thread.
 */
package com.baidu.navisdk.util.http.center;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends GET requests off the main thread and answers each on its callback. */
public final class HttpCenter {
    private static final HttpCenter INSTANCE = new HttpCenter();
    private static final int TIMEOUT_MS = 10000;

    /**
     * With a single thread, a slow request delays every later one, by up to the ten-second connect
     * and read timeouts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "HttpCenter");
        thread.setDaemon(true);
        return thread;
    });

    public static HttpCenter getInstance() {
        return INSTANCE;
    }

    /** The params go in the query string; headers, when given, are added to the request. */
    public void request(String url, Map<String, String> params, HttpCallback callback,
            Map<String, String> headers) {
        executor.execute(() -> {
            // Stays -1 when the failure comes before a response code is read, such as a malformed
            // URL or a refused connection.
            int status = -1;
            try {
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(url + query(params)).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                status = connection.getResponseCode();
                // Only 2xx counts as success; a 404 reads the error stream and goes to onFailure
                // with that body and no throwable.
                boolean ok = status >= 200 && status < 300;
                String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                connection.disconnect();
                if (ok) {
                    callback.onSuccess(status, body);
                } else {
                    callback.onFailure(status, body, null);
                }
            } catch (IOException e) {
                // I/O errors give a null body along with the exception.
                callback.onFailure(status, null, e);
            }
        });
    }

    private static String query(Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder("?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Length 1 means only "?" is present, so no "&" precedes the first pair. {a=1, b=x y}
            // gives "?a=1&b=x+y", with pairs in the map's iteration order.
            if (query.length() > 1) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        // A response with no stream gives a null body.
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop stops at -1, the end of the stream. The bytes are decoded as UTF-8 whatever
            // the response declares.
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

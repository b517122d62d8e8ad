/*
 * Builds and runs one HTTP request. Chained calls set the method and URL, the form parameters, the
 * parser and the callback. execute runs request() on a shared thread pool and posts the
 * HttpResponse to the main thread. request() adds the app's identity headers, the stored token and
 * the session cookie, and sends the parameters in the query for GET or in the body for POST. It
 * then collects the response headers and parses a 2xx body. Exceptions inside request() come back
 * as an HttpResponse with an error string rather than being thrown.
 */
package com.meldara.app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meldara.app.AppContext;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: runs off the main thread and answers the callback on it. Requests carry the same
 * headers as the web pages and the saved session.
 */
public class RequestBuilder<T> {
    /**
     * A cached pool, shared with ImageRequestBuilder, that adds a thread per concurrent request
     * and reuses idle ones.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private String url;
    private boolean post;
    /**
     * Insertion order carries into the encoded output. Putting the same key twice keeps the last
     * value in the first key's place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private ResponseCallback<T> callback;
    private JsonResponseParser<T> parser;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> url(String url) {
        return get(url);
    }

    public RequestBuilder<T> get(String url) {
        this.url = url;
        this.post = false;
        return this;
    }

    public RequestBuilder<T> post(String url) {
        this.url = url;
        this.post = true;
        return this;
    }

    public RequestBuilder<T> param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder<T> callback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder<T> parser(JsonResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse<T> response = request();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback the response is dropped, but the request has still
                        // been made.
                        if (callback == null) {
                            return;
                        }
                        // Success is decided only by error being null; in that case the parsed
                        // body is always non-null.
                        if (response.error() == null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        });
    }

    private HttpResponse<T> request() {
        // Case-insensitive, so callers can look up a header such as set-cookie however the server
        // spelled it.
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            String target = serverUrl(url);
            if (!post && query.length() > 0) {
                // For example, a target ending in /list?x=1 with params {p=2} becomes
                // /list?x=1&p=2; a target without ? gets ?p=2 instead.
                target += (target.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            AppContext app = (AppContext) context.getApplicationContext();
            // Token and session come from the stored user values. A missing token is still sent,
            // as an empty header.
            connection.setRequestProperty("token", (String) app.getUserValue("token", ""));
            connection.setRequestProperty("version", "" + Launcher.versionCode);
            connection.setRequestProperty("platform", "android");
            connection.setRequestProperty("from_where", "wagons");
            connection.setRequestProperty("channel", Launcher.channel);
            connection.setRequestProperty("device_token", Launcher.deviceToken);
            String session = (String) app.getUserValue("session", "");
            if (!TextUtils.isEmpty(session)) {
                connection.setRequestProperty("Cookie", session);
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits for the answer. Headers are collected
            // before the status check, so error responses carry them too.
            int code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped. For a repeated
                // header, only its first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            if (code < 200 || code >= 300) {
                // The body of a non-2xx answer is not read; the error reads, for example, "HTTP
                // 404".
                return new HttpResponse<T>(null, headers, "HTTP " + code);
            }
            String body = read(connection.getInputStream());
            T parsed = parser == null ? null : parser.parse(body);
            // A missing parser and a parser that returns null both end with the error "empty
            // body".
            if (parsed == null) {
                return new HttpResponse<T>(null, headers, "empty body");
            }
            return new HttpResponse<T>(parsed, headers, null);
        } catch (Exception e) {
            // Connection, I/O and parser exceptions all come back as an error string instead of
            // being thrown.
            return new HttpResponse<T>(null, headers, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * With the system property wagons.server set (e.g. http://127.0.0.1:8089), the request goes to
     * that server, keeping path and query.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("wagons.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // Finds the first / after the scheme's ://. A URL whose path is /app/member?x=1 becomes
        // the server plus /app/member?x=1. A URL with no / after the host gives the server alone.
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Stops when read returns -1 at end of stream (or 0). The whole body is held in memory,
        // then decoded as UTF-8.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder applies form encoding, so a space becomes +, and String.valueOf writes a
            // null value as the text null. For example, {a=x y, b=null} gives a=x+y&b=null.
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }
}

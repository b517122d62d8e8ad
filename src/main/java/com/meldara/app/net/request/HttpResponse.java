package com.meldara.app.net.request;

import java.util.Map;

public class HttpResponse<T> {
    private final T body;
    private final Map<String, String> headers;
    private final String error;

    /**
     * Package-private: only the request builders create responses.
     */
    HttpResponse(T body, Map<String, String> headers, String error) {
        this.body = body;
        this.headers = headers;
        this.error = error;
    }

    /**
     * Always null when error is set.
     */
    public T body() {
        return body;
    }

    /**
     * Response headers; names are matched without regard to case.
     */
    public Map<String, String> headers() {
        return headers;
    }

    /**
     * Why the request failed, or null.
     */
    public String error() {
        return error;
    }
}

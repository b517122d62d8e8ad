package com.meldara.app.bean;

/**
 * The envelope of every server answer: success flag, message and the payload.
 */
public class BaseBean<T> {

    /**
     * The server's own result, apart from the HTTP status that RequestBuilder checks.
     */
    private boolean success;
    private String message;
    /**
     * The payload; its type is set by the request's parser.
     */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

/*
 * Converts a JSON string into an object of the generic type captured from a TypeToken, with one
 * static Gson instance shared by every parser.
 */
package com.meldara.app.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Turns a JSON body into the caller's type.
 */
public class JsonResponseParser<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    /**
     * The TypeToken is kept as a Type, so generic arguments such as a List element type reach
     * Gson.
     */
    public JsonResponseParser(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    public T parse(String json) {
        return GSON.fromJson(json, type);
    }
}

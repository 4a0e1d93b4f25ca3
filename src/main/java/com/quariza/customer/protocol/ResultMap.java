package com.quariza.customer.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Envelope whose data is a single object of T.
 */
public class ResultMap<T> extends Result {

    private T data;

    public T getData() {
        return data;
    }

    /**
     * Parses the envelope with data read as clazz. Returns null when the text is not such JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResultMap<T> fromJson(String json, Class<T> clazz) {
        try {
            return (ResultMap<T>) new Gson().fromJson(json, TypeToken.getParameterized(ResultMap.class, clazz).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

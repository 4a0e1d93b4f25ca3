package com.quariza.customer.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Envelope whose data is a JSON array of T.
 */
public class ResultMapList<T> extends Result {

    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * Parses the envelope with data read as a list of clazz. Returns null when the text is not
     * such JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResultMapList<T> fromJson(String json, Class<T> clazz) {
        try {
            return (ResultMapList<T>) new Gson().fromJson(json, TypeToken.getParameterized(ResultMapList.class, clazz).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

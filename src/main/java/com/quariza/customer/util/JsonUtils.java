package com.quariza.customer.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quariza.customer.bean.Banner;

import java.util.List;

/**
 * JSON (de)serialisation with Gson. Field names of the beans are the JSON keys.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * null when json is empty or not valid for clazz.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtils.e(JsonUtils.class, e.toString());
            return null;
        }
    }

    public static String ObjectToJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * null when json is empty or not a banner array.
     */
    public static List<Banner> getBannerList(String json) {
        try {
            return gson.fromJson(json, new TypeToken<List<Banner>>() {
            }.getType());
        } catch (JsonParseException e) {
            LogUtils.e(JsonUtils.class, e.toString());
            return null;
        }
    }
}

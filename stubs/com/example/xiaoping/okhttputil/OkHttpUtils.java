package com.example.xiaoping.okhttputil;

import com.example.xiaoping.okhttputil.builder.GetBuilder;
import com.example.xiaoping.okhttputil.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's okhttputil HTTP helper (not served anywhere): the entry point that
 * hands out GET and POST builders over one shared OkHttp 3 client (OkHttp's 10 s default timeouts).
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}

package com.example.xiaoping.okhttputil.callback;

import okhttp3.Response;

/**
 * Stand-in for okhttputil's StringCallback: the whole response body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}

package com.example.xiaoping.okhttputil.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputil's callback base: turns a successful response into T (on OkHttp's
 * thread); onResponse and onError then run on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public void inProgress(float progress) {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}

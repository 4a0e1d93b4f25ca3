package com.example.xiaoping.okhttputil.builder;

import com.example.xiaoping.okhttputil.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for okhttputil's request builder base: collects the URL, the parameters and the
 * headers; each setter changes this builder and returns it.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    public abstract RequestCall build();
}

package com.example.xiaoping.okhttputil.builder;

import com.example.xiaoping.okhttputil.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for okhttputil's GET builder: the parameters go into the URL's query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(headers) {
            @Override
            protected Request.Builder request() {
                HttpUrl parsed = HttpUrl.get(url);
                HttpUrl.Builder query = parsed.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
                return new Request.Builder().url(query.build()).get();
            }
        };
    }
}

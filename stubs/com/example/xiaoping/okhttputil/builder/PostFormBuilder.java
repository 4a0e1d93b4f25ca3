package com.example.xiaoping.okhttputil.builder;

import com.example.xiaoping.okhttputil.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputil's POST builder: the parameters as an url-encoded form, or, once a file
 * is added, a multipart form with the parameters as text parts and each file as a part.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<Object[]> files = new ArrayList<Object[]>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(headers) {
            @Override
            protected Request.Builder request() {
                RequestBody body;
                if (files.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                    for (Object[] f : files) {
                        multipart.addFormDataPart((String) f[0], (String) f[1],
                                RequestBody.create(MediaType.get("application/octet-stream"), (File) f[2]));
                    }
                    body = multipart.build();
                }
                return new Request.Builder().url(url).post(body);
            }
        };
    }
}

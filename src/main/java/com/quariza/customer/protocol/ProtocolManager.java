/*
 * Sends HTTP requests to the app's server through an OkHttpUtils wrapper and hands the raw
 * response text to a ReponseCallback. A single lazily created instance fixes the base URL once;
 * each request joins that URL with an endpoint name, adds the user token both as a parameter and
 * as a header, and checks connectivity first. request serves calls over POST or GET and screens
 * responses for an exception marker, while uploadFile always posts form data with file parts and
 * longer timeouts and passes any response through. Results arrive asynchronously via the callback,
 * except the offline failure, which is reported before the method returns.
 */
package com.quariza.customer.protocol;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.builder.OkHttpRequestBuilder;
import com.example.xiaoping.okhttputil.builder.PostFormBuilder;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.example.xiaoping.okhttputil.request.RequestCall;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.MD5Utils;
import com.quariza.customer.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class ProtocolManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads without taking the lock on every call.
     */
    private static volatile ProtocolManager mInstance = null;
    private String BASE_URL = null;

    public static ProtocolManager getInstance() {
        if (mInstance == null) {
            synchronized (ProtocolManager.class) {
                if (mInstance == null) {
                    mInstance = new ProtocolManager();
                }
            }
        }
        return mInstance;
    }

    private ProtocolManager() {
        // Chosen once, when the instance is created. Changing ConfigManager.isTest afterwards does
        // not affect an existing instance.
        // The system property quariza.base_url (e.g. "http://127.0.0.1:8765/") points the app at another server.
        BASE_URL = System.getProperty("quariza.base_url", ConfigManager.isTest ? "https://apitext.app.example/api2/" : "https://api.app.example/api2/");
    }

    /**
     * The short overloads pass null params, which the full request replaces with a new map, and
     * use POST when no method is given.
     */
    public void request(String function, ProtocolManager.ReponseCallback reponseCallback, ProtocolManager.HttpMethod httpMethod) {
        this.request((Map)null, function, reponseCallback, httpMethod);
    }

    public void request(String function, ProtocolManager.ReponseCallback reponseCallback) {
        this.request((Map)null, function, reponseCallback, ProtocolManager.HttpMethod.POST);
    }

    public void request(Map<String, String> params, String function, ProtocolManager.ReponseCallback reponseCallback) {
        this.request(params, function, reponseCallback, ProtocolManager.HttpMethod.POST);
    }

    public void request(Map<String, String> params, String function, final ProtocolManager.ReponseCallback reponseCallback, ProtocolManager.HttpMethod httpMethod) {

        if (!Utils.isConnect(QuarizaApplication.getInstance())) {
            reponseCallback.fail("请检查网络连接");
        } else {
            //add token
            if (null == params) {
                params = new HashMap<>();
            }
            // A caller's non-null map is changed in place: the token entry is added to it,
            // replacing any "token" value it already held.
            params.put("token", SettingUtil.getUserToken());

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("token", SettingUtil.getUserToken());
            headers.put("Content-Type", "application/json");

            OkHttpRequestBuilder okHttpRequestBuilder;
            // Any value other than POST, including null, selects GET.
            if (httpMethod == HttpMethod.POST) {
                okHttpRequestBuilder = OkHttpUtils.post();
            } else {
                okHttpRequestBuilder = OkHttpUtils.get();
            }

            LogUtils.e(ProtocolManager.class, BASE_URL + function);
            okHttpRequestBuilder
                    .url(BASE_URL + function)
                    .params(params)
                    .headers(headers).build().execute(new com.example.xiaoping.okhttputil.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(ProtocolManager.class, "Exception" + e.toString());
                    reponseCallback.fail("链接超时，请稍后重试");
                }
                @Override
                public void onResponse(String response) {
                    LogUtils.e(ProtocolManager.class, "response:"+response);
                    // indexOf returns -1 when the word is absent, so such responses go to success;
                    // e.g. a body of {"msg":"Exception"} has the word at index 8 and is reported
                    // through fail with the timeout message.
                    if (response.indexOf("Exception") <= 0 && response.indexOf("exception") <= 0) {
                        reponseCallback.success(response);
                    } else {
                        reponseCallback.fail("链接超时，请稍后重试");
                    }
                }
            });

        }

    }

    public void uploadFile(Map<String, String> params, String function, final ProtocolManager.ReponseCallback reponseCallback, Map<String, File> fileMap) {

        if (!Utils.isConnect(QuarizaApplication.getInstance())) {
            // Unlike request, the offline case here also shows a toast before calling fail.
            Utils.showToast(QuarizaApplication.getInstance(), "请检查网络连接");
            reponseCallback.fail("请检查网络连接");
        } else {
            //add token
            if (null == params) {
                params = new HashMap<>();
            }
            params.put("token", SettingUtil.getUserToken());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("token", SettingUtil.getUserToken());
            headers.put("Content-Type", "application/json");
            LogUtils.e(ProtocolManager.class, BASE_URL + function);
            PostFormBuilder postFormBuilder =
                    OkHttpUtils.post();
            postFormBuilder.url(BASE_URL + function).params(params).headers(headers);
            Set<String> keySet = fileMap.keySet();
            for (String fileKeyName : keySet) {
                // The file name sent for each part is MD5Utils.md5 of the local file's name, while
                // the form field name is the map key.
                String fileName = MD5Utils.md5(fileMap.get(fileKeyName).getName());
                postFormBuilder.addFile(fileKeyName, fileName, fileMap.get(fileKeyName));
            }
            RequestCall requestCall = postFormBuilder.build();
            // All three timeouts are set to 30000 ms on this call only, giving uploads 30 seconds
            // per phase without changing other requests.
            requestCall.readTimeOut(30000L);
            requestCall.writeTimeOut(30000L);
            requestCall.connTimeOut(30000L);
            requestCall.execute(new com.example.xiaoping.okhttputil.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(ProtocolManager.class, "fail exception:--->" + e.toString());
                    if (reponseCallback != null) {
                        reponseCallback.fail("链接超时，请稍后重试");
                    }
                }

                @Override
                public void onResponse(String response) {
                    LogUtils.e(ProtocolManager.class, "response:"+response);
                    // No exception-marker check is made here, so every response body reaches
                    // success.
                    if (reponseCallback != null) {
                        reponseCallback.success(response);
                    }
                }
            });

        }

    }

    /**
     * success receives the raw response text unparsed; fail receives a message meant to be shown
     * to the user.
     */
    public interface ReponseCallback {
        void success(String response);

        void fail(String message);
    }

    public enum HttpMethod {
        POST,
        GET
    }
}

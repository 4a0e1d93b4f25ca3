/*
 * Routes the app's HTTP calls through ProtocolManager and turns each JSON reply into a Result,
 * then reports success or failure to a callback. A lazily created singleton keeps the Context it
 * was first given. Most protocolHelp overloads only fill in defaults (no params, POST, no entity
 * class, not a list) and pass everything to one of two worker methods, one for HttpCallBack and
 * one for HttpCallBackShare. Both workers pick a parser from cla and isList, then apply the same
 * code rules: success, a forced logout for codes 2001 and 401, or a toast with the server's
 * message. getServerList separately saves the server, CDN and pay addresses into SettingUtil.
 */
package com.quariza.customer.model;

import android.content.Context;
import android.text.TextUtils;

import com.quariza.customer.bean.ServerUrl;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.LoginManager;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.Result;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.JsonUtils;
import com.quariza.customer.util.Utils;

import java.util.Map;

/**
 * 协议请求统一处理  Protocol Help
 */
public class ProtocolHelp {
    /**
     * Created on the first getInstance call and reused after that; the Context it holds comes from
     * that first caller.
     */
    private static ProtocolHelp mInstance;

    private Context context;

    /**
     * Double-checked creation means later calls with a different Context still get the instance
     * holding the first one.
     */
    public static ProtocolHelp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ProtocolHelp.class) {
                if (mInstance == null) {
                    mInstance = new ProtocolHelp(context);
                }
            }
        }
        return mInstance;
    }

    private ProtocolHelp(Context context) {
        this.context = context;
    }

    /**
     * 接口
     */
    public interface HttpCallBack {
        void success(Object object);

        void fail(String msg);
    }

    /**
     * Same as HttpCallBack, except success also receives the share_url taken from the parsed
     * Result.
     */
    public interface HttpCallBackShare {
        void success(Object object, String share_url);

        void fail(String msg);
    }

    /**
     * 获取主机列表
     */
    public void getServerList() {
        // Uses GET; a failure is ignored, so the stored server settings keep their earlier values.
        ProtocolManager.getInstance().request(Protocol.SERVER_LIST, new ProtocolManager.ReponseCallback() {
            @Override
            public void success(String json) {
                ResultMap<ServerUrl> resultMap = ResultMap.fromJson(json, ServerUrl.class);
                // Settings are written only when both the envelope and its data parsed; each of
                // the three values is then overwritten.
                if (null != resultMap && null != resultMap.getData()) {
                    ServerUrl serverUrl = resultMap.getData();
                    SettingUtil.setServerList(serverUrl.getServer_list());
                    SettingUtil.setCdnServer(serverUrl.getCdn_server());
                    SettingUtil.setPayServer(serverUrl.getPay_server());
                }
            }

            @Override
            public void fail(String error) {
            }

        }, ProtocolManager.HttpMethod.GET);

    }


    /**
     * 获取短信验证码
     *
     * @param param
     * @param httpCallBack
     */
    public void getSms(Map<String, String> param, final HttpCallBack httpCallBack) {
        // POST with no entity class, so success gets an untyped ResultMap.
        protocolHelp(param, Protocol.USER_SEND_VERIFY, httpCallBack);
    }

    /**
     * 协议请求 无参数 不返回实体类
     *
     * @param url
     * @param method
     * @param httpCallBack
     */
    public void protocolHelp(String url, ProtocolManager.HttpMethod method, final HttpCallBack httpCallBack) {
        protocolHelp(null, url, method, null, httpCallBack, false);
    }

    /**
     * Same as the no-params form, but the reply's data is parsed into cla.
     */
    public void protocolHelp(String url, ProtocolManager.HttpMethod method, Class cla, final HttpCallBack httpCallBack) {
        protocolHelp(null, url, method, cla, httpCallBack, false);
    }

    /**
     * 协议请求 无参数 不返回实体类 method=POST
     *
     * @param url
     * @param httpCallBack
     */
    public void protocolHelp(String url, final HttpCallBack httpCallBack) {
        // POST without params or entity class; the result carries a code and message but no typed
        // data.
        protocolHelp(null, url, ProtocolManager.HttpMethod.POST, null, httpCallBack, false);
    }

    public void protocolHelp(String url, Class cla, final HttpCallBack httpCallBack) {
        protocolHelp(null, url, ProtocolManager.HttpMethod.POST, cla, httpCallBack, false);
    }

    /**
     * @param url
     * @param cla
     * @param httpCallBack
     * @param isList true 返回   ResultMapList
     */
    public void protocolHelp(String url, Class cla, final HttpCallBack httpCallBack, boolean isList) {
        // With isList true, the data is parsed as a ResultMapList of cla instead of a single
        // object.
        protocolHelp(null, url, ProtocolManager.HttpMethod.POST, cla, httpCallBack, isList);
    }

    /**
     * 默认 method=POST  只有code返回
     *
     * @param param
     * @param url
     * @param httpCallBack
     */
    public void protocolHelp(Map<String, String> param, String url, final HttpCallBack httpCallBack) {
        protocolHelp(param, url, ProtocolManager.HttpMethod.POST, null, httpCallBack, false);
    }

    /**
     * 默认 method=POST
     *
     * @param param
     * @param url
     * @param cla
     * @param httpCallBack
     */
    public void protocolHelp(Map<String, String> param, String url, Class cla, final HttpCallBack httpCallBack) {
        protocolHelp(param, url, ProtocolManager.HttpMethod.POST, cla, httpCallBack, false);
    }

    /**
     * Chosen over the HttpCallBack overload by the callback's type, so it reaches the worker that
     * also reports share_url.
     */
    public void protocolHelp(Map<String, String> param, String url, Class cla, final HttpCallBackShare httpCallBack) {
        protocolHelp(param, url, ProtocolManager.HttpMethod.POST, cla, httpCallBack, false);
    }

    /**
     * 只有code返回
     *
     * @param param
     * @param url
     * @param method
     * @param httpCallBack
     */
    public void protocolHelp(Map<String, String> param, String url, ProtocolManager.HttpMethod method, final HttpCallBack httpCallBack) {
        protocolHelp(param, url, method, null, httpCallBack, false);
    }

    /**
     * 返回实体类
     *
     * @param param
     * @param url
     * @param method
     * @param cla
     * @param httpCallBack
     */
    public void protocolHelp(Map<String, String> param, String url, Class cla, ProtocolManager.HttpMethod method, final HttpCallBack httpCallBack) {
        // Takes cla before method, the reverse of the worker's argument order; it only reorders
        // the arguments.
        protocolHelp(param, url, method, cla, httpCallBack, false);
    }

    /**
     * 返回实体类
     *
     * @param param
     * @param url
     * @param cla
     * @param httpCallBack
     * @param isList       true 代表返回的数据为实体类对应的List 默认返回实体类
     */
    public void protocolHelp(Map<String, String> param, String url, Class cla, final HttpCallBack httpCallBack, boolean isList) {
        protocolHelp(param, url, ProtocolManager.HttpMethod.POST, cla, httpCallBack, isList);
    }

    /**
     * 协议请求
     *
     * @param param        请求参数
     * @param url          请求链接
     * @param method       请求方式 GET 或者 POST
     * @param cla          返回的实体类
     * @param httpCallBack 回调接口
     * @param isList       true 代表返回的数据为实体类对应的List 默认返回实体类
     */
    public void protocolHelp(Map<String, String> param, String url, final ProtocolManager.HttpMethod method, final Class cla, final HttpCallBack httpCallBack, final boolean isList) {
        // Worker behind every HttpCallBack overload; the reply is handled in ProtocolManager's
        // callback and reported to httpCallBack.
        ProtocolManager.getInstance().request(param, url, new ProtocolManager.ReponseCallback() {
            @Override
            public void success(String json) {

                Result result = null;
                // Without an entity class, JsonUtils builds a plain ResultMap whose data is not
                // typed.
                if (cla == null) {
                    result = JsonUtils.jsonToObject(json, ResultMap.class);
                } else {
                    if (isList) {
                        result = ResultMapList.fromJson(json, cla);

                    } else {
                        result = ResultMap.fromJson(json, cla);

                    }
                }

                if (result != null) {
                    // A reply counts as success when its code is 0 or its message is empty; a code
                    // of 5 with an empty message still goes to success.
                    if (result.getCode() == 0 || TextUtils.isEmpty(result.getMsg())) {
                        if (httpCallBack != null) {
                            httpCallBack.success(result);
                        }
                    } else {
                        // Codes 2001 and 401 report "logged in elsewhere", show a toast and log
                        // the user out. All of this sits inside the null check, so with no
                        // callback, no logout happens.
                        if (result.getCode() == 2001 || result.getCode() == 401) {
                            if (httpCallBack != null) {
                                httpCallBack.fail("您的账号已在别处登录");
                                Constants.showToast();
                                LoginManager.getInstance(context).logout();
                            }
                        } else {
                            // Any other code passes the server's message to fail and shows it as a
                            // toast.
                            if (httpCallBack != null) {
                                httpCallBack.fail(result.getMsg());
                                Utils.showToast(result.getMsg());
                            }
                        }
                    }
                } else if (httpCallBack != null) {
                    // If parsing returned null, fail gets a fixed "connection timed out, try
                    // later" message and no toast is shown.
                    httpCallBack.fail("链接超时，请稍后重试");
                }

            }

            @Override
            public void fail(String error) {
                // On a transport failure the toast is shown even when httpCallBack is null; fail
                // is then called with the same text.
                Utils.showToast(error);
                if (httpCallBack != null) {
                    httpCallBack.fail(error);
                }
            }

        }, method);

    }

    /**
     * 请求接口 返回map或者是数据
     *
     * @param param
     * @param url
     * @param method
     * @param cla
     * @param httpCallBack
     * @param isList       true 代表返回的数据为实体类对应的List 默认返回实体类
     */
    public void protocolHelp(Map<String, String> param, String url, final ProtocolManager.HttpMethod method, final Class cla, final HttpCallBackShare httpCallBack, final boolean isList) {
        // Same flow as the HttpCallBack worker; the only difference is that success also passes
        // result.getShare_url().
        ProtocolManager.getInstance().request(param, url, new ProtocolManager.ReponseCallback() {
            @Override
            public void success(String json) {

                Result result = null;
                if (cla == null) {
                    result = JsonUtils.jsonToObject(json, ResultMap.class);
                } else {
                    if (isList) {
                        result = ResultMapList.fromJson(json, cla);

                    } else {
                        result = ResultMap.fromJson(json, cla);

                    }
                }

                if (result != null) {
                    // Same success rule as the other worker: code 0 or an empty message.
                    if (result.getCode() == 0 || TextUtils.isEmpty(result.getMsg())) {
                        if (httpCallBack != null) {
                            httpCallBack.success(result, result.getShare_url());
                        }
                    } else {
                        if (result.getCode() == 2001 || result.getCode() == 401) {
                            if (httpCallBack != null) {
                                httpCallBack.fail("您的账号已在别处登录");
                                Constants.showToast();
                                LoginManager.getInstance(context).logout();
                            }
                        } else {
                            if (httpCallBack != null) {
                                httpCallBack.fail(result.getMsg());
                                Utils.showToast(result.getMsg());
                            }
                        }
                    }
                } else if (httpCallBack != null) {
                    // A null parse gets the same fixed timeout message as in the other worker.
                    httpCallBack.fail("链接超时，请稍后重试");
                }

            }

            @Override
            public void fail(String error) {
                Utils.showToast(error);
                if (httpCallBack != null) {
                    httpCallBack.fail(error);
                }
            }

        }, method);

    }

}

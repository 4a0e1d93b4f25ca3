package com.quariza.customer;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quariza.customer.cache.SettingProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：保存进程内唯一的 Application 实例，以及各页面之间传递的一次性刷新标志。
 * Each IS_* flag is set by one screen and read, then cleared, by another on its next resume.
 */
public class QuarizaApplication extends Application {

    private static QuarizaApplication instance;

    //主页重新加载页签
    public static boolean IS_REFRESH = false;
    //退出登录后切换主页签
    public static boolean IS_TURN_MAIN = false;
    //个人中心刷新
    public static boolean IS_PERSONAL_REFRESH = false;
    //余额刷新
    public static boolean IS_AMOUNT_REFRESH = false;
    //订单：询价中
    public static boolean IS_ORDER_ASK_PRICE = false;
    //订单：进行中
    public static boolean IS_ORDER_REFRESH_ING = false;
    //订单：已完成
    public static boolean IS_ORDER_REFRESH_ED = false;
    //专线订单：询价中
    public static boolean IS_SPECIAL_ORDER_ASK_PRICE = false;
    //专线订单：待确认
    public static boolean IS_ORDER_SPECIAL_REFRESH_WAIT = false;
    //专线订单：进行中
    public static boolean IS_ORDER_SPECIAL_REFRESH_ING = false;
    //专线订单：已完成
    public static boolean IS_ORDER_SPECIAL_REFRESH_ED = false;
    //代理货源列表刷新
    public static boolean IS_ORDER_AGENT_REFRESH = false;
    //保险列表刷新
    public static boolean IS_SAFE_REFRESH = false;
    //银行卡列表刷新
    public static boolean IS_BANK_REFRESH = false;
    //附近车辆：申请审核中
    public static boolean IS_SHOW_WAIT = false;
    //附近车辆：审核通过
    public static boolean IS_CHECK_SUCCESS = false;
    //市场版主页刷新
    public static boolean IS_REFRESH_MARKET_MAIN = false;

    //页面之间传递的对象
    public static Map<String, Object> params = new HashMap<>();
    //页面之间传递的整数
    public static Map<String, Integer> paramsInteger = new HashMap<>();

    public static QuarizaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The settings store reads this instance's context, so it is opened only after instance is set.
        SettingProperties.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //百度地图
        SDKInitializer.initialize(this);
    }
}

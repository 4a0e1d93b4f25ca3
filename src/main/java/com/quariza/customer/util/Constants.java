/*
 * Static constants and helpers shared by the customer app: string keys, request codes and resource
 * URLs; image-loading options that prefix paths with the CDN server from SettingUtil; converters
 * that turn server codes into Chinese display labels; two routines that derive a display status
 * for an order from its status, deposit, bond and payment fields; and four gate checks (login,
 * real-name auth, merchant info, nearby-vehicle application). Each gate shows a TipsDialog leading
 * to the matching screen and returns true when it blocked the action, so callers chain them with a
 * negation, as callPhone does. The static option objects and layout params are single mutable
 * instances shared by every caller.
 */
package com.quariza.customer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.activity.ActivityApplyFor;
import com.quariza.customer.activity.ActivityAuthCompanyMarket;
import com.quariza.customer.activity.ActivityAuthPersonalNew;
import com.quariza.customer.activity.ActivityLogin;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.SpecialOrderBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.view.widget.PhoneDialog;
import com.quariza.customer.view.widget.TipsDialog;

/**
 * Every member is static, so nothing here holds per-instance state and the class is used without
 * creating an instance.
 */
public class Constants {
    public static String APPID = "YOUR_WECHAT_APP_ID";

    /**
     * These key strings are public static but not final, so any code can reassign them at runtime;
     * the code that stores a value and the code that reads it must see the same field value.
     */
    public static String PASS_WEIXIN_PAY = "pass_weixin_pay";
    public static String PASS_TYPE = "pass_type";
    public static String PASS_SHOW_BALANCE = "pass_show_balance";
    public static String PASS_IS_RESULT = "pass_is_result";

    public static String PASS_PARAM = "pass_param";
    public static String PASS_ADDRESS = "pass_address";
    public static String FROM_ADDRESS = "from_address";
    public static String TO_ADDRESS = "to_address";
    public static String GOODS_TYPE = "goods_type";
    public static String CAR_ATTRS = "CAR_ATTRS";
    public static String EMPTY_CAR_TYPE = "empty_car_type";
    public static String ORDER_NUMBER = "order_number";
    public static String ORDER_MONEY = "order_money";
    public static String SEPCIAL_NID = "sepcial_nid";
    public static String PASS_GOODS = "pass_goods";
    public static String PASS_ORDER = "pass_order";
    public static String PASS_USER_MATCHM = "pass_user_matchm";
    public static String PASS_PAYBEAN = "pass_paybean";
    public static String PASS_URL = "pass_url";
    public static String PASS_TITLE = "pass_title";
    public static String PASS_ALL_FINISH = "pass_all_finish";
    public static String PASS_IS_CIRCLE = "pass_is_circle";
    public static String PASS_IS_PUSH = "pass_is_push";
    public static String PASS_IS_AREA = "pass_is_area";
    public static String PASS_COMMON_BOOLEAN = "pass_common_boolean";
    public static String PASS_CER_ID = "pass_cer_id";
    public static String PASS_SPECIAL_TYPE = "pass_special_type";
    public static String PASS_SO_ID = "pass_so_id";
    public static String PASS_QUOTE = "pass_quote";
    public static String PASS_BANK_CARD = "pass_bank_card";
    public static String PASS_USER_MATCH = "pass_user_match";
    public static String PASS_LOCATION = "pass_location";
    public static String PASS_ROUTE = "pass_route";
    public static String PASS_LINE = "pass_line";
    public static String PASS_SPECIAL_CAR_ID = "pass_special_car_id";
    public static String PASS_USER_ID = "PASS_USER_ID";
    public static String PASS_AMOUNT = "pass_amount";
    public static String PASS_DELIVERY = "pass_delivery";
    public static String PASS_CAR_LIST = "pass_car_list";
    public static String PASS_SAFE_ORDER_NUMBER = "pass_safe_order_number";
    public static String PASS_SAFE_TYPE = "pass_safe_type";
    public static String PASS_MARKET = "pass_market";

    public static final String INSURE_NOTICE = "file:///android_asset/insure.Notice.html";
    public static final String INSURE_PROVISION = "file:///android_asset/insure.Provision.html";
    public static final String SERVIECE_PHONE = "000-00000000";

    public static final String USER_KNOW = "http://www.company.example/protocol/clause.html";
    public static final String COMPANY_INFO = "http://www.company.example/protocol/about.html";

    // 基础id
    public static final int BASE_ID = 0;

    // 换头像
    public static final int CHANGE_PORTRAIT = 4097;

    public static final int RQF_PAY = 1;

    public static final int COMPANY_NAME_LIMTE = 5;

    public static final String ORDER_NOT = "订单已违约";
    public static final String ORDER_CANCLED = "订单已取消";

    public static final int COUNT_DOWN_TIME = 60000;

    public static String ORDER_REFESH = "order_refesh";
    public static String ORDER_REFESH_SPECIAL = "order_refesh_special";

    // 返回城市选择
    public static final int BACK_FROM_ADDRESS = 4096;
    public static final int BACK_TO_ADDRESS = 4097;
    public static final int BACK_ADDRESS = 4102;
    public static final int TRADE_RECORDE = 4108;
    public static final int CASH_RECORDE = 4109;
    public static final int RECHAGRE_RECORDE = 4110;

    // 返回选择银行卡
    public static final int BACK_CHOOSE_CARD = 4098;

    // 返回添加银行卡
    public static final int BACK_ADD_BANK = 4100;

    // 返回安全类型
    public static final int BACK_SAFE_TYPE = 4099;

    public static final int BACK_MATCH = 4101;

    public static final int BACK_CAR_ATTES = 4105;

    public static final int BACK_TIME = 4104;

    public static final int BACK_WEIGHT = 4103;

    public static final int BACK_SERVICE = 4106;

    public static final int BACK_ORDER = 4107;

    public static final int BACK_FINISH = 4108;

    /**
     * Result codes are compared as strings, so the leading zeros in "0000" matter; a numeric
     * comparison would not match them.
     */
    public static final String RET_CODE_SUCCESS = "0000";
    public static final String RET_CODE_PROCESS = "2008";

    public static final String RESULT_PAY_PROCESSING = "PROCESSING";

    /**
     * One LayoutParams object, filling its parent in both directions (FILL_PARENT is the older
     * name for MATCH_PARENT), shared by every view given it; changing its fields or margins
     * changes them for all of those views.
     */
    public static RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

    /**
     * Used for portrait-style images: the loading icon shows while fetching, and the default head
     * image replaces an empty URI or a failed load. ARGB_8888 keeps 4 bytes per pixel, and results
     * go to both the memory and disk caches.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_loading) //加载图片时的图片
            .showImageForEmptyUri(R.mipmap.img_head_default) //没有图片资源时的默认图片
            .showImageOnFail(R.mipmap.img_head_default)//加载失败时的图片
            .cacheInMemory(true)//启用内存缓冲
            .cacheOnDisk(true)//启用外存缓冲
            .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置最高质量的模式
            .build();//创建配置过得DisplayImageOption对象

    /**
     * Same caching and bitmap settings as options, but the loading icon also stands in for an
     * empty URI and a failed load, so no head image is shown.
     */
    public static DisplayImageOptions optionsOther = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_loading) //加载图片时的图片
            .showImageForEmptyUri(R.mipmap.icon_loading) //没有图片资源时的默认图片
            .showImageOnFail(R.mipmap.icon_loading)//加载失败时的图片
            .cacheInMemory(true)//启用内存缓冲
            .cacheOnDisk(true)//启用外存缓冲
            .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置最高质量的模式
            .build();//创建配置过得DisplayImageOption对象

    /**
     * The url is appended to the CDN server prefix, so callers pass a relative path; for a prefix
     * "X/" and url "img/a.png" the loader fetches "X/img/a.png". Java string concatenation turns a
     * null url into the text "null" rather than failing.
     */
    public static void displayImage(String url, ImageView img) {
        ImageLoader.getInstance().displayImage(SettingUtil.getCdnServer() + url, img, options);
    }

    /**
     * Same URL building as displayImage, with the optionsOther placeholders.
     */
    public static void displayImageOther(String url, ImageView img) {
        ImageLoader.getInstance().displayImage(SettingUtil.getCdnServer() + url, img, optionsOther);
    }

    /**
     * 长途单位
     */
    public static String getUnit(String meter_mode) {
        // Only "weight" and "bulk" are matched; any other value, unknown ones included, yields the
        // container label. A null argument throws NullPointerException from equals.
        String unit = "";
        if (meter_mode.equals("weight")) {
            unit = "吨";
        } else if (meter_mode.equals("bulk")) {
            unit = "立方";
        } else {
            unit = "集装箱";
        }
        return unit;
    }

    /**
     * 货物类型
     */
    public static String getGoodsType(String goodstype) {
        String type = "";
        // Only the exact string "heavy" gives the heavy-goods label; every other value, including
        // an empty string, gives the light-goods label.
        if (goodstype.equals("heavy")) {
            type = "重货";
        } else {
            type = "泡货";
        }
        return type;
    }

    /**
     * The argument is a payment code despite its name; "1" and "2" both give the online-payment
     * label and any other code the offline label.
     */
    public static String getPayMethod(String goodstype) {
        String method = "";
        if (goodstype.equals("1")) {
            method = "线上支付";
        } else if (goodstype.equals("2")) {
            method = "线上支付";
        } else {
            method = "线下支付";
        }
        return method;
    }

    /**
     * "1" maps to pay before shipping and "2" to pay after shipping, matching how
     * getOrderCarStatus treats "1" as prepayment; any other code gives the offline label.
     */
    public static String getPayMethodCar(String goodstype) {
        String method = "";
        if (goodstype.equals("1")) {
            method = "发货前支付";
        } else if (goodstype.equals("2")) {
            method = "发货后支付";
        } else {
            method = "线下支付";
        }
        return method;
    }

    /**
     * Only "1" means insurance is bought; every other value gives the no-insurance label.
     */
    public static String getInsure(String goodstype) {
        String method = "";
        if (goodstype.equals("1")) {
            method = "购买保险";
        } else {
            method = "不购买保险";
        }
        return method;
    }

    /**
     * Writes tempStatus and tempStatusDes onto the given order in place and returns the same
     * instance. Branches are tried top to bottom and the first match wins, so reordering them
     * changes results. Display codes: 0 cancelled before concluding, -1 not concluded or invalid,
     * 1 pay deposit, 3 waiting for a vehicle, 4 confirm shipment, 5 confirm receipt, 6 pay
     * freight, 7 finished, 8 cancelled.
     */
    public static Order getOrderStatus(Order order) {
        if (order.getStatus() == 0) {
            order.setTempStatus(0);
            order.setTempStatusDes("未缔结（取消）");
        } else if (order.getStatus() == 1) {
            order.setTempStatus(-1);
            order.setTempStatusDes("未缔结");
        } else if (order.getDeposit_time() == 0 && order.getStatus() != 1 && Double.valueOf(order.getDeposit_amount()) > 0) {
            order.setTempStatus(1);
            order.setTempStatusDes("支付预交金额");
        } else if (order.getStatus() <= 4 && order.getDeposit_time() > 0) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派载具");
        } else if (order.getStatus() <= 4 && Double.valueOf(order.getDeposit_amount()) <= 0) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派载具");
        } else if (order.getStatus() == 5) {
            order.setTempStatus(4);
            order.setTempStatusDes("确认发货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("3")) {
            //线下支付
            order.setTempStatus(5);
            order.setTempStatusDes("确认收货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("2") && order.getPay_time() > 0) {
            order.setTempStatus(5);
            order.setTempStatusDes("确认收货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("2") && order.getPay_time() == 0) {
            order.setTempStatus(6);
            order.setTempStatusDes("支付运费");
        } else if (order.getStatus() == 7) {
            order.setTempStatus(7);
            order.setTempStatusDes("已完成");
        } else if (order.getStatus() == 8) {
            order.setTempStatus(8);
            order.setTempStatusDes("取消");
        } else {
            // The fallback reuses code -1, the same as status 1, but with the invalid-state
            // description, so callers must read tempStatusDes to tell them apart.
            order.setTempStatus(-1);
            order.setTempStatusDes("非法");
        }

        return order;
    }

    /**
     * Same in-place, first-match contract as getOrderStatus, but driven by two bonds: the delivery
     * bond and the driver bond, each with its own payment time. Codes 1 (pay bond) and 2 (waiting
     * for the other side's bond) apply only while status is at most 3.
     */
    public static Order getOrderCarStatus(Order order) {
        if (order.getStatus() == 0) {
            order.setTempStatus(0);
            order.setTempStatusDes("未缔结（取消）");
        } else if (order.getStatus() == 1) {
            order.setTempStatus(-1);
            order.setTempStatusDes("未缔结");
        } else if (order.getDelivery_pay_bond_time() == 0 && order.getStatus() <= 3 && Double.valueOf(order.getDelivery_bond()) > 0) {
            order.setTempStatus(1);
            order.setTempStatusDes("支付保证金");
        } else if (Double.valueOf(order.getDelivery_bond()) == 0 && order.getDriver_pay_bond_time() == 0 && order.getStatus() <= 3 && Double.valueOf(order.getDriver_bond()) > 0) {
            order.setTempStatus(2);
            order.setTempStatusDes("等待对方支付保证金");
        } else if (order.getDelivery_pay_bond_time() > 0 && order.getDriver_pay_bond_time() == 0 && order.getStatus() <= 3 && Double.valueOf(order.getDriver_bond()) > 0) {
            order.setTempStatus(2);
            order.setTempStatusDes("等待对方支付保证金");
        } else if (order.getDelivery_pay_bond_time() > 0 && order.getStatus() == 4 && Double.valueOf(order.getDriver_bond()) <= 0) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派车辆");
        } else if (order.getDelivery_pay_bond_time() > 0 && order.getDriver_pay_bond_time() > 0 && order.getStatus() == 4) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派车辆");
        } else if (order.getDelivery_pay_bond_time() > 0 && order.getDriver_pay_bond_time() > 0 && order.getStatus() == 4) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派车辆");
        } else if (Double.valueOf(order.getDelivery_bond()) == 0 && Double.valueOf(order.getDriver_bond()) > 0 && order.getDriver_pay_bond_time() > 0 && order.getStatus() < 5) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派车辆");
        } else if (Double.valueOf(order.getDelivery_bond()) == 0 && Double.valueOf(order.getDriver_bond()) == 0 && order.getStatus() < 5) {
            order.setTempStatus(3);
            order.setTempStatusDes("等待指派车辆");
        } else if (order.getStatus() == 5 && order.getPayment_method().equals("1") && order.getPay_time() == 0) {
            //预付款
            order.setTempStatus(6);
            order.setTempStatusDes("支付运费");
        } else if (order.getStatus() == 5 && order.getPayment_method().equals("2")) {
            // At status 5 only prepayment ("1") with no pay_time asks for freight (6); prepayment
            // already paid, payment "2" and offline "3" all show confirm shipment (4).
            order.setTempStatus(4);
            order.setTempStatusDes("确认发货");
        } else if (order.getStatus() == 5 && order.getPayment_method().equals("1") && order.getPay_time() > 0) {
            //预付款
            order.setTempStatus(4);
            order.setTempStatusDes("确认发货");
        } else if (order.getStatus() == 5 && order.getPayment_method().equals("3")) {
            order.setTempStatus(4);
            order.setTempStatusDes("确认发货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("3")) {
            //线下支付
            order.setTempStatus(5);
            order.setTempStatusDes("确认收货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("1")) {
            //预付款
            order.setTempStatus(5);
            order.setTempStatusDes("确认收货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("2") && order.getPay_time() > 0) {
            // Payment "2" is settled after delivery, so at status 6 an unpaid freight gives 6 and
            // a paid one gives 5; prepayment and offline orders go straight to 5.
            order.setTempStatus(5);
            order.setTempStatusDes("确认收货");
        } else if (order.getStatus() == 6 && order.getPayment_method().equals("2") && order.getPay_time() == 0) {
            order.setTempStatus(6);
            order.setTempStatusDes("支付运费");
        } else if (order.getStatus() == 7) {
            order.setTempStatus(7);
            order.setTempStatusDes("已完成");
        } else if (order.getStatus() == 8) {
            order.setTempStatus(8);
            order.setTempStatusDes("取消");
        } else {
            order.setTempStatus(-1);
            // Reached for statuses outside 0 to 8 and for combinations no branch above covers.
            order.setTempStatusDes("非法");
        }

        return order;
    }

    /**
     * Codes 0 to 4 have labels; any other code returns an empty string rather than failing.
     */
    public static String getSafeStatus(int status) {
        String statusSafe = "";
        switch (status) {
            case 0:
                statusSafe = "待支付";
                break;
            case 1:
                statusSafe = "支付成功";
                break;
            case 2:
                statusSafe = "支付异常";
                break;
            case 3:
                statusSafe = "已取消";
                break;
            case 4:
                statusSafe = "已投保";
                break;

            default:
                break;
        }
        return statusSafe;
    }

    /**
     * 打电话的方法
     *
     * @param context
     * @param phone
     */
    public static void callPhone(final Context context, final String phone) {
        // The checks short-circuit: if turnLogin shows its dialog, turnAuth is not called, so at
        // most one gate dialog appears. An empty phone only silently does nothing once both gates
        // pass; otherwise the gate dialog still shows.
        if (!turnLogin(context) && !turnAuth(context) && !TextUtils.isEmpty(phone)) {
            // The dialog displays the number as formatted by Utils.dealPhone, while the dial
            // intent uses the raw phone string.
            PhoneDialog dialog = new PhoneDialog(context).builder();
            dialog.setContentMsg(Utils.dealPhone(phone))
                    .setNegativeBtn("取消", null)
                    .setPositiveBtn("呼叫", new PhoneDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(View view) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still presses call, so no CALL_PHONE permission is involved.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                    + phone));
                            context.startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * toast
     */
    public static void showToast() {
        // Inflating with the application context and a null parent creates a fresh view for each
        // toast; with no parent, the layout's root layout parameters are not applied.
        View toastRoot = LayoutInflater.from(QuarizaApplication.getInstance()).inflate(R.layout.layout_toast, null);
        Toast toast = new Toast(QuarizaApplication.getInstance());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showToastChange() {
        View toastRoot = LayoutInflater.from(QuarizaApplication.getInstance()).inflate(R.layout.layout_toast_finish, null);
        Toast toast = new Toast(QuarizaApplication.getInstance());
        // Gravity.FILL stretches the toast across both axes, unlike the centred toast in
        // showToast.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Codes 1, 2, 3 and 5 have insurance-type labels; 4 and any other code return an empty string.
     */
    public static String getSafetype(int type) {
        String safe = "";
        switch (type) {
            case 1:
                safe = "公路货物运输险-整车保险";
                break;
            case 2:
                safe = "公路货物运输险-零单保险";
                break;
            case 3:
                safe = "水路、陆路货物运输保险-综合险";
                break;
            case 5:
                safe = "水路、陆路货物运输保险-基本险";
                break;

            default:
                break;
        }
        return safe;
    }

    /**
     * 判断登陆
     */
    public static boolean turnLogin(final Context context) {
        // Returns true after showing the not-logged-in dialog; the dialog does not block, so the
        // method returns at once and the caller must stop its own action on true. Returns false
        // with no dialog when logged in.
        boolean isTure = false;
        if (!SettingUtil.getIsLogin()) {
            // 未登录
            TipsDialog dialog = new TipsDialog(context).builder();
            dialog.setContentMsg("未登录")
                    .setNegativeBtn("取消", null)
                    .setPositiveBtn("去登录", new TipsDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(View view) {
                            // to login
                            Intent intent = new Intent();
                            intent.setClass(context, ActivityLogin.class);
                            context.startActivity(intent);
                        }
                    }).show();
            isTure = true;
        }
        return isTure;
    }

    /**
     * 判断是否实名认证
     */
    public static boolean turnAuth(final Context context) {
        // Follows turnLogin's pattern with SettingUtil.getUserAuth, opening personal real-name
        // auth on confirm. It does not check login itself, so callers that need both run turnLogin
        // first.
        boolean isTure = false;
        if (!SettingUtil.getUserAuth()) {
            // 未实名验证
            TipsDialog dialog = new TipsDialog(context).builder();
            dialog.setContentMsg("未实名认证")
                    .setNegativeBtn("取消", null)
                    .setPositiveBtn("去认证", new TipsDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(View view) {
                            // to auth
                            Intent intent = new Intent();
                            intent.setClass(context, ActivityAuthPersonalNew.class);
                            context.startActivity(intent);
                        }
                    }).show();
            isTure = true;
        }
        return isTure;
    }

    /**
     * 判断是否填写商户信息
     */
    public static boolean turnMarket(final Context context) {
        // Same convention as turnLogin: true means no merchant info is saved yet and the dialog is
        // already showing.
        boolean isTure = false;
        // TextUtils.isEmpty treats a null and an empty address alike, so either one shows the
        // dialog.
        if (TextUtils.isEmpty(SettingUtil.getMarketAddress())) {
            TipsDialog dialog = new TipsDialog(context).builder();
            dialog.setContentMsg("未填写商户信息")
                    .setNegativeBtn("取消", null)
                    .setPositiveBtn("去填写", new TipsDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, ActivityAuthCompanyMarket.class);
                            context.startActivity(intent);
                        }
                    }).show();
            isTure = true;
        }
        return isTure;
    }

    /**
     * 判断是否申请查看附近车辆
     */
    public static boolean turnApply(final Context context) {
        // Same convention as turnLogin: true means the user has not applied ("-1") and the dialog
        // is already showing.
        boolean isTure = false;
        // Only the exact string "-1" blocks; any other check status passes. A null status throws
        // NullPointerException from equals.
        if (SettingUtil.getCheckStatus().equals("-1")) {
            TipsDialog dialog = new TipsDialog(context).builder();
            dialog.setContentMsg("未申请查看附近车辆")
                    .setNegativeBtn("取消", null)
                    .setPositiveBtn("去申请", new TipsDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, ActivityApplyFor.class);
                            context.startActivity(intent);
                        }
                    }).show();
            isTure = true;
        }
        return isTure;
    }

    /**
     * Codes 1, 2 and 4 all give the station-to-station label and 3 adds that door-to-door is
     * available; other codes return an empty string. This and getSpecialServiceId are not
     * inverses: getSpecialService(2) gives the station-to-station label, which getSpecialServiceId
     * turns into "1".
     */
    public static String getSpecialService(int type) {
        String safe = "";
        switch (type) {
            case 1:
                safe = "站到站";
                break;
            case 2:
                safe = "站到站";
                break;
            case 3:
                safe = "站到站(可提供门到门)";
                break;
            case 4:
                safe = "站到站";
                break;

            default:
                break;
        }
        return safe;
    }

    /**
     * Matches the four service labels exactly and returns "1" to "4"; any other text, such as the
     * code 3 label from getSpecialService, returns an empty string.
     */
    public static String getSpecialServiceId(String type) {
        String safe = "";
        if (type.equals("站到站")) {
            safe = "1";
        } else if (type.equals("站到门")) {
            safe = "2";
        } else if (type.equals("门到门")) {
            safe = "3";
        } else if (type.equals("门到站")) {
            safe = "4";
        }
        return safe;
    }

    /**
     * 1 is door pickup, 2 is delivery to the station; other codes return an empty string.
     */
    public static String getSpecialMethod(int type) {
        String safe = "";
        switch (type) {
            case 1:
                safe = "上门取件";
                break;
            case 2:
                safe = "送货到站";
                break;
            default:
                break;
        }
        return safe;
    }

    /**
     * Exact, case-sensitive match on the transaction type key; an unknown key returns an empty
     * string and a null key throws NullPointerException.
     */
    public static String getCashTyp(String type) {
        String safe = "";
        if (type.equals("get_bond")) {
            safe = "提取保证金";
        } else if (type.equals("get_freight")) {
            safe = "获取运费";
        } else if (type.equals("out_commission")) {
            safe = "支出手续费";
        } else if (type.equals("freeze_bond")) {
            safe = "冻结保证金";
        } else if (type.equals("freight")) {
            safe = "支付运费";
        } else if (type.equals("in_bond")) {
            safe = "获取对方保证金";
        } else if (type.equals("out_bond")) {
            safe = "支付保证金";
        } else if (type.equals("get_deposit")) {
            safe = "获取预交金额";
        } else if (type.equals("draw_cash")) {
            safe = "提现";
        } else if (type.equals("draw_freight")) {
            safe = "撤回运费";
        } else if (type.equals("insurance")) {
            safe = "支付保费";
        } else if (type.equals("deposit_amount")) {
            safe = "支付预交定金和保证金";
        } else if (type.equals("specialline_freight")) {
            safe = "支付专线运费";
        } else if (type.equals("applydraw_cash")) {
            safe = "审请提现冻结";
        } else if (type.equals("canceldraw_cash")) {
            safe = "撤销提现";
        } else if (type.equals("get_specialline_freight")) {
            safe = "获取对方支付的专线运费";
        } else if (type.equals("recharge")) {
            safe = "充值";
        }

        return safe;
    }

    public static String getDeliveryInfo(Order order) {

        String info = "";
        // Quantities are tried in the order kg, ton, bulk, meter and only the first non-zero one
        // is shown, with a leading "|" separator; kg "0" and ton "2.5" give "|2.5吨". The original
        // string is shown, not the parsed value, and all zeros give an empty string.
        if (Double.valueOf(order.getMeter_kg()) != 0) {
            info = "|" + order.getMeter_kg() + "公斤";
        } else if (Double.valueOf(order.getMeter_ton()) != 0) {
            info = "|" + order.getMeter_ton() + "吨";
        } else if (Double.valueOf(order.getMeter_bulks()) != 0) {
            info = "|" + order.getMeter_bulks() + "方";
        } else if (Double.valueOf(order.getMeter()) != 0) {
            info = "|" + order.getMeter() + "吨";
        }
        return info;
    }

    public static String getDeliveryInfo(SpecialOrderBean order) {

        String info = "";
        // Weight, first kg and then ton, leads when non-zero; volume and piece count follow in
        // parentheses. kg "100", cube "2", num "3" gives "|100公斤(2方/3件)", and with cube "0" it
        // gives "|100公斤(3件)".
        if (Double.valueOf(order.getGoods_price_kg()) != 0) {
            info = "|" + order.getGoods_price_kg() + "公斤";
            if (Double.valueOf(order.getGoods_price_cube()) != 0) {
                info = info + "(" + order.getGoods_price_cube() + "方";
                if (Double.valueOf(order.getGoods_num()) != 0) {
                    info = info + "/" + order.getGoods_num() + "件";
                }
                info = info + ")";
            } else {
                if (Double.valueOf(order.getGoods_num()) != 0) {
                    info = info + "(" + order.getGoods_num() + "件" + ")";
                }
            }
        } else if (Double.valueOf(order.getGoods_price_ton()) != 0) {
            info = "|" + order.getGoods_price_ton() + "吨";
            if (Double.valueOf(order.getGoods_price_cube()) != 0) {
                info = info + "(" + order.getGoods_price_cube() + "方";
                if (Double.valueOf(order.getGoods_num()) != 0) {
                    info = info + "/" + order.getGoods_num() + "件";
                }
                info = info + ")";
            } else {
                if (Double.valueOf(order.getGoods_num()) != 0) {
                    info = info + "(" + order.getGoods_num() + "件" + ")";
                }
            }
        } else if (Double.valueOf(order.getGoods_price_cube()) != 0) {
            info = "|" + order.getGoods_price_cube() + "方";
            if (Double.valueOf(order.getGoods_num()) != 0) {
                info = info + "(" + order.getGoods_num() + "件";
                info = info + ")";
            }
        } else {
            // With no weight or volume only the piece count is shown, as "|5件" for num "5"; all
            // zeros give an empty string.
            if (Double.valueOf(order.getGoods_num()) != 0) {
                info = "|" + order.getGoods_num() + "件";
            }
        }
        return info;
    }
}

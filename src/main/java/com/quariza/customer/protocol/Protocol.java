/*
 * Holds the endpoint names the app sends to its server: ProtocolManager appends each string to its
 * base URL, so a value here becomes the last part of a request URL. All fields are public static
 * String without final, so they are read at run time and any code can reassign them, which changes
 * every later request that passes that field. Most values are single snake_case names; YEEPAY is
 * instead a relative path ending in a PHP script, so it forms a longer URL under the same base.
 */
package com.quariza.customer.protocol;

/**
 * Changing a value here changes the URL for every call site that passes the field, while the field
 * name is what those call sites compile against, so a server-side rename needs only the string
 * edited.
 */
public class Protocol {
	//注册
	public static String USER_REGISTER = "user_register";
	//获取验证码
	public static String USER_SEND_VERIFY = "user_send_verify";
	//登陆
	public static String USER_LOGIN = "user_login";
	//服务器列表
	public static String SERVER_LIST = "server_list";
	//重置密码
	public static String USER_RESET_PASSWORD = "user_reset_password";
    //验证手机号
	public static String USER_UPAVATAR = "user_upavatar";
	//验证验证码
	public static String USER_VALIDATE = "user_validate";
	//登出
	public static String USER_LOGOUT = "user_logout";
	//// 获取当前登录用户的详细信息
	public static String USER = "user";
	////添加物流信息
	public static String USER_ADD_LOGISTICS = "user_add_logistics";
	//// 获取物流信息
	public static String USER_LOGISTICS = "user_logistics";
	// json----物流信息编辑
	public static String USER_EDIT_LOGISTICS = "user_edit_logistics";
	//货递者匹配
	public static String DELIVER_MATCHING = "deliver_matching";
	////船报运
	public static String SHIP_DELIVER = "ship_deliver";
	// 下单列表
	public static String BUYER_ORDER_LIST = "buyer_order_list";
	//报价列表
	public static String ORDER_QUOTE_LIST = "order_quote_list";
	//求购列表
	public static String SPECIALLINE_QUOTE_LIST = "specialline_quote_list";
	//支付宝获取支付字符串
	public static String GET_ALIPAY_POST_DATA = "get_alipay_post_data";
	//微信支付
	public static String GET_WEIXINPAY_POST_DATA = "get_weixinpay_post_data";
	
	/**
	 * The value must match the server's endpoint name exactly, because ProtocolManager
	 * concatenates it to the base URL with no encoding, separator or validation added.
	 */
	public static String CAR_DELIVER = "car_deliver";
	//订单详情
	public static String BUYER_DETAILS = "buyer_details";
	// 生成电子合同
	public static String ORDER_CONCLUSION = "order_conclusion";
	//求购改变状态---
	public static String ORDER_CHANGE_STATUS = "order_change_status";
	// 取消订单
	public static String ORDER_CANCEL = "order_cancel";
	//接单列表
    public static String RECEIVER_ORDER_LIST = "receiver_order_list";
    //买家确认物流
    public static String BUYER_RESET_SHELVES = "buyer_reset_shelves";
	// 取报价方信息
	public static String GET_QUOTE_USER_INFO = "get_quote_user_info";
	//取求购方信息
	public static String SPECIALLINE_QUOTE_USER_INFO = "specialline_quote_user_info";
	//电子合同（买方）
	public static String SPECIALLINE_ORDER_CONCLUSION = "specialline_order_conclusion";
	// 首付款付款成功 获取卖方银行信息
      public static String USER_BANK_LIST = "user_bank_list";
    // 获取银行卡
    public static String GET_BANK_INFO = "get_bank_info";


	// 买方绑定银行卡
	public static String USER_BIND_BANK = "user_bind_bank";

	// 买方解绑银行卡
	public static String USER_RELIEVE_BIND_BANK = "user_relieve_bind_bank";

	// 获取连连支付信息
	public static String GET_LLPAY_POST_DATA = "get_llpay_post_data";
	/**
	 * Like the other entries, this name carries no query parameters of its own; request fields,
	 * including the token that ProtocolManager adds, travel separately as params, so the string
	 * stays a bare endpoint name.
	 */
	public static String BIDDING_SPECIALLINE_ORDER = "bidding_specialline_order";
	//余款支付
	public static String BALANCE_PAYMENT = "balance_payment";
     //指定承运商
	public static String AGENCY_SET_SENT = "agency_set_sent";
	// 获取保险险种
	public static String INSURE_CREATE = "insure_create";
	// 投保
	public static String INSURE_LIST = "insure_list";
	// 获取保险详情
	public static String INSURE_GET = "insure_get";
	// 保险订单列表
	public static String INSURE_ORDER_LIST = "insure_order_list";
	// 业务单详情数组
	public static String CAR_LIST = "car_list";
	// 积分中心轮播图列表
	public static String GET_BANNER_LIST = "get_banner_list";
	// 版本更新
	public static String GET_VERSION = "get_version";
	// 船报运
	public static String SHIP_EMPTY_LIST = "ship_empty_list";
	// 车报运
	public static String CAR_EMPTY_LIST = "car_empty_list";

	// 订单管理获取列表
	public static String SUPPLIER_ORDER_LIST = "supplier_order_list";
	
	
	
	/**
	 * Nothing in ProtocolManager compares these strings, it only concatenates them, so a duplicate
	 * or mistyped value is not caught locally and shows up only as a server error or an unexpected
	 * response passed to the callback.
	 */
	public static String UNAUTHORIZED_GOODS_LIST = "unauthorized_goods_list";
	
	// 取空车
	public static String GET_EMPTY_CAR = "get_empty_car";

	// 取用户资产信息
	public static String USER_AMOUNT = "user_amount";
	
	// 供货商订单详情,订单确认及详情
	public static String SUPPLIER_ORDER_DETAILS = "supplier_order_details";
	
	// 取进货信息中输入的货物名称
	public static String GET_GOODS_INFO = "get_goods_info";
	//function cash_list取提现列表
	public static String CASH_LIST = "cash_list";
	// function apply_cash申请提现
	public static String APPLY_CASH = "apply_cash";
	// function amount_log_list取资产记录
	public static String AMOUNT_LOG_LIST = "amount_log_list";

	//取求购订单列表
	public static String BUYER_SPECIALLINE_ORDER_LIST = "buyer_specialline_order_list";
    //求购方确认/取消求购汇报单
	public static String CONFIRM_SPECIALLINE_ORDER = "confirm_specialline_order";
	//改变求购汇报单状态
	public static String CHANGE_SPECIALLINE_ORDER_STATE = "change_specialline_order_state";
	//取求购单列表
	public static String GET_SPECIALLINE_ORDER = "get_specialline_order";
	//延期订单支付 接口
	public static String YEEPAY = "pay/yeepay/toPay.php";
	//延期订单提交接口
	public static String GET_YEEPAY_POST_DATA = "get_yeepay_post_data";
	//获取物流名字
	public static String SEARCH_LOGISTICS_NAME = "search_logistics_name";
	//接口名称保险单撤销
	public static String INSURE_CANCEL = "insure_cancel";
	//附近车辆
	public static String VIEW_NEAR_CAR = "view_near_car";
	//申请查看附近车辆
	public static String APPLY_VIEW_NEAR_CAR = "apply_view_near_car";
	//市场列表
	public static String MARKET_LIST = "market_list";
	//添加商户信息
	public static String BUSINESSADDR_ADD = "businessaddr_add";
	//编辑商户信息
	public static String BUSINESSADDR_EDIT = "businessaddr_edit";
	//取商户信息
	public static String GET_BUSINESS_ADDR = "get_business_addr";
	//发布取件订单
	public static String ORDER_PUBLISH = "order_publish";
	//商户订单列表
	public static String BUSINESS_ORDER_LIST = "business_order_list";
	//商户订单详情
	public static String GET_BUSINESS_ORDER_INFO = "get_business_order_info";
	//取消商户订单
	public static String CANCEL_BUSINESS_ORDER = "cancel_business_order";
	//消息列表
	public static String GET_NEWS_LIST = "get_news_list";
	//未读消息数
	public static String GET_NEWS_NOREAD_NUM = "get_news_noread_num";

}

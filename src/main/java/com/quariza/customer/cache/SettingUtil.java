/*
 * Persists app settings and logged-in user data as key/value entries in one SharedPreferences
 * store, exposed as static getter/setter pairs. Each key is built from a constant name, for most
 * user data suffixed with the stored user id, and passed through md5 before it reaches the store,
 * so the same name plus id always maps to the same entry. Setters share one lazily created editor
 * and commit each write at once, while getters read through the lazily fetched preferences and
 * fall back to fixed defaults. The user id must be stored through setUserId before per-user values
 * are written or read, because it selects which entries they hit.
 */
package com.quariza.customer.cache;

import android.content.SharedPreferences;

import static com.quariza.customer.util.MD5Utils.md5;

public class SettingUtil {

    /**
     * Fetched from SettingProperties on first use and then reused by every getter and, through the
     * editor, by every setter.
     */
    private static SharedPreferences sharePre = null;
    /**
     * One editor shared by all setters; each setter commits right after its single put, so no
     * write waits for a later call.
     */
    private static SharedPreferences.Editor settingEditor = null;

    /**
     * Creating the editor calls getSp, so a first write also loads the preferences when no getter
     * has run yet.
     */
    private static SharedPreferences.Editor getEditor() {
        if (null == settingEditor) {
            settingEditor = getSp().edit();
        }
        return settingEditor;
    }

    /**
     * SettingProperties.getInstance is only asked while the field is still null; later calls
     * return the cached store.
     */
    private static SharedPreferences getSp() {
        if (null == sharePre) {
            sharePre = SettingProperties.getInstance();
        }
        return sharePre;
    }

    /**
     * Login flag name; the stored entry is per user, since its accessors append the user id before
     * hashing.
     */
    private static final String IS_LOGIN = "is_login";

    private static final String USER_ID = "user_id";    //用户id

    private static final String USER_AVATAR = "user_avatar";    //用户头像

    private static final String USER_NAME = "user_name";    //系统名

    private static final String USER_PHOME = "user_phome";    //用户手机号

    private static final String USER_CARD = "user_card";    //银行卡

    private static final String USER_JSON = "user_json";//    用户信息

    private static final String USER_TOKEN = "user_token";    //用户token

    private static final String USER_BALANCE = "user_balance";    //用户余额

    private static final String USER_AUTH = "user_auth";    //用户是否实名

    private static final String USER_ROLE = "user_role";    //用户角色

    private static final String BANK_CARD_PAY = "bank_card_pay";    //银行卡支付成功返回图片

    private static final String BANK_CARD_CHARGE = "bank_card_charge";    //银行卡充值成功返回图片

    private static final String BANK_CARD = "bank_card";    //银行卡提现成功返回图片

    private static final String ISGUIDE = "is_guide";    //版本是否第一次

    private static final String USER_DEFAULT_ROLE = "user_default_role";    //用户默认角色

    private static final String IS_CAR = "is_car";    //是否有车

    private static final String SP_LOCATION = "icon_locate";    //存城市名称

    private static final String PREFS_CITY_LAT = "city_lat"; //定位后当前城市纬度

    private static final String PREFS_CITY_LON = "city_lon"; //定位后当前城市经度

    private static final String COMPANY_AUTH = "company_auth";    //公司认证状态

    private static final String COMPANY_NAME = "company_name";    //公司名称

    private static final String COMPANY_ADDRESS = "company_address";    //公司地址

    private static final String COMPANY_LICENCE = "company_licence";    //营业执照

    private static final String COMPANY_BOARD = "company_board";    //营业执照

    private static final String COMPANY_AVATAR = "company_avatar";    //公司logo

    private static final String COMPANY_ID = "company_id";    //公司ID

    //server_list
    private static final String SERVER_LIST = "server_list";    //服务列表

    private static final String CDN_SERVER = "cdn_server";    //cdn服务器地址

    private static final String PAY_SERVER = "pay_server";    //支付服务器地址

    private static final String CITY_ADDRESS = "city_address";    //城市具体地址

    private static final String PROVINCE_ADDRESS = "province_address";    //城市省地址

    private static final String BANNER_DATA = "banner_data";    //广告轮数据

    private static final String CHECK_STATUS = "check_status";    //附近车辆申请审核状态

    private static final String MARKET_ADDRESS = "market_address";    //市场商户地址

    /**
     * Banner, server, location, guide, car and default-role entries use the bare constant name, so
     * they are shared across whichever user id is stored.
     */
    public static void setBannerData(String bannerData){
        getEditor().putString(md5(BANNER_DATA), bannerData).commit();
    }

    public static String getBannerData(){
        return getSp().getString(md5(BANNER_DATA), "");
    }

    /**
     * Appending getUserId before md5 scopes the balance to the current user: with id 42 the hashed
     * text is user_balance42, and after switching to another id the old value stays stored but is
     * no longer read.
     */
    public static void setUserBalance(String balance){
        getEditor().putString(md5(USER_BALANCE + getUserId()), balance).commit();
    }

    public static String getUserBalance(){
        return getSp().getString(md5(USER_BALANCE + getUserId()), "");
    }

    public static void setBankCardPay(String bankCard){
        getEditor().putString(md5(BANK_CARD_PAY+ getUserId()), bankCard).commit();
    }

    public static String getBankCardPay(){
        return getSp().getString(md5(BANK_CARD_PAY+ getUserId()), "");
    }

    public static void setBankCardCharge(String bankCard){
        getEditor().putString(md5(BANK_CARD_CHARGE+ getUserId()), bankCard).commit();
    }

    public static String getBankCardCharge(){
        return getSp().getString(md5(BANK_CARD_CHARGE+ getUserId()), "");
    }

    public static void setBankCardCash(String bankCard){
        getEditor().putString(md5(BANK_CARD + getUserId()), bankCard).commit();
    }

    public static String getBankCardCash(){
        return getSp().getString(md5(BANK_CARD+ getUserId()), "");
    }

    /**
     * Keyed by the version string too, so each version passed in starts unset and the default true
     * asks for the guide until setIsNeedGuide stores false for that same version.
     */
    public static boolean getIsNeedGuide(String version){
        return getSp().getBoolean(md5(ISGUIDE + version), true);
    }

    public static void setIsNeedGuide(boolean guide, String version){
        getEditor().putBoolean(md5(ISGUIDE + version), guide).commit();
    }

    public static String getRole(){
        return getSp().getString(md5(USER_DEFAULT_ROLE), "");
    }

    public static void setRole(String role){
        getEditor().putString(md5(USER_DEFAULT_ROLE), role).commit();
    }

    /**
     * Defaults to true, so a device that never called setIsCar reports having a car.
     */
    public static boolean getIsCar(){
        return getSp().getBoolean(md5(IS_CAR), true);
    }

    public static void setIsCar(boolean mode){
        getEditor().putBoolean(md5(IS_CAR), mode).commit();
    }

    public static void setLocation(String location){
        getEditor().putString(md5(SP_LOCATION), location).commit();
    }

    public static String getLocation(){
        return getSp().getString(md5(SP_LOCATION), "");
    }

    /**
     * Coordinates are stored as strings; a missing entry yields the empty default, which
     * Double.parseDouble rejects with NumberFormatException, and the caught exception leaves d at
     * 0.0. Stored text that is not a number also returns 0.0.
     */
    public static double getCityLat() {
        double d = 0.0;
        try {
            d = Double.parseDouble(getSp().getString(md5(PREFS_CITY_LAT), ""));
        } catch (NumberFormatException e) {
        }
        return d;
    }

    /**
     * String.valueOf gives text that Double.parseDouble turns back into the same double, e.g.
     * 31.23 is saved as 31.23 and read back as 31.23 by getCityLat.
     */
    public static void setCityLat(double cityIat){
        getEditor().putString(md5(PREFS_CITY_LAT), String.valueOf(cityIat)).commit();
    }

    /**
     * Same fallback as getCityLat: absent or unparsable text gives 0.0, which a caller cannot tell
     * apart from a stored coordinate of zero.
     */
    public static double getCityLon() {
        double d = 0.0;
        try {
            d = Double.parseDouble(getSp().getString(md5(PREFS_CITY_LON), ""));
        } catch (NumberFormatException e) {
        }
        return d;
    }

    public static void setCityLon(double cityIon){
        getEditor().putString(md5(PREFS_CITY_LON), String.valueOf(cityIon)).commit();
    }

    /**
     * The token is per user; storing it before setUserId puts it under a key that is no longer
     * read once an id is stored.
     */
    public static void setUserToken(String userToken){
        getEditor().putString(md5(USER_TOKEN + getUserId()), userToken).commit();
    }

    public static String getUserToken(){
        return getSp().getString(md5(USER_TOKEN + getUserId()), "");

    }

    public static void setUserName(String userName){
        getEditor().putString(md5(USER_NAME + getUserId()), userName).commit();
    }

    public static String getUserName(){
        return getSp().getString(md5(USER_NAME + getUserId()), "");
    }

    public static void setUserAvatar(String avatar){
        getEditor().putString(md5(USER_AVATAR + getUserId()), avatar).commit();
    }

    public static String getUserAvatar(){
        return getSp().getString(md5(USER_AVATAR + getUserId()), "");
    }

    public static void setUserPhone(String phone){
        getEditor().putString(md5(USER_PHOME + getUserId()), phone).commit();
    }

    public static String getUserPhone(){
        return getSp().getString(md5(USER_PHOME + getUserId()), "");
    }

    public static void setUserCard(String userCard){
        getEditor().putString(md5(USER_CARD + getUserId()), userCard).commit();
    }

    public static String getUserCard(){
        return getSp().getString(md5(USER_CARD + getUserId()), "");
    }

    public static void setUser(String userStr){
        getEditor().putString(md5(USER_JSON + getUserId()), userStr).commit();
    }

    public static String getUser(){
        return getSp().getString(md5(USER_JSON + getUserId()), "");
    }

    /**
     * Stored under a key without any id suffix, because each per-user accessor reads it to build
     * its own key; changing it switches all of them to another user's entries at once.
     */
    public static void setUserId(String userId){
        getEditor().putString(md5(USER_ID), userId).commit();
    }

    /**
     * Called inside every per-user get and set, so each such call does an extra store read. Before
     * an id is stored it returns the empty default and per-user entries fall under the bare
     * constant name.
     */
    public static String getUserId(){
        return getSp().getString(md5(USER_ID), "");
    }

    public static void setServerList(String server){
        getEditor().putString(md5(SERVER_LIST), server).commit();
    }

    public static String getServerList(){
        return getSp().getString(md5(SERVER_LIST), "");
    }

    public static void setPayServer(String cdnServer){
        getEditor().putString(md5(PAY_SERVER), cdnServer).commit();
    }

    public static String getPayServer(){
        return getSp().getString(md5(PAY_SERVER), "");
    }

    public static void setCdnServer(String cdnServer){
        getEditor().putString(md5(CDN_SERVER), cdnServer).commit();
    }

    public static String getCdnServer(){
        return getSp().getString(md5(CDN_SERVER), "");
    }

    public static void setCityAddress(String cityAddress){
        getEditor().putString(md5(CITY_ADDRESS), cityAddress).commit();
    }

    public static String getCityAddress(){
        return getSp().getString(md5(CITY_ADDRESS), "");
    }

    public static void setProvinceAddress(String cityAddress){
        getEditor().putString(md5(PROVINCE_ADDRESS), cityAddress).commit();
    }

    public static String getProvinceAddress(){
        return getSp().getString(md5(PROVINCE_ADDRESS), "");
    }

    /**
     * Login state is per user: after the id changes, getIsLogin reads a different entry and
     * returns false until setIsLogin is called for that id.
     */
    public static void setIsLogin(boolean login){
        getEditor().putBoolean(md5(IS_LOGIN + getUserId()), login).commit();
    }

    public static boolean getIsLogin(){
        return getSp().getBoolean(md5(IS_LOGIN + getUserId()), false);
    }

    /**
     * Writes a boolean under the USER_ROLE name plus user id; isAgent reads the same key, falling
     * back to false.
     */
    public static void setAgent(boolean auth){
        getEditor().putBoolean(md5(USER_ROLE + getUserId()), auth).commit();
    }

    public static boolean isAgent(){
        return getSp().getBoolean(md5(USER_ROLE + getUserId()), false);
    }

    public static void setUserAuth(boolean auth){
        getEditor().putBoolean(md5(USER_AUTH + getUserId()), auth).commit();
    }

    /**
     * Falls back to false, so a user id that never had this flag stored reads as false.
     */
    public static boolean getUserAuth(){
        return getSp().getBoolean(md5(USER_AUTH + getUserId()), false);
    }

    //公司认证
    public static void setCompanyAuth(String auth){
        getEditor().putString(md5(COMPANY_AUTH + getUserId()), auth).commit();
    }

    /**
     * Unlike most string getters here, this one falls back to "0" instead of an empty string when
     * nothing was saved for this user.
     */
    public static String getCompanyAuth(){
        return getSp().getString(md5(COMPANY_AUTH + getUserId()), "0");
    }

    public static void setCompanyName(String name){
        getEditor().putString(md5(COMPANY_NAME + getUserId()), name).commit();
    }

    public static String getCompanyName(){
        return getSp().getString(md5(COMPANY_NAME + getUserId()), "");
    }

    public static void setCompanyAddress(String address){
        getEditor().putString(md5(COMPANY_ADDRESS + getUserId()), address).commit();
    }

    public static String getCompanyAddress(){
        return getSp().getString(md5(COMPANY_ADDRESS + getUserId()), "");
    }

    public static void setCompanyLicence(String licence){
        getEditor().putString(md5(COMPANY_LICENCE + getUserId()), licence).commit();
    }

    public static String getCompanyLicence(){
        return getSp().getString(md5(COMPANY_LICENCE + getUserId()), "");
    }

    public static void setCompanyBoard(String board){
        getEditor().putString(md5(COMPANY_BOARD + getUserId()), board).commit();
    }

    public static String getCompanyBoard(){
        return getSp().getString(md5(COMPANY_BOARD + getUserId()), "");
    }

    public static void setCompanyAvatar(String board){
        getEditor().putString(md5(COMPANY_AVATAR + getUserId()), board).commit();
    }

    public static String getCompanyAvatar(){
        return getSp().getString(md5(COMPANY_AVATAR + getUserId()), "");
    }

    public static void setCompanyId(String board){
        getEditor().putString(md5(COMPANY_ID + getUserId()), board).commit();
    }

    public static String getCompanyId(){
        return getSp().getString(md5(COMPANY_ID + getUserId()), "");
    }

    /**
     * "-1" when never applied, "0" applied and waiting, "1" approved.
     */
    public static void setCheckStatus(String status){
        getEditor().putString(md5(CHECK_STATUS + getUserId()), status).commit();
    }

    /**
     * Per user like the setter, so a newly stored user id starts at the "-1" default again.
     */
    public static String getCheckStatus(){
        return getSp().getString(md5(CHECK_STATUS + getUserId()), "-1");
    }

    public static void setMarketAddress(String address){
        getEditor().putString(md5(MARKET_ADDRESS + getUserId()), address).commit();
    }

    /**
     * Market address is also kept per user id and read with an empty default.
     */
    public static String getMarketAddress(){
        return getSp().getString(md5(MARKET_ADDRESS + getUserId()), "");
    }

}

/*
 * Builds the SDK's server endpoint URLs by joining a scheme-and-subdomain prefix, a host and a
 * path. The static constants each fix their endpoint to one host. The instance methods on the
 * singleton read the mutable DOMAIN field on every call, so assigning a new host to DOMAIN changes
 * every URL obtained after that. getDOMAINS supplies a default host list whenever the shared list
 * is null or empty.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.net.HttpUtility;

import java.util.ArrayList;

public class BaseService extends HttpUtility {
    /**
     * 公共域名
     **/
    // ADNOTIFY
    public static final String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.";
    // BDLOG
    public static final String COMMON_DOMAIN_BDLOGS = "https://bdlogs.";
    //POSTER
    public static final String COMMON_DOMAIN_POSTER = "https://poster.";
    //image
    public static final String COMMON_DOMAIN_IMAGE = "https://image.";
    // FACE
    public static final String COMMON_DOMAIN_FACE = "https://face.";
    // FACES
    public static final String COMMON_DOMAIN_FACES = "https://face.";

    /**
     * 账号
     **/
    public static final String BASE_ACCOUNT_URL = COMMON_DOMAIN_FACE + "sdkhost-a.example" + "/mpsw/index.php";
    // user_agreement.html
    public static String USER_AGREEMENTURL = COMMON_DOMAIN_IMAGE + "sdkhost-a.example" + "/html/user_agreement.html";

    /**
     * These two constants, like the other fixed-host constants in this class, keep their host even
     * after DOMAIN changes; the same-named instance methods follow DOMAIN.
     */
    public static final String SUBMIT_DATA = "https://poster.sdkhost-a.example/face/andUserInfo.php";
    public static final String Login_Pay_Type = "https://face.sdkhost-a.example/mpsw/lyZt.php";

    /**
     * Holder-class idiom: the JVM initializes BaseUrlInner on the first call to getInstance, so
     * the single instance is created lazily, and class initialization creates it only once even
     * with concurrent callers.
     */
    private static class BaseUrlInner {
        private static BaseService singletonStaticInner = new BaseService();
    }

    public static BaseService getInstance() {
        return BaseUrlInner.singletonStaticInner;
    }

    /**
     * Returns the shared list itself, so a caller that adds or removes entries changes it for
     * everyone; only a null or empty list is replaced, with a new two-entry list whose first entry
     * equals the default DOMAIN.
     */
    public ArrayList<String> getDOMAINS() {
        if (DOMAINS == null || DOMAINS.size() == 0) {
            DOMAINS = new ArrayList<String>();
            DOMAINS.add("sdkhost-a.example");
            DOMAINS.add("sdkhost-b.example");
        }
        return DOMAINS;
    }

    public static final String KEY = "SIGN_KEY_PART1#%s#SIGN_KEY_PART2";

    public static final String BASE_PAY_URL = "https://face.sdkhost-a.example/mpsw/pm.php";
    /**
     * Same string as BASE_PAY_URL.
     */
    public static final String ORDER_URL = BASE_PAY_URL;
    protected static final String LOG_URL = "https://face.sdkhost-a.example/mpsw/log.php";
    public static final String SDK_ERRORLOG_URL = "https://face.sdkhost-a.example/mpsw/sdkErrorLog.php";
    // 换渠道 -- 切换渠道接口
    public static final String P_CHANGE = "https://face.sdkhost-a.example/mpsw/p_change.php";
    /**
     * 渠道参数上传
     */
    public static final String GDT_SUCCESS_REPORT = "https://adnotify.sdkhost-a.example/mvc/web/index.php?r=gdt/success-report";// 注册上报接口
    public static final String GDT_PAY_REPORT = "https://adnotify.sdkhost-a.example/mvc/web/index.php?r=gdt/pay";// 付费上报接口
    public static final String TT_REPORT_RULE = "https://adnotify.sdkhost-a.example/mvc/web/index.php?r=TouTiao/report-rule";// 头条上报标准接口
    public static final String TT_REPORT_COLLECT = "https://face.sdkhost-a.example/api/index.php?c=touTiao&a=collect";// 头条id采集接口
    public static final String TT_REPORT_SUCCESS = "https://adnotify.sdkhost-a.example/mvc/web/index.php?r=TouTiao/success-log";// 头条付费上报

    /**
     * Starts empty, so the first getDOMAINS call fills in the defaults.
     */
    public ArrayList<String> DOMAINS = new ArrayList<>();

    public String DOMAIN = "sdkhost-a.example";

    private BaseService() {
    }

    public String BASE_ACCOUNT_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/index.php";
    }

    public String SUBMIT_DATA(){
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/andUserInfo.php";
    }
    public String Login_Pay_Type(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/lyZt.php";
    }

    //充值
    public String BASE_PAY_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/pm.php";
    }

    //用户日志
    public String LOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/log.php";
    }

    //sdk崩溃日志
    public String SDK_ERRORLOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/sdkErrorLog.php";
    }

    //用户协议
    public String USER_AGREEMENTURL() {
        return COMMON_DOMAIN_IMAGE + DOMAIN + "/html/user_agreement.html";
    }

    /**
     * Unlike the pay and log methods, this one uses the poster subdomain.
     */
    public String BASE_ACTIVATE_URL() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/tj.php";
    }

    // 切换渠道接口
    public String BASE_P_CHANGE() {
        // Builds the same URL as P_CHANGE().
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    //广点通注册上报
    public String GDT_SUCCESS_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/success-report";
    }

    //广点通付费上报
    public String GDT_PAY_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/pay";
    }

    //头条上报标准接口
    public String TT_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/report-rule";
    }

    //头条id采集接口
    public String TT_REPORT_COLLECT() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=touTiao&a=collect";
    }

    //头条付费上报
    public String TT_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/success-log";
    }

    //换渠道
    public String P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    //渠道激活
    public String POINT_ACTIVATION() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/tou_tiao_activation.php";
    }

    public String PAY_CLOSE_LOG() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/payCloseLog.php";
    }

    //事件追踪上报。
    public String EVENT_TRACE() {
        // The event trace, heartbeat and batch log methods all use the bdlogs subdomain.
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/event_trace";
    }

    //心跳上报。
    public String EVENT_HEART() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/heart";
    }

    //日志批量上传。
    public String EVENT_UP_LOG() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/up_log";
    }
}

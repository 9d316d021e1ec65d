/*
 * Fluent builder for form POST requests. The first parameter added creates a map pre-filled with
 * signing, version, device and session fields, and later calls add to it. build() turns the map
 * into a key=value string and packs it with the url, tag, headers, activity and dialog settings
 * into a ParamsBean. It then returns the RequestCall of a PostFormRequest made from that bean and
 * the file list, set to the POST method. The url must be set before the first add call, since
 * filling the defaults compares it.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends XxHttpRequestBuilder {
    private List<FileInput> files = new ArrayList<>();
    private ParamsBean paramsBean;
    /**
     * Default loading-dialog text; only the three-argument isShowprogressDia replaces it, and
     * build always passes it on.
     */
    private String msg = "加载中...";

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        this.url = url;
    }

    /**
     * Set by build from the parameter map; it stays null when no map exists.
     */
    private String mParameters;

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Replaces the map outright, so later add calls do not add the default fields.
        this.params = params;
        return this;
    }

    @Override
    public XxHttpRequestBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(params);
        return this;
    }

    @Override
    public XxHttpRequestBuilder addDo(String val) {
        if (params == null) {
            initParams();
        }
        // A null or empty do value is skipped, although the default fields are still created.
        if (!TextUtils.isEmpty(val)) {
            params.put("do", val);
        }
        return this;
    }

    private void initParams() {
        String appid = XxBaseInfo.gAppId;
        // This is in seconds, unlike the milliseconds of the GET builder; for a time of 1234, the
        // sign is the MD5 of the app key followed by the text 1234.
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);
        // Throws if url is null; for the Login_Pay_Type() URL, the sign covers appid, time and
        // channel id instead.
        if (url.equals(BaseService.getInstance().Login_Pay_Type())) {
            sign = MD5.getMD5String(appid + time + XxBaseInfo.gChannelId);
        }
        // Uses the application context when the shared context is not yet set.
        Context context = XxBaseInfo.gContext == null ? XXSDK.getInstance().getApplication().getApplicationContext() : XxBaseInfo.gContext;
        // Keys compare by reference, so a caller key replaces a default only when it is the same
        // String object, as with matching literals. Otherwise both entries are kept and both are
        // sent.
        params = new IdentityHashMap<String, String>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));            // 渠道号
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));        //  推广号
        params.put("version", CommonFunctionUtils.getVersion(context));
        params.put("versionCode", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("sdkversion", "3.2.4");
        params.put("sdkversionCode", "324");
        params.put("sdk_version_code", "324");
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appid);
        params.put("os", "android");
        params.put("devicebrand", SystemUtil.getDeviceBrand());   // 手机品牌
        params.put("model", SystemUtil.getSystemModel());         // 手机型号
        params.put("systemversion", SystemUtil.getSystemVersion());  // android 版本号
        params.put("mnos", SystemUtil.getNetwordType(context) + "");            // 网络类型
        params.put("mtype", XxBaseInfo.gChannelId);               // 渠道类型
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        params.put("oaid", XxBaseInfo.gOAId);
        params.put("pkg", context.getPackageName());
        params.put("uuid", Util.getDeviceParams(context));
        // The session id is the current user's token, or an empty string when there is no user or
        // the token is empty.
        params.put("phpsessid",(XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) ? XXSDK.getInstance().getUser().getToken() : "");

        params.put("memory", MobileInfoUtil.getRamTotalMemory(context));    //内存：总内存
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));//剩余内存
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());   //CPU 型号
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());//CPU最大主频
        params.put("cpu_count", "" + MobileInfoUtil.getCpuCores());
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());//储存空间大小
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());//剩余可用储存空间
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));// 分辨率
        //user_id，user_name
        if (XXSDK.getInstance().getUser() != null) {
            // User id and name are read once, when the map is created.
            params.put("user_id", "" + XXSDK.getInstance().getUser().getUserID());
            params.put("user_name", XXSDK.getInstance().getUser().getUsername());
        }
        // des_data is written last, with the value XxBaseInfo.gDes holds at this moment.
        params.put("des_data", XxBaseInfo.gDes);
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }


    @Override
    public PostFormBuilder headers(Map<String, String> headers) {

        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }


    @Override
    public RequestCall build() {
        if (params != null) {
            // The string is joined only when a map exists; the map itself is also passed on
            // through the bean.
            mParameters = appendParams(url, params);
        }
        // Each build creates a fresh bean that carries every builder setting to the request.
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setTimeDelay(isTimeDelay);
        paramsBean.setDiaMsg(msg);
        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }

    private String appendParams(String url, Map<String, String> params) {
        // Same joining as the GET builder: key=value pairs linked by &, in the map's iteration
        // order, with the last & removed; time=1234 and os=android give time=1234&os=android or
        // the reverse.
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * One file part: the form field name, the file name to send, and the file itself.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }


    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = diaMsg;
        return this;
    }

    public XxHttpRequestBuilder isTimeDelay(boolean isDelay) {
        this.isTimeDelay = isDelay;
        return this;
    }


}

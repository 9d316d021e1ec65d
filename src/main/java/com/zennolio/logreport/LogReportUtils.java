/*
 * Process-wide facade like DataReportUtils, but it loads its reporter from
 * com.zennolio.logreport.LogReportSDK, and its initLogReport first uploads any stored crash log.
 * The upload starts only when the XINXIN_CHANNELID lookup returns non-null and the stored crash
 * info is non-empty. It posts the text with type "3" and the stored ERRORLOGTIME, and it deletes
 * the stored info only on success, so a failed upload is retried on the next initLogReport. Every
 * forward checks reportSDK for null, so a failed reflective load turns each call into a no-op.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;


/**
 * 实现真正数据上报SDK的主类
 */
public class LogReportUtils {
    private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean ;
    /**
     * Null if LogReportSDK cannot be found, instantiated or accessed; the constructor prints the
     * exception instead of throwing.
     */
    private LogReportAdapter reportSDK;
    private static volatile LogReportUtils defaultInstance ;
    /**
     * Only read by onPayReport's log line; nothing in this class assigns it, so that line shows
     * false.
     */
    private boolean isGetOrderSucc  = false;

    public LogReportUtils(){
        try {
            Class<?> logReportSDK = Class.forName("com.zennolio.logreport.LogReportSDK");
            reportSDK = (LogReportAdapter) logReportSDK.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton with double-checked locking on the volatile defaultInstance.
     */
    public static LogReportUtils getDefault(){
        if(defaultInstance == null){
            synchronized (LogReportUtils.class){
                if(defaultInstance == null){
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }


    public void initDataReport(Application application){
        if (reportSDK != null) {
            reportSDK.initDataReport(application);
        }
    }

    public void initLogReport(final Context context, Bundle savedInstanceState){
        // A null result skips the crash upload entirely, but the reporter below is still
        // initialised.
        Object channelId = XXHttpUtils.getObjectFromMateData(context,"XINXIN_CHANNELID");
        if (channelId != null){
            final String content = XxCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            if(!TextUtils.isEmpty(content)){
                XxHttpUtils.getInstance()
                        .post()
                        .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                        .addParams("msg",content)
                        .addParams("type","3")
                        .addParams("error_time",SPUtils.get(context,"ERRORLOGTIME","").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            // Errors are ignored and the crash info stays stored, so the next
                            // initLogReport sends it again.
                            @Override
                            protected void onError(int code, String msg) {

                            }

                            @Override
                            protected void onNext(BaseData data) {
                                LogUtil.i("错误日志上报");
                                // Deleting only after a successful response keeps the log until it
                                // is delivered and stops later inits from sending it again.
                                XxCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                            }
                        });
            }
        }
        // Runs whether or not the crash upload was started.
        if (reportSDK != null) {
            LogUtil.i("LogReportSDK initLogReport");
            reportSDK.initLogReport(context, savedInstanceState);
        }
    }


    public void onResumeReport(){
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    public void onPauseReport(){
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }

    public void onRegisterSuccReport(LoginReturn loginReturn){
        if (reportSDK != null) {
            // Forwards to onRegisterReport; a reporter that keeps the LogReportAdapter default
            // ignores it.
            reportSDK.onRegisterReport(loginReturn);
        }
    }

    public void onRegisterErrorReport(int code, String msg){
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(code, msg);
        }
    }

    public void onLoginReport(LoginReturn result) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(result);
        }
    }

    public void onPayReport(XXPayParams payParams,boolean is_success) {
        if (reportSDK != null) {
            LogUtil.i("pay----------onPayReport--isGetOrderSucc:"+isGetOrderSucc);
            reportSDK.onPayReport(payParams,is_success);
        }
    }

    public void onSimulatePayReport(String deviceId, boolean isSuc) {
        if (reportSDK != null) {
            reportSDK.onSimulatePayReport(deviceId, isSuc);
        }
    }

    public void onEventReport(Object msg){
        if (reportSDK != null){
            // The event object reaches the reporter untouched; interpreting its type is left to
            // the reporter.
            reportSDK.onEventReport(msg);
        }
    }

    /**
            * activity
     */

    public void onNewIntentReport(Intent intent){
        if (reportSDK != null){
            // Protected reporter hooks are reachable here because this class is in the reporter's
            // package.
            reportSDK.onNewIntentReport(intent);
        }
    }


    public void onStopReport(){
        if (reportSDK != null){
            reportSDK.onStopReport();
        }
    }

    public void onDestroyReport(){
        if (reportSDK != null){
            reportSDK.onDestroyReport();
        }
    }

    public void onRestartReport(){
        if (reportSDK != null){
            reportSDK.onRestartReport();
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig){
        if (reportSDK != null){
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState){
        if (reportSDK != null){
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    public void onSubmitExtendDataReport(XXUserExtraData extraData){
        if (reportSDK != null){
            reportSDK.onSubmitExtendDataReport(extraData);
        }
    }
}

/*
 * Process-wide facade that loads BusReporter by class name and forwards each reporting and
 * lifecycle call to it. Every method checks reportSDK for null, so when loading fails each call
 * quietly does nothing. With BusReporter loaded, only initLogReport, onLoginReport,
 * onLogoutReport, onReport and onIntervalReport reach ReportBus. The other forwards land in empty
 * bodies, either inherited from LogReportAdapter or declared in BusReporter.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.utils.LogUtil;


/**
 * 实现真正数据上报SDK的主类
 */
public class DataReportUtils {
    /**
     * Set once by the constructor; it stays null if the class is missing, cannot be instantiated
     * or is not accessible.
     */
    private LogReportAdapter reportSDK;
    private static volatile DataReportUtils defaultInstance ;
    /**
     * Only read by the log line in onPayReport; nothing in this class assigns it, so that line
     * shows false.
     */
    private boolean isGetOrderSucc  = false;

    public DataReportUtils(){
        try {
            // Each checked reflection failure is printed and leaves reportSDK null rather than
            // propagating out of the constructor.
            Class<?> logReportSDK = Class.forName("com.zennolio.logreport.BusReporter");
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
    public static DataReportUtils getDefault(){
        if(defaultInstance == null){
            synchronized (DataReportUtils.class){
                if(defaultInstance == null){
                    defaultInstance = new DataReportUtils();
                }
            }
        }
        return defaultInstance;
    }


    public void initDataReport(Application application){
        // BusReporter's initDataReport body is empty, so with it this call has no effect.
        if (reportSDK != null) {
            reportSDK.initDataReport(application);
        }
    }

    public void initLogReport(Context context, Bundle savedInstanceState){
        if (reportSDK != null) {
            LogUtil.i("DataReportSdk initLogReport");
            // BusReporter calls ReportBus.init and sends SDK_START on each call, so a second call
            // repeats both.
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
            // Maps to onRegisterReport, which BusReporter does not override, so registrations are
            // not reported through it.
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

    public void onLogoutReport() {
        if (reportSDK != null) {
            // Called onLogoutResult on the reporter; BusReporter takes the user offline there.
            reportSDK.onLogoutResult();
        }
    }

    public void onReport(String action, Object... object) {
        if (reportSDK != null) {
            // The varargs array is passed on as the array itself, so BusReporter still reads the
            // caller's object[0].
            reportSDK.onReport(action, object);
        }
    }

    public void onIntervalReport(String action, Object... object) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(action, object);
        }
    }

    public void onPayReport(XXPayParams payParams,boolean is_success) {
        if (reportSDK != null) {
            LogUtil.i("pay----------onPayReport--isGetOrderSucc:"+isGetOrderSucc);
            // BusReporter does not override onPayReport, so only the log line above has an effect.
            reportSDK.onPayReport(payParams,is_success);
        }
    }

    public void onSimulatePayReport(String deviceId, boolean isSuc) {
        if (reportSDK != null) {
            reportSDK.onSimulatePayReport(deviceId, isSuc);
        }
    }

    /**
     * The event is handed to the reporter as is.
     */
    public void onEventReport(Object msg){
        if (reportSDK != null){
            reportSDK.onEventReport(msg);
        }
    }

    /**
            * activity
     */

    public void onNewIntentReport(Intent intent){
        if (reportSDK != null){
            // This hook and the next three are protected in LogReportBuild; the call compiles
            // because this class shares its package.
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

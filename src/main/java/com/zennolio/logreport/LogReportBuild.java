/*
 * Abstract contract that every reporter fulfils: initialisation, account events, payment and order
 * events, generic and interval actions with varargs payloads, and activity lifecycle callbacks.
 * DataReportUtils and LogReportUtils load a reporter by name, hold it as a LogReportAdapter and
 * dispatch their calls to these methods.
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


public abstract class LogReportBuild {
    public abstract void initDataReport(Application application);

    public abstract void initLogReport(Context context, Bundle bundle);

    public abstract void onLoginResult(String name, String deviceId);

    /**
     * Varargs payloads are untyped here; BusReporter reads only object[0] and casts it to
     * JSONObject.
     */
    public abstract void onIntervalReport(String action, Object... object);

    public abstract void onLogoutResult();

    public abstract void onReport(String action, Object... object);

    public abstract void onRetainedReport(String name, String deviceId);

    public abstract void onExitResult();

    public abstract void onRegisterReport(LoginReturn loginReturn);

    public abstract void onRegisterErrorReport(int code, String msg);

    public abstract void onLoginReport(LoginReturn result);

    /**
     * The order hook is declared here but is not implemented by LogReportAdapter, so each subclass
     * must provide it.
     */
    public abstract void onOrderReport(XXPayParams payParams);

    public abstract void onPayReport(XXPayParams payParams,boolean is_success);

    public abstract void onResumeReport();

    public abstract void onPauseReport();

    public abstract void onSimulatePayReport(String deviceId, boolean isSuc);

    public abstract void onSubmitExtendDataReport(XXUserExtraData extraData);

    public abstract void onEventReport(Object action);

    /**
     * ****************activity******************
     */
    protected abstract void onNewIntentReport(Intent intent);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    /**
     * These lifecycle hooks are protected, so outside this package only subclasses can call them;
     * the facades can because they share the package.
     */
    protected abstract void onStopReport();

    protected abstract void onDestroyReport();

    protected abstract void onRestartReport();

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    public abstract void onSaveInstanceStateReport(Bundle info);

}

/*
 * Gives nearly every LogReportBuild hook an empty body, so a concrete reporter overrides only what
 * it reports and every other hook quietly does nothing. onOrderReport and onResumeReport are left
 * abstract, so each subclass must still implement those two, as BusReporter does.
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


public abstract class LogReportAdapter extends LogReportBuild {

    @Override
    public void initDataReport(Application application) {
    }

    @Override
    public void initLogReport(Context context, Bundle savedInstanceState) {
    }

    @Override
    public void onRegisterReport(LoginReturn loginReturn) {

    }

    @Override
    public void onRegisterErrorReport(int code, String msg) {

    }

    @Override
    public void onLoginReport(LoginReturn result) {
    }

    @Override
    public void onPayReport(XXPayParams payParams, boolean is_success) {
    }

    @Override
    public void onPauseReport() {
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {

    }

    @Override
    public void onEventReport(Object msg) {

    }

    /**
     * Stays protected like the abstract declaration; the facades call it from within the same
     * package.
     */
    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    protected void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    /**
     * Neither DataReportUtils nor LogReportUtils forwards to this hook.
     */
    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSimulatePayReport(String deviceId, boolean isSuc) {

    }

    /**
     * onLoginResult, onRetainedReport and onExitResult are not called by either facade either;
     * logins reach reporters through onLoginReport.
     */
    @Override
    public void onLoginResult(String name, String deviceId) {

    }

    @Override
    public void onIntervalReport(String action, Object... object) {

    }

    @Override
    public void onLogoutResult() {

    }

    @Override
    public void onReport(String action, Object... object) {

    }

    @Override
    public void onRetainedReport(String name, String deviceId) {

    }

    @Override
    public void onExitResult() {

    }
}

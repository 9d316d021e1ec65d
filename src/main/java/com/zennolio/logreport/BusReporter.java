/*
 * Bridges the SDK's reporting hooks onto ReportBus. initLogReport configures and starts ReportBus,
 * registers a GameParam and the OAID, and attaches an observer that logs data and may show an
 * anti-addiction tips dialog on heartbeats. Login sets the user id and calls onLine, and logout
 * calls offLine. onReport and onIntervalReport forward object[0] as a JSONObject payload. The
 * SDK_SESSION_SWITCH action is not sent; it reconfigures session skipping and session length
 * instead.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.logreport.action.ReportAction;
import com.zennolio.reportbus.BusDriver;
import com.zennolio.reportbus.ReportBus;
import com.zennolio.reportbus.async.observer.IReportObserver;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends LogReportAdapter {
    /**
     * Passed to ReportBus.skipSession, so true means sessions are skipped; only the
     * SDK_SESSION_SWITCH action in onReport changes it.
     */
    private boolean SDK_SESSION_SWITCH = true;
    /**
     * 60,000, in the same unit as the 30 * 1000L floor in onReport; this default is never sent to
     * ReportBus, only values read in onReport are.
     */
    private long SDK_SESSION_TIME = 1 * 60 * 1000;
    private String desData;


    @Override
    public void initLogReport(final Context context, Bundle savedInstanceState) {
        BusDriver.Builder builder = new BusDriver.Builder();
        // Session skipping starts switched on here; onReport can later change it through
        // ReportBus.skipSession.
        BusDriver driver = builder.setDebug(true)
                .skipMemoryCache(true)
                .setSkipSession(true)
                .setUrlConfig(UrlConfig.createUriConfig(BaseService.getInstance().EVENT_TRACE(), BaseService.getInstance().EVENT_HEART()))
                .build();
        // Neither callback changes control flow, so the lines after init run whether it reports
        // success or failure.
        ReportBus.init(context, driver, new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i("BusReporter 初始化成功");
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i(msg);
            }
        });
        ReportBus.setGameParam(new GameParam());
        ReportBus.setOaid(XxBaseInfo.gOAId);
        ReportBus.addBusObserver(new IReportObserver() {
            @Override
            public void onDataArrived(String s) {
                LogUtil.i("ReportBus :" + s);
            }

            @Override
            public void onHeartArrived(String s) {
                HeartArrivedBean heartArrivedBean = (HeartArrivedBean) JsonUtils.fromJson(s, HeartArrivedBean.class);
                // A heartbeat whose info has is_sm_pop equal to 1 opens the tips dialog on the
                // context captured by initLogReport; any other value only parses the JSON.
                if (heartArrivedBean.getInfo().getIs_sm_pop() == 1) {
                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(context, heartArrivedBean);
                }
            }
        });
        // An SDK_START event is sent once on every init.
        ReportBus.onBus(ReportAction.SDK_START);
    }

    @Override
    public void initDataReport(Application application) {
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        LogUtil.i("ReportBus userid :" + loginReturn.getUid());
        ReportBus.setUserUniqueId(loginReturn.getUid(), loginReturn.getUname());
        // The fcm extra is set only when the login carries sm_s; its login value is turned into a
        // string with + "".
        if (loginReturn != null && loginReturn.getSm_s() != null) {
            ReportBus.setExtraParam("fcm", loginReturn.getSm_s().getLogin() + "");
        }
        ReportBus.onLine();
    }

    @Override
    public void onIntervalReport(String action, Object... object) {
        // Only object[0] is sent, and it must be a JSONObject; null or empty varargs send a null
        // payload.
        ReportBus.onIntervalBus(action, object != null && object.length != 0 ? (JSONObject) object[0] : null);
    }

    @Override
    public void onLogoutResult() {
        ReportBus.offLine();
    }

    @Override
    public void onReport(String action, Object... object) {
        // Example: {"SDK_SESSION_TIME":20000,"SDK_SESSION_SWITCH":false} gives 20000 < 30000, so
        // the switch is forced to true and ReportBus gets skipSession(true) and
        // setSessionTime(20000); with 45000 it gets skipSession(false) and 45000. If
        // SDK_SESSION_SWITCH is missing, SDK_SESSION_TIME is already overwritten but neither
        // ReportBus call runs.
        if (action != null && action.equals("SDK_SESSION_SWITCH")) {
            try {
                JSONObject jsonObject = (JSONObject) object[0];
                SDK_SESSION_TIME = jsonObject.getLong("SDK_SESSION_TIME");
                SDK_SESSION_SWITCH = jsonObject.getBoolean("SDK_SESSION_SWITCH");
                if (SDK_SESSION_TIME < 30 * 1000L){
                    SDK_SESSION_SWITCH = true;
                }
                ReportBus.skipSession(SDK_SESSION_SWITCH);
                ReportBus.setSessionTime(SDK_SESSION_TIME);
            } catch (JSONException e) {
                Logger.i("ReportBus :" + e.getMessage());
            }
        } else {
            ReportBus.onBus(action, object != null && object.length != 0 ? (JSONObject) object[0] : null);
        }
    }

    @Override
    public void onOrderReport(XXPayParams logPayParams) {

    }

    @Override
    public void onResumeReport() {
    }
}

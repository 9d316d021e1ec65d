/*
 * Uploads one batch of stored reports. With network available it reads up to getUploadNumbers
 * rows, builds a JSON array of them, signs a copy of the caller's parameter map and posts it to
 * the trace URL. An http_code of 200 deletes the sent rows by id and resets the shared counter;
 * any non-empty result goes to the observer's onDataArrived. With no network nothing changes, and
 * with no rows the pending push is removed.
 */
package com.zennolio.reportbus.async.task;

import android.text.TextUtils;

import com.zennolio.reportbus.ActionParam;
import com.zennolio.reportbus.DeviceParam;
import com.zennolio.reportbus.Inspector;
import com.zennolio.reportbus.ReportBus;
import com.zennolio.reportbus.async.db.DaoFactory;
import com.zennolio.reportbus.async.db.ReportDao;
import com.zennolio.reportbus.async.net.HttpServer;
import com.zennolio.reportbus.pojo.Report;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTask implements Runnable {
    /**
     * Parameter template from the caller; each run signs a clone of it.
     */
    private HashMap<String, String> hashMap;
    /**
     * Count of stored reports not yet pushed, shared with PullTask and SoleTask.
     */
    private AtomicInteger overloadNumbers;

    public PushTask(AtomicInteger overloadNumbers, HashMap<String, String> hashMap) {
        this.overloadNumbers = overloadNumbers;
        this.hashMap = hashMap;
    }

    @Override
    public void run() {
        if (!MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
            Logger.d("NetWork is not Available!");
            return;
        }
        ReportDao reportDao = (ReportDao) DaoFactory.getDao(Inspector.getInspector().getApplication(), ReportDao.class);
        List<Report> reports = reportDao.selectWithArgs(new String[]{"0",
                String.valueOf(Inspector.getInspector().getDriver().getUploadNumbers())});
        // An empty table ends the run and clears the pending push through removePushMessage.
        if (null == reports || reports.size() == 0) {
            Inspector.getInspector().getRoadWorker().removePushMessage();
            return;
        }
        Logger.d("PushTask begin" + ActionParam.Value.getCurrentTime());
        JSONArray jsonArray = new JSONArray();
        StringBuilder ids = new StringBuilder();
        int size = reports.size();
        for (int i = 0; i < size; i++) {
            Report report = reports.get(i);
            try {
                //{ "user_id": "userId1", "click_id": "123", "click_time": 1421761835}
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("click_id", report.getClickId());
                jsonObject.put("click_time", report.getClickTime());
                jsonObject.put("user_id", report.getUserId());
                String extras = report.getAdditionalParameters();
                if (!TextUtils.isEmpty(extras))
                    jsonObject.put("additional_parameters", extras);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ids are joined with commas, for example rows 4, 7 and 9 give "4,7,9", which becomes
            // the IN list of the delete after a successful send.
            ids.append(String.valueOf(report.getId()));
            if (i != size - 1)
                ids.append(",");
        }
        // Cloning leaves the caller's map untouched; the signed copy replaces the field only for
        // this run.
        hashMap = (HashMap<String, String>) hashMap.clone();
        // Signed the same way as the other tasks: MD5 of appKey followed by the value sent under
        // time.
        String appKey = "YOUR_SIGN_SALT#" + hashMap.get("appid");
        hashMap.remove("app_key");
        long time = ActionParam.Value.getCurrentTime();
        // 签名
        String signature = MilitaryBox.getMD5String(appKey + time);
        hashMap.put("time", String.valueOf(time));
        hashMap.put("sign", signature);
        hashMap.put("data", jsonArray.toString());
        hashMap.put("remain_memory", DeviceParam.getRemainMemory());

        String result = HttpServer.post(Inspector.getInspector().getDriver().getUrlConfig().getTraceUrl(),
                null, hashMap);
        // An empty result leaves the rows and the counter as they were, so a later push sends them
        // again.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optInt gives 0 when http_code is absent, so a message object from a failed call
                // keeps the rows.
                if (jsonObject.optInt("http_code") == 200) {
                    reportDao.delete(" id IN (" + ids.toString() + ")", null);
                    overloadNumbers.set(0);
                }
            } catch (JSONException e) {
                Logger.d(e.getMessage());
            }
            ReportBus.getBusObserver().onDataArrived(result);
        }

        // Clearing the field drops this run's signed copy.
        hashMap = null;
        Logger.d("PushTask end" + ActionParam.Value.getCurrentTime());
    }
}

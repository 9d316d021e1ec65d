/*
 * Handles one report meant to go out at once. After checking initialisation it stores the report
 * with rightNow true, then either requests a batch push when the shared counter reaches the
 * driver's limit or, with network, posts this single report to the trace URL. A 200 result deletes
 * the row; a non-200 code or an unparsable result switches the row to rightNow false through
 * updateReportState so it waits for a batch, while no network or an empty result leaves the row as
 * stored. The caller's map is signed in place and the reference cleared, so an instance serves one
 * run.
 */
package com.zennolio.reportbus.async.task;

import android.text.TextUtils;

import com.zennolio.reportbus.ActionParam;
import com.zennolio.reportbus.DeviceParam;
import com.zennolio.reportbus.Inspector;
import com.zennolio.reportbus.async.RoadWorker;
import com.zennolio.reportbus.ReportBus;
import com.zennolio.reportbus.async.db.DaoFactory;
import com.zennolio.reportbus.async.db.ReportDao;
import com.zennolio.reportbus.async.net.HttpServer;
import com.zennolio.reportbus.pojo.Report;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoleTask implements Runnable {
    /**
     * Report fields plus request parameters; signed in place during run.
     */
    private HashMap<String, String> hashMap;
    /**
     * Count of stored reports not yet pushed, shared with PullTask and PushTask.
     */
    private AtomicInteger overloadNumbers;

    public SoleTask(AtomicInteger overloadNumbers, HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        this.overloadNumbers = overloadNumbers;
    }

    @Override
    public void run() {
        // The report is dropped without being stored when the SDK is not initialised.
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Logger.d("SoleTask begin: " + ActionParam.Value.getCurrentTime());
        //把数据入库
        ReportDao reportDao = (ReportDao) DaoFactory.getDao(Inspector.getInspector().getApplication(), ReportDao.class);
        Report report = new Report();
        report.setUserId(hashMap.get("user_id"));
        report.setClickId(hashMap.get("click_id"));
        // Long.valueOf throws on a missing or non-numeric click_time, before anything is stored.
        report.setClickTime(Long.valueOf(hashMap.get("click_time")));
        report.setAdditionalParameters(hashMap.get("additional_parameters"));
        report.setRightNow(true);
        // A failed insert returns -1, which skips both the counter and the send.
        long id = reportDao.insert(report);
        if (id != -1) {
            // This report counts toward the limit; for example, with a limit of 5 and a count of
            // 4, the count reaches 5, so the row is switched to rightNow false, MSG_PUSH is
            // delivered at once and the count returns to 0.
            int num = overloadNumbers.incrementAndGet();
            if (num >= Inspector.getInspector().getDriver().getOverloadNumbers()) {
                // The row is switched to rightNow false before MSG_PUSH is queued, so it is stored
                // like the batched rows when the push runs.
                updateReportState(reportDao, id, report);
                Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_PUSH, null);
                overloadNumbers.set(0);
            } else {//进行单次上传
                if (MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
                    JSONArray jsonArray = new JSONArray();
                    try {
                        //{ "user_id": "userId1", "click_id": "123", "click_time": 1421761835}
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("click_id", hashMap.get("click_id"));
                        // click_time is sent as the original string here, while PushTask sends the
                        // long read back from the Report.
                        jsonObject.put("click_time", hashMap.get("click_time"));
                        jsonObject.put("user_id", hashMap.get("user_id"));
                        String extras = hashMap.get("additional_parameters");
                        if (!TextUtils.isEmpty(extras))
                            jsonObject.put("additional_parameters",
                                    hashMap.get("additional_parameters"));
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String appKey = "YOUR_SIGN_SALT#" + hashMap.get("appid");
                    hashMap.remove("app_key");
                    long time = ActionParam.Value.getCurrentTime();
                    // 签名
                    String signature = MilitaryBox.getMD5String(appKey + time);
                    // Same signing scheme as the other tasks: MD5 of appKey followed by the value
                    // stored under time.
                    hashMap.put("time", String.valueOf(time));
                    hashMap.put("sign", signature);
                    hashMap.put("data", jsonArray.toString());
                    hashMap.put("remain_memory", DeviceParam.getRemainMemory());

                    String result = HttpServer.post(Inspector.getInspector().getDriver().getUrlConfig().getTraceUrl(),
                            null, hashMap);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("http_code") == 200) {
                                // Only this row is deleted; the counter keeps the increment made
                                // above.
                                reportDao.delete("id= ?"
                                        , new String[]{String.valueOf(id)});
                            } else {
                                // A non-200 code keeps the row and switches it to rightNow false
                                // for the next batch.
                                updateReportState(reportDao, id, report);
                            }
                        } catch (JSONException e) {
                            updateReportState(reportDao, id, report);
                            Logger.d(e.getMessage());
                        }
                        ReportBus.getBusObserver().onDataArrived(result);
                    }

                } else {
                    // Without network the row stays stored with rightNow true and the counter
                    // keeps its increment.
                    Logger.d("NetWork is not Available!");
                }
            }
        } else {
            Logger.e("SoleTask ReportDao.insert(T t) return -1");
        }

        hashMap = null;
        Logger.d("SoleTask end: " + ActionParam.Value.getCurrentTime());
    }

    /**
     * Sets rightNow false on the in-memory report and writes that report back over the row with
     * the given id.
     */
    private void updateReportState(ReportDao reportDao, long id, Report report) {
        report.setRightNow(false);
        reportDao.update(report, "id= ?"
                , new String[]{String.valueOf(id)});
    }
}

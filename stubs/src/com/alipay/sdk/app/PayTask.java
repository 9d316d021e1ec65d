/*
 * Stand-in for Alipay's pay SDK (com.alipay.sdk.app.PayTask), billing; the real SDK is not
 * available here. It never pays by itself: payV2 answers that the user cancelled (resultStatus
 * "6001"). Only a test can make the next payment succeed or fail, through setNextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {

    /**
     * The user cancelled (the answer when no test set another one).
     */
    public static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;
    private static final List<String> orders = new ArrayList<String>();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order; blocks like the real call, so call it off the main thread.
     *
     * @return the keys resultStatus, result and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // The activity and showPayLoading are ignored, and no pay screen appears. Alipay's SDK
        // shows its own payment pages and returns only after the user has finished there.
        String status;
        synchronized (PayTask.class) {
            orders.add(orderInfo);
            status = nextResultStatus != null ? nextResultStatus : STATUS_CANCELLED;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else if (STATUS_CANCELLED.equals(status)) {
            result.put("result", "");
            result.put("memo", "用户取消");
        } else {
            result.put("result", "");
            result.put("memo", "支付失败");
        }
        return result;
    }

    /**
     * For tests only: the resultStatus the next payV2 answers ("9000" paid, "4000" failed, ...).
     * It applies to one payment; afterwards payments are cancelled again.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * The order strings handed to payV2, in order.
     */
    public static synchronized List<String> getOrders() {
        return new ArrayList<String>(orders);
    }
}

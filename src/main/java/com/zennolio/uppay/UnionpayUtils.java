package com.zennolio.uppay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * Hands a payment to UnionPay. UnionPay's pay screen is started for a result on the host
 * activity; it comes back through that activity's onActivityResult with the extra "pay_result"
 * ("success", "fail" or "cancel"), which XxAPI.onActivityResult hands to the SDK.
 * <p>
 * Billing: the pay screen in this build is the stand-in com.unionpay.uppay.PayActivity
 * (stubs/src), which never pays by itself; it answers "cancel" unless a test sets the result.
 */
public class UnionpayUtils {

    /**
     * Request code the pay screen answers with.
     */
    private static final int REQUEST_CODE_UNIONPAY = 10;

    /**
     * @param activity the host activity, which gets the result
     * @param tn       UnionPay transaction number of the order
     * @param mode     "00" production, "01" test environment
     */
    public static void pay(Activity activity, String tn, String mode) {
        LogUtil.i("UnionPay tn : " + tn + " mode : " + mode);
        Intent intent = new Intent(activity, PayActivity.class);
        // Both extras go under the pay screen's own keys, which it reads back as the order and its
        // environment.
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        // The result goes to this activity's onActivityResult under request code 10, so the
        // activity passed here must be the one that hands "pay_result" on.
        activity.startActivityForResult(intent, REQUEST_CODE_UNIONPAY);
    }
}

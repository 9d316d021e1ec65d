/*
 * Stand-in for UnionPay's pay screen (the activity of the UnionPay payment control that
 * com.zennolio.uppay.UnionpayUtils starts for a result); billing, the real control is not available
 * here. It never pays by itself: it shows the transaction number, then finishes with RESULT_OK and
 * the extra "pay_result" = "cancel". Only a test can make the next payment answer "success" or
 * "fail", through setNextPayResult. Must be declared in the manifest.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PAY_RESULT = "pay_result";

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";

    private static String nextPayResult;
    private static final List<String> transactions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(EXTRA_TN);
        String mode = getIntent().getStringExtra(EXTRA_MODE);

        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("银联支付\n" + tn + " (" + mode + ")");
        setContentView(text);

        String payResult;
        synchronized (PayActivity.class) {
            transactions.add(tn);
            payResult = nextPayResult != null ? nextPayResult : RESULT_CANCEL;
            nextPayResult = null;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, payResult);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * For tests only: what the next payment answers ("success" or "fail"). It applies to one
     * payment; afterwards payments are cancelled again.
     */
    public static synchronized void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    /**
     * The transaction numbers handed to the pay screen, in order.
     */
    public static synchronized List<String> getTransactions() {
        return new ArrayList<String>(transactions);
    }
}

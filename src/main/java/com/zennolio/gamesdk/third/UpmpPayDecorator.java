/*
 * Starts a UnionPay payment. The server creates an order from the server id, price, user name and
 * SDK order ID, and the order number it returns is given to ControlAllPay to launch the UnionPay
 * flow. Errors go to the XXPayCallback given at construction.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AlipayOrderResult;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;

public class UpmpPayDecorator extends PayPlun {

    XXPayCallback payCallback;

    public UpmpPayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams payParams) {

        // Unlike the Alipay request, this one carries no time or sign and uses its own parameter
        // names; the SDK order ID travels in ext.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("unionpay")
                .addParams("serverid", payParams.getServerId())
                .addParams("paymoney", payParams.getPrice() + "")
                .addParams("username", XXSDK.getInstance().getUser().getUsername())
                .addParams("ext", payParams.getOrderID())
                .isShowprogressDia(true, activity).build()
                .execute(new CallBackAdapter<AlipayOrderResult>(AlipayOrderResult.class) {

                    @Override
                    protected void onNext(AlipayOrderResult t) {
                        // Dismisses the progress dialog before the payment screen takes over.
                        XxLoadingDialog.cancelDialogForLoading();
                        ControlAllPay payControl = new ControlAllPay(activity);
                        // Stores the server's order number before upmpPay is called with the
                        // activity.
                        payControl.setAlipayId(t.getOrderid());
                        payControl.upmpPay(activity);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }

}

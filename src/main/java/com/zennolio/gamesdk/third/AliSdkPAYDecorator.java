/*
 * Requests an Alipay order string from the payment server for the given order and hands it to
 * ControlAllPay to start the Alipay payment. The request is signed with an MD5 of the app key
 * followed by the current Unix second. On success the loading dialog is closed before payment
 * starts. On failure the message goes to the XXPayCallback given at construction, and a report
 * event is logged.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.PointUtils;

public class AliSdkPAYDecorator extends PayPlun {
    XXPayCallback payCallback;

    public AliSdkPAYDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams mPayParams) {
        // The time parameter and the sign take the same second.
        long time = System.currentTimeMillis() / 1000;
        // If time is 1234567890, the signed text is the app key followed by 1234567890, and the
        // same number is sent as time. The price, user ID and user name are joined with an empty
        // string, so a null name is sent as the text null. sti is sent empty.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, activity).build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                    @Override
                    protected void onNext(AliPayParams t) {
                        // Closes the progress dialog opened by isShowprogressDia before Alipay
                        // takes over the screen.
                        XxLoadingDialog.cancelDialogForLoading();
                        ControlAllPay payControl = new ControlAllPay(activity);
                        // Passes the order data returned by the server together with the SDK's own
                        // order ID.
                        payControl.alipay(t.getData(),mPayParams.getOrderID());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                        // Wraps the report call so an exception while logging cannot escape the
                        // error handler after the caller has already been told of the failure.
                        try {
                            PointUtils.getBurialPonit("alipay_aop_error", mPayParams.getOrderID(), ret + ">>>" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}

/*
 * Requests a WeChat web payment page for an order and hands the caller an Intent that opens it in
 * XxWebReActivity. A report point is logged on success and on failure, after the XXPayCallback has
 * been notified.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;
import android.content.Intent;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.logreport.PointUtils;

public class WxWebDecorator extends PayPlun {
    XXPayCallback payCallback;

    public WxWebDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams payParams) {
        // Only op is set to w_htm; unlike the Alipay web request, there is no addDo call.
        XxHttpUtils.getInstance().postBASE_PAY_URL().
                addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity).build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean info) {
                // The Intent is not started here. The bg value wei marks it as the WeChat page,
                // and pay_url carries the page address from the server.
                Intent intent = new Intent(activity, XxWebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", info.getData());
                payCallback.payWebGetDataCallback(intent);
                // The success event is keyed by order ID, while the error event carries only the
                // server message.
                PointUtils.getBurialPonit("start_wx_success", payParams.getOrderID());
            }

            @Override
            protected void onError(int ret, String msg) {
                payCallback.payGetOrderInfoFailCallback(msg);
                PointUtils.getBurialPonit("start_wx_error", msg);
            }
        });
    }
}

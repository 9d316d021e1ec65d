/*
 * Asks the payment server for a web payment page for an Alipay order and gives the caller an
 * Intent that opens that page in XxWebReActivity. Starting the activity is left to the caller.
 * Agent and site ids are read through CommonFunctionUtils, and a failure message is forwarded
 * unchanged through payGetOrderInfoFailCallback.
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

public class AliWebPayDecorator extends PayPlun {
    XXPayCallback payCallback;

    public AliWebPayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams payParams) {
        // The action w_ym is sent both through addDo and as the op parameter. The user name is
        // sent as returned, without string conversion.
        XxHttpUtils.getInstance().postBASE_PAY_URL().
                addDo("w_ym").addParams("op", "w_ym")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti",CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", payParams.getPrice()+"")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity).build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean result) {
                // Builds the Intent without starting it, and payWebGetDataCallback receives it.
                // The bg extra is alipay here and wei in the WeChat variant, so the receiving
                // activity can tell the two apart.
                Intent intent = new Intent(activity, XxWebReActivity.class);
                intent.putExtra("bg", "alipay");
                intent.putExtra("pay_url", result.getData());
                payCallback.payWebGetDataCallback(intent);
            }

            @Override
            protected void onError(int ret, String msg) {
                payCallback.payGetOrderInfoFailCallback(msg);
            }
        });
    }
}

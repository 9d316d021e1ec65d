/*
 * Asks the server which WeChat payment method to use and reports the answer string to a
 * BaseCallback. It takes no payment callback and overrides no base method; getType is its only
 * entry point.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

public class WxGetType extends PayPlun {

    public void getType(final Activity activity, final BaseCallback callback) {
        // Posts to the URL from BaseService instead of the base pay URL, with wx_switch as the
        // action and json set to 1.
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().P_CHANGE())
                .addDo("wx_switch")
                .isShowprogressDia(true, activity)
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onNext(PayType t) {
                        LogUtil.i("微信支付方式："+t.getPay_do());
                        // Passes the pay_do value through unchanged, leaving its meaning to the
                        // caller.
                        callback.onSuccess(t.getPay_do());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        callback.onFail(ret,msg);
                    }
                });
    }

}

/*
 * Reports a tracking point to the POINT_ACTIVATION endpoint. The three-argument overload posts
 * type, msg and orderid and only logs the outcome, while the two-argument overload sends nothing.
 * Exceptions thrown while building or starting the request are printed and swallowed, so callers
 * never see a failure.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

public class PointUtils {

    // Does nothing; this overload sends no report.
    public static void getBurialPonit(String type,String orderId) {
    }

    /**
     * type is final because both callbacks log it.
     */
    public static void getBurialPonit(final String type, String orderId, String msg) {
        try {
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().POINT_ACTIVATION())
                    .addParams("type",type)
                    .addParams("msg",msg)
                    .addParams("orderid",orderId )
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            // The error code and message are dropped; only the point type is
                            // logged, and no retry follows.
                            LogUtil.e("getBurialPonit onError:"+type);
                        }

                        @Override
                        protected void onNext(BaseData data) {
                            LogUtil.i("getBurialPonit success:"+type);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

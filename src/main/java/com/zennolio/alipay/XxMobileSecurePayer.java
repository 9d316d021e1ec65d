/*
 * Starts an Alipay payment on a worker thread and reports the outcome two ways: through the XXSDK
 * listeners on the main thread, and as a PayResultEvent on the EventBus. Cancels and failures are
 * also logged with the order id through PointUtils.
 */
package com.zennolio.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.util.Map;

public class XxMobileSecurePayer {
	static String TAG = "MobileSecurePayer";
	PayTask alipay = null;
	Activity mActivity = null;

	public boolean pay(final String strOrderInfo, final Activity activity, final String orderId) {
		mActivity = activity;
		alipay = new PayTask(mActivity);
		Thread payThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// payV2 is a blocking call, so it runs on this worker thread and not on the
					// caller's.
					Map<String, String> result = alipay.payV2(strOrderInfo, true);

					XxPayResult payResult = new XxPayResult(result);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档

					if (TextUtils.equals(resultStatus, "9000")) {
						// The listener callback is queued to the main thread, while the EventBus
						// post on the next line is sent from this worker thread.
						XXSDK.getInstance().runOnMainThread(() -> XXSDK.getInstance().onResult(10, "pay success"));
						EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
					} else if(TextUtils.equals(resultStatus, "6001")){
						//交易取消
						XXSDK.getInstance().runOnMainThread(() -> XXSDK.getInstance().onResult(33, "pay cancel"));
						EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
						PointUtils.getBurialPonit("alipay_cancel", orderId,resultInfo +"+"+payResult.getMemo());

					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						XXSDK.getInstance().runOnMainThread(() -> XXSDK.getInstance().onResult(11, "pay fail"));
						EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
						// The failure detail puts the status first, e.g. status 4000 gives
						// 4000>>>>> followed by the result, a plus sign and the memo.
						PointUtils.getBurialPonit("alipay_failed", orderId,resultStatus +">>>>>" + resultInfo +"+"+payResult.getMemo());

					}
				} catch (Exception ex) {
					// Any exception from payV2 or from parsing the result is reported as a failure
					// (code 11), with the exception message as the detail.
					ex.printStackTrace();
					XXSDK.getInstance().runOnMainThread(() -> XXSDK.getInstance().onResult(11, "pay fail"));
					EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
					PointUtils.getBurialPonit("alipay_failed", orderId,ex.getMessage());

				}
			}
		});

		payThread.start();
		// True only means the thread has started; the real outcome arrives later through the calls
		// above.
		return true;
	}
}

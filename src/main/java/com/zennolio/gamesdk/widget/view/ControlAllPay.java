/*
 * Builds the Alipay order-info string and starts either Alipay or UnionPay payment. The two pay
 * methods run under one static lock, so only one of them runs at a time in any instance. alipayId
 * must be set before building the order or calling upmpPay, since it forms the trade number and is
 * the order id passed to UnionPay. The order string is a chain of key="value" pairs joined by &,
 * and getSignType returns the matching sign_type pair.
 */
package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.zennolio.alipay.XxMobileSecurePayer;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.log.Log;
import com.zennolio.gamesdk.net.model.AlipayOrderResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.widget.XxTransferInfo;
import com.zennolio.uppay.UnionpayUtils;

public class ControlAllPay {
	private Context mContext;
	/**
	 * Because the lock is static, it serializes pay calls across every ControlAllPay instance, not
	 * just this one.
	 */
	private static final Object PAY_LOCK = new Object();
	private static final String TAG = "XxControlAllPay";

	private String alipayId = null;

	
	public String getAlipayId() {
		return alipayId;
	}
	public void setAlipayId(String alipayId) {
		this.alipayId = alipayId;
	}
	public ControlAllPay(Context context) {
		this.mContext = context;
	}
	/**
	 * 获取支付的AlipayOrderInfo
	 * 
	 * @param applicationContext 上下文（未使用）
	 * @param info 支付信息
	 * @param response 下单结果
	 * @return 订单信息字符串
	 */
	public String getAlipayOrderInfo(Context applicationContext,
			XxTransferInfo info, AlipayOrderResult response) {
		String orderInfo = "";
		// For example, an app id of 1001 with alipayId "A7" gives out_trade_no "1001_A7".
		String orderId = XxBaseInfo.gAppId+"_"+alipayId;
		// 签约合作者身份ID
		orderInfo += "partner=" + "\"" +response.getPartnerid()+ "\"";
		// 签约卖家ID
		orderInfo += "&seller_id=" + "\"" +response.getPartnerid()+ "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + "虚拟币购买" + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + info.getValueByKey("payDescription")
				+ ":" + info.getValueByKey("productCount") + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\""
				+ XxConnectSDK.getInstance().getPayParams().getPrice() + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + response.getNotify_url() + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转的路径
		orderInfo += "&return_url=\"m.alipay.com\"";
		Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
		return orderInfo;

	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public void upmpPay(Context context) {
		synchronized (PAY_LOCK) {
			try {
				// The context must be an Activity for the cast; a ClassCastException, like any
				// other exception here, is caught and only printed.
				UnionpayUtils.pay(((Activity) context), alipayId, "00");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * 调起支付宝支付
	 * 
	 * @param strOrderInfo 订单信息
	 * @param orderId 订单号
	 */
	public void alipay(String strOrderInfo, String orderId) {
		synchronized (PAY_LOCK) {
			try {
				XxMobileSecurePayer msp = new XxMobileSecurePayer();
				// This uses the context given to the constructor, not a parameter, so that context
				// must be an Activity.
				msp.pay(strOrderInfo, ((Activity) mContext), orderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

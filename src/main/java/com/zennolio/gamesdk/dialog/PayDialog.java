/*
 * Shows the payment dialog for one order: it reads XXPayParams from the fragment arguments or from
 * XxConnectSDK, fills in server, role, price and an optional discount, and lets the player pick
 * the wx, zfb or yhk channel. A channel either hands off to a PayPlun decorator, opens
 * XxWebReActivity with a pay URL from the server, or draws a QR code when the matching app package
 * is missing. A QR payment is then checked by polling Payquery every five seconds for two minutes.
 * Outcomes arrive through the XXPayCallback from makePayPlun, EventBus PayResultEvent posts,
 * onActivityResult and polling. Constants.XXPAYDIALOGSHOWING is raised on any click and cleared on
 * dismiss and view destruction.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.AliSdkPAYDecorator;
import com.zennolio.gamesdk.third.PayPlun;
import com.zennolio.gamesdk.third.UpmpPayDecorator;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.StringHelper;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 * Implements PayOptionCallback so that PayTipsDialog, which is built with this fragment, can call
 * onDisMiss to abandon the payment or onNotDismiss to leave this dialog open.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener,PayOptionCallback{
    private LinearLayout xinxin_ll_wxpay;
    private LinearLayout xinxin_ll_zfbpay;
    private LinearLayout xinxin_ll_yhkpay;
    private TextView xinxin_tv_wx;
    private TextView xinxin_tv_zfb;
    private ImageView xinxin_iv_close_dia;
    /**
     * Set in onClick to "wx", "zfb" or "yhk" just before the matching pay flow starts.
     */
    private String payChannel = "";
    /**
     * The order being paid. The pay requests read its price and order id from here, and
     * setCheckout reports the whole object. getOrderResult refills it from XxConnectSDK if it is
     * null.
     */
    private XXPayParams mPayParams;
    private TextView xinxin_tv_service_name;
    private TextView xinxin_tv_game_name;
    private TextView xinxin_tv_price;
    private TextView xinxin_tv_game_hint;
    private TextView xinxin_tv_notify_paomadeng;
    private ImageView xinxin_iv_pay_notify;
    private LinearLayout xinxin_ll_notify;
    private AnimationDrawable mFrameAnim;

    /**
     * Replaced by the "payPlatform" argument whenever arguments exist, so it can become null.
     * Every check uses a literal's equals, so null hides no row. "2" hides the zfb row, "3" hides
     * the wx row, and "4" blocks the zfb QR fallback in getQrCodePay.
     */
    private String payPlatform="1";//2,只有微信支付,3,只有支付宝支付
    private TextView xinxin_tv_price_discount;
    private ImageView ivQr;
    private LinearLayout llPaySel;
    private TextView tvQrText;
    /**
     * True from the start of a QR fetch, and reset only when that fetch fails. getOrderResult
     * reads it to tell polling queries from one-off queries.
     */
    private boolean isQrPay;
    /**
     * Set false when polling starts and true when the two-minute timer finishes. Until then,
     * errors from polled Payquery calls are ignored.
     */
    private boolean isPollEnd;

    /**
     * Maps XxBaseInfo.gXinxinLogo to a layout resource name. Any value other than "0" to "3" falls
     * back to the same layout as "0".
     */
    @Override
    public String getLayoutId() {
        String layoutName;
        switch (XxBaseInfo.gXinxinLogo) {
            case "0":
                layoutName = "xinxin_dialog_pay";
                break;
            case "1":
                layoutName = "xinxin_dialog_pay_qudao";
                break;
            case "2":
                layoutName = "xinxin_dialog_pay_qudao_w";
                break;
            case "3":
                layoutName = "ss_xinxin_dialog_pay";
                break;
            default:
                layoutName = "xinxin_dialog_pay";
                break;
        }

        return layoutName;
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {
        // The global callback flag is cleared each time this dialog's view is set up.
        Constants.ISPAYCALLBACK = false;
        // The back key on ACTION_DOWN opens the confirm-leave tips dialog instead of closing this
        // one, and the menu key is swallowed. All other keys keep their normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    showPayTipsDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // With no app id, it initializes ControlCenter with the host activity and closes at once.
        // None of the views below are bound, and EventBus registration is skipped.
        if (StringHelper.isBlank(XxBaseInfo.gAppId)){
            XxAppInfo xxAppInfo = new XxAppInfo();
            xxAppInfo.setCtx(getActivity());
            ControlCenter.getInstance().inital(xxAppInfo);
            dismissAllowingStateLoss();
        }else {
            // Order and platform come from the arguments when present. Otherwise the order comes
            // from XxConnectSDK and payPlatform keeps its default "1".
            Bundle bd = getArguments();
            if (bd!=null){
                payPlatform = bd.getString("payPlatform");
                mPayParams =(XXPayParams)bd.getSerializable("payParams");
            }else {
                mPayParams = XxConnectSDK.getInstance().getPayParams();
            }
            // Paired with the unregister in onDestroyView, so onEventMainThread receives
            // PayResultEvent posts while the view exists.
            EventBus.getDefault().register(this);
            getDialog().setCanceledOnTouchOutside(false);
            xinxin_ll_notify=(LinearLayout)view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
            xinxin_ll_notify.setVisibility(View.GONE);
            xinxin_tv_notify_paomadeng=(TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
            xinxin_iv_pay_notify=(ImageView)view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
            // Loaded before setNotifyPaomadeng is called, because that request's callback may
            // attach and start this animation.
            mFrameAnim = (AnimationDrawable)getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
            setNotifyPaomadeng();
            xinxin_iv_close_dia = (ImageView)view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            xinxin_iv_close_dia.setOnClickListener(this);
            xinxin_tv_service_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
            xinxin_tv_service_name.setOnClickListener(this);
            xinxin_tv_game_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
            xinxin_tv_price = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
            xinxin_tv_game_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
            xinxin_ll_wxpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
            xinxin_ll_wxpay.setOnClickListener(this);
            xinxin_ll_zfbpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
            xinxin_ll_zfbpay.setOnClickListener(this);
            xinxin_ll_yhkpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_yhkpay"));
            xinxin_ll_yhkpay.setOnClickListener(this);

            if (mPayParams!=null){
                // Layout "2" has separate wx and zfb text views that also start payment, and it
                // shows the bare price. Other layouts prefix the price with a label.
                if ("2".equals(XxBaseInfo.gXinxinLogo)){
                    xinxin_tv_wx = (TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_wx"));
                    xinxin_tv_zfb = (TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_zfb"));
                    xinxin_tv_wx.setOnClickListener(this);
                    xinxin_tv_zfb.setOnClickListener(this);
                    xinxin_tv_price.setText(mPayParams.getPrice() + "元");
                }else {
                    xinxin_tv_price.setText("金额："+mPayParams.getPrice() + "元");
                }
                xinxin_tv_service_name.setText("【"+mPayParams.getServerName()+"】");
                xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
                xinxin_tv_game_name.setText(mPayParams.getRoleName());
            }
            xinxin_tv_price_discount = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
            //初始化支付二维码布局
            ivQr = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
            llPaySel = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
            tvQrText = (TextView) view.findViewById(XxUtils.addRInfo("id","tv_qr_pay_text"));


            // The null check on the view covers layouts without a discount label. Example: with
            // has_discount 1, the label shows getDiscount_label() and the price view is replaced
            // by getAfter_discount_money() exactly as returned. Any other flag hides the label.
            if(xinxin_tv_price_discount!=null && mPayParams!=null){
                DisCount dc = mPayParams.getDiscount();
                if(dc!=null && dc.getHas_discount()==1){
                    LogUtil.i("mPayParams.getExtension:"+mPayParams.getDiscount().toString());
                    xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                    xinxin_tv_price_discount.setText(dc.getDiscount_label());
                    //显示优惠后价格
                    xinxin_tv_price.setText(dc.getAfter_discount_money());
                }else{
                    xinxin_tv_price_discount.setVisibility(View.GONE);
                }
            }

            if ("2".equals(payPlatform)){
                xinxin_ll_zfbpay.setVisibility(View.GONE);
            }
            if ("3".equals(payPlatform)){
                xinxin_ll_wxpay.setVisibility(View.GONE);
            }
            // Logs the show event with the order id, or with "" when no order was found.
            PointUtils.getBurialPonit("payDialog_show",mPayParams == null ? "" : mPayParams.getOrderID());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Returns after reading the metrics if the dialog or its window is gone. Without this, the
        // setLayout calls below would fail.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Width is a fraction of the shorter screen side, so the dialog fits in either
        // orientation. Example: 1080x1920 portrait at 0.8 gives 864 px, and 2400x1080 landscape
        // with logo "2" or "3" at 0.9 gives 972 px. Height wraps the content.
        double widthRatio = 0.8;
        switch (XxBaseInfo.gXinxinLogo) {
            case "2":
                widthRatio = 0.9;
                break;
            case "3":
                widthRatio = 0.9;
                break;
            default:
                break;
        }

        if(dm.widthPixels > dm.heightPixels){
            getDialog().getWindow().setLayout((int)(dm.heightPixels*widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            getDialog().getWindow().setLayout((int)(dm.widthPixels*widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sets the order directly. If initView runs afterwards with a configured app id, it replaces
     * this from the arguments or from XxConnectSDK.
     */
    public void setPayParams(XXPayParams payParams) {
        this.mPayParams = payParams;
    }

    /**
     * Fetches the notice list ("pmd") with the user's name and session token. Any exception while
     * building or sending the request is printed, and the dialog stays usable without the notice
     * bar.
     */
    private void setNotifyPaomadeng() {
        try{
            XxHttpUtils.getInstance().postBASE_URL().addDo("pmd")
            .addParams("uname", "" + XXSDK.getInstance().getUser().getUsername())
            .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
            .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                protected void onError(int ret, String msg) {
                    LogUtil.e("Paomadeng error:"+msg);
                }

                @SuppressLint("NewApi")
                @Override
                protected void onNext(NoticeBean noticeBean) {
                    // Only the first notice's title is shown. Focus is requested on the text view,
                    // and an empty list keeps the bar hidden.
                    if (noticeBean.getData().size() > 0) {
                        // The frame animation runs only for an empty logo value or "0". Other
                        // layouts show the notice without it.
                        if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                            xinxin_iv_pay_notify.setBackground(mFrameAnim);
                            mFrameAnim.start();
                        }
                        xinxin_ll_notify.setVisibility(View.VISIBLE);
                        xinxin_tv_notify_paomadeng.setText(noticeBean.getData().get(0).getTitle());
                        xinxin_tv_notify_paomadeng.setFocusable(true);
                        xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        xinxin_tv_notify_paomadeng.requestFocus();
                    } else {
                        xinxin_ll_notify.setVisibility(View.GONE);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears the global showing flag after a normal dismiss. The dismissAllowingStateLoss paths
     * rely on onDestroyView to clear it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Any click, including the close icon, marks the pay dialog as showing.
        Constants.XXPAYDIALOGSHOWING = true;
        if (view == xinxin_iv_close_dia) {
            showPayTipsDialog();
        } else if (view == xinxin_ll_wxpay || ((xinxin_tv_wx!=null)&&(view == xinxin_tv_wx))) {
            payChannel = "wx";
            weChatPay();
            PointUtils.getBurialPonit("payDialog_click_wx",mPayParams.getOrderID());

        } else if (view == xinxin_ll_zfbpay || ((xinxin_tv_zfb!=null)&&(view == xinxin_tv_zfb))) {
            payChannel = "zfb";
            alipay();
            PointUtils.getBurialPonit("payDialog_click_zfb",mPayParams.getOrderID());
        } else if (view == xinxin_ll_yhkpay) {
            payChannel = "yhk";
            upmpPay();
        }
    }

    private void weChatPay() {
        // A second tap within 2000 ms is ignored, so only one order request goes out.
        if (IsFastClickUtils.isFastDoubleClick(2000)){
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // Without the package com.tencent.mm installed, it falls back to a QR code for op
        // "qr_htm". Otherwise it asks the server for a web pay URL.
        if(!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")){
            getQrCodePay("qr_htm");
        }else{
            webWxPay();
        }

    }

    /**
     * Posts op "w_htm" with game, agent, site, price, user and order ids. On success it opens
     * XxWebReActivity with that URL, and on failure it takes the standard failure path.
     */
    private void webWxPay() {
        XxHttpUtils.getInstance().postBASE_PAY_URL().addParams("op","w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi",CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM",""+ mPayParams.getPrice())
                .addParams("uri",""+ XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {

                @Override
                protected void onNext(WebPayUrlBean webPayUrlBean) {
                    Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                    intent.putExtra("bg", "wei");
                    intent.putExtra("pay_url",webPayUrlBean.getData());
                    // Request code 123 is not checked. onActivityResult queries the order result
                    // after any return from the web page.
                    startActivityForResult(intent,123);
                    PointUtils.getBurialPonit("start_wx_success",mPayParams.getOrderID());
                }

                @Override
                protected void onError(int ret, String msg) {
                    payFailDeal(msg);
                    PointUtils.getBurialPonit("start_wx_error",msg);

                }
            });

    }

    /**
     * 获取二维码
     *
     * @param op
     */
    private void getQrCodePay(final String op) {
        // With payPlatform "4" the zfb QR code is refused with a toast. This return comes before
        // isQrPay is set, so polling state is untouched.
        if("4".equals(payPlatform) && op.equals("qr_ym")){
            ToastUtils.toastShow(getActivity(),"您的手机没有安装支付宝");
            return;
        }
        // Set before the request so a later Payquery error is treated as a polling result. onError
        // below undoes it.
        isQrPay = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL().
                addParams("op",op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi",CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti",CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM",""+ mPayParams.getPrice())
                .addParams("uri",""+XXSDK.getInstance().getUser().getUserID())
                .addParams("urN",XXSDK.getInstance().getUser().getUsername())
                .addParams("oi",mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean payUrlBean) {
                // An empty URL leaves the pay buttons visible and only shows a retry toast.
                if (TextUtils.isEmpty(payUrlBean.getData())) {
                    PointUtils.getBurialPonit("qrcode_error","");
                    ToastUtils.toastShow(getActivity(),"获取二维码失败，请重试");
                } else {
                    // The op chooses the scan hint: "qr_htm" gets the wx text and anything else
                    // the zfb text. The channel buttons are then swapped for the QR image.
                    if (op.equals("qr_htm")) {
                        tvQrText.setText("使用微信扫一扫，快速支付");
                    } else {
                        tvQrText.setText("使用支付宝扫一扫，快速支付");
                    }
                    tvQrText.setVisibility(View.VISIBLE);
                    ivQr.setVisibility(View.VISIBLE);
                    llPaySel.setVisibility(View.GONE);
                    //生成二维码
                    Bitmap qrBit = QrUtils.createQRImage(payUrlBean.getData(), 300);
                    if(qrBit!=null){
                        PointUtils.getBurialPonit("qrcode_success","");
                        ivQr.setImageBitmap(qrBit);
                        //轮询订单
                        isPollEnd = false;
                        startPoll();
                    }
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                // Clearing the flag means a later Payquery error is reported right away rather
                // than ignored.
                isQrPay = false;
                ToastUtils.toastShow(getActivity(),msg);
            }
        });
    }

    /**
     * 开启轮询定时器
     */
    CountDownTimer countDownTimer;
    private void startPoll() {
        // Runs for 120000 ms with a 5000 ms interval, so it makes roughly 24 silent queries. A
        // success on any of them pays and dismisses the dialog.
        countDownTimer = new CountDownTimer(2*60*1000,5*1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                // 轮询结束
                isPollEnd = true;
                // One last query after the timer ends. Because isPollEnd is now true, an error
                // from it is reported as a failure.
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Builds the callback passed to the zfb SDK and yhk decorators. Each method routes its outcome
     * into the shared success, cancel or fail handling.
     */
    private XXPayCallback makePayPlun() {
        return new XXPayCallback() {

            @Override
            public void payWebGetDataCallback(Intent intent) {
                // Goes through startActivityForResult so that returning from the page triggers
                // getOrderResult(true).
                startActivityForResult(intent, 123);
            }

            @SuppressLint("NewApi")
            @Override
            public void paySDKSuccess(String result) {
                paySuccessDeal(result);
                // The success report is sent after paySuccessDeal has already notified XXSDK and
                // dismissed.
                setCheckout(true);
            }

            @Override
            @SuppressLint("NewApi")
            public void paySDKCanecl(String result) {
                // A cancel is reported as unsuccessful and passed to the game as PAY_CANCEL
                // without the fail tips dialog.
                setCheckout(false);
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(PAY_CANCEL, "pay cancel");
            }

            /**
             * 调用支付SDK失败结果处理
             * */
            @Override
            public void paySDKFail(String result) {
                // SDK failures and order-info failures share the same failure handling.
                payFailDeal(result);
            }

            /**
             * 获取服务器返回的订单支付信息失败
             * */
            @Override
            public void payGetOrderInfoFailCallback(String errorMsg) {
                payFailDeal(errorMsg);
            }

        };
    }

    /**
     * 支付失败
     */
    @SuppressLint("NewApi")
    private void payFailDeal(String errorMsg) {
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(PAY_FAIL, "pay fail");
        showPayFailTipsDialog();
        dismissAllowingStateLoss();
    }

    /**
     * 支付成功
     */
    @SuppressLint("NewApi")
    private void paySuccessDeal(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(PAY_SUCCESS, "pay success");
        dismissAllowingStateLoss();
    }

    private void alipay() {
        if (IsFastClickUtils.isFastDoubleClick(2000)){
            LogUtil.e("多次点击，返回...................");
            return;
        }
        //非新信信渠道支付宝直接用网页支付
        if (!isXinXin()){
            webAlipay();
            return;
        }
        // Without the package com.eg.android.AlipayGphone installed, it shows a QR code for op
        // "qr_ym". Otherwise it asks the server which zfb route to use.
        if(!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")){
            getQrCodePay("qr_ym");
        }else{
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE()).addDo("ali_switch").isShowprogressDia(true,getActivity())
                    .addParams("json","1").build().execute(new CallBackAdapter<PayType>(PayType.class) {

                @Override
                protected void onNext(PayType payType) {
                    XXPayCallback callback = makePayPlun();
                    // "alipay_aop" starts the SDK decorator with the shared callback, and
                    // "ali_wap" goes to webAlipay. Any other value does nothing and leaves the
                    // dialog open.
                    if(payType.getPay_do().equals("alipay_aop")){
                        PayPlun aliSdkPay = new AliSdkPAYDecorator(callback);
                        aliSdkPay.pay(getActivity(), mPayParams);
                    }else if(payType.getPay_do().equals("ali_wap")){
                        webAlipay();
                    }
                }

                @Override
                protected void onError(int ret, String msg) {
                    payFailDeal(msg);
                    PointUtils.getBurialPonit("ali_switch_error",msg);
                }
            });
        }
    }

    /**
     * Repeats the install check, because this is reached from alipay both before and after it.
     */
    private void webAlipay() {
        if(!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")){
            getQrCodePay("qr_ym");
        }else{
            // Same request as webWxPay except for op "w_ym". The opened page is tagged "alipay".
            XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("w_ym").addParams("op","w_ym")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi",CommonFunctionUtils.getAgentId(getActivity()))
                    .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                    .addParams("oiM",""+ mPayParams.getPrice())
                    .addParams("uri",""+ XXSDK.getInstance().getUser().getUserID())
                    .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                    .addParams("oi", mPayParams.getOrderID())
                    .isShowprogressDia(true, getActivity())
                    .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                @Override
                protected void onNext(WebPayUrlBean webPayUrlBean) {
                    Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                    intent.putExtra("bg", "alipay");
                    intent.putExtra("pay_url",webPayUrlBean.getData());
                    startActivityForResult(intent,123);
                }

                @Override
                protected void onError(int ret, String msg) {
                    payFailDeal(msg);
                }
            });
        }
    }

    /**
     * 银联支付
     * */
    private void upmpPay() {
        XXPayCallback payCallback = makePayPlun();
        PayPlun upmppay = new UpmpPayDecorator(payCallback);
        upmppay.pay(getActivity(), mPayParams);
    }

    /**
     * EventBus calls this on the main thread for each PayResultEvent. Success reports and closes,
     * failure reports only, and cancel only sets the message.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        String msg = "";
        if (event.getPayCode() == PAY_SUCCESS) {
            msg = "支付成功";
            setCheckout(true);
            dismissAllowingStateLoss();
        } else if (event.getPayCode() == PAY_FAIL) {
            setCheckout(false);
            msg = "支付失败";
        } else if (event.getPayCode() == PAY_CANCEL) {
            msg = "支付取消";
        }
        // Code 10033 shows the event's own message in place of the fixed text.
        if (event.getPayCode() == 10033) {
            msg = event.getMsg();
        }
        if (event.getPayCode() == PAY_FAIL || event.getPayCode() == PAY_CANCEL) {
            showPayFailTipsDialog();
        }
        // Every event ends with a toast and a dismiss. An unknown code toasts an empty message.
        ToastUtils.toastShow(getActivity(), msg);
        dismissAllowingStateLoss();
    }

    /**
     * These values are passed to XXSDK.onResult and compared with PayResultEvent codes, so both
     * sides must use the same numbers.
     */
    private static final int PAY_SUCCESS = 10;
    private static final int PAY_FAIL = 11;
    private static final int PAY_CANCEL = 33;

    /**
     * Any return from a started activity queries the order with a loading dialog, whatever the
     * codes or data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrderResult(true);
    }

    /**
     * Asks the server whether the order is paid. needDialog is true for the query after returning
     * from a web page and false for QR polling.
     */
    private void getOrderResult(boolean needDialog) {
        if(needDialog){
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        if(mPayParams == null){
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // flag is MD5 of (MD5 of the current time in millis followed by the key) followed by the
        // key. Example: at time t it hashes t+key to a string h, then sends MD5(h+key). The key
        // itself is also sent.
        String key="YOUR_PAY_QUERY_KEY";
        long currentTimeMillis = System.currentTimeMillis();
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_PAY_URL()).addDo("Payquery")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag",MD5.getMD5String(MD5.getMD5String(currentTimeMillis+key)+key))
                .addParams("key",key).build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    // Any response that parses is treated as paid. It toasts the server message,
                    // notifies PAY_SUCCESS, reports success and dismisses, so polling stops
                    // through onDestroyView.
                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), commenHttpResult.getMsg());
                        XXSDK.getInstance().onResult(PAY_SUCCESS, "pay success");
                        setCheckout(true);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // An error is reported only after polling has ended or when no QR payment
                        // is in progress. During polling a failed query just waits for the next
                        // tick.
                        if (isPollEnd||!isQrPay) { // 如果是手动触发的，直接提示，如果是轮询模式的，则以轮询结束结果为准
                            LogUtil.e("Payquery ret:" + ret + ":" + msg);
                            payFailDeal(msg);
                            PointUtils.getBurialPonit("Payquery_failed",msg);

                        }
                    }
                });
    }

    /**
     * Undoes initView's EventBus registration, stops polling and clears the global showing flag.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * Sends the pay report with the order and outcome. Without an order it only logs.
     */
    public void setCheckout(boolean is_success) {
        if(mPayParams==null){
            LogUtil.e("mPayParams is null");
        }else{
            LogReportUtils.getDefault().onPayReport(mPayParams,is_success);
        }

    }

    /**
     * Stops polling again in case onDestroy runs without onDestroyView having cleared the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The order goes to PayTipsDialog in its arguments, and this fragment is its
     * PayOptionCallback. Nothing is shown if the fragment manager is gone.
     */
    private void showPayTipsDialog() {
        final PayTipsDialog payTipDialog = new PayTipsDialog(this);
        final Bundle mBundle = new Bundle();
        mBundle.putSerializable("payParams",mPayParams);
        payTipDialog.setArguments(mBundle);
        if (getFragmentManager() == null) {
            return;
        }
        payTipDialog.show(getFragmentManager(), "PayTipsDialog");
    }

    /**
     * Shows the failure tips with the same order argument, and skips showing it when no fragment
     * manager is available.
     */
    private void showPayFailTipsDialog() {
        PayFailTipsDialog payTipDialog = new PayFailTipsDialog();
        final Bundle mBundle = new Bundle();
        mBundle.putSerializable("payParams",mPayParams);
        payTipDialog.setArguments(mBundle);
        if (getFragmentManager() == null) {
            return;
        }
        payTipDialog.show(getFragmentManager(), "PayFailTipsDialog");
    }

    /**
     * The player confirmed leaving in PayTipsDialog. It closes, logs the cancel point and notifies
     * the game with PAY_CANCEL.
     */
    @Override
    public void onDisMiss() {
        dismissAllowingStateLoss();
        PointUtils.getBurialPonit("pay_dialog_cancel",mPayParams.getOrderID());
        XXSDK.getInstance().onResult(PAY_CANCEL, "pay cancel");
    }

    /**
     * Nothing to do: the player chose to stay, so this dialog remains open.
     */
    @Override
    public void onNotDismiss() {

    }

    /**
     * && binds tighter than ||, so "5005" counts only when isYsdk is false. Every other listed id
     * counts regardless of isYsdk.
     */
    private boolean isXinXin(){
        return XxBaseInfo.gChannelId.equals("1")
                ||(XxBaseInfo.gChannelId.equals("5005")) && !XxBaseInfo.isYsdk
                || XxBaseInfo.gChannelId.equals("5014")
                || XxBaseInfo.gChannelId.equals("5072")
                || XxBaseInfo.gChannelId.equals("5074")
                || XxBaseInfo.gChannelId.equals("5076")
                ||XxBaseInfo.gChannelId.equals("5162")
                || XxBaseInfo.gChannelId.equals("5164")
                || XxBaseInfo.gChannelId.equals("5166")
                || XxBaseInfo.gChannelId.equals("5168")
                || XxBaseInfo.gChannelId.equals("5170")
                || XxBaseInfo.gChannelId.equals("5172")
                || XxBaseInfo.gChannelId.equals("5186");
    }
}

/*
 * Shows a gift's details and lets the user claim it from the dialog. initView fills the same
 * detail widgets from the GiftDatas in the arguments and labels the claim button by the gift's
 * state; only an unclaimed gift with stock gets a click listener. A tap on that button calls
 * getGiftCode, which sends the user's token, uid, name, the gift's hd and device parameters to the
 * get_gamecode action. On success it publishes the gift on EventBus, opens GetGiftCodeDialog with
 * the returned code and closes itself. On error it only shows a toast.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.image.ImageLoader;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

public class GiftContentDialog_qudao extends BaseDialogFragment implements View.OnClickListener {

    private XxRoundCornerImageView xinxin_gift_gameicon_detail;
    private TextView xinxin_tv_gift_name_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_getgift_detail;
    private ImageView xinxin_iv_close_dia;
    private Button xinxin_getgiftcode_copy;
    private GiftDatas giftDatas;

    /**
     * The gift also goes into the arguments, which the system keeps when it recreates this
     * fragment through the no-arg constructor.
     */
    public GiftContentDialog_qudao() {
    }

    public GiftContentDialog_qudao(GiftDatas giftDatas) {
        this.giftDatas = giftDatas;
        Bundle bundle = new Bundle();
        bundle.putSerializable("giftDatas", giftDatas);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content_qudao";
    }

    @Override
    public void initView(View contentView) {
        // Reloaded from the arguments so the gift is still available after the system recreates
        // the fragment. This needs arguments to have been set through the one-arg constructor.
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        xinxin_gift_gameicon_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), xinxin_gift_gameicon_detail, true);
        xinxin_tv_gift_name_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        xinxin_tv_gift_surplus_detail.setText("" + giftDatas.getNum());
        xinxin_tv_gift_deadline_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        // The deadline is shown after a label meaning "deadline:".
        xinxin_tv_gift_deadline_detail.setText("截止日期:" + giftDatas.getE_date());
        xinxin_tv_gift_content_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_getgiftcode_copy = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        // Exactly one label applies, tested in this order: already claimed by this user (had == 1)
        // wins over none left. Only the third case, labelled "claim gift", attaches the click
        // listener; in the first two cases this code leaves taps on the button unhandled.
        if (giftDatas.getHad()==1){
            xinxin_getgiftcode_copy.setText("已领取");
        }else if ("0".equals(giftDatas.getNum())) {
            xinxin_getgiftcode_copy.setText("已领完");
        }else {
            xinxin_getgiftcode_copy.setText("领取礼包");
            xinxin_getgiftcode_copy.setOnClickListener(this);
        }
        xinxin_iv_close_dia = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by reference: the close icon dismisses the dialog, and the claim button,
        // which only has a listener when claiming is allowed, starts the request.
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }else if (v==xinxin_getgiftcode_copy){
            getGiftCode(giftDatas);
        }
    }


    /**
     * Each identity value stays an empty string when the SDK user, its token, the session object
     * or one of its fields is missing. The request is therefore always sent, possibly with empty
     * values.
     */
    private void getGiftCode(final GiftDatas giftDatas) {
        String userid = "";
        String uname = "";
        String phpsessid = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            userid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }

        // getActivity() is read while the request is built, so this must run while the fragment is
        // attached, which holds for a click on its own button. The response is parsed into
        // GiftCodeJBean before onNext sees it.
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", phpsessid)
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userid)
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure only the server message is toasted. The dialog stays open
                        // with its listener in place, so the user can tap again.
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(GiftCodeJBean t) {
                        // Publishes the same GiftDatas instance on the default EventBus, so any
                        // subscriber for that type receives the gift after a successful request.
                        EventBus.getDefault().post(giftDatas);
                        GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(t.getCode());
                        // The code dialog is shown before this one closes, over the activity kept
                        // in mContext, which stays when this dialog was closed before the answer.
                        // dismissAllowingStateLoss avoids an exception if the response arrives
                        // after the activity saved its state.
                        getGiftCodeDialog.show(mContext.getFragmentManager(), "xxGetGiftCodeDialog");
                        dismissAllowingStateLoss();

                    }
                });
    }

}

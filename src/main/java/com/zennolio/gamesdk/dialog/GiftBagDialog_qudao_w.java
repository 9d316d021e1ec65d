/*
 * Shows a dialog that lists gifts and lets the user claim one. `initData` posts a `gamecode`
 * request and fills the adapter with the returned list. Each row's button calls `getGiftCode`,
 * which posts `get_gamecode` with the gift's `hd`. On success it reloads the list and opens
 * `GetGiftCodeDialog_qudao_w` with the code from the server. Tapping a row that is already claimed
 * reopens that dialog with the code stored in the row. Both requests send the SDK user's token and
 * the session's uid and uname, falling back to empty strings when they are missing.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

public class GiftBagDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {


    private ImageView xinxin_iv_close_dia;
    private ListView xinxin_lv_gift_bag;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag_qudao_w";
    }


    @Override
    public void initView(View view) {

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);


        xinxin_lv_gift_bag = (ListView) view.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        // The adapter is built before `initData` runs, so the list callback always has a
        // `commonAdapter` to fill.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout", "xinxin_item_gift_bag_qudao_w")) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas t, int position, View convertView) {
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), t.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), t.getContent());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + t.getE_date());
                helper.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), t.getImg());

                // The checks run in order, so a claimed gift wins over an empty stock. A row with
                // had = 1 and num "0" shows 已领取 (claimed), not 已领完 (all gone). Only the exact
                // string "0" counts as empty.
                if (t.getHad() == 1) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else if (t.getNum().equals("0")) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                    helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                    helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                }
                // The listener captures this row's `t`, so the click claims the gift the row was
                // last bound to.
                helper.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //领取礼包码的时候需要进行上报

                        DataReportUtils.getDefault().onIntervalReport("430");

                        getGiftCode(t);
                    }
                });

            }
        };

        xinxin_lv_gift_bag.setAdapter(commonAdapter);

        //礼包大厅list  点击进行上报
        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only claimed rows react to a tap. Unclaimed gifts are claimed through the row
                // button instead.
                GiftDatas item = (GiftDatas) parent.getAdapter().getItem(position);
                if (item.getHad() == 1) {

                    DataReportUtils.getDefault().onIntervalReport("420");


                    GetGiftCodeDialog_qudao_w dialog = new GetGiftCodeDialog_qudao_w();
                    Bundle bundle = new Bundle();
                    // The code comes from the list item itself, whereas the claim path uses the
                    // code returned by the server.
                    bundle.putString("code", item.getCode());
                    bundle.putString("gift_name", item.getName());
                    bundle.putString("usage", item.getUsage());
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                }
            }
        });

        // The first load shows a progress dialog. Reloads after a claim pass false.
        initData(true);

        addViewInflateFinishReport(view, "410");
    }

    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Builds the `gamecode` request. A missing user, token or session does not stop the call;
     * those parameters are just sent as empty strings.
     */
    private void initData(boolean isShowProgressDialog) {
        String phpsessid = "";
        String userid = "";
        String uname = "";

        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        }

        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            userid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }

        // The progress dialog and the device parameters both use `mContext`. `getGiftCode` uses
        // `getActivity()` for them instead.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").
                addParams("uname", uname).isShowprogressDia(
                isShowProgressDialog, mContext).
                addParams("phpsessid", phpsessid).
                addParams("device_id", Util.getDeviceParams(mContext.getBaseContext())).
                addParams("userid", userid).
                build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                // On failure the list keeps whatever it already showed and only a toast appears.
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(GiftFragmentJBean t) {
                // Replaces the whole list, so a reload after a claim refreshes every row's button
                // state.
                commonAdapter.setDatas(t.getData());

            }
        });
    }

    /**
     * Claims one gift. It sends the same credentials as `initData` plus the gift's `hd`.
     */
    private void getGiftCode(final GiftDatas giftDatas) {
        String phpsessid = "";
        String userid = "";
        String uname = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            userid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").
                addParams("uname", uname).isShowprogressDia(
                true, getActivity()).
                addParams("phpsessid", phpsessid).
                addParams("hd", giftDatas.getHd()).
                addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext())).
                addParams("userid", userid).
                build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(final GiftCodeJBean t) {


                // Reloads the list without a progress dialog so the claimed row switches to 已领取.
                // The code dialog opens at once, without waiting for the reload, over the activity
                // kept in mContext, which stays when this dialog was closed before the answer.
                initData(false);
                GetGiftCodeDialog_qudao_w dialog = new GetGiftCodeDialog_qudao_w();
                Bundle bundle = new Bundle();
                bundle.putString("code", t.getCode());
                bundle.putString("gift_name", giftDatas.getName());
                bundle.putString("usage", giftDatas.getUsage());
                dialog.setArguments(bundle);
                dialog.show(mContext.getFragmentManager(), "xxGetGiftCodeDialog");

            }
        });
    }


    @Override
    public void onClick(View v) {


        // The close button is the only view wired to this listener.
        if (v == xinxin_iv_close_dia) {

            dismiss();
        }


    }

}

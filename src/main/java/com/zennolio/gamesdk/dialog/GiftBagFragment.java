/*
 * Shows the gift list as a tab fragment; `GiftBagDialog_qudao` hosts it in its content container.
 * Each `onCreateView` reuses the cached view and reruns `initView`. That builds a fresh adapter,
 * starts a `gamecode` load and sends a report. Claiming a gift posts the `GiftDatas` on `EventBus`
 * and opens `GetGiftCodeDialog` with the server's code. This fragment is itself subscribed, so
 * `onEventMainThread` reloads the list quietly. It subscribes in `onCreateView` and unsubscribes
 * only in `onDestroy`.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import de.greenrobot.event.EventBus;

public class GiftBagFragment extends Fragment {
    /**
     * Holds the activity from `onAttach`. The adapter, the toasts and the dialogs all use it, and
     * two places cast it back to `Activity`.
     */
    private Context mContext;
    /**
     * Inflated once per instance and returned again when the view is recreated.
     */
    private View mConvertView;
    private ListView xinxin_lv_gift_bag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unregistered only in onDestroy, so a view recreated within one instance finds it
        // already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        //此处可进行view的一些初始化操作
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_gift_bag"), null);
        }
        // A reused view may still sit in its old container. Android refuses to add a view that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();

        if (parent != null) {
            parent.removeView(mConvertView);
        }

        // Runs even when the view was reused, so every view creation rebuilds the adapter and
        // reloads the list.
        initView();

        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;
    }


    private void initView() {

        xinxin_lv_gift_bag = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));

        int layoutId;
        // Comparing against the literal tolerates a null `gXinxinLogo`, which picks the plain
        // layout. Only the value "1" selects the `_qudao` row layout; the same flag picks the
        // detail dialog below.
        if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
            layoutId = XxUtils.addRInfo("layout", "xinxin_item_gift_bag");
        } else {
            layoutId = XxUtils.addRInfo("layout", "xinxin_item_gift_bag_qudao");
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, layoutId) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas t, int position, View convertView) {
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), t.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), t.getContent());
                // Unlike the `_w` dialog, this row also shows the remaining count, labelled 剩余量
                // (remaining).
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus"), "剩余量:" + t.getNum());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + t.getE_date());
                helper.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), t.getImg());

                // Same order as in the `_w` dialog: claimed wins, then the exact string "0" means
                // all gone, otherwise the button is enabled.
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
                helper.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DataReportUtils.getDefault().onIntervalReport("430");

                        getGiftCode(t);
                    }
                });

            }
        };
        xinxin_lv_gift_bag.setAdapter(commonAdapter);

        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reported on every row tap, before the item is read. The `_w` dialog reports only
                // taps on claimed rows.
                DataReportUtils.getDefault().onIntervalReport("420");

                GiftDatas item = (GiftDatas) parent.getAdapter().getItem(position);

                // Any row, claimed or not, opens a detail dialog built from the tapped item.
                if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                    GiftContentDialog giftContentDialog = new GiftContentDialog(item);
                    giftContentDialog.show(getFragmentManager(), "xxGiftContentDialog");
                } else {
                    GiftContentDialog_qudao giftContentDialog = new GiftContentDialog_qudao(item);
                    giftContentDialog.show(getFragmentManager(), "xxGiftContentDialog");

                }

            }
        });

        initData(true);


        // Because this sits in `initView`, the report fires once per view creation, not once per
        // fragment.
        DataReportUtils.getDefault().onIntervalReport("410");


    }

    /**
     * Posts `get_gamecode` for the gift's `hd` with the same credential fallbacks as `initData`.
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

                //通知礼包大厅刷新礼包页面
                Log.i("giftDatas", t.getCode());
                // The posted `GiftDatas` reaches every registered `onEventMainThread(GiftDatas)`.
                // That includes this fragment's own handler, which reloads the list so the claimed
                // row turns to 已领取 (claimed).
                EventBus.getDefault().post(giftDatas);

                // The dialog shows the code returned by the server, not the one in the list item.
                GetGiftCodeDialog dialog = new GetGiftCodeDialog(t.getCode());
                dialog.show(((Activity) mContext).getFragmentManager(), "xxGetGiftCodeDialog");

            }
        });
    }


    private CommonAdapter<GiftDatas> commonAdapter;

    /**
     * Builds the same `gamecode` request as the `_w` dialog. A successful reply replaces all rows.
     */
    private void initData(boolean isShowProgressDialog) {
        String uname = "";
        String phpsessid = "";
        String userid = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            userid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").
                addParams("uname", uname).isShowprogressDia(
                isShowProgressDialog, (Activity) mContext).
                addParams("phpsessid", phpsessid).
                addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext())).
                addParams("userid", userid).
                build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(GiftFragmentJBean t) {
                // A new list replaces the old one. On error the old rows stay and a toast is
                // shown.
                commonAdapter.setDatas(t.getData());
            }
        });
    }


    // Called when a GiftDatas event is posted
    public void onEventMainThread(GiftDatas giftDatas) {

        // Passes false so the reload after a claim shows no second progress dialog.
        initData(false);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering only here matches the `isRegistered` check in `onCreateView`. The
        // subscription outlives a destroyed view but not the fragment.
        EventBus.getDefault().unregister(this);
    }
}

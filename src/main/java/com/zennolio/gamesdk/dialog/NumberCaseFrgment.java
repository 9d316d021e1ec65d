/*
 * Shows the signed-in user's claimed gift codes in a list, and a tapped row opens a dialog with
 * that row's code. Each time the view is created, initView builds an adapter and calls initData.
 * initData posts the session token, uid and user name and keeps only the entries whose had flag is
 * 1. Any GiftDatas event posted on EventBus runs the same request again, so other screens can
 * trigger a refresh. Registration happens in onCreateView and lasts until onDestroy.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class NumberCaseFrgment extends Fragment{
    /**
     * Inflated once per fragment instance and returned again on later view creations, so its
     * widgets keep their instance across recreation.
     */
    private View mConvertView;
    /**
     * Set in onAttach; initData casts it to Activity, so the view must not be built before the
     * fragment is attached.
     */
    private Context mContext;
    private ListView xinxin_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unregistration happens only in onDestroy, so a view created again within one fragment
        // instance finds it already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (mConvertView == null) {
            // Inflated with no parent so the fragment's container can take it later.
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }

        // A reused root may still hang on the container of the previous view hierarchy, and the
        // framework refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Runs on every view creation, so the adapter and click listener are rebuilt and the list
        // is fetched again each time.
        initView();

        return mConvertView;
    }

    private void initView() {
        xinxin_lv_number_case= (ListView) mConvertView.findViewById(XxUtils.addRInfo("id","xinxin_lv_number_case"));
        // Each row gets four text fields: name, end date, content and code.
        commonAdapter=new CommonAdapter<GiftDatas>(mContext,XxUtils.addRInfo("layout", "xinxin_item_number_case")) {

            @Override
            public void convert(ViewHolder holder, GiftDatas t, int position,View convertView) {
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_name"),t.getName());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_end_time"),t.getE_date());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_content"),t.getContent());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_code"),t.getCode());
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the list's own adapter, so the item is always the one at
                // the tapped position in the current data.
                GiftDatas giftDatas= (GiftDatas) parent.getAdapter().getItem(position);
                GetGiftCodeDialog getGiftCodeDialog=new GetGiftCodeDialog(giftDatas.getCode());
                getGiftCodeDialog.show(NumberCaseFrgment.this.getFragmentManager(),"xxGetGiftCodeDialog");
            }
        });
        initData();
        // Logs an interval report under id "450" right after the request is queued.
        DataReportUtils.getDefault().onIntervalReport("450");

    }


    /**
     * EventBus calls this on the main thread because of the method name; the payload is ignored
     * and any posted GiftDatas reloads the list.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();
    }
    private void initData() {
        // All three values default to empty strings, so the request always carries every parameter
        // even without a logged-in user or session.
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

        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", phpsessid)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", userid)
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean t) {
                        // Walks backwards so each removal only shifts entries already checked; a
                        // forward loop would skip the entry after each removal. Example: had
                        // values [1,0,0,1] remove index 2, then 1, leaving the two had=1 entries.
                        for (int i=t.getData().size()-1;i>=0;i--){
                            if (t.getData().get(i).getHad()!=1){
                                t.getData().remove(i);
                            }
                        }
                        // Replaces the adapter contents with the filtered list; if nothing has
                        // had=1 the list shows empty.
                        commonAdapter.setDatas(t.getData());
                    }
                });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop arriving once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

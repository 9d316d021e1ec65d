/*
 * Shows the user's claimed gift codes as list rows with a game icon and a copy button. Each row's
 * button puts its code on the clipboard, and tapping the row opens a dialog with that code. Each
 * view creation rebuilds the adapter and calls initData. initData posts the session token, uid and
 * user name and keeps only the entries whose had flag is 1. A GiftDatas event posted on EventBus
 * repeats the request, from registration in onCreateView until onDestroy.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class NumberCaseFrgment_qudao extends Fragment{
    /**
     * Kept across view recreation; onCreateView detaches it from any earlier parent before
     * returning it.
     */
    private View mConvertView;
    /**
     * Set in onAttach and cast to Activity in initData, so the view must not be built before
     * attachment.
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
        // Registered on the first view creation and unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }

        // The reused root may still belong to the previous container, and adding a view that
        // already has a parent throws, so it is removed first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Called on every view creation, so the list is refetched whenever the fragment's view is
        // rebuilt.
        initView();

        return mConvertView;
    }

    private void initView() {
        xinxin_lv_number_case= (ListView) mConvertView.findViewById(XxUtils.addRInfo("id","xinxin_lv_number_case"));
        // This layout adds an icon, a second code field and a copy button.
        commonAdapter=new CommonAdapter<GiftDatas>(mContext,XxUtils.addRInfo("layout", "xinxin_item_number_case_qudao")) {

            @Override
            public void convert(ViewHolder holder, final GiftDatas t, int position, View convertView) {
                // The icon is loaded from the item's image URL, then the same code is written into
                // two text fields.
                holder.setImageUrl(XxUtils.addRInfo("id","xinxin_gift_gameicon"),t.getImg());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_name"),t.getName());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_end_time"),t.getE_date());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_content"),t.getContent());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_code"),t.getCode());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_dhm"),t.getCode());
                // The listener is attached on every bind, so a recycled row's button always copies
                // the code of the item it currently shows.
                holder.setOnClickListener(XxUtils.addRInfo("id","tv_get_dhm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses getActivity() at click time rather than the stored context, so it
                        // needs the fragment to still be attached when the button is tapped.
                        ClipboardManager clipboard= (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        ClipData clipData=ClipData.newPlainText("kkk",t.getCode());
                        clipboard.setPrimaryClip(clipData);
                        // Confirms the copy with a toast.
                        ToastUtils.toastShow(NumberCaseFrgment_qudao.this.getActivity(), "复制成功！");
                    }
                });
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's adapter at the tapped position, so it matches the
                // data currently shown.
                GiftDatas giftDatas= (GiftDatas) parent.getAdapter().getItem(position);
                GetGiftCodeDialog getGiftCodeDialog=new GetGiftCodeDialog(giftDatas.getCode());
                getGiftCodeDialog.show(NumberCaseFrgment_qudao.this.getFragmentManager(),"xxGetGiftCodeDialog");
            }
        });
        initData();
        // Logs an interval report under id "450" once the request has been queued.
        DataReportUtils.getDefault().onIntervalReport("450");

    }


    /**
     * Delivered on the main thread because of the EventBus method name; the event content is not
     * used and every post triggers a reload.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();
    }
    private void initData() {
        // Values fall back to empty strings when there is no user or session, and the request is
        // still sent.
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
                        // Errors are shown through the current activity; if the fragment has been
                        // detached, getActivity() returns null by then.
                        ToastUtils.toastShow(NumberCaseFrgment_qudao.this.getActivity(), msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean t) {
                        // Iterates from the end so removing index i never shifts an unchecked
                        // element. Example: had=[0,1,0] removes index 2 and then 0, leaving one
                        // entry.
                        for (int i=t.getData().size()-1;i>=0;i--){
                            if (t.getData().get(i).getHad()!=1){
                                t.getData().remove(i);
                            }
                        }
                        // Hands the filtered list to the adapter, replacing whatever the previous
                        // load showed.
                        commonAdapter.setDatas(t.getData());
                    }
                });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the customer-service contact dialog. It picks a layout from XxBaseInfo.gXinxinLogo, binds
 * the views, starts a wait animation and posts a "kf" request. On success it hides the loading row
 * and shows only those contact options whose field in the response is non-empty and not "0". On
 * error it shows the server message in that row. Clicks then read the stored response to dial a
 * number, open a QQ URL, open the online web page or open the group URL, and each click reports an
 * event code first.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetGameCssBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

import java.util.List;

/**
 * 联系客服对话框(电话、qq、qq群、在线客服)
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_call_phone;
    private TextView xinxin_tv_add_qq;
    private TextView xinxin_tv_add_qq_group;
    private TextView xinxin_tvcontact_online;
    private LinearLayout xinxin_ll_contact_customer;
    private ImageView xinxin_iv_contact_customer;
    private TextView xinxin_tv_contact_customer;
    /**
     * Frame animation shown while the "kf" request runs; both request callbacks stop it.
     */
    private AnimationDrawable mFrameAnim;
    /**
     * Response of the "kf" request, stored only by initGetGameCss on success; onClick and
     * initQqGroup read the contact values from it.
     */
    private GetGameCssBean getGameCssBean;

    @Override
    public String getLayoutId() {
        String layoutResName;
        // Any value other than "1", "2" or "3" falls through to the default layout name.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                layoutResName = "xinxin_dialog_contact_customer_qudao";
                break;
            case "2":
                layoutResName = "xinxin_dialog_contact_customer_qudao_w";
                break;
            case "3":
                layoutResName = "ss_xinxin_dialog_contact_customer";
                break;
            default:
                layoutResName = "xinxin_dialog_contact_customer";
                break;
        }
         return layoutResName;
    }

    @Override
    public void initView(View view) {
        // Each view is found by an id that XxUtils.addRInfo returns for a resource type and name,
        // and each clickable one routes to onClick.
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_call_phone = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_call_phone"));
        xinxin_tv_call_phone.setOnClickListener(this);
        xinxin_tv_add_qq = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq"));
        xinxin_tv_add_qq.setOnClickListener(this);
        xinxin_tvcontact_online = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tvcontact_online"));
        xinxin_tvcontact_online.setOnClickListener(this);
        xinxin_tv_add_qq_group = (TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq_group"));
        xinxin_tv_add_qq_group.setOnClickListener(this);
        xinxin_ll_contact_customer = (LinearLayout)view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_contact_customer"));
        // The loading row stays visible from the start; the success path hides it and the error
        // path keeps it to show the message.
        xinxin_ll_contact_customer.setVisibility(View.VISIBLE);
        xinxin_iv_contact_customer = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_contact_customer"));
        xinxin_tv_contact_customer = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_contact_customer"));
        // The drawable is cast to AnimationDrawable and started at once, so it is already running
        // while the request below is in flight.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_wait_anim"));
        xinxin_iv_contact_customer.setImageDrawable(mFrameAnim);
        mFrameAnim.start();
        // Runs after every view is bound, because both callbacks touch the animation, the loading
        // row and the option views.
        initData();

        //控件展现上报
        addViewInflateFinishReport(view, "540");
    }

    private void initData() {
        // phpsessid is the user's token, or "" when there is no user or no token; uid is the
        // session uid, or "" when there is no session.
        XxHttpUtils.getInstance().postBASE_URL().addDo("kf")
                .addParams("phpsessid", XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getToken() != null ?
                        XXSDK.getInstance().getUser().getToken() : "")
                .addParams("uid", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                // On error the message is shown twice, as a toast and in the loading row, and the
                // option views keep their layout visibility.
                ToastUtils.toastShow(getActivity(), "" + msg);
                mFrameAnim.stop();
                xinxin_tv_contact_customer.setText("" + msg);
                xinxin_ll_contact_customer.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onNext(GetGameCssBean t) {
                // Stop the animation and hide the loading row before the options are set from the
                // response.
                mFrameAnim.stop();
                xinxin_ll_contact_customer.setVisibility(View.GONE);
                initGetGameCss(t);
            }
        });
    }

    /**
     * Four fields map to four options: pyq_url to the group row, kfq_url to the QQ row, kft to the
     * phone row, contactURL to the online row. Each row is shown only when its field is non-empty
     * and not "0". For example, kft "0" hides the phone row and an empty pyq_url hides the group
     * row.
     */
    private void initGetGameCss(final GetGameCssBean t) {
        getGameCssBean = t;
        if (TextUtils.isEmpty(t.getData().getPyq_url()) || t.getData().getPyq_url().equals("0")) {
            xinxin_tv_add_qq_group.setVisibility(View.GONE);
        } else {
            xinxin_tv_add_qq_group.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getKfq_url()) || t.getData().getKfq_url().equals("0")) {
            xinxin_tv_add_qq.setVisibility(View.GONE);
        } else {
            xinxin_tv_add_qq.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getKft()) || t.getData().getKft().equals("0")) {
            xinxin_tv_call_phone.setVisibility(View.GONE);
        } else {
            xinxin_tv_call_phone.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getContactURL()) || t.getData().getContactURL().equals("0")) {
            xinxin_tvcontact_online.setVisibility(View.GONE);
        } else {
            xinxin_tvcontact_online.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the bound fields.
        if (v == xinxin_tv_call_phone) {
            //点击客服电话,上报埋点
            DataReportUtils.getDefault().onIntervalReport("550");
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Report "560" only when at least one activity matches the intent. If
                // startActivity throws, such as when nothing handles the intent, control jumps to
                // the catch, so no "560" is sent and a toast says the device does not support
                // calls.
                List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    DataReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == xinxin_tv_add_qq) {
            //点击QQ客服,上报埋点
            DataReportUtils.getDefault().onIntervalReport("570");
            try {
                // kfq_url is parsed as a URI and opened with ACTION_VIEW; any exception gives the
                // toast that mobile QQ is missing or too old.
                String qqUrl = getGameCssBean.getData().getKfq_url();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                startActivity(intent);
                List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    //QQ调用成功,上报埋点
                    DataReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == xinxin_tvcontact_online) {
            //点击在线客服,上报埋点
            DataReportUtils.getDefault().onIntervalReport("610");
            // Opens XxCommonWebActivity through mContext, passing contactURL as "url" and "620" as
            // "action".
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).
                    putExtra("url", getGameCssBean.getData().getContactURL()).putExtra("action", "620"));
        } else if (v == xinxin_tv_add_qq_group) {
            //点击Q群,上报埋点
            DataReportUtils.getDefault().onIntervalReport("590");
            initQqGroup();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * The intent carries only data and no action; any exception just shows the QQ toast, and no
     * success event is reported here.
     */
    private void initQqGroup() {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(getGameCssBean.getData().getPyq_url()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }
}

/*
 * Shows a notice dialog with two tabs, the newest notice in a WebView and a history list, held as
 * two child fragments in one container and switched by a RadioGroup. The child fragments write
 * back into the dialog: NewMessageFragment sets xinxin_wv_notice and NoticeListFragment creates
 * commonAdapter, and the "get_gg" request in initData fills whichever of them exists. Tapping a
 * history item opens its URL in XxCommonWebActivity and posts "notice_read". When that succeeds,
 * it posts a RedPointShowEvent and fetches the list again.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

/**
 * @function: 公告
 */

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup xinxin_rg_notice;
    private RadioButton xinxin_rb_new_notice, xinxin_rb_select_history;
    private Fragment currentFragment;
    private ImageView xinxin_iv_close_dia;
    private WebView xinxin_wv_notice;
    private NoticeListFragment noticeListFragment;
    private NewMessageFragment newMessageFragment;
    private CommonAdapter commonAdapter;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_notice";
    }

    /**
     * Child fragments are set up after super.onCreate, which restores them after a recreation,
     * and initData starts the notice request at that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void initFragment(Bundle savedInstanceState) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // After a recreation the child manager has already restored both fragments, so they are
        // looked up by the tags used when adding; adding new ones would create duplicates in the
        // container.
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) childFragmentManager.findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) childFragmentManager.findFragmentByTag("newMessageFragment");
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();
            // Both fragments share one container, and which one is visible is decided only by
            // hide/show in onCheckedChanged.
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_notice"), newMessageFragment, "newMessageFragment");
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        fragmentTransaction.commit();
        initData();
    }

    private void initData() {
        // Asks for type "1" notices for the current user; XxBaseInfo.gSessionObj must already be
        // set because it is dereferenced here.
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                // A failed request shows the server's message as a short toast.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            // The newest item (index 0) loads into the web view once NewMessageFragment has set
            // xinxin_wv_notice, and the list fills once NoticeListFragment has created
            // commonAdapter; an answer before that is left to the request NoticeListFragment sends.
            @Override
            protected void onNext(NoticeBean t) {

                // getData() must not be null, and an empty list leaves the web view as it was.
                if (t.getData().size() > 0 && xinxin_wv_notice != null) {
                    xinxin_wv_notice.loadUrl(t.getData().get(0).getURL());
                }
                if (commonAdapter != null)
                    commonAdapter.setDatas(t.getData());
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Checked ids that match neither button change nothing.
        if (checkedId == xinxin_rb_new_notice.getId()) {
            fragmentTransaction.hide(noticeListFragment);
            fragmentTransaction.show(newMessageFragment);
            // commitAllowingStateLoss lets a tab switch happen after state is saved without
            // throwing.
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = newMessageFragment;
        } else if (checkedId == xinxin_rb_select_history.getId()) {
            fragmentTransaction.hide(newMessageFragment);
            fragmentTransaction.show(noticeListFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }


    }

    @Override
    public void initView(View view) {
        xinxin_rg_notice = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_notice"));
        xinxin_rb_new_notice = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_new_notice"));
        xinxin_rb_select_history = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_history"));
        // The listener is attached before setChecked, so that call already runs onCheckedChanged
        // and shows the newest tab. This needs both fragments, which onCreate has already built.
        xinxin_rg_notice.setOnCheckedChangeListener(this);
        xinxin_rb_new_notice.setChecked(true);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; other clicks routed here do nothing.
        if (xinxin_iv_close_dia == v) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on resume, for example on returning from XxCommonWebActivity.
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }

    /**
     * 历史消息
     */
    public static class NoticeListFragment extends Fragment {
        /**
         * Compared with getRead() on each item to pick that row's text color.
         */
        private final int READ = 1;
        private final int NOREAD = 0;
        private View mConvertView;
        private ListView listView;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_notice_list"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;
        }

        private void initView() {
            // The cast requires the parent fragment to be a NoticeDialog.
            final NoticeDialog noticeDialog = (NoticeDialog) getParentFragment();
            listView = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "listView"));
            if (listView != null) {
                listView.setBackgroundColor(0xFFFFFFFF);
                listView.setCacheColorHint(0xFFFFFFFF);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);

            }
            // The adapter is stored on the dialog so that the request callback in initData can
            // fill it. A new adapter is built on each onCreateView.
            noticeDialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(noticeDialog.mContext, XxUtils.addRInfo("layout", "xinxin_item_notice")) {
                @Override
                public void convert(ViewHolder holder, NoticeBean.DataBean t, int position, View convertView) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_time"), t.getTdate());
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_title"), t.getTitle());

                    // Unread rows are orange and read rows are grey; any other value sets no
                    // color.
                    if (t.getRead() == NOREAD) {
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_time"), 0xFFFF9A17);
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_title"), 0xFFFF9A17);
                    } else if (t.getRead() == READ) {
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_time"), 0xFF616161);
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_title"), 0xFF616161);
                    }
                }
            };
            listView.setAdapter(noticeDialog.commonAdapter);
            // Requests again now that the adapter exists, so the list gets data even if the
            // dialog's first request answered before the adapter existed.
            noticeDialog.initData();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                    noticeDialog.mContext.startActivity(new Intent(noticeDialog.mContext, XxCommonWebActivity.class).putExtra("url", dataBean.getURL()));

                    // Marks the notice as read using the user name, notice id and session id, and
                    // failures are silently ignored.
                    XxHttpUtils.getInstance().postDATAS_URL()
                            .addDo("notice_read")
                            .addParams("uname",XxBaseInfo.gSessionObj.getUname())
                            .addParams("notice_id",dataBean.getNotice_id())
                            .addParams("phpsessid",XxBaseInfo.gSessionObj.getSessionid())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                @Override
                                protected void onError(int ret, String msg) {

                                }

                                @Override
                                protected void onNext(BaseData t) {
                                    // Posts RedPointShowEvent("0") to EventBus subscribers and
                                    // then fetches the list again so that the row's read color
                                    // updates.
                                    EventBus.getDefault().post(new RedPointShowEvent("0"));
                                    noticeDialog.initData();
                                    if (noticeDialog.commonAdapter != null)
                                        noticeDialog.commonAdapter.notifyDataSetChanged();
                                }
                            });
                }
            });

        }
    }

    /**
     * 最新公告
     */
    public static class NewMessageFragment extends Fragment {
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_notice_newmessage"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView(mConvertView);
            return mConvertView;
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void initView(View view) {
            // The chained assignment stores the WebView on the dialog as well as in the local
            // variable, which is what lets the dialog's onNext load the newest notice into it.
            WebView xinxin_wv_notice = ((NoticeDialog) getParentFragment()).xinxin_wv_notice = (WebView) view.findViewById(XxUtils.addRInfo("id", "xinxin_wv_notice"));
            WebSettings settings = xinxin_wv_notice.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Cached content is used when present, and the network is used only otherwise.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            // Starts the page at a 70 percent scale.
            xinxin_wv_notice.setInitialScale(70);
        }
    }
}

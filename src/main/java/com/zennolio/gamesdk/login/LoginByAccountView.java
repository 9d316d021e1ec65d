/*
 * Shows an account-and-password login form inside a FrameLayout, fills it from saved account
 * history, and posts the entered credentials to the "login" endpoint. The callback constructor
 * inflates the layout into this view and runs initView. initView moves legacy stored accounts,
 * looks up the widgets, chooses where the account list comes from (local storage or a "getuuid"
 * request), and wires the listeners. The shared list mList holds that history and is read by the
 * prefill code, the dropdown popup and LoginHistoryAdapter, while pop and isShow together track
 * the dropdown. Clicks on phone login and register are handed to the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import static com.zennolio.gamesdk.utils.XxUtils.addRInfo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.CustomEdittext;
import com.zennolio.gamesdk.utils.DisplayUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

    private EditText mET_Account;
    private EditText mET_PassWord;
    private LinearLayout mXinxin_phone_login, mXinxin_account_register;
    private CheckBox xinxin_cb_remember_psd;
    private CheckBox xinxin_cb_auto_login;
    private LinearLayout mLayout;
    private ListView mListView;
    private Button mLogin;
    private PopupWindow pop;

    private Activity mActivity;
    /**
     * True while this class believes the dropdown is showing; it is read and reset alongside pop
     * by closePopWindow and clickLoginMore.
     */
    private boolean isShow = false;
    private View mView;

    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;

    /**
     * Filled only during the legacy-account move in getOldVersionAccount; nothing else reads it
     * afterwards.
     */
    private List<LoginInfo> mLoginInfoList;
    /**
     * Account history backing the dropdown and the adapter. It is replaced by getHistroyAccount or
     * by the getuuid response, and stays null until one of them runs.
     */
    private List<LoginInfo> mList;
    private CheckBox xinxin_cb_register_agreement;
    private TextView xinxin_login_forget_password;
    private LoginHistoryAdapter mAdapter;
    private TextView tvAgreement;
    private GetUuidBean getUuidBean;
    /**
     * Read from manifest meta-data in initView. When true, the account list comes from the server
     * even when isXinXin() holds, and row deletion is hidden.
     */
    private boolean isYybGuide = false;


    /**
     * Inflates with a null root, so mView is not attached to this view. initView is not called and
     * mIClickCallback stays null, so no widgets are looked up and no listeners are set.
     */
    public LoginByAccountView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                mView = inflate(context, addRInfo("layout", "ss_xinxin_login_account"), null);
                break;
            default:
                mView = inflate(context, addRInfo("layout", "xinxin_login_account"), null);
                break;
        }

    }

    private IClickCallback mIClickCallback;

    /**
     * Inflates the layout into this view itself, stores the callback and then runs initView. Both
     * layouts must share the widget ids that initFindId looks up.
     */
    public LoginByAccountView(Activity context, IClickCallback callback) {
        super(context);
        mActivity = context;
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                mView = inflate(context, addRInfo("layout", "ss_xinxin_login_account"), LoginByAccountView.this);

                break;
            default:
                mView = inflate(context, addRInfo("layout", "xinxin_login_account"), LoginByAccountView.this);
                break;
        }
        mIClickCallback = callback;
        initView();
    }

    /**
     * Order matters here. Legacy accounts are moved before the history is read, so they show up in
     * it. Widgets are found before the fields are prefilled. The local prefill runs before the
     * text watchers are added, so filling the fields does not reveal the delete icons.
     */
    private void initView() {
        isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        getOldVersionAccount();

        initFindId();

        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                initServerAccount();
            } else {
                LoginInfo ret = initsetAccount();
                // With no saved history the fields are left blank. Otherwise they get the account
                // chosen by getLastLoginInfo.
                if (mList == null || mList.size() == 0) {

                } else {
                    mET_Account.setText(ret.getU());
                    mET_PassWord.setText(ret.getP());
                }
            }
        } else {
            initServerAccount();
        }


        initListern();


        PointUtils.getBurialPonit("XxLoginByAccountView_show", "");

    }

    /**
     * Requests the account list from the server with the "getuuid" action and prefills the fields
     * once a response reaches onNext.
     */
    private void initServerAccount() {

        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

                    @Override
                    protected void onNext(GetUuidBean t) {
                        getUuidBean = t;
                        // Reverses the response list in place. mList is then set to the same list
                        // object, so the dropdown shows this reversed order. Guide mode keeps the
                        // server order.
                        if (!isYybGuide && t.getData() != null)
                            Collections.reverse(getUuidBean.getData());
                        LoginInfo ret = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, getUuidBean.getData());
                        mList = t.getData();
                        if (mList == null || mList.size() == 0) {
                        } else {


                            mET_Account.setText(ret.getU());
                            mET_PassWord.setText(ret.getP());
                        }
                    }
                });
    }

    /**
     * Both input fields are cast to CustomEdittext. The agreement text and checkbox are looked up
     * only for logo "3". With any other logo the checkbox field stays null, and the login click
     * then skips the agreement check.
     */
    private void initFindId() {
        mET_Account = (CustomEdittext) mView.findViewById(addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = (CustomEdittext) mView.findViewById(addRInfo("id", "xinxin_account_login_password"));


        mXinxin_phone_login = (LinearLayout) mView.findViewById(addRInfo("id", "xinxin_phone_login"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_register = (LinearLayout) mView.findViewById(addRInfo("id", "xinxin_account_register"));
        mXinxin_account_register.setOnClickListener(this);
        xinxin_cb_remember_psd = (CheckBox) mView.findViewById(addRInfo("id", "xinxin_cb_remember_pad"));
        xinxin_cb_auto_login = (CheckBox) mView.findViewById(addRInfo("id", "xinxin_cb_auto_login"));
        // Restores the auto-login box from the "isautologin" preference, defaulting to false. A
        // successful login writes the value back.
        xinxin_cb_auto_login.setChecked((boolean) SPUtils.get(mActivity, "isautologin", false));
        mLayout = (LinearLayout) mView.findViewById(addRInfo("id", "xinxin_linearlayout_account"));
        mLogin = (Button) mView.findViewById(addRInfo("id", "xinxin_btn_login_account"));

        mIV_DeleteAccount = (ImageView) mView.findViewById(addRInfo("id", "xinxin_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(addRInfo("id", "xinxin_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(addRInfo("id", "xinxin_account_login_more"));
        xinxin_login_forget_password = (TextView) mView.findViewById(addRInfo("id", "xinxin_login_forget_password"));
        if ("3".equals(XxBaseInfo.gXinxinLogo)) {
            tvAgreement = (TextView) mView.findViewById(addRInfo("id", "tvAgreement"));
            tvAgreement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
                    // The user-agreement URL constant is passed as the fragment tag argument of
                    // show().
                    xxNoticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
                }
            });
            xinxin_cb_register_agreement = (CheckBox) mView.findViewById(addRInfo("id", "xinxin_cb_register_agreement"));

        }
    }

    private void initListern() {

        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);
        // Any change of focus closes the dropdown. The account delete icon appears only when the
        // field gains focus while holding text, and it is hidden on focus loss.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });

        // Keeps the delete icon in step with the field's content while typing, whatever the focus
        // state.
        mET_Account.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable str) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence str, int start, int before, int count) {
                if (TextUtils.isEmpty(str)) {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                } else {
                    mIV_DeleteAccount.setVisibility(View.VISIBLE);
                }
            }
        });

        mET_PassWord.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable str) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence str, int start, int before, int count) {
                if (TextUtils.isEmpty(str)) {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                } else {
                    mIV_DeletePassWord.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Re-reads the history into mList. Row clicks call it after changing stored accounts so the
     * adapter sees the new list.
     */
    private LoginInfo initsetAccount() {

        return getHistroyAccount();
    }
    /**
     * Drops the pop reference after dismissing it. The next clickLoginMore then builds a new
     * PopupWindow, reusing the existing mListView and mAdapter.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * Copies each account saved under the "xinxin_info" preference into the storage used by
     * LoginInfoUtils, then clears that preference. Later runs find it empty and skip the copy.
     * Only the string's length is logged, not its content.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<>();
        String listStr = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
        LogUtil.i("getOldVersionAccount--" + (listStr == null ? 0 : listStr.length()));
        if (!TextUtils.isEmpty(listStr)) {
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, listStr);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
        }


    }

    /**
     * Chooses the prefill account from the list in its stored order, then reverses mList in place
     * for display. For example, stored [a, b, c] is shown as [c, b, a].
     */
    private LoginInfo getHistroyAccount() {
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo ret = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, mList);
        Collections.reverse(mList);
        return ret;
    }


    @Override
    public void onClick(View view) {
        // Login button: checks the agreement, shows a loading dialog, and posts uname, pwd and
        // type to the "login" action.
        if (view == mLogin) {

            // The agreement is enforced only when its checkbox exists, which means logo "3".
            if (xinxin_cb_register_agreement != null && !xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
            } else {
                DataReportUtils.getDefault().onIntervalReport("90");
                PointUtils.getBurialPonit("Login_click", "");
                XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
                final String uname = mET_Account.getText().toString();
                final String psd = mET_PassWord.getText().toString();
                int type = 1;
                // A password of exactly 32 characters is sent with type "2" and any other length
                // with type "1". For example, "abc" (length 3) sends "1".
                if (psd.length() == 32) {
                    type = 2;
                }
                XxHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", type + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                            @Override
                            protected void onNext(LoginReturn results) {
                                // On success the response is stored as the global session, both
                                // checkbox states are saved as preferences, and the credentials
                                // plus the remember flag go to LoginControl before the login
                                // reports.
                                XxBaseInfo.gSessionObj = results;
                                SPUtils.put(mActivity, "isautologin", xinxin_cb_auto_login.isChecked());
                                SPUtils.put(mActivity, "savepsd", xinxin_cb_remember_psd.isChecked());

                                LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, xinxin_cb_remember_psd.isChecked());
                                LogReportUtils.getDefault().onLoginReport(results);
                                DataReportUtils.getDefault().onLoginReport(results);
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // Closes the loading dialog and shows the server message as a
                                // toast.
                                XxLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(getContext(), msg);
                            }

                            @Override
                            public void onFailWithTip(int code, String msg) {
                                super.onFailWithTip(code, msg);
                                // Skips the dialog when the activity is gone or finishing, since a
                                // fragment cannot be added to it then.
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                String showMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n"
                                        + "错误码：" + code + "\n" + msg;
                                final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                                xxCommomDialog.setConfig("登录提示", showMsg, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        xxCommomDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        xxCommomDialog.dismiss();
                                    }
                                });
                                xxCommomDialog.setCancelable(true);

                                // Adds the dialog through a transaction with
                                // commitAllowingStateLoss, which can commit even after the
                                // activity has saved its state.
                                if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving()
                                        && xxCommomDialog.getTag() == null) {
                                    FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                                    ft.add(xxCommomDialog, "onLoginTip");
                                    ft.commitAllowingStateLoss();
                                }
                            }

                            @Override
                            public void onErrorBySm(LoginReturn loginReturn) {
                                // The prevent-indulgence dialog is shown only when is_sm_pop
                                // equals 1. Any other value ignores the response here.
                                if (loginReturn.getIs_sm_pop() == 1) {
                                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                                }
                            }
                        });
            }
        } else if (view == mIV_DeleteAccount) {
            // Clearing the account also clears the password, since the password belongs to the
            // cleared account.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (view == mIV_AccountMore) {
            clickLoginMore();
        } else if (view == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (view == xinxin_login_forget_password) {
            DataReportUtils.getDefault().onIntervalReport("110");
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
        } else if (view == mXinxin_phone_login) {
            // This callback is set only by the IClickCallback constructor.
            mIClickCallback.onClickPhoneLogin();
        } else if (view == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        }
    }



    /**
     * Does nothing when the history is empty. On first use it builds the ListView and adapter
     * once. Each new PopupWindow is as wide as mLayout and 3.5 times its height, truncated to int;
     * for example, a height of 101px gives 353px. When pop exists, each click toggles between
     * dismissing it and showing it again.
     */
    protected void clickLoginMore() {

        if (mList == null || mList.size() < 1) { // 没有账号历史
        } else {
            if (pop == null) {
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();

                    mListView = new ListView(mActivity);
                    mListView.setFooterDividersEnabled(true);
                    mListView.setHeaderDividersEnabled(true);
                    // Empty header and footer views, together with the enabled header and footer
                    // dividers, put a divider above the first row and below the last one.
                    mListView.addHeaderView(new View(mActivity));
                    mListView.addFooterView(new View(mActivity));
                    mListView.setBackgroundColor(Color.WHITE);
                    mListView.setCacheColorHint(Color.WHITE);
                    mListView.setVerticalFadingEdgeEnabled(false);
                    mListView.setHorizontalFadingEdgeEnabled(false);
                    mListView.setDivider(mActivity.getResources().getDrawable(addRInfo("drawable", "xinxin_divider")));
                    mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
                    mListView.setAdapter(mAdapter);

                }

                // mLayout must already be laid out, otherwise its width and height are 0 and the
                // popup is empty-sized.
                pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
                pop.setOutsideTouchable(true);
                pop.showAsDropDown(mLayout);
                isShow = true;
            } else {
                if (isShow) {
                    pop.dismiss();
                    isShow = false;
                } else if (!isShow) {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    /**
     * Reads mList directly rather than a copy, so a list replaced by initsetAccount appears after
     * notifyDataSetChanged.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        public LoginHistoryAdapter() {
        }

        @Override
        public int getCount() {
            // Dismisses the visible popup when the list becomes empty, for example after the last
            // account is deleted.
            if (mList.size() == 0 && pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null; rows read mList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Name and password are captured per row so the click listeners below act on the row's
            // own account.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            Holder holder;
            if (convertView == null) {
                if ("3".equals(XxBaseInfo.gXinxinLogo)) {
                    convertView = mInflater.inflate(addRInfo("layout", "ss_xinxin_login_history_popup"), null);
                } else {
                    convertView = mInflater.inflate(addRInfo("layout", "xinxin_login_history_popup"), null);

                }
                holder = new Holder();
                convertView.setTag(holder);

                holder.accountTextView = (TextView) convertView.findViewById(addRInfo("id", "xinxin_history_account"));
                holder.image = (ImageView) convertView.findViewById(addRInfo("id", "xinxin_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(addRInfo("id", "xinxin_iv_del_account"));
                holder.xinxin_iv_account = (ImageView) convertView.findViewById(
                        addRInfo("id", "xinxin_iv_account"));
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.accountTextView.setText(mList.get(position).getU());

                // The check mark appears on the row whose name exactly matches the untrimmed
                // account field.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                holder.accountTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a row dismisses the popup and fills both fields. For isXinXin()
                        // outside guide mode, it deletes the account, re-adds it and reloads
                        // mList. pop is kept, so the next clickLoginMore shows the same window
                        // again.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            if (isYybGuide) {
                            } else {
                                LoginInfoUtils.delAccountFormSDCard(name);
                                LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
                                initsetAccount();
                            }
                        }
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });


                holder.iv_del_account.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The account is removed from storage and mList reloaded only when
                        // isXinXin() holds. The fields are cleared when they hold the deleted
                        // name, compared after trimming.
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }

                        notifyDataSetChanged();
                    }
                });


                // In guide mode the row icon depends on getIs_yyb: 1 selects
                // xinxin_ic_account_yyb, and anything else selects xinxin_user.
                if (isYybGuide && holder.xinxin_iv_account != null) {//是游戏宝
                    if (1 == mList.get(position).getIs_yyb()) {
                        holder.xinxin_iv_account.setImageResource(addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.xinxin_iv_account.setImageResource(addRInfo("drawable", "xinxin_user"));

                    }
                }
                //显示删除按钮的地方
                if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                    // The delete button is shown only when isXinXin() holds and guide mode is off.
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_del_account.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches a row's views in the row's tag so recycled rows skip findViewById. setId gives
         * the position to three of the four views, leaving xinxin_iv_account unchanged.
         */
        class Holder {
            TextView accountTextView;
            ImageView image, iv_del_account, xinxin_iv_account;

            void setId(int position) {
                accountTextView.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }


    }


}

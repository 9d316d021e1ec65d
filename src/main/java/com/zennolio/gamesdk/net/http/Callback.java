/*
 * Turns a server reply into a typed result and routes it. The JSON is parsed into the type given
 * at construction; ret 1 goes to onNext and other codes go to the error hooks. Error -7 also
 * starts a background re-login with the saved credentials. Transport failures arrive through
 * onFailure and also end in onError.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommomCallBack {

    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }


    @Override
    public void onSucceed(String json, final String url, XxHttpRequest xxHttpRequest) {
        try {
            // An unchecked cast: a parse failure, or a null result once getRet is called, is
            // caught below and reported as -10086.
            T t = (T) JsonUtils.fromJson(json, mType);
            XxLoadingDialog.cancelDialogForLoading();
            if (t.getRet() == 1) {
                onNext(t);
            } else {
                // Error -7 starts a re-login but does not stop the error reporting that follows.
                if (t.getError() == -7) {
                    loginBack();
                }
                if (t.getRet() == 100002) {
                    onErrorBySm(t);
                } else {
                    onError(t.getRet(), t.getMsg());
                    onErrorData(t.getRet(), t.getMsg(), url, xxHttpRequest.mParameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // onError gets the request's do value for context, while onErrorData gets the
            // exception message.
            onError(-10086, "请求失败:" + xxHttpRequest.params.get("do"));
            onErrorData(-10086, "请求失败:" + e.getMessage(), url, xxHttpRequest.mParameters);
        }
    }

    public void onErrorData(int ret, String msg, String url, String mParameters) {


    }

    public void onErrorBySm(T t) {


    }


    private void loginBack() {
        String uname = (String) SPUtils.get(XxBaseInfo.gContext, "xinxin_account", "");
        String psd = (String) SPUtils.get(XxBaseInfo.gContext, "xinxin_password", "");
        // A saved password of exactly 32 characters sends type 2; any other length, including an
        // empty one, sends type 1.
        int type = psd.length() == 32 ? 2 : 1;
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", psd)
                .addParams("type", type + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                    }

                    @Override
                    protected void onNext(LoginReturn results) {
                        ToastUtils.toastShow(XxBaseInfo.gContext, "已重新登录链接");
                        XxBaseInfo.gSessionObj = results;
                    }

                });
    }


    @Override
    public void onFailure(int ret, String msg) {
        // A 405 keeps its code, but its message is replaced before it reaches onError.
        if (ret == 405) {
            msg = "访问受限，请联系客服";
        }
        onError(ret, msg);

    }

    protected abstract void onNext(T results);

    protected abstract void onError(int ret, String msg);

}

package com.zennolio.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends a built request through OkHttpManger on OkHttp's threads and answers on the main thread:
 * HTTP 200 goes to onAfter (which parses or reports an empty body), anything else to onFailure
 * and onFailWithTip.
 */
public class RequestCall {

    /**
     * Code given to onFailure when no HTTP answer came (no network, timeout, bad URL).
     */
    private static final int NETWORK_ERROR = -1;

    private final XxHttpRequest request;
    private final String method;

    public RequestCall(XxHttpRequest request, String method) {
        this.request = request;
        this.method = method;
    }

    /**
     * Fire and forget: the answer is dropped.
     */
    public void execute() {
        execute(null);
    }

    public void execute(final CommomCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final boolean showDialog = request.showprogressDia && request.mActivity != null
                && !request.mActivity.isFinishing();
        if (showDialog) {
            runOnMain(mainHandler, new Runnable() {
                @Override
                public void run() {
                    XxLoadingDialog.showDialogForLoading(request.mActivity, request.diaMsg, true);
                }
            });
        }
        try {
            OkHttpManger.getInstance().asyncExecute(request.url, method, request.params, request.headers, request.tag,
                    new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            deliverFailure(mainHandler, callBack, showDialog, NETWORK_ERROR, "网络异常，请检查网络");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            final int code = response.code();
                            final String body;
                            try {
                                body = response.body() == null ? "" : response.body().string();
                            } catch (IOException e) {
                                deliverFailure(mainHandler, callBack, showDialog, NETWORK_ERROR, "网络异常，请检查网络");
                                return;
                            } finally {
                                response.close();
                            }
                            if (code == 200) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (showDialog) {
                                            XxLoadingDialog.cancelDialogForLoading();
                                        }
                                        if (callBack != null) {
                                            callBack.onAfter(body, request.url, request);
                                        }
                                    }
                                });
                            } else {
                                deliverFailure(mainHandler, callBack, showDialog, code, "服务器异常，请稍后重试");
                            }
                        }
                    });
        } catch (RuntimeException e) {
            // The request could not be built (e.g. a malformed URL): answered like a failed call.
            deliverFailure(mainHandler, callBack, showDialog, NETWORK_ERROR, "请求地址错误");
        }
    }

    private void deliverFailure(Handler mainHandler, final CommomCallBack callBack, final boolean showDialog,
                                final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showDialog) {
                    XxLoadingDialog.cancelDialogForLoading();
                }
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                    callBack.onFailWithTip(code, msg);
                }
            }
        });
    }

    private static void runOnMain(Handler mainHandler, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}

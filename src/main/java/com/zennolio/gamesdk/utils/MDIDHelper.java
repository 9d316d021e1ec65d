/*
 * Fetches device advertising identifiers through the MSA SDK on its own handler thread, with a
 * time limit. Once the thread's looper is ready, a search message starts SDK init and also starts
 * a 100 ms tick. OnSupport is reached from the SDK listener, from a failing init code, or from the
 * tick when time runs out. It stops the ticks, quits the thread and reports the IDs through
 * MDIDCallBack. A caller must start() the thread for any of this to happen.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener {
    private Handler handler = null;
    private Context context = null;
    private MDIDCallBack mdidCallBack = null;
    /**
     * Limit in ms. TIME_COUNT grows by TIME_COUNT_UNIT per tick, so the fallback fires on the 21st
     * tick, when the count reaches 2100 (> 2000), about 2.1 s after the search starts.
     */
    private final long TIME_LIMIT = 2000;
    private long TIME_COUNT = 0;
    private long TIME_COUNT_UNIT = 100;
    /**
     * Set when getDeviceIds starts and used only for the logged durations.
     */
    private long startTimeMillis = 0;

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");

        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    @Override
    protected void onLooperPrepared() {
        // Runs on the new thread once its looper exists, so the handler built here handles
        // messages on that thread. Because handler is null until this point, earlier sendMessage
        // calls are dropped.
        super.onLooperPrepared();
        LogUtil.i("MDIDHelper thread onLooperPrepared");
        if (handler == null) {
            handler = new Handler(this.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            TIME_COUNT += TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                // A timeout passes true with no supplier, which OnSupport treats
                                // as failure and answers with empty IDs.
                                OnSupport(true, null);
                            } else {
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // Queues the first tick before init, so the limit also covers an SDK
                            // that never calls back.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                        default:
                    }
                }
            };

            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }


    /**
     * Message codes; MSG_MDID_SEARCH is 0x101. CLASS retention keeps the annotation only as a
     * compile-time marker of allowed values, and it can't be read at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_TIME_COUNT = 0x100;
        int MSG_MDID_SEARCH = MSG_TIME_COUNT + 1;
    }

    /**
     * Drops the message once the handler is gone, so ticks stop after removeMessages.
     */
    private void sendMessage(@RenderMDIDMSG int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Clears all pending messages, nulls the handler and quits the looper. The null check makes
     * any later call do nothing.
     */
    private void removeMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            this.quit();
            LogUtil.i("MDIDHelper thread quit");
        }
    }

    /**
     * Android P and above go through MdidSdkHelper, while older versions construct MdidSdk
     * directly; both register this object as the listener. A return code in the listed set ends
     * the search at once with empty IDs. Any other code leaves the result to the listener or the
     * timeout.
     */
    public void getDeviceIds(Context context) {
        int value;
        long offset;
        LogUtil.i("MDIDHelper getDeviceIds");
        startTimeMillis = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            value = CallFromReflect(context);
        } else {
            value = DirectCall(context);
        }
        offset = System.currentTimeMillis() - startTimeMillis;
        LogUtil.i("MDIDHelper return value: " + String.valueOf(value) + ", init offset :" + offset);

        // MSA SDK init error codes that mean no identifier will be delivered
        if (value == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT ||
                value == 1008613 ||
                value == 1008611 ||
                value == 1008615) {
            OnSupport(false, null);
        }
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }


    /*
     * 获取广告標示符回調
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Stops the ticks and the thread before reporting, so the timeout can't fire once a result
        // is in.
        removeMessages();

        // Only a success with a supplier stores the OAID in gOAId and passes all three IDs on.
        // Otherwise the callback gets three empty strings and is then dropped, so later calls
        // report nothing.
        if (isSupport && _supplier != null) {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();

            XxBaseInfo.gOAId = oaid;
            LogUtil.i("MDIDHelper oaid: " + oaid);

            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid(oaid, vaid, aaid);

                long offset = System.currentTimeMillis() - startTimeMillis;
                LogUtil.i("MDIDHelper search offset: " + String.valueOf(offset));
            }
        } else {
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid("", "", "");
            }
            mdidCallBack = null;
        }
    }


    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }
}

/*
 * Looks up the device's oaid, vaid and aaid on its own HandlerThread and hands them, or three
 * empty strings, to an IMdidObserver. After the caller calls start(), the looper-ready hook posts
 * a search. The search begins a 100 ms tick timer and initializes the MDID SDK with this object as
 * the listener. The outcome comes from one of three places: the SDK calling OnSupport, a listed
 * failure code from init, or the timer running out. OnSupport then cancels the timer, quits the
 * thread and notifies the observer.
 */
package com.zennolio.reportbus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.zennolio.reportbus.async.observer.IMdidObserver;

/**
 * 描述: Mdid 监听
 */
public class MdidObserver extends HandlerThread implements IIdentifierListener {

    /**
     * With 100 ms ticks, the count reaches 2100 on the 21st tick, which is the first to exceed
     * 2000, so the fallback fires about 2.1 s after the search starts.
     */
    private final long TIME_LIMIT = 2000;
    private long TIME_COUNT = 0;
    private long TIME_COUNT_UNIT = 100;
    //用于统计处理时长
    private long startTime = 0;

    /**
     * The search message code is therefore 257.
     */
    private final int MSG_TIME_COUNT = 256;
    private final int MSG_MDID_SEARCH = MSG_TIME_COUNT + 1;

    private Context context;
    private Handler handler;

    private IMdidObserver mdidObserver;

    public MdidObserver(Context context, IMdidObserver mdidObserver) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidObserver = mdidObserver;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("MdidTrace", "MdidObserver thread onLooperPrepared");
        // The handler is bound to this thread's looper, so the search and every timeout tick run
        // here rather than on the caller's thread.
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_MDID_SEARCH://开始校验
                            //1.start mdid search
                            MdidObserver.this.sendMessage(MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            // The first tick is queued before the SDK init, but because both run
                            // on this thread, ticks are handled only after getDeviceIds returns.
                            getDeviceIds();
                            break;
                        case MSG_TIME_COUNT://超时限制
                            TIME_COUNT += TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                // On timeout, true is passed with no supplier, which OnSupport
                                // treats as a failure and answers with empty ids.
                                OnSupport(true, null);
                            } else {
                                MdidObserver.this.sendMessage(MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                    }
                }
            };
            // Starts the search with no delay once the looper is ready.
            sendMessage(MSG_MDID_SEARCH, 0);
        }
    }

    /**
     * Drops the message once removeMessages has cleared the handler, which ends the tick chain
     * after a result arrives.
     */
    private void sendMessage(int what, long delay) {
        if (handler != null) {  //TODO : 这里handler创建好后也有可能为null
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    @SuppressLint("NewApi")
    private void removeMessages() {
        if (handler != null) { //TODO : 这里handler创建好后也有可能为null
            handler.removeCallbacksAndMessages(null);
            handler = null;
            // 结束线程
            quit();
            Log.d("MdidTrace", "MdidObserver thread quit");
        }
    }

    /**
     * Times the SDK init and picks the entry point by API level: MdidSdkHelper on API 28 and
     * above, a directly built MdidSdk below that. The listed codes report empty ids at once. Any
     * other code leaves the result to the SDK callback or the timeout.
     */
    public void getDeviceIds() {
        Log.d("MdidTrace", "MdidObserver getDeviceIds");
        startTime = System.currentTimeMillis();
        int retCode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //android 9.0及以上采用反射直接调用
            retCode = CallFromReflect(context);
        } else {
            retCode = DirectCall(context);
        }
        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;

        Log.d("MdidTrace", "MdidObserver return value: " + String.valueOf(retCode) + ", init offset :" + deltaTime);
        // 初始化失败的返回码
        if (retCode == 1008612 ||
                retCode == 1008613 ||
                retCode == 1008611 ||
                retCode == 1008615) {
            // Reports at once instead of waiting out the roughly 2 s timeout.
            OnSupport(false, null);
        }
    }

    /**
     * 以反射方式调用
     *
     * @param cxt
     */
    private int CallFromReflect(Context cxt) {
        //使用反射调用
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 以工程方式直接调用
     *
     * @param cxt
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    /**
     * 获取oaid/vaid/aaid
     *
     * @param isSupport 是否支持oaid
     * @param supplier oaid接口
     */
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Stops the timer and the thread first, so a pending tick cannot trigger a second report.
        removeMessages();
        if (!isSupport || supplier == null) {
            //不支持的设备厂商
            //支持的设备厂商，但是获取出错
            if (mdidObserver != null) {  // 未开启 mdid or 接口调用时限超时
                mdidObserver.MdidValid("", "", "");
            }
            // Clearing the observer makes any later OnSupport call, on either path, notify nobody.
            mdidObserver = null;
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        // The summary goes only to the debug log, which Logger emits just when DEBUG is true.
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("p1: ").append(oaid).append("\n");
        builder.append("p2: ").append(vaid).append("\n");
        builder.append("p3: ").append(aaid).append("\n");

        String idstext = builder.toString();

        Logger.d("MdidObserver idstext value: " + idstext);

        // Releases the supplier after its three ids are read and before the observer is notified.
        supplier.shutDown();
        if (mdidObserver != null) {
            mdidObserver.MdidValid(oaid, vaid, aaid);
            // Elapsed time runs from the startTime set in getDeviceIds, so it covers the init plus
            // the wait for the callback.
            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;
            Log.d("MdidTrace", "MdidObserver search offset: " + deltaTime);
        }
    }

}

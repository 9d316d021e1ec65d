/*
 * Runs report messages one at a time on its own looper thread, then hands the network work to
 * tasks on NosExecutor. Callers start the thread and then use deliverMessage, immediately or after
 * a delay. Messages are dropped while Inspector reports not initialized. Immediate events each
 * become a SoleTask. Interval events are batched in a queue for the driver's memory-cache time and
 * flushed by one PullTask. Push messages send the game params through a PushTask. Online messages
 * start a heartbeat that sends session data and reschedules itself every session time until an
 * offline message removes it. Every task built here except OnLineTask gets the same
 * overloadNumbers counter.
 */
package com.zennolio.reportbus.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.zennolio.reportbus.ActionParam;
import com.zennolio.reportbus.BusDriver;
import com.zennolio.reportbus.Inspector;
import com.zennolio.reportbus.ReportBus;
import com.zennolio.reportbus.async.task.OnLineTask;
import com.zennolio.reportbus.async.task.PullTask;
import com.zennolio.reportbus.async.task.PushTask;
import com.zennolio.reportbus.async.task.SoleTask;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在后台线程中分发上报消息
 */
public final class RoadWorker extends HandlerThread implements Handler.Callback {

    /**
     * Null until onLooperPrepared creates it, and never replaced afterwards.
     */
    private volatile Handler worker;
    private BusDriver driver;
    /**
     * The constants are also used as an annotation that marks which int values deliverMessage
     * expects.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderHorn {
        int MSG_RIGHT_NOW = 0x00000100;
        int MSG_INTERVAL = 0x00000101;
        int MSG_INTERVAL_CACHE = 0x00000102;
        int MSG_PUSH = 0x00000103;
        int MSG_ONLINE = 0x00000104;
        int MSG_OFFLINE = 0x00000105;
    }
    /**
     * True while a flush of the interval queue is scheduled. It is only read and written on the
     * worker thread, so each batching window schedules exactly one flush.
     */
    private boolean onMemoryCache = false;
    /**
     * True from an immediate push's delivery until the worker handles it, so a delayed push asked
     * for meanwhile (the next batch's PullTask) does not remove it.
     */
    private volatile boolean pushNow = false;
    /**
     * Interval events waiting for the next flush; the whole queue object is handed to PullTask.
     */
    private final ConcurrentLinkedQueue<HashMap<String, String>> passengers;
    private final AtomicInteger overloadNumbers;

    /**
     * The time at which the current heartbeat token was made, sent as sTime.
     */
    private String onLineTime;
    private String heartToken;

    private RoadWorker() {
        super("RoadWorker");
        // Always throws, so a RoadWorker can only be built with a driver.
        throw new RuntimeException("no more RoadWorker's constructor!");
    }

    public RoadWorker(BusDriver driver) {
        super("RoadWorker");
        this.driver = driver;
        this.passengers = new ConcurrentLinkedQueue<>();
        this.overloadNumbers = new AtomicInteger(0);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        if (worker == null) {
            //实例化执行器
            worker = new Handler(getLooper(), this);
            // The first push runs 10 seconds after the looper is ready.
            worker.sendEmptyMessageDelayed(RenderHorn.MSG_PUSH,
                    TimeUnit.SECONDS.toMillis(10));
        }
        Logger.d("RoadWorker onLooperPrepared!");
    }

    @Override
    public synchronized void start() {
        super.start();
        // Returns once onLooperPrepared has made the handler, so a message sent right after start
        // has its target.
        while (worker == null) {
            try {
                // wait releases the monitor and checks again every 10 ms. An interrupt ends the
                // wait, and the handler may then still be null.
                wait(10);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RenderHorn.MSG_RIGHT_NOW:
                Logger.d("MSG_RIGHT_NOW :" + ActionParam.Value.getCurrentTime());
                if (msg.obj != null) {
                    // A message with no map is ignored.
                    NosExecutor.getNOSExecutor().execute(
                            new SoleTask(overloadNumbers, (HashMap<String, String>) msg.obj));
                }
                break;

            case RenderHorn.MSG_INTERVAL://此类数据优先缓存起来
                if (msg.obj != null) {
                    Logger.d("MSG_INTERVAL :" + ActionParam.Value.getCurrentTime());
                    // With the memory cache skipped, each event goes straight into its own
                    // PullTask and bypasses the queue.
                    if (driver.skipMemoryCache()) {
                        NosExecutor.getNOSExecutor().execute(
                                new PullTask(overloadNumbers, (HashMap<String, String>) msg.obj));
                        return true;
                    }
                    passengers.offer((HashMap<String, String>) msg.obj);
                    // Only the first event of a window schedules the flush. With a 5000 ms cache
                    // time, events at 0 s, 1 s and 2 s all wait for the single flush at 5 s.
                    if (!onMemoryCache) {
                        worker.sendEmptyMessageDelayed(RenderHorn.MSG_INTERVAL_CACHE, driver.getMemoryCacheTime());
                    }
                    onMemoryCache = true;
                }
                break;

            case RenderHorn.MSG_INTERVAL_CACHE:
                Logger.d("MSG_INTERVAL_CACHE :" + ActionParam.Value.getCurrentTime());
                NosExecutor.getNOSExecutor().execute(
                        new PullTask(overloadNumbers, passengers));
                // Clearing the flag lets the next interval event open a new window.
                onMemoryCache = false;
                break;

            //推送出之前得数据
            case RenderHorn.MSG_PUSH:
                Logger.d("MSG_PUSH :" + ActionParam.Value.getCurrentTime());
                // Once the pending immediate push has run, delayed push requests may again replace
                // a pending push.
                pushNow = false;
                if (ReportBus.getGameParam() != null && ReportBus.getGameParam().getGameParams() != null) {
                    NosExecutor.getNOSExecutor().execute(
                            new PushTask(overloadNumbers, ReportBus.getGameParam().getGameParams()));
                }
                break;

            case RenderHorn.MSG_ONLINE:
                if (ReportBus.getGameParam() != null) {
                    HashMap<String, String> gameParams = ReportBus.getGameParam().getGameParams();
                    if (gameParams != null) {
                        // With sessions skipped, nothing is sent, but the beat below is still
                        // rescheduled.
                        if (!driver.skipSession()) {
                            Logger.d("MSG_ONLINE :" + ActionParam.Value.getCurrentTime());
                            HashMap<String, String> data;
                            if (msg.obj == null) {
                                // The clone keeps hToken, sTime and hSec out of the shared game
                                // params. A map passed in by the caller gets these keys written
                                // into it directly.
                                data = (HashMap<String, String>) gameParams.clone();
                            } else {
                                data = (HashMap<String, String>) msg.obj;
                            }
                            // Made once per online period and reused by every later beat until
                            // MSG_OFFLINE clears it.
                            if (heartToken == null) {
                                heartToken = getHeartToken(data);
                            }
                            data.put("hToken", heartToken);
                            data.put("sTime", onLineTime);
                            // Seconds, by integer division: a session time of 60000 ms gives "60".
                            data.put("hSec",
                                    String.valueOf(driver.getSessionTime()/1000L));
                            NosExecutor.getNOSExecutor().execute(new OnLineTask(data));
                        }
                        // The next beat has no map, so it clones the game params as they are then.
                        Message msgOnline = Message.obtain();
                        msgOnline.what = RenderHorn.MSG_ONLINE;
                        worker.sendMessageDelayed(msgOnline, driver.getSessionTime());
                        return true;
                    }
                }
                // Reached only when game params are missing; no beat is rescheduled, so the
                // heartbeat stops.
                Logger.e("MSG_ONLINE : GameParams are null");
                break;
            case RenderHorn.MSG_OFFLINE:
                // Clearing the token makes the next online period create a new token and sTime.
                heartToken = null;
                ReportBus.setUserUniqueId(null, null);
                Logger.i("heart stop!");
                worker.removeMessages(RenderHorn.MSG_ONLINE);
                break;
        }
        return true;
    }

    public void deliverMessage(@RenderHorn int horn, HashMap<String, String> map) {
        //isInitialized
        if (Inspector.getInspector().isIsInitialized()) {
            //分拣
            if (horn == RenderHorn.MSG_ONLINE || horn == RenderHorn.MSG_PUSH) {
                // An immediate online or push replaces any pending one of the same kind, so only
                // one heartbeat chain or push stays queued.
                worker.removeMessages(horn);
            }
            if (horn == RenderHorn.MSG_PUSH) {
                pushNow = true;
            }
            // obtain(worker) sets the target that sendToTarget needs.
            Message message = Message.obtain(worker);
            message.what = horn;
            message.obj = map;
            message.sendToTarget();
        } else {
            Logger.i("it's not Initialized!");
        }
    }

    public void deliverMessage(@RenderHorn int horn, long delayMillis, HashMap<String, String> map) {
        if (Inspector.getInspector().isIsInitialized()) {
            // A pending immediate push stays; the delayed one then only sends what is left.
            if (horn == RenderHorn.MSG_ONLINE || (horn == RenderHorn.MSG_PUSH && !pushNow)) {
                worker.removeMessages(horn);
            }
            Message message = Message.obtain();
            message.what = horn;
            message.obj = map;
            worker.sendMessageDelayed(message, delayMillis);
        } else {
            Logger.i("it's not Initialized!");
        }
    }

    public void removePushMessage() {
        if (worker != null) {
            worker.removeMessages(RenderHorn.MSG_PUSH);
        }
    }

    @Override
    public boolean quit() {
        // Both quit methods return false without calling super, so the looper keeps running.
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    private String getHeartToken(@NonNull HashMap<String, String> gameParam) {
        // Also sets onLineTime, so sTime matches the time that was hashed into the token.
        onLineTime = String.valueOf(ActionParam.Value.getCurrentTime());
        String uuid = gameParam.get("uuid");
        String oaid = gameParam.get("oaid");
        String user_id = gameParam.get("user_id");
        // String concatenation turns a missing key into "null" before the MD5.
        return MilitaryBox.getMD5String(uuid + oaid + user_id + onLineTime);
    }
}

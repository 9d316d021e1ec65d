/*
 * Acts as the static entry point of the reporting library and holds one shared game parameter
 * object, a lazily made DeviceParam and one BusObserver that subscribers are added to and removed
 * from. Initialization goes to Inspector. The setters write into the game parameter map and do
 * nothing until setGameParam has stored an object whose map is non-null. Every reporting and
 * online call passes the game parameter as it stands at call time to Conductor, so it may be null
 * if no parameter has been set yet.
 */
package com.zennolio.reportbus;

import android.content.Context;
import android.support.annotation.AnyThread;

import com.zennolio.reportbus.async.observer.IMdidObserver;
import com.zennolio.reportbus.async.observer.IReportObserver;
import com.zennolio.reportbus.util.BusObserver;

import org.json.JSONObject;

/**
 * -1、to init ReportBus
 * -2、to Login to update the Game params
 * -3、Provide external one-time transaction calls
 * -4、Provide external interval transactions calls
 * -5、Provide external button APP offline mode
 * -6、Provide external business subscription mode
 * -7、Provide additional data setting methods
 */
@AnyThread
public final class ReportBus {

    /**
     * 初始化回调
     */
    public interface InitCallback {
        void onFailure(String errorMsg);
        void onSuccess();
    }

    /**
     * 游戏的基本信息(唯一标识)
     * --->始终对外开放
     */
    private volatile static IGameParam gameParam;

    /**
     * 设备的信息
     */

    private static DeviceParam deviceParam;

    /**
     * 数据中转站通知(订阅者)
     */
    private static BusObserver busObserver = new BusObserver();

    /**
     * Same as the three-argument form, with a null callback.
     */
    public static void init(Context context, BusDriver busDriver) {
        Inspector.getInspector().check(context, busDriver, null);
    }

    public static void init(Context context, BusDriver busDriver, InitCallback callback) {
        Inspector.getInspector().check(context, busDriver, callback);
    }

    /**
     * 此方法主要是初始化游戏的基本信息
     * ---->可以为null
     */
    public static void setGameParam(IGameParam gameParam) {
        // The first non-null parameter is kept as the instance. Later ones only merge their
        // entries into its map, and the same keys are overwritten. For example, {"a":"1"} merged
        // with {"a":"2","b":"3"} gives {"a":"2","b":"3"}. A null argument or a null map on either
        // side is ignored.
        if (ReportBus.gameParam == null && gameParam != null) {
            ReportBus.gameParam = gameParam;
        } else if (ReportBus.gameParam != null && ReportBus.gameParam.getGameParams() != null
                && gameParam != null && gameParam.getGameParams() != null) {
            ReportBus.gameParam.getGameParams().putAll(gameParam.getGameParams());
        }
    }

    /**
     * 对外开放
     * @return gameParam
     */
    public static IGameParam getGameParam() {
        return gameParam;
    }

    public static DeviceParam getDeviceParam() {
        // Created on the first call; the same instance is returned after that.
        if (deviceParam == null) {
            deviceParam = new DeviceParam();
        }
        return deviceParam;
    }

    /**
     * 设置用户唯一标识和用户名
     */
    public static void setUserUniqueId(String uniqueId, String userName) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            // RoadWorker's offline handling calls this with two nulls, which writes null into both
            // keys.
            gameParam.getGameParams().put("user_id", uniqueId);
            gameParam.getGameParams().put("user_name", userName);
        }
    }

    public static void setOaid(String oaid) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put("oaid", oaid);
        }
    }

    /**
     * 可以设置参数的值
     * @param key 自定义key
     * @param value 自定义value
     */
    public static void setExtraParam(String key, String value) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            // The map is shared with user_id, user_name and oaid, so a custom key with one of
            // those names overwrites it.
            gameParam.getGameParams().put(key, value);
        }
    }

    /**
     * 监听OAID的回调
     */
    public static void setMdidObserver(Context context, IMdidObserver callBack) {
        Conductor.setMdidObserver(context, callBack);
    }

    public static void setSessionTime(long sessionTime) {
        Conductor.setSessionTime(sessionTime);
    }

    public static void skipSession(boolean skipSession) {
        Conductor.skipSession(skipSession);
    }

    public static void onBus(String action, JSONObject paramsJsObj) {
        // gameParam is read here, at call time, and may still be null.
        Conductor.onBus(gameParam, action, paramsJsObj);
    }

    public static void onBus(String action) {
        // A report with no extra parameters passes null.
        onBus(action, null);
    }

    public static void onIntervalBus(String action, JSONObject paramsJsObj) {
        Conductor.onIntervalBus(gameParam, action, paramsJsObj);
    }

    public static void onIntervalBus(String action) {
        onIntervalBus(action, null);
    }

    public static void onLine() {
        Conductor.onLine(gameParam);
    }

    public static void offLine() {
        Conductor.offLine();
    }

    public static void addBusObserver(IReportObserver observer) {
        busObserver.add(observer);
    }

    public static void removeBusObserver(IReportObserver observer) {
        busObserver.remove(observer);
    }

    public static BusObserver getBusObserver() {
        return busObserver;
    }
}

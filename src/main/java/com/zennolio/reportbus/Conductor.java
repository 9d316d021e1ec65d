/*
 * Static entry points through which the game reports events. Each copies the game's parameter map,
 * adds event fields and hands the map to the RoadWorker that Inspector creates in check(). Events
 * and heartbeats need Inspector initialized first, since the worker reference is null until then.
 * The two settings methods instead log and return when Inspector is not initialized. onBus,
 * onIntervalBus and onLine differ only in the message type passed to deliverMessage and in whether
 * event fields are added.
 */
package com.zennolio.reportbus;

import android.content.Context;

import com.zennolio.reportbus.async.RoadWorker;
import com.zennolio.reportbus.async.observer.IMdidObserver;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MdidObserver;

import java.util.HashMap;

import org.json.JSONObject;

public class Conductor {


    /**
     * 执行SDK 事件，需要设置游戏相关参数
     * IGameParam#getGameParams() 必须不为 null
     */
    public static void onBus(IGameParam gameParam, String action, JSONObject jsonObject) {
        // A null gameParam, or a null map from getGameParams(), sends nothing and only logs an
        // error.
        if (gameParam != null) {
            HashMap<String, String> gameParams = gameParam.getGameParams();
            if (gameParams != null) {
                // The clone is shallow, but its values are immutable strings, so adding keys below
                // leaves the game's own map unchanged; the cast is unchecked.
                HashMap<String, String> busParams = (HashMap<String, String>) gameParams.clone();
                busParams.put(ActionParam.Key.CATEGORY, action);
                // The time is in whole seconds, stored as its decimal string.
                busParams.put(ActionParam.Key.ACTION_TIME, String.valueOf(ActionParam.Value.getCurrentTime()));
                if (jsonObject != null) {
                    busParams.put(ActionParam.Key.EXT, jsonObject.toString());
                }
                Inspector.getInspector().getRoadWorker()
                        .deliverMessage(RoadWorker.RenderHorn.MSG_RIGHT_NOW, busParams);
                return;
            }
        }
        Logger.e("gameParam is null!");
    }

    /**
     * Same as onBus, but queued as MSG_INTERVAL instead of MSG_RIGHT_NOW.
     */
    public static void onIntervalBus(IGameParam gameParam, String action, JSONObject jsonObject) {
        if (gameParam != null) {
            HashMap<String, String> gameParams = gameParam.getGameParams();
            if (gameParams != null) {
                HashMap<String, String> busParams = (HashMap<String, String>) gameParams.clone();
                busParams.put(ActionParam.Key.CATEGORY, action);
                busParams.put(ActionParam.Key.ACTION_TIME, String.valueOf(ActionParam.Value.getCurrentTime()));
                if (jsonObject != null) {
                    busParams.put(ActionParam.Key.EXT, jsonObject.toString());
                }
                Inspector.getInspector().getRoadWorker()
                        .deliverMessage(RoadWorker.RenderHorn.MSG_INTERVAL, busParams);
                return;
            }
        }
        Logger.e("gameParam is null!");
    }


    /**
     * 游戏发送心跳
     */
    public static void onLine(IGameParam gameParam) {
        if (gameParam != null) {
            HashMap<String, String> gameParams = gameParam.getGameParams();
            if (gameParams != null) {
                // Heartbeat messages carry only the game's parameters, without an event code or
                // time.
                HashMap<String, String> busParams = (HashMap<String, String>) gameParams.clone();
                Inspector.getInspector().getRoadWorker()
                        .deliverMessage(RoadWorker.RenderHorn.MSG_ONLINE, busParams);
                return;
            }
        }
        Logger.e("gameParam is null!");
    }

    public static void offLine(){
        // Sends a null payload, so the receiver of MSG_OFFLINE must accept null.
        Inspector.getInspector().getRoadWorker()
                .deliverMessage(RoadWorker.RenderHorn.MSG_OFFLINE, null);
    }

    public static void setMdidObserver(Context context, IMdidObserver observer) {
        // Builds an observer bound to the context and immediately calls getDeviceIds on it; the
        // observer is not kept here.
        MdidObserver mdidObserver = new MdidObserver(context, observer);
        mdidObserver.getDeviceIds();
    }


    /**
     * 跳过session上报
     */
    public static void skipSession(boolean skipSession) {
        // Before initialization there is no driver to change, so the call is dropped with an info
        // log.
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Inspector.getInspector().getDriver().setSkipSession(skipSession);
    }

    public static void setSessionTime(long heartSessionTime) {
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Inspector.getInspector().getDriver().setSessionTime(heartSessionTime);
    }

}

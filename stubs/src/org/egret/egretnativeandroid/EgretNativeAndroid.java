/*
 * Stand-in for the Egret Native runtime (org.egret.egretnativeandroid.EgretNativeAndroid), the game
 * engine that runs the HTML5 game; the vendor's jar and native libraries are not available here.
 * Plain: initialize(url) keeps the game URL and creates an empty root FrameLayout; the interfaces
 * the app registers are kept by name, and a call from the game's side reaches them through
 * callFromGame(name, message); callExternalInterface keeps what the app sent to the game, for a
 * test to read. pause/resume/exitGame only record the state.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    /**
     * The runtime's settings, written by the app before initialize.
     */
    public static class Config {
        public boolean showFPS = false;
        public int fpsLogTime = 0;
        public boolean disableNativeRender = false;
        public boolean clearCache = false;
        public long loadingTimeout = 0;
        public String preloadPath = null;
    }

    /**
     * One call the app made into the game.
     */
    public static class ExternalCall {
        public final String name;
        public final String message;

        ExternalCall(String name, String message) {
            this.name = name;
            this.message = message;
        }

        @Override
        public String toString() {
            return name + "(" + message + ")";
        }
    }

    private static EgretNativeAndroid lastInstance;

    /**
     * Nothing in this stub reads these settings. The Egret runtime applies them when initialize
     * starts the game.
     */
    public final Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            new HashMap<String, INativePlayer.INativeInterface>();
    private final List<ExternalCall> sentToGame = new ArrayList<ExternalCall>();
    private FrameLayout rootFrameLayout;
    private String gameUrl;
    private boolean paused;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        lastInstance = this;
    }

    /**
     * The engine the app created last (for tests; the app keeps its own reference).
     */
    public static EgretNativeAndroid getLastInstance() {
        return lastInstance;
    }

    /**
     * This is always true here. Egret's runtime checks that the device supports the OpenGL ES
     * version it needs and answers false when it does not.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.gameUrl = url;
        this.rootFrameLayout = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        synchronized (sentToGame) {
            sentToGame.add(new ExternalCall(name, message));
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void exitGame() {
        exited = true;
    }

    /**
     * A call from the game's side into the native interface registered under name, as the game's
     * script would make it.
     *
     * @return false when the app registered no interface of that name
     */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    /**
     * The names of the interfaces the app registered.
     */
    public List<String> getRegisteredInterfaces() {
        return new ArrayList<String>(interfaces.keySet());
    }

    /**
     * Every call the app made into the game, in order.
     */
    public List<ExternalCall> getCallsToGame() {
        synchronized (sentToGame) {
            return Collections.unmodifiableList(new ArrayList<ExternalCall>(sentToGame));
        }
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isExited() {
        return exited;
    }
}

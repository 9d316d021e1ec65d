package com.zennolio.gamesdk.utils;

/**
 * Guards against repeated clicks. Both checks answer true ("too soon, ignore it") when the last
 * accepted click was less than the given milliseconds ago; a click that is let through is
 * recorded. isFastDoubleClick guards clicks on the SDK's dialogs, isFastClick the game's calls
 * into the SDK (login, pay); each keeps its own time.
 */
public class IsFastClickUtils {

    /**
     * Both start at 0, so the first click passes.
     */
    private static long lastDoubleClickTime = 0;
    private static long lastClickTime = 0;

    /**
     * synchronized so two near-simultaneous clicks can't both pass.
     */
    public static synchronized boolean isFastDoubleClick(long ms) {
        long now = System.currentTimeMillis();
        long gap = now - lastDoubleClickTime;
        // A negative gap (clock set back) lets the click through instead of blocking until the
        // clock catches up.
        if (gap >= 0 && gap < ms) {
            return true;
        }
        // Only an accepted click moves the time; ignored clicks don't extend the wait.
        lastDoubleClickTime = now;
        return false;
    }

    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

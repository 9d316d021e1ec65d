package com.zennolio.gamesdk.net.utilss;

/**
 * Where debug and info messages go (AndroidDebugger writes them to logcat).
 */
public interface DebuggerAble {

    /**
     * Info messages, with a tag as for logcat.
     */
    void writeInfoMsg(String tag, String msg);

    /**
     * Debug messages, with the same tag rule.
     */
    void writeDebugMsg(String tag, String msg);
}

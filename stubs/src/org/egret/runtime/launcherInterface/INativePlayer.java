/*
 * Stand-in for the Egret Native runtime's INativePlayer (game engine, not available here).
 * Only the nested callback the app implements for the game's calls into native code.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /**
     * A native function the game calls by name; message is the game's argument text.
     */
    interface INativeInterface {
        void callback(String message);
    }
}

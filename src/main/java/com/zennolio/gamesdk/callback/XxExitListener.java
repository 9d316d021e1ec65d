package com.zennolio.gamesdk.callback;

/**
 * Told when the user confirms leaving the game in the exit dialog.
 */
public interface XxExitListener {
    void exitSuccess(int code);
}

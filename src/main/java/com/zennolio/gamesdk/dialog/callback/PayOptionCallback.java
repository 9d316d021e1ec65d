package com.zennolio.gamesdk.dialog.callback;

/**
 * The choice made in the pay tips dialog: end the payment (onDisMiss) or go back to it
 * (onNotDismiss).
 */
public interface PayOptionCallback {
    void onDisMiss();

    void onNotDismiss();
}

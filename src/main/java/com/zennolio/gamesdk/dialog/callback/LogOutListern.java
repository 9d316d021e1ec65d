package com.zennolio.gamesdk.dialog.callback;

/**
 * Told when the account centre has logged the user out, so the menu that opened it can close.
 * The names keep the spelling their callers use.
 */
public interface LogOutListern {
    void logOut();
}

package com.zennolio.game.sdk;

/**
 * Keys and codes shared between the SDK and the game's manifest.
 */
public class XXCode {

    /**
     * Manifest meta-data key (boolean): true when the game runs under the YYB guide, so the login
     * dialogs show the account history the server keeps (do=getuuid) and open on the account page.
     */
    public static final String XINXIN_IS_YYB_GUIDE = "XINXIN_IS_YYB_GUIDE";
}

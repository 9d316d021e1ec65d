/*
 * Listener interface with two callbacks, each passed the Special value, for the granted and denied
 * outcomes.
 */
package com.zennolio.gamesdk.utils.permissions.callbcak;

import com.zennolio.gamesdk.utils.permissions.bean.Special;

public interface SpecialPermissionListener {
    void onGranted(Special special);

    void onDenied(Special special);


}

/*
 * Maps each Special value to the system query for its switch and returns that from check().
 * PermissionFragment builds one after the user comes back from a settings page, and the answer
 * decides whether onGranted or onDenied is called.
 */
package com.zennolio.gamesdk.utils.permissions.checker;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zennolio.gamesdk.utils.permissions.bean.Special;

/**
 * Whether one special permission is on. On Android versions that do not have the switch, it is
 * on.
 */
public class SpecialChecker implements PermissionChecker {
    private final Context context;
    private final Special special;

    public SpecialChecker(Context context, Special special) {
        this.context = context;
        this.special = special;
    }

    @Override
    public boolean check() {
        // Switching on a null special throws NullPointerException, so the constructor argument
        // must be set.
        switch (special) {
            case NOTIFICATION:
                // NotificationManager.areNotificationsEnabled exists from API 24,
                // Settings.canDrawOverlays from API 23 and canRequestPackageInstalls from API 26,
                // so each branch guards its own level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    return manager.areNotificationsEnabled();
                }
                return true;
            case SYSTEM_ALERT:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return Settings.canDrawOverlays(context);
                }
                return true;
            case UNKNOWN_APP_SOURCES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return context.getPackageManager().canRequestPackageInstalls();
                }
                return true;
            // Any other Special value counts as off, unlike the version fallbacks above, which
            // count as on.
            default:
                return false;
        }
    }
}

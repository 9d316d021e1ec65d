/*
 * Answers check() for the single permission name given at construction, always asking about this
 * app's own process; it keeps no result, so each call queries the system anew.
 */
package com.zennolio.gamesdk.utils.permissions.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Whether one permission is granted to this app. Below Android 6.0 this is the install-time
 * grant.
 */
public class RunTimePermissionChecker implements PermissionChecker {
    private final Context context;
    private final String permission;

    public RunTimePermissionChecker(Context context, String permission) {
        this.context = context;
        this.permission = permission;
    }

    @Override
    public boolean check() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Context.checkSelfPermission exists only from API 23, so older versions ask the same
        // question by this process's pid and uid; any result other than PERMISSION_GRANTED reads
        // as false.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}

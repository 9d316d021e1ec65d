/*
 * Checks the phone-state and external-storage permissions in perms through SoulPermission and
 * builds a message listing the ones still missing. It also reads the permissions the app declares
 * in its manifest. Each check queries SoulPermission afresh, so results reflect the grant state at
 * call time.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {

    /**
     * A public, mutable array read by both checks, so changing it changes what both methods test.
     */
    public static String[] perms = {android.Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean checkNeedPermission() {
        boolean flag = false;

        // The loop stops at the first ungranted permission; a null array yields false.
        Permission[] permissionArray = SoulPermission.getInstance().checkPermissions(perms);
        if (permissionArray != null) {
            for (int i = 0; i < permissionArray.length; i++) {
                if (!permissionArray[i].isGranted()) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 获取缺少的权限(可获得多个)
     */
    public static String getPermissionDes() {
        String part = "当前游戏缺少以下必要权限:";
        Permission[] permissionArray = SoulPermission.getInstance().checkPermissions(perms);
        if (permissionArray != null) {
            for (int i = 0; i < permissionArray.length; i++) {
                if (!permissionArray[i].isGranted()) {
                    // A description already in the text is skipped, so two permissions with the
                    // same description appear once.
                    if (!part.contains(permissionArray[i].getPermissionNameDesc()))
                        part += ("\n" + permissionArray[i].getPermissionNameDesc());
                }
            }
        }
        // The settings and restart instruction is always appended, even when no permission is
        // missing.
        return part += "\n请前往设置－>权限管理，打开权限后重新启动游戏";
    }

    public static List<String> getManifestPermissions(Context context) {
        List<String> mPermissionList = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // On NameNotFoundException the method returns null instead of a list.
            mPermissionList = Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mPermissionList;
    }
}

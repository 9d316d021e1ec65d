/*
 * Serves IPermissionActions through one headless fragment per activity: get finds it or adds it
 * under TAG, then requestPermissions, requestSpecialPermission or goAppDetail store a listener and
 * start the system flow. The matching callback takes that listener, clears it and reports once.
 * The fields hold the pending request between the call and its answer, so a second request of the
 * same kind before the first answer replaces the first listener. The request codes from Constants
 * tell the answers apart.
 */
package com.zennolio.gamesdk.utils.permissions.request;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.zennolio.gamesdk.utils.permissions.Constants;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Special;
import com.zennolio.gamesdk.utils.permissions.callbcak.GoAppDetailCallBack;
import com.zennolio.gamesdk.utils.permissions.callbcak.RequestPermissionListener;
import com.zennolio.gamesdk.utils.permissions.callbcak.SpecialPermissionListener;
import com.zennolio.gamesdk.utils.permissions.checker.RunTimePermissionChecker;
import com.zennolio.gamesdk.utils.permissions.checker.SpecialChecker;

/**
 * A fragment without a view, added to the activity on top, that makes the permission requests
 * and gets their answers: the system hands the user's answer to onRequestPermissionsResult here,
 * and the return from a settings page to onActivityResult.
 */
public class PermissionFragment extends Fragment implements IPermissionActions {
    /**
     * get looks the fragment up by this tag, so repeated calls on one activity reuse the same
     * instance.
     */
    public static final String TAG = "XxPermissionFragment";

    /**
     * Kept for the interrupted case of onRequestPermissionsResult, which then checks these names
     * again.
     */
    private String[] requestedPermissions;
    private RequestPermissionListener requestListener;
    private Special requestedSpecial;
    private SpecialPermissionListener specialListener;
    private GoAppDetailCallBack goAppDetailCallBack;

    /**
     * The fragment of this activity; it is added first if the activity has none. Call on the main
     * thread.
     */
    public static PermissionFragment get(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof PermissionFragment) {
            return (PermissionFragment) fragment;
        }
        PermissionFragment permissionFragment = new PermissionFragment();
        // commitAllowingStateLoss lets the add run even after the activity saved its state, and
        // executePendingTransactions attaches the fragment at once, so getActivity() is set for a
        // request that follows right away.
        fragmentManager.beginTransaction().add(permissionFragment, TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return permissionFragment;
    }

    /**
     * The framework Fragment.requestPermissions(String[], int) exists only from API 23; the
     * annotation only silences the lint warning, so callers must not reach this on older versions.
     */
    @TargetApi(23)
    @Override
    public void requestPermissions(String[] permissions, RequestPermissionListener listener) {
        this.requestedPermissions = permissions;
        this.requestListener = listener;
        requestPermissions(permissions, Constants.REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to other requests, and a null listener means the answer was
        // already delivered or never asked for.
        if (requestCode != Constants.REQUEST_CODE_PERMISSION || requestListener == null) {
            return;
        }
        // The listener is cleared before it is called, so each request reports at most once, and a
        // new request started inside the callback keeps its own listener.
        RequestPermissionListener listener = requestListener;
        requestListener = null;
        Permission[] result;
        if (permissions.length == 0 || grantResults.length == 0) {
            // The request was interrupted (the dialog went away without an answer): what counts
            // is the state the permissions are in now.
            result = new Permission[requestedPermissions.length];
            for (int i = 0; i < requestedPermissions.length; i++) {
                boolean granted = new RunTimePermissionChecker(getActivity(), requestedPermissions[i]).check();
                result[i] = permission(requestedPermissions[i], granted);
            }
        } else {
            // Uses the arrays the system returns, in their order: permissions {CAMERA,
            // RECORD_AUDIO} with grantResults {0, -1} give CAMERA granted and RECORD_AUDIO denied.
            result = new Permission[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                result[i] = permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
        listener.onPermissionResult(result);
    }

    private Permission permission(String name, boolean granted) {
        // Only a denied permission on API 23 or later is asked about the rationale, so a granted
        // permission always carries false.
        boolean rationale = !granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale(name);
        return new Permission(name, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, rationale);
    }

    @Override
    public void requestSpecialPermission(Special specialType, SpecialPermissionListener listener) {
        this.requestedSpecial = specialType;
        this.specialListener = listener;
        // For versions without a dedicated page, specialIntent already returns the app details
        // page; the catch does the same when no activity handles the intent. Both use the same
        // request code, so the return still reaches the special branch of onActivityResult.
        Intent intent = specialIntent(specialType);
        try {
            startActivityForResult(intent, Constants.REQUEST_CODE_PERMISSION_SPECIAL);
        } catch (ActivityNotFoundException e) {
            // Some systems have no page for this switch; the app's details page leads to it.
            startActivityForResult(PermissionTools.getAppDetailIntent(getActivity()), Constants.REQUEST_CODE_PERMISSION_SPECIAL);
        }
    }

    private Intent specialIntent(Special specialType) {
        String packageName = getActivity().getPackageName();
        switch (specialType) {
            case NOTIFICATION:
                // The per-app notification page needs API 26, so every version below it gets the
                // app details page instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                    return intent;
                }
                break;
            case SYSTEM_ALERT:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The package: URI opens the page of this app rather than the list of all
                    // apps.
                    return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                }
                break;
            case UNKNOWN_APP_SOURCES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + packageName));
                }
                break;
            default:
                break;
        }
        // Reached through break for versions without the page and for any other Special value.
        return PermissionTools.getAppDetailIntent(getActivity());
    }

    @Override
    public void goAppDetail(@Nullable GoAppDetailCallBack callBack) {
        // A null callBack is allowed; the return from the page is then only swallowed.
        this.goAppDetailCallBack = callBack;
        startActivityForResult(PermissionTools.getAppDetailIntent(getActivity()), Constants.REQUEST_CODE_APPLICATION_SETTINGS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_APPLICATION_SETTINGS) {
            GoAppDetailCallBack callBack = goAppDetailCallBack;
            goAppDetailCallBack = null;
            if (callBack != null) {
                callBack.onBackFromAppDetail(data);
            }
        } else if (requestCode == Constants.REQUEST_CODE_PERMISSION_SPECIAL && specialListener != null) {
            SpecialPermissionListener listener = specialListener;
            specialListener = null;
            // The result code of the settings page is not used; the switch state is read again, so
            // the answer reflects what the user left it at.
            if (new SpecialChecker(getActivity(), requestedSpecial).check()) {
                listener.onGranted(requestedSpecial);
            } else {
                listener.onDenied(requestedSpecial);
            }
        }
    }
}

package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckStatusCallBack;
import com.zennolio.gamesdk.utils.permissions.callbcak.RequestPermissionListener;
import com.zennolio.gamesdk.utils.permissions.checker.RunTimePermissionChecker;
import com.zennolio.gamesdk.utils.permissions.request.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Checks and requests runtime permissions. init(Application) must run first (in
 * Application.onCreate): from then on the activities are tracked, and requests are made through
 * the activity on top, by a PermissionFragment added to it.
 */
public class SoulPermission {
    private static volatile SoulPermission instance;

    private Application application;
    private final LinkedList<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
        }
    };

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        if (instance == null) {
            synchronized (SoulPermission.class) {
                if (instance == null) {
                    instance = new SoulPermission();
                }
            }
        }
        return instance;
    }

    /**
     * Starts tracking the activities of app. Calling it again with another Application moves the
     * tracking to that one.
     */
    public static void init(Application app) {
        SoulPermission soulPermission = getInstance();
        synchronized (soulPermission) {
            if (soulPermission.application == app) {
                return;
            }
            if (soulPermission.application != null) {
                soulPermission.application.unregisterActivityLifecycleCallbacks(soulPermission.lifecycleCallbacks);
            }
            soulPermission.activities.clear();
            soulPermission.application = app;
            app.registerActivityLifecycleCallbacks(soulPermission.lifecycleCallbacks);
        }
    }

    /**
     * The current state of each permission, in the order given.
     */
    public Permission[] checkPermissions(String... permissions) {
        Context context = getContext();
        Activity top = getTopActivity();
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            String name = permissions[i];
            boolean granted = new RunTimePermissionChecker(context, name).check();
            boolean rationale = !granted && top != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && top.shouldShowRequestPermissionRationale(name);
            result[i] = new Permission(name, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, rationale);
        }
        return result;
    }

    /**
     * Tells listener at once when every permission is granted. Otherwise asks the user for the
     * missing ones through the activity on top, and when the user has answered tells listener
     * either that all are granted or which ones were refused. On the old permission system
     * nothing can be asked, so the missing ones are reported refused at once.
     */
    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final Permission[] checked = checkPermissions(permissions.getPermissionsString());
        final Permission[] missing = refused(checked);
        if (missing.length == 0) {
            listener.onAllPermissionOk(checked);
            return;
        }
        if (PermissionTools.isOldPermissionSystem(getContext())) {
            listener.onPermissionDenied(missing);
            return;
        }
        final String[] missingNames = new String[missing.length];
        for (int i = 0; i < missing.length; i++) {
            missingNames[i] = missing[i].getPermissionName();
        }
        runOnTopActivity(new CheckStatusCallBack() {
            @Override
            public void onStatusOk(Activity activity) {
                PermissionFragment.get(activity).requestPermissions(missingNames, new RequestPermissionListener() {
                    @Override
                    public void onPermissionResult(Permission[] answered) {
                        Map<String, Permission> merged = new LinkedHashMap<String, Permission>();
                        for (Permission permission : checked) {
                            merged.put(permission.getPermissionName(), permission);
                        }
                        for (Permission permission : answered) {
                            merged.put(permission.getPermissionName(), permission);
                        }
                        Permission[] all = merged.values().toArray(new Permission[merged.size()]);
                        Permission[] refused = refused(all);
                        if (refused.length == 0) {
                            listener.onAllPermissionOk(all);
                        } else {
                            listener.onPermissionDenied(refused);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens this app's page in the system settings, where the user can grant the permissions.
     */
    public void goApplicationSettings() {
        final Context context = getContext();
        Runnable open = new Runnable() {
            @Override
            public void run() {
                Activity top = getTopActivity();
                if (top != null) {
                    PermissionFragment.get(top).goAppDetail(null);
                } else {
                    Intent intent = PermissionTools.getAppDetailIntent(context);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        };
        if (PermissionTools.isMainThread()) {
            open.run();
        } else {
            mainHandler.post(open);
        }
    }

    private static Permission[] refused(Permission[] permissions) {
        List<Permission> refused = new ArrayList<Permission>();
        for (Permission permission : permissions) {
            if (!permission.isGranted()) {
                refused.add(permission);
            }
        }
        return refused.toArray(new Permission[refused.size()]);
    }

    /**
     * Runs callBack on the main thread with the activity on top.
     */
    private void runOnTopActivity(final CheckStatusCallBack callBack) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Activity top = getTopActivity();
                if (top == null) {
                    throw new IllegalStateException("no activity on screen to request permissions from");
                }
                callBack.onStatusOk(top);
            }
        };
        if (PermissionTools.isMainThread()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private Context getContext() {
        if (application == null) {
            throw new IllegalStateException("SoulPermission.init(Application) has not been called");
        }
        return application;
    }

    private synchronized Activity getTopActivity() {
        Iterator<WeakReference<Activity>> iterator = activities.descendingIterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (PermissionTools.isActivityAvailable(activity)) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void moveToTop(Activity activity) {
        remove(activity);
        activities.addLast(new WeakReference<Activity>(activity));
    }

    private synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity tracked = iterator.next().get();
            if (tracked == null || tracked == activity) {
                iterator.remove();
            }
        }
    }
}

/*
 * Process-wide singleton that owns the reporting state: the Application, the BusDriver and the
 * started RoadWorker. check() fills these fields once and sets the initialized flag, and Conductor
 * and DeviceParam read them through the getters.
 */
package com.zennolio.reportbus;

import android.app.Application;
import android.content.Context;

import com.zennolio.reportbus.async.RoadWorker;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

public final class Inspector {
    private volatile static Inspector inspector;
    private volatile boolean isInitialized = false;
    private volatile Application application;
    private volatile BusDriver driver;
    private volatile RoadWorker roadWorker;

    private Inspector() {
        // Refuses a second instance once the singleton exists, for example one created by
        // reflection.
        if (inspector != null) {
            throw new RuntimeException("no more Inspector's constructor!");
        }
    }

    /**
     * Double-checked locking: the field is volatile, so a thread that sees it non-null also sees
     * the constructed object.
     */
    public static Inspector getInspector() {
        if (inspector == null) {
            synchronized (Inspector.class) {
                if (inspector == null) {
                    inspector = new Inspector();
                }
            }
        }
        return inspector;
    }

    /**
     * Synchronized so concurrent calls cannot start two workers; a repeated call, or one with a
     * null argument, logs and returns without invoking the callback.
     */
    public synchronized void check(Context context, BusDriver driver, ReportBus.InitCallback callback){
        if (isInitialized){
            Logger.e("init twice!");
            return;
        }
        if (context == null || driver == null) {
            Logger.e(new RuntimeException("Params are null!"));
            return;
        }

        // Missing permissions are only logged, and initialization continues.
        if (!MilitaryBox.isPermissionGroupRequested(context, MilitaryBox.INTERNET)){
            Logger.e("internet permission group is required!");
        } else if (!MilitaryBox.isPermissionGroupRequested(context)){
            Logger.e("PermissionGroup is required!");
        }


        // Keeps the application context rather than the context passed in, so a passed-in Activity
        // is not retained.
        this.application = (Application) context.getApplicationContext();
        this.driver = driver;
        // The worker runs before the flag is set and the callback told, so an event sent from
        // either finds it.
        this.roadWorker = new RoadWorker(driver);
        this.roadWorker.start();
        this.isInitialized = true;
        String msg = "init successfully!";
        Logger.i(msg);
        notifyListenerDone(callback);
    }


    private void notifyListenerDone(ReportBus.InitCallback callback){
        // A null callback is allowed and simply receives no notice.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyListenerMessage(ReportBus.InitCallback callback, String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    public boolean isIsInitialized() {
        return isInitialized;
    }

    public BusDriver getDriver() {
        return driver;
    }


    public RoadWorker getRoadWorker() {
        return roadWorker;
    }

    public Application getApplication() {
        return application;
    }
}

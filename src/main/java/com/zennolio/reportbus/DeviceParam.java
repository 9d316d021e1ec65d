/*
 * Static accessors for device and app attributes. Those that need the Application first check that
 * Inspector is initialized and throw a RuntimeException otherwise. The rest read android.os.Build
 * or MilitaryBox directly and can be called at any time. getUUID depends on two of the checked
 * accessors, so it also throws before initialization.
 */
package com.zennolio.reportbus;

import android.os.Build;

import com.zennolio.reportbus.util.MilitaryBox;

public class DeviceParam {

    public static String getDeviceId(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getDeviceId(Inspector.getInspector().getApplication());
    }

    public static String getAndroidId(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getAndroid(Inspector.getInspector().getApplication());
    }

    public static String getUUID(){
        // Joins the Android ID and the device ID with a hyphen: parts A and D give "A-D".
        return getAndroidId()+"-"+getDeviceId();
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getOs(){
        // Always the fixed text "android", whatever the device.
        return "android";
    }

    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getNetWordType(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        // Concatenating with an empty string turns the returned value into its text form;
        // getAppVersionCode does the same.
        return "" + MilitaryBox.getNetWordType(Inspector.getInspector().getApplication());
    }

    public static String getAppVersionName(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getAppVersionName(Inspector.getInspector().getApplication());
    }

    public static String getAppVersionCode(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return "" + MilitaryBox.getAppVersionCode(Inspector.getInspector().getApplication());
    }

    public static String getMemory(){
        // Needs no Application context, so unlike getRemainMemory it works before initialization.
        return MilitaryBox.getRamTotalMemory();
    }
    public static String getRemainMemory(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getRamAvailableMemory(Inspector.getInspector().getApplication());
    }

    public static String getCpuHardWare(){
        return MilitaryBox.getCpuHardWare();
    }

    public static int getCpuCount(){
        // Returns an int, unlike the other accessors, which all return strings.
        return MilitaryBox.getCpuCores();
    }

    public static String getCpuMaxFrequency(){
        return MilitaryBox.getCpuMaxFrep();
    }

    public static String getDiskSize(){
        return MilitaryBox.getRomTotalMemory();
    }


    public static String getRemainDiskSize(){
        // Like getDiskSize, reads storage without the Application and therefore skips the
        // initialization check.
        return MilitaryBox.getRomAvailableMemory();
    }

    public static String getResolution(){
        if (!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getScreenResolution(Inspector.getInspector().getApplication());
    }
}

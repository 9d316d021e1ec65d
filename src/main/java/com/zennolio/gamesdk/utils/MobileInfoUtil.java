/*
 * Collects hardware facts from system services, the /proc and /sys files and StatFs, returning
 * each as text. Every method stands alone with no shared state, so they can be called in any order
 * and from any thread that may do file reads. Read failures are swallowed and turned into "" or a
 * fallback value rather than thrown; only the cpuinfo read logs its error.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Hardware facts sent with every request: memory and storage in bytes, CPU name, cores and top
 * frequency (kHz), screen resolution "width*height". A value that can't be read is "".
 */
public class MobileInfoUtil {

    public static String getRamTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // Each call builds a fresh MemoryInfo, so total and available memory come from separate
        // snapshots.
        return info == null ? "" : String.valueOf(info.totalMem);
    }

    public static String getRamAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        return info == null ? "" : String.valueOf(info.availMem);
    }

    /** The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getCpuHardWare() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = br.readLine()) != null) {
                // Any line starting with Hardware matches; the text after its first colon is
                // trimmed, so "Hardware\t: abc" gives "abc".
                if (line.startsWith("Hardware")) {
                    int i = line.indexOf(':');
                    // A Hardware line without a colon is passed over and the search continues.
                    if (i >= 0) {
                        return line.substring(i + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.e("cpuinfo: " + e.getMessage());
        } finally {
            close(br);
        }
        // Used when the file can't be read or has no Hardware line with a colon.
        return Build.HARDWARE;
    }

    /** The top frequency of cpu0 in kHz. */
    public static String getCpuMaxFrep() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = br.readLine();
            // Only the first line is read; an empty file gives "".
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            // A missing cpufreq file, common on some devices, gives "" without logging.
            return "";
        } finally {
            close(br);
        }
    }

    /** The number of CPU cores (cpu0, cpu1, ... under /sys/devices/system/cpu). */
    public static int getCpuCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cpus != null) {
            // The pattern must match the whole name, so cpu0 and cpu12 count but cpufreq and
            // cpuidle do not.
            Pattern p = Pattern.compile("cpu[0-9]+");
            for (File f : cpus) {
                if (p.matcher(f.getName()).matches()) {
                    count++;
                }
            }
        }
        // If the directory can't be listed or has no cpuN entries, the runtime's processor count
        // is used instead.
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    public static String getRomTotalMemory() {
        try {
            // Measures the data partition; any exception, such as an unreadable path, gives "".
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(stat.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRomAvailableMemory() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(stat.getAvailableBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /** "width*height" of the whole display in px, e.g. "1080*1920". */
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            // getRealMetrics includes the system bars, so the size is the whole panel, not the app
            // window.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            // Without a WindowManager the resource metrics are used, and these may leave out the
            // system bars and give a smaller size.
            dm = context.getResources().getDisplayMetrics();
        }
        // Width comes first in the current orientation, so a phone in landscape reports 1920*1080
        // rather than 1080*1920.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place rather than returning a new one.
        am.getMemoryInfo(info);
        return info;
    }

    private static void close(BufferedReader br) {
        if (br != null) {
            try {
                // A failure to close is ignored, since the value has already been read or given
                // up.
                br.close();
            } catch (IOException ignore) {
            }
        }
    }
}

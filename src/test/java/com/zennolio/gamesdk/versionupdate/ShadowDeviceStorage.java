package com.zennolio.gamesdk.versionupdate;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * External storage as a device has it: the public directories lie under the external storage directory
 * (the root of the FileProvider's external-path), as Environment builds them. Robolectric's own shadow
 * keeps them in another temp directory and resolves a type that starts with "/" (the SDK's "/XxDownload/")
 * against the host's file system root.
 */
@Implements(Environment.class)
public class ShadowDeviceStorage extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        // A type with a leading "/" is still a child here: "/XxDownload/" under "/sdcard" gives
        // "/sdcard/XxDownload".
        return new File(getExternalStorageDirectory(), type);
    }
}

/*
 * Request codes that tell apart settings-screen, normal and special permission results; the
 * deprecated name aliases the settings code.
 */
package com.zennolio.gamesdk.utils.permissions;

public interface Constants {
    int REQUEST_CODE_APPLICATION_SETTINGS = 0x1000;
    int REQUEST_CODE_PERMISSION = 0x400;
    int REQUEST_CODE_PERMISSION_SPECIAL = 0x800;

    @Deprecated
    int DEFAULT_CODE_APPLICATION_SETTINGS = REQUEST_CODE_APPLICATION_SETTINGS;
}

/*
 * Kinds of special permission passed to SpecialPermissionListener callbacks.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

public enum Special {
    NOTIFICATION,
    SYSTEM_ALERT,
    UNKNOWN_APP_SOURCES, ;
}

/*
 * Holds one global, mutable static flag, skipOldRom, which defaults to false.
 */
package com.zennolio.gamesdk.utils.permissions.request;

public class PermissionConfig {
    public static boolean skipOldRom = false;
}

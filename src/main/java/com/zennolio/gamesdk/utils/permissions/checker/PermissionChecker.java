/*
 * Single-method interface for a check that reports its outcome to the caller as a boolean.
 */
package com.zennolio.gamesdk.utils.permissions.checker;

public interface PermissionChecker {
    boolean check();
}

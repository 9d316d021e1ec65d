package com.zennolio.gamesdk.utils.permissions.bean;

/**
 * The names of the permissions one request asks for.
 */
public class Permissions {
    private final String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... permissions) {
        // Copies the array, so later changes to the caller's array leave the request unchanged.
        return new Permissions(permissions.clone());
    }

    public String[] getPermissionsString() {
        return permissions.clone();
    }
}

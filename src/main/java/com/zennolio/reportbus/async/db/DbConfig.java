package com.zennolio.reportbus.async.db;

import android.content.Context;

/**
 * Where a DAO keeps its database: context, file name, version, and an optional directory on
 * external storage (none unless set; then the app-private database is used).
 */
public class DbConfig {

    private Context context;
    private String dbName;
    private int dbVersion;
    private String targetDir;

    /**
     * Fields start as null or 0; set context, name and version before a DAO uses it.
     */
    public DbConfig() {
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context is kept as given; an activity context stays alive as long as this config.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getTargetDir() {
        return targetDir;
    }
}

/*
 * Gives every IBaseDao operation a neutral result (-1, false, 0 or null) and adds a helper that
 * opens a SQLite database file in a chosen directory. Subclasses can call the super method first
 * and keep its value as the result to return when their own SQL fails.
 */
package com.zennolio.reportbus.async.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BaseDao<T> implements IBaseDao<T> {

    @Override
    public long insert(T entity) {
        return -1;
    }

    @Override
    public boolean insert(List<T> entities) {
        return false;
    }

    @Override
    public int update(T entity, String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public List<T> selectAll() {
        return null;
    }

    @Override
    public List<T> selectWithArgs(String[] selectArgs) {
        return null;
    }

    @Override
    public T selectSingle(Map<String, Object> args) {
        return null;
    }

    /**
     * Returns null when the storage permission check fails, or when creating a missing file
     * returns false or throws, so callers must be ready to open the database some other way.
     */
    SQLiteDatabase createDbOnSDCard(Context context, String path, String dbName) {
        SQLiteDatabase database = null;
        if (MilitaryBox.isPermissionGroupRequested(context, MilitaryBox.STORAGE)) {
            File file = new File(path, dbName);
            if (!file.exists()) {
                try {
                    if (file.createNewFile()) {
                        database = SQLiteDatabase.openOrCreateDatabase(file, null);
                    }
                } catch (Throwable e) {
                    Logger.e("create db failed", e);
                }
            } else {
                database = SQLiteDatabase.openOrCreateDatabase(file, null);
            }
        }
        return database;
    }
}

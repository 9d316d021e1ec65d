/*
 * Stores Report rows in a single SQLite table named report. The constructor opens the one database
 * handle that every method then shares. Every public method is synchronized on the instance, so
 * calls on the shared DaoFactory instance run one at a time. Each write runs in its own
 * transaction, logs and swallows any exception, and on failure returns the neutral value from
 * BaseDao. selectWithArgs reads reports filtered by the is_right_now flag, oldest click first, up
 * to a caller-given limit.
 */
package com.zennolio.reportbus.async.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zennolio.reportbus.pojo.Report;
import com.zennolio.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReportDao extends BaseDao<Report> {

    /**
     * Used by every SQL statement here and by the helper's CREATE TABLE, so both always refer to
     * the same table.
     */
    private String REPORT_TABLE = "report";

    private SQLiteDatabase database;

    /**
     * Leaves database null, so an instance built this way cannot run any query.
     */
    private ReportDao() {
    }

    ReportDao(DbConfig dbConfig) {
        if (dbConfig == null) {
            Logger.e(new RuntimeException("dbConfig is null"));
        }
        if (dbConfig.getContext() == null) {
            Logger.e(new RuntimeException("db context is null"));
        }
        // In debug builds with a target directory set, the database is first opened as a plain
        // file there, bypassing the helper's schema creation.
        if (Logger.DEBUG && !TextUtils.isEmpty(dbConfig.getTargetDir())) {
            database = createDbOnSDCard(dbConfig.getContext(), dbConfig.getTargetDir(), dbConfig.getDbName());
        }
        // Fallback when no file was opened above: getWritableDatabase creates the database or
        // upgrades it through ReportDBHelper.onCreate or onUpgrade.
        if (database == null) {
            ReportDBHelper dbHelper = new ReportDBHelper(dbConfig.getContext().getApplicationContext(), dbConfig.getDbName(), dbConfig.getDbVersion());
            database = dbHelper.getWritableDatabase();
        }
    }

    @Override
    public synchronized long insert(@NonNull Report entity) {
        // Starts at -1 from BaseDao and stays -1 if insertOrThrow throws.
        long ret = super.insert(entity);
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("user_id", entity.getUserId());
            values.put("click_id", entity.getClickId());
            values.put("click_time", entity.getClickTime());
            values.put("ext", entity.getAdditionalParameters());
            // The flag is stored as 1 or 0 so that the check for == 1 in selectWithArgs can read
            // it back.
            values.put("is_right_now", entity.isRightNow() ? 1 : 0);
            // On success this is the new row's id, which the AUTOINCREMENT id column assigns.
            ret = database.insertOrThrow(REPORT_TABLE, null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                // Commits only if setTransactionSuccessful was reached. Otherwise the insert is
                // rolled back.
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return ret;
    }

    @Override
    public synchronized boolean insert(@NonNull List<Report> entities) {
        boolean ret = super.insert(entities);
        try {
            // One compiled statement is reused for every row inside a single transaction, so a
            // failure on any row rolls back the whole batch and ret stays false.
            String sql = "INSERT INTO " + REPORT_TABLE + " (user_id, click_id, click_time, ext, is_right_now) VALUES (?,?,?,?,?)";
            SQLiteStatement statement = database.compileStatement(sql);
            database.beginTransaction();
            for (Report report : entities) {
                // reset so that columns left unbound are stored as NULL
                statement.clearBindings();
                // An empty user id is skipped as well as a null one, so it is stored as NULL
                // rather than as an empty string.
                if (!TextUtils.isEmpty(report.getUserId())) {
                    statement.bindString(1, report.getUserId());
                }
                // Bound on every row because click_id is declared NOT NULL in the schema.
                statement.bindString(2, report.getClickId());
                statement.bindLong(3, report.getClickTime());
                if (!TextUtils.isEmpty(report.getAdditionalParameters())) {
                    statement.bindString(4, report.getAdditionalParameters());
                }
                statement.bindLong(5, report.isRightNow() ? 1 : 0);
                statement.executeInsert();
            }
            statement.close();
            database.setTransactionSuccessful();
            // Set only after every row executed, so true means the whole batch is committed.
            ret = true;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return ret;
    }

    @Override
    public synchronized int update(Report entity, String where, String[] whereArgs) {
        // Starts at 0 from BaseDao, so 0 is returned both when no row matched and when the update
        // threw.
        int ret = super.update(entity, where, whereArgs);
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("user_id", entity.getUserId());
            values.put("click_id", entity.getClickId());
            values.put("click_time", entity.getClickTime());
            values.put("ext", entity.getAdditionalParameters());
            values.put("is_right_now", entity.isRightNow());
            // Returns the number of matched rows. A null where clause makes SQLite update every
            // row.
            ret = database.update(REPORT_TABLE, values, where, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return ret;
    }

    @Override
    public synchronized int delete(String where, String[] whereArgs) {
        // A null where clause deletes every row in the table. The count of deleted rows is
        // returned, or 0 on failure.
        int ret = super.delete(where, whereArgs);
        try {
            database.beginTransaction();
            ret = database.delete(REPORT_TABLE, where, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return ret;
    }

    @Override
    public synchronized List<Report> selectAll() {
        // No query is run. The call returns BaseDao's null.
        return super.selectAll();
    }

    @Override
    public synchronized List<Report> selectWithArgs(String[] selectArgs) {
        // Callers always get a list, which is empty when nothing matches or the query fails.
        List<Report> reports = new ArrayList<>();
        try {
            // selectArgs must hold exactly two values in this order, the flag and the limit. For
            // example {"1", "50"} returns at most 50 rows with is_right_now = 1, smallest
            // click_time first.
            String querySql = "SELECT * FROM " + REPORT_TABLE + " WHERE is_right_now=? ORDER BY " + "click_time" + " ASC LIMIT ?";
            Cursor cursor = database.rawQuery(querySql, selectArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    String click_id = cursor.getString(cursor.getColumnIndex("click_id"));
                    int click_time = cursor.getInt(cursor.getColumnIndex("click_time"));
                    String ext = cursor.getString(cursor.getColumnIndex("ext"));
                    // Any stored value other than 1 reads back as false.
                    boolean is_right_now = cursor.getInt(cursor.getColumnIndex("is_right_now")) == 1;
                    Report report = new Report(id, user_id, click_id, click_time, ext, is_right_now);
                    reports.add(report);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return reports;
    }

    @Override
    public synchronized Report selectSingle(Map<String, Object> queryArgs) {
        // Delegates to BaseDao, so the result is always null.
        return super.selectSingle(queryArgs);
    }

    /**
     * Non-static so it can read REPORT_TABLE from the enclosing DAO.
     */
    private class ReportDBHelper extends SQLiteOpenHelper {

        ReportDBHelper(Context context, String dbName, int version) {
            super(context, dbName, null, version);
            Logger.d("SQLiteDatabase version " + version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                // The id auto-increments, and only click_id is required. The other columns accept
                // NULL, matching the optional bindings in the batch insert.
                String createSql = "CREATE TABLE " + REPORT_TABLE + " (" +
                        "id INTEGER PRIMARY KEY ASC AUTOINCREMENT NOT NULL, " +
                        " user_id CHAR(20), " +
                        " click_id CHAR(30) NOT NULL," +
                        " click_time INTEGER," +
                        " ext NVARCHAR," +
                        " is_right_now INTEGER)";
                db.execSQL(createSql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
            Logger.d("SQLiteDatabase onCreate");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.beginTransaction();
                // Lists every table except sqlite_sequence, which SQLite manages for
                // AUTOINCREMENT, and drops each one, so all stored reports are lost on upgrade.
                Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        db.execSQL("DROP TABLE " + cursor.getString(0));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
            Logger.d("onUpgrade oldVersion:" + oldVersion + ", newVersion:" + newVersion);
            // Recreates the report table after the drops, so the schema after any upgrade is
            // always exactly what onCreate builds.
            onCreate(db);
        }
    }
}

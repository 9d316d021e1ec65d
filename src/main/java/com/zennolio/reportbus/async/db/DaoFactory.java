/*
 * Hands out one shared DAO per class, built lazily and cached by class name; double-checked
 * locking makes concurrent first calls build only one instance. ReportDao is the only class it can
 * build.
 */
package com.zennolio.reportbus.async.db;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DaoFactory {

    /**
     * Keyed by the DAO class's full name; nothing here removes an entry, so each DAO is reused for
     * every later call.
     */
    private static final Map<String, IBaseDao> cache = new ConcurrentHashMap<>();
    private static String DATA_HUB_REPORT_NAME = "data_hub_report.db";
    private static int DATA_HUB_REPORT_VERSION = 1;

    public static IBaseDao getDao(Context ctx, Class<?> daoClazz) {
        String key = daoClazz.getName();
        // Unsynchronized fast-path read of a concurrent map; the lock below re-checks before
        // building.
        IBaseDao dao = cache.get(key);
        if (dao != null) {
            return dao;
        }
        synchronized (cache) {
            // Any other class is neither built nor cached, and the method returns null for it.
            if (daoClazz == ReportDao.class) {
                dao = cache.get(key);
                if (dao != null) {
                    return dao;
                }
                DbConfig dbConfig = new DbConfig();
                dbConfig.setContext(ctx);
                dbConfig.setDbName(DATA_HUB_REPORT_NAME);
                dbConfig.setDbVersion(DATA_HUB_REPORT_VERSION);
                dao = new ReportDao(dbConfig);
                cache.put(key, dao);
            }
        }
        return dao;
    }
}

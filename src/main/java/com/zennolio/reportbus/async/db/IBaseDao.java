package com.zennolio.reportbus.async.db;

import java.util.List;
import java.util.Map;

/**
 * Table access of the report queue.
 */
public interface IBaseDao<T> {

    /**
     * @return the new row id, -1 on failure
     */
    long insert(T entity);

    /**
     * @return true when every row was stored
     */
    boolean insert(List<T> entities);

    /**
     * @return the number of rows changed
     */
    int update(T entity, String where, String[] whereArgs);

    /**
     * @return the number of rows deleted
     */
    int delete(String where, String[] whereArgs);

    /**
     * Reads the whole table into one list, so its size grows with the queue.
     */
    List<T> selectAll();

    List<T> selectWithArgs(String[] selectArgs);

    T selectSingle(Map<String, Object> args);
}

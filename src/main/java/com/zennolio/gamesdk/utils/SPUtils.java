package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's SharedPreferences. XxUtils reads and writes the same file (FILE_NAME): the account
 * and password XxUtils stores after a login are the ones Callback reads here for a silent re-login.
 */
public class SPUtils {

    /** The one preferences file of the SDK, shared with XxUtils. */
    private static final String FILE_NAME = "xinxin_share_data";

    /**
     * Stores a value by its type (String, Boolean, Integer, Long, Float; anything else as its
     * text). A null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit, not apply: some paths end the process right after a write
        editor.commit();
    }

    /**
     * Reads a value with the getter the default's type picks, boxed; the default when the key is
     * absent or holds another type.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        try {
            if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue == null) {
                return sp.getString(key, null);
            }
        } catch (ClassCastException e) {
            LogUtil.e("SPUtils.get " + key + ": " + e.getMessage());
            return defaultValue;
        }
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    /** Stores a list of strings (as a JSON array); a null list removes the key. */
    public static void putList(Context context, String key, List<String> list) {
        if (list == null) {
            put(context, key, null);
            return;
        }
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        put(context, key, array.toString());
    }

    /** The list stored by putList, or null when there is none. */
    public static List<String> getList(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            LogUtil.e("SPUtils.getList " + key + ": " + e.getMessage());
        }
        return list;
    }

    /**
     * The preferences file. A null context falls back to the SDK's context, then to the
     * application.
     */
    static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context
                : (XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication());
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

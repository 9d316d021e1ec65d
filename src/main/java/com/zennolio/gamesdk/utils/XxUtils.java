package com.zennolio.gamesdk.utils;

import android.content.Context;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's resources by name, screen sizes and its saved account keys. The preferences are
 * SPUtils' file ("xinxin_share_data").
 */
public class XxUtils {

    /**
     * The id of the resource "name" of "type" (layout, id, drawable, style, color, string) in the
     * app's package, through the SDK's context or else the application; 0 when there is none.
     */
    public static int addRInfo(String type, String name) {
        Context ctx = XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication();
        return addRInfo(ctx, type, name);
    }

    public static int addRInfo(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    public static float getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static float getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /** The String saved under key, "" when there is none. */
    public static String getStringKeyForValue(Context context, String key) {
        return SPUtils.prefs(context).getString(key, "");
    }

    /** The boolean saved under key, false when there is none. */
    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return SPUtils.prefs(context).getBoolean(key, false);
    }

    /** Saves a String under key; null removes the key. */
    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    /**
     * The account list an old version saved under "xinxin_info": a JSON array of objects
     * {account: password}, the shape LoginInfoUtils keeps in its file. Empty if it can't be read.
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        List<LoginInfo> datas = new ArrayList<LoginInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray names = item.names();
                if (names == null) {
                    continue;
                }
                for (int j = 0; j < names.length(); j++) {
                    String name = names.getString(j);
                    LoginInfo info = new LoginInfo();
                    info.setU(name);
                    info.setP(item.getString(name));
                    datas.add(info);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("old account list can not be read: " + e.getMessage());
        }
        return datas;
    }
}

package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import com.zennolio.gamesdk.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the plugin config of a channel build, the asset xinxin_plugin_config.xml:
 * <pre>
 * &lt;config&gt;
 *     &lt;params&gt;
 *         &lt;param name="XX_APPID" value="1001"/&gt;
 *     &lt;/params&gt;
 *     &lt;plugins&gt;
 *         &lt;plugin type="1" name="com.example.channel.ChannelUser"/&gt;
 *         &lt;plugin type="2" name="com.example.channel.ChannelPay"/&gt;
 *     &lt;/plugins&gt;
 * &lt;/config&gt;
 * </pre>
 * Type 1 is the user plugin (XXUser), type 2 the pay plugin (XXPay). A build without the file (the
 * SDK's own channels) has no developer parameters and no plugins.
 */
public class XXPluginFactory {

    private static final String PLUGIN_CONFIG = "xinxin_plugin_config.xml";

    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;

    private static XXPluginFactory instance;

    private final Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();
    private final Map<String, String> developParams = new HashMap<String, String>();

    private XXPluginFactory() {
    }

    public static XXPluginFactory getInstance() {
        if (instance == null) {
            instance = new XXPluginFactory();
        }
        return instance;
    }

    /**
     * Reads the plugin config from the assets.
     *
     * @throws FileNotFoundException when the build has no plugin config
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        supportedPlugins.clear();
        developParams.clear();
        InputStream in;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(PLUGIN_CONFIG + ": " + e.getMessage());
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("param".equals(tag)) {
                        String name = parser.getAttributeValue(null, "name");
                        String value = parser.getAttributeValue(null, "value");
                        if (!TextUtils.isEmpty(name)) {
                            developParams.put(name.trim(), value == null ? "" : value.trim());
                        }
                    } else if ("plugin".equals(tag)) {
                        String type = parser.getAttributeValue(null, "type");
                        String name = parser.getAttributeValue(null, "name");
                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(name)) {
                            try {
                                supportedPlugins.put(Integer.parseInt(type.trim()), name.trim());
                            } catch (NumberFormatException e) {
                                LogUtil.e("plugin config: bad plugin type " + type);
                            }
                        }
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.e("plugin config can not be read: " + e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * The developer parameters of the plugin config loadPluginInfo read (empty when there is none).
     */
    public XXSDKParams getSDKParams(Context context) {
        return new XXSDKParams(new HashMap<String, String>(developParams));
    }

    /**
     * The application's manifest meta-data; an empty bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("meta-data can not be read: " + e.getMessage());
        }
        return new Bundle();
    }

    /**
     * Creates the configured plugin of the given type (1 user, 2 pay) by reflection, handing the
     * game's activity to a constructor that takes one. Null when none is configured or it can not
     * be created.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (TextUtils.isEmpty(name)) {
            LogUtil.i("no plugin of type " + type + " configured");
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            Activity activity = XXSDK.getInstance().getContext();
            if (activity != null) {
                try {
                    Constructor<?> withActivity = clazz.getDeclaredConstructor(Activity.class);
                    withActivity.setAccessible(true);
                    return checkType(type, withActivity.newInstance(activity));
                } catch (NoSuchMethodException ignore) {
                    // falls back to the no-argument constructor
                }
            }
            Constructor<?> noArgs = clazz.getDeclaredConstructor();
            noArgs.setAccessible(true);
            return checkType(type, noArgs.newInstance());
        } catch (Exception e) {
            LogUtil.e("plugin " + name + " can not be created: " + e);
            return null;
        }
    }

    private Object checkType(int type, Object plugin) {
        if (type == PLUGIN_TYPE_USER && !(plugin instanceof XXUser)
                || type == PLUGIN_TYPE_PAY && !(plugin instanceof XXPay)) {
            LogUtil.e("plugin " + plugin.getClass().getName() + " is not of type " + type);
            return null;
        }
        return plugin;
    }
}

package com.zennolio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer parameters of the plugin config (xinxin_plugin_config.xml, the &lt;param
 * name=".." value=".."/&gt; entries), e.g. XX_Channel, XX_APPID, XX_APPKEY, XX_AUTH_URL,
 * XX_SDK_VERSION_CODE. Values are kept as text.
 */
public class XXSDKParams {

    private final Map<String, String> configs;

    public XXSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * The value as a whole number, or 0 when it is missing or not a number.
     */
    public int getInt(String key) {
        String value = configs.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        return configs.get(key);
    }
}

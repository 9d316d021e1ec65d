/*
 * Gathers the parameter names used as keys in the string maps sent as reports, plus a helper for
 * the timestamp stored with each event. Conductor copies the game's map and adds CATEGORY and
 * ACTION_TIME, plus EXT when extra data is given, before handing the map on. A game key with the
 * same string as one of these three would be overwritten.
 */
package com.zennolio.reportbus;

public class ActionParam {

    public final static class Key {
        public final static String USER_ID = "user_id";
        public final static String USER_NAME = "user_name";
        public final static String APP_ID = "appid";
        public final static String APP_KEY= "app_key";
        public final static String APP_VERSION_CODE = "game_version_code";
        public final static String SDK_VERSION = "sdkversion";
        public final static String SDK_VERSION_CODE = "sdk_version_code";
        public final static String VERSION = "version";
        public final static String VERSIONCODE = "versionCode";
        public final static String DEVICEBRAND = "devicebrand";
        public final static String MODEL = "model";
        public final static String OS = "os";
        public final static String SYSTERM_VERSION = "systemversion";
        public final static String MNOS = "mnos";
        public final static String MEMORY = "memory";
        public final static String REMAIN_MEMORY = "remain_memory";
        public final static String CPU_NAME = "cpu_name";
        public final static String CPU_COUNT = "cpu_count";
        public final static String CPU_MAX_FREQUENCY = "cpu_max_frequency";
        public final static String DISK_SIZE = "disk_size";
        public final static String REMAIN_DISK_SIZE = "remain_disk_size";
        public final static String RESOLUTION = "resolution";
        public final static String SDKVERSIONCODE = "sdkversionCode";
        public final static String PLACE_ID = "placeid";
        public final static String UUID = "uuid";
        public final static String AGENT_ID = "agent_id";
        public final static String TIME = "time";
        public final static String SIGN = "sign";
        public final static String DATA = "data";
        /**
         * DATA_USER_ID has the same string as USER_ID, so within one map both address the same
         * entry.
         */
        public final static String DATA_USER_ID = "user_id";
        public final static String OAID = "oaid";

        public final static String MTYPE = "mtype";
        /**
         * Conductor stores the event code under this key and the seconds timestamp under
         * ACTION_TIME.
         */
        public final static String CATEGORY = "click_id";
        public final static String ACTION_TIME = "click_time";
        public final static String USER_SM_S = "fcm";
        /**
         * Holds the JSON text of the optional extra object passed to Conductor.onBus or
         * onIntervalBus.
         */
        public final static String EXT = "additional_parameters";

        public final static String HEART_TIME = "hTime";
        public final static String HEART_TOKEN = "hToken";
        public final static String HEART_INTERVAL_TIME = "hSec";
        public final static String HEART_START_TIME = "sTime";

        public final static String DES_DATA = "des_data";
    }


    public final static class Value {
        /**
         * Returns Unix time in whole seconds; the integer division truncates, so 1999 ms after the
         * epoch gives 1.
         */
        public static long getCurrentTime() {
            return System.currentTimeMillis()/1000;
        }
    }
}

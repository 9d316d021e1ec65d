/*
 * Supplies ReportBus with one string map of app, channel, SDK and device values. The map is built
 * on the first getGameParams call, and the same instance is returned on every later call. Values
 * that change at run time, such as network type or free disk, therefore keep the values read on
 * the first call.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.reportbus.DeviceParam;
import com.zennolio.reportbus.IGameParam;
import com.zennolio.reportbus.Inspector;

import java.util.HashMap;

public class GameParam implements IGameParam {

    /**
     * Null until the first getGameParams call, then reused for the lifetime of this object.
     */
    private HashMap<String, String> gameParams;

    public GameParam() {
    }

    @Override
    public HashMap<String, String> getGameParams() {
        if (this.gameParams != null) {
            return this.gameParams;
        } else {
            String version = DeviceParam.getAppVersionName();

            this.gameParams = new HashMap();
            this.gameParams.put("appid", XxBaseInfo.gAppId);
            this.gameParams.put("app_key", XxBaseInfo.gAppKey);
            this.gameParams.put("version", version);
            // versionCode and game_version_code carry the same app version code under two keys.
            this.gameParams.put("versionCode", DeviceParam.getAppVersionCode());
            this.gameParams.put("game_version_code", DeviceParam.getAppVersionCode());
            // The SDK version is fixed here as "3.2.2" with code 322, and that code is sent under
            // both sdkversionCode and sdk_version_code.
            this.gameParams.put("sdkversion", "3.2.2");
            this.gameParams.put("sdkversionCode", String.valueOf(322));
            this.gameParams.put("sdk_version_code", String.valueOf(322));
            this.gameParams.put("mtype", XxBaseInfo.gChannelId);
            this.gameParams.put("agent_id", CommonFunctionUtils.getAgentId(Inspector.getInspector().getApplication()));
            this.gameParams.put("placeid", CommonFunctionUtils.getSiteId(Inspector.getInspector().getApplication()));
            this.gameParams.put("os", DeviceParam.getOs());
            this.gameParams.put("devicebrand", DeviceParam.getDeviceBrand());
            this.gameParams.put("model", DeviceParam.getDeviceModel());
            this.gameParams.put("systemversion", DeviceParam.getSystemVersion());
            this.gameParams.put("mnos", DeviceParam.getNetWordType());
            this.gameParams.put("uuid", DeviceParam.getUUID());
            this.gameParams.put("memory", DeviceParam.getMemory());
            this.gameParams.put("cpu_name", DeviceParam.getCpuHardWare());
            // The map holds only strings, so the numeric CPU count is converted with
            // String.valueOf.
            this.gameParams.put("cpu_count", String.valueOf(DeviceParam.getCpuCount()));
            this.gameParams.put("cpu_max_frequency", DeviceParam.getCpuMaxFrequency());
            this.gameParams.put("disk_size", DeviceParam.getDiskSize());
            this.gameParams.put("remain_disk_size", DeviceParam.getRemainDiskSize());
            this.gameParams.put("resolution", DeviceParam.getResolution());
            return this.gameParams;
        }
    }
}

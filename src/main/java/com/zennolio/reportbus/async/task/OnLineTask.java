/*
 * Sends one signed heartbeat: it stamps the caller's map with time, sign, hTime and free memory,
 * posts it to the heartbeat URL and passes the JSON result to the observer's onHeartArrived. The
 * map is changed in place and its reference cleared at the end, so an instance serves a single
 * run.
 */
package com.zennolio.reportbus.async.task;

import android.support.annotation.NonNull;

import com.zennolio.reportbus.ActionParam;
import com.zennolio.reportbus.DeviceParam;
import com.zennolio.reportbus.Inspector;
import com.zennolio.reportbus.ReportBus;
import com.zennolio.reportbus.async.net.HttpServer;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

import java.util.HashMap;

public class OnLineTask implements Runnable {
	private HashMap<String, String> hashMap;
	
	public OnLineTask(@NonNull HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}
	
	@Override
	public void run() {
		String appKey = "YOUR_SIGN_SALT#" + hashMap.get("appid");
		hashMap.remove("app_key");
		long time = ActionParam.Value.getCurrentTime();
		// 签名
		String signature = MilitaryBox.getMD5String(appKey + time);
		hashMap.put("time", String.valueOf(time));
		hashMap.put("sign", signature);
		// hTime is a second clock read and can differ slightly from time.
		hashMap.put("hTime", String.valueOf(ActionParam.Value.getCurrentTime()));
		hashMap.put("remain_memory", DeviceParam.getRemainMemory());
		
		String result = HttpServer.post(Inspector.getInspector()
				.getDriver().getUrlConfig().getHeartUrl(), null, hashMap);
		ReportBus.getBusObserver().onHeartArrived(result);
		
		hashMap = null;
		Logger.d("OnLineTask: " + ActionParam.Value.getCurrentTime());
	}
}

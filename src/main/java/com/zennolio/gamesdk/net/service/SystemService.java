/*
 * Sends SDK log lines to the crash-log endpoint as POST form parameters. The public upload methods
 * all take the same path into upInfoData, which collects app, channel and device fields from the
 * global XxBaseInfo state and CommonFunctionUtils. XxBaseInfo.gContext must therefore be set
 * before an upload can be built.
 */
package com.zennolio.gamesdk.net.service;

import android.os.Build;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class SystemService {
	
	private static final String UPLOAD_KEY = "UPLOAD_KEY_PLACEHOLDER";
	private static SystemService mInstance ;
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static SystemService getInstance(){
		if(mInstance == null){
			mInstance = new SystemService() ;
		}
		return mInstance ;
	}

	public void zhtUpdate(String agentId,String siteId,String gameId) {

	}

	/**
	 * This method and the three below it call upInfoData in the same way, so every upload goes to
	 * the same endpoint with loglevel "info".
	 */
	public void upInfoToServerThread(String className, String log){
		upInfoData(className, log);
	}

	public void upErrorToServerThread(String className, String log) {
		upInfoData(className, log);
	}
	
	public void upInfoToServer(String className, String log){
		upInfoData(className, log);
	}

	public void upErrorToServer(String className, String log) {
		upInfoData(className, log);
	}

	/**
	 * Returns an empty string when gContext is null or when building throws; otherwise it returns
	 * a query string that starts "time=<seconds>&log=" and lists the fields in a fixed order.
	 */
	private String getLogParamters(String className, String log) {
		if(XxBaseInfo.gContext == null){
			return "" ;
		}
		try{
			// Each comma becomes a hyphen, so "a,b,c" becomes "a-b-c"; one replace leaves no
			// commas, so the loop ends after its first check.
			while(true){
				log = log.replace(",", "-");
				if(!log.contains(","))
					break;
			}
			// Whole seconds, because integer division drops the milliseconds; for example,
			// 12345678 ms gives "12345".
			String strTime = System.currentTimeMillis() / 1000 + "";
			StringBuilder buf = new StringBuilder();
			buf.append("time=");
			buf.append(strTime);

			buf.append("&log=");
			buf.append(log);

			buf.append("&loglevel=");
			buf.append("info");

			buf.append("&packagename=");
			buf.append(XxBaseInfo.gContext.getPackageName());


			buf.append("&appid=");
			buf.append(XxBaseInfo.gAppId);

			buf.append("&versionname=");
			buf.append(CommonFunctionUtils.getVersion(XxBaseInfo.gContext));

			buf.append("&versioncode=");
			buf.append(CommonFunctionUtils.getVersionCode(XxBaseInfo.gContext));

			buf.append("&class=");
			buf.append(className);

			buf.append("&placeid=");
			buf.append(CommonFunctionUtils.getSiteId(XxBaseInfo.gContext));

			buf.append("&agentid=");
			buf.append(CommonFunctionUtils.getAgentId(XxBaseInfo.gContext));


			buf.append("&mtype=");
			buf.append(XxBaseInfo.gChannelId);

			buf.append("&androidversion=");
			buf.append(Build.VERSION.RELEASE);

			buf.append("&phonebrand=");
			buf.append(Build.BRAND);

			buf.append("&phonemodel=");
			buf.append(Build.MODEL);

			return buf.toString() ;
		}catch (Exception e){
			e.printStackTrace();
		}
		return "" ;
	}

	/**
	 * Every exception, including a null log or an unset gContext, is caught and printed, so a
	 * failed upload never reaches the caller. The callback ignores both the response and any
	 * failure.
	 */
	private void upInfoData(String className,String log) {
		try{
			String strTime = System.currentTimeMillis() / 1000 + "";
			log = log.replace(",", "-");
			// The URL comes from SDK_ERRORLOG_URL() on the singleton, so it follows the current
			// DOMAIN.
			XxHttpUtils.getInstance().post().url(BaseService.getInstance().SDK_ERRORLOG_URL())
					.addParams("packagename", XxBaseInfo.gContext.getPackageName())
					.addParams("log",log)
					.addParams("time",strTime)
					.addParams("loglevel","info")
					.addParams("appid",XxBaseInfo.gAppId)
					.addParams("class",className)
					.addParams("mtype",XxBaseInfo.gChannelId)
					.addParams("placeid",CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
					.addParams("versionname",CommonFunctionUtils.getVersion(XxBaseInfo.gContext))
					.addParams("versioncode",CommonFunctionUtils.getVersionCode(XxBaseInfo.gContext)+"")
					.addParams("agentid",CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
					.addParams("androidversion",Build.VERSION.RELEASE)
					.addParams("phonebrand",Build.BRAND)
					.addParams("phonemodel",Build.MODEL)
					.build().execute(new CommomCallBack() {
				@Override
				public void onSucceed(String json, String url, XxHttpRequest request) {

				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {

				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

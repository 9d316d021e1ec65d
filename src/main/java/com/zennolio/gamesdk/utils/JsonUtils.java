/*
 * Wraps one shared Gson instance for object–JSON conversion and org.json for reading single
 * fields. Parse failures are turned into null or 0 return values after the stack trace is printed.
 */
package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
	private static Gson gson = new Gson();

	private JsonUtils() {
	}

	/**
	 * 将对象转为json格式
	 */
	public static String toJson(Object src) {
		String jsonData = null;
		if (src == null) {
			// A null source becomes the JSON text null rather than a null return.
			jsonData = gson.toJson(JsonNull.INSTANCE);
		} else {
			try {
				jsonData = gson.toJson(src);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}

	/**
	 * 将json格式转为实体对象
	 */
	public static <T> Object fromJson(String json, Class<T> classOfT) {
		Object object = null;
		try {
			// Only JsonSyntaxException is caught and gives null; other runtime errors from Gson
			// reach the caller.
			object = gson.fromJson(json, (Type) classOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 将json格式转为实体对象
	 */
	public static Object fromJson(String json, Type typeOfT) {
		Object object = null;
		try {
			object = gson.fromJson(json, typeOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 解析json字符串获取value值，解析失败时返回null
	 */
	public static String getValue(String json, String key) {
		JSONObject object;
		String result=null;
		try {
			object = new JSONObject(json);
			// getString throws for a missing key, so a missing key, null input or malformed input
			// all give null.
			result = object.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JSONObject getJSONObject(String json){
		JSONObject object;
		try {
			object=new JSONObject(json);
			return object;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回获取集合值
	 */
	public static String getListValue(String json) {
		String result = null;
		JSONObject object;
		try {
			object = new JSONObject(json);
			result = object.getString("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	public static Double getDoubleValue(String json,String key) {
		JSONObject object;
		// Boxed so that a failure can be reported as null.
		Double result = null;
		try {

			object = new JSONObject(json);
			result=object.getDouble(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	public static int getIntValue(String json,String key) {
		JSONObject object;
		// 0 is also the failure value, so a field that really holds 0 looks the same as a missing
		// or bad one.
		int result = 0;
		try {

			object = new JSONObject(json);
			result=object.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


}

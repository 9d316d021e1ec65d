/*
 * Performs blocking HTTP calls for the report tasks and turns each outcome into a JSON string. get
 * goes through access, which drives HttpURLConnection directly and unwraps gzip bodies. post hands
 * the form map to OkHttpManger and wraps the body it returns. Both mark success by adding
 * http_code 200 to the parsed body and turn an exception into an object holding only a message
 * field, so callers read optInt("http_code") to decide whether a send worked.
 */
package com.zennolio.reportbus.async.net;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpServer {
	/**
	 * Indexed by the GET and POST values below; access uses its method argument directly as the
	 * index, so a value other than 0 or 1 throws inside the try and ends up as a message object.
	 */
	private static String[] methods = new String[]{"GET", "POST"};
	private static int GET = 0;
	private static int POST = 1;
	
	/**
	 * Returns the body as JSON with http_code 200 added on a 200 reply, an object with only
	 * http_code for any other status, a message object on any exception, or null when a 200 reply
	 * declares a length of 10240 or more, for example a declared length of 20000.
	 */
	@WorkerThread
	private static String access(int method, String httpUrl, HashMap<String, String> heads, byte[] content) {
		if (Logger.DEBUG) {
			Logger.d("http: " + httpUrl);
			if (null != heads) {
				for (final Map.Entry<String, String> entry : heads.entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
						Logger.d("http header key:" + entry.getKey() + " value:" + entry.getValue());
				}
			}
			if (null != content)
				Logger.d("http content length:" + content.length);
		}
		
		DataOutputStream httpOutputStream = null;
		BufferedReader httpInputStream = null;
		String response = null;
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			// GET sends no body; POST enables output and declares a form-encoded body.
			if (method == GET)
				httpConn.setDoOutput(false);
			else if (method == POST) {
				httpConn.setDoOutput(true);
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			httpConn.setRequestMethod(methods[method]);
			// 要注意的是connection.getOutputStream会隐含的进行connect。所以在开发中不调用connection.connect()也可以。
			// 设置头信息
			if (null != heads && !heads.isEmpty()) {
				for (final Map.Entry<String, String> entry : heads.entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
						httpConn.addRequestProperty(entry.getKey(), entry.getValue());
					else
						Logger.d("the key and value of http headers should not be empty");
				}
			}
			// Because gzip is requested here, the reply may come back compressed, which the reader
			// below unwraps when Content-Encoding says gzip.
			httpConn.setRequestProperty("Accept-Encoding", "gzip");
			// 发送数据
			if (null != content && content.length > 0) {
				httpOutputStream = new DataOutputStream(httpConn.getOutputStream());
				httpOutputStream.write(content);
				httpOutputStream.flush();
				httpOutputStream.close();
			}
			
			// 获得响应状态
			final int responseCode = httpConn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				final int contentLength = httpConn.getContentLength();
				// getContentLength gives -1 when no length header is sent, so replies of unknown
				// length pass this check and are read in full.
				if (contentLength < 10240) {
					String contentEncoding;
					InputStream is = httpConn.getInputStream();
					if (null != (contentEncoding = httpConn.getContentEncoding())
							&& "gzip".equalsIgnoreCase(contentEncoding))
						httpInputStream = new BufferedReader(new InputStreamReader(new GZIPInputStream(is)));
					else
						httpInputStream = new BufferedReader(new InputStreamReader(is));
					// available() only sizes the builder; reading stops at end of stream, not at
					// this count.
					StringBuilder sb = new StringBuilder(is.available());
					String strRead;
					// readLine drops line endings and each line is re-joined with a newline, so
					// the whole body must parse as one JSON object; an array or plain text throws
					// and is caught below.
					while ((strRead = httpInputStream.readLine()) != null)
						sb.append(strRead).append("\n");
					JSONObject jsonObject = new JSONObject(sb.toString());
					jsonObject.put("http_code", 200);
					response = jsonObject.toString();
				} else
					Logger.d("The data size of http response is more than 10m\n");
			} else
				response = new JSONObject().put("http_code", responseCode).toString();
		} catch (Throwable t) {
			// The message may be null, and org.json's put with a null value leaves the key out,
			// which yields an empty object.
			try {
				response = new JSONObject().put("message", t.getMessage()).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
			// The output stream is already closed after a normal send; closing it again here
			// covers an exception thrown between its creation and that close.
			try {
				if (null != httpOutputStream)
					httpOutputStream.close();
			} catch (IOException ignore) {
			}
			try {
				if (null != httpInputStream)
					httpInputStream.close();
			} catch (IOException ignore) {
			}
		}
		
		Logger.d("http response: " + response);
		return response;
	}
	
	/**
	 * Only the data entry of content is logged; no body is sent, so any parameters must already be
	 * part of httpUrl.
	 */
	@WorkerThread
	public static String get(String httpUrl, HashMap<String, String> heads, @NonNull HashMap<String, String> content) {
		Logger.d("http report data: " + content.get("data"));
		return access(GET, httpUrl, heads, null);
	}
	
	/**
	 * Sends content through OkHttpManger's synchronous POST with the parameters built by
	 * MilitaryBox.getParams; http_code 200 is added whenever the returned text parses as a JSON
	 * object, otherwise the exception path returns a message object.
	 */
	@WorkerThread
	public static String post(String httpUrl, HashMap<String, String> heads, @NonNull HashMap<String, String> content) {
		String response = null;
		try {
			Logger.d("http: " + httpUrl);
			response = OkHttpManger.getInstance().syncExecute(httpUrl, OkHttpManger.PostMethod, MilitaryBox.getParams(content));
			JSONObject jsonObject = new JSONObject(response);
			jsonObject.put("http_code", 200);
			response = jsonObject.toString();
		} catch (Exception e) {
			try {
				response = new JSONObject().put("message", e.getMessage()).toString();
				Logger.e(response);
			} catch (JSONException ee) {
			}
		}
		Logger.d("http report data: " + content.get("data"));
		Logger.d("http response: " + response);
		return response;
	}
}

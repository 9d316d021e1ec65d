/*
 * Copies a template file from the app's assets into its private files directory, saved under a
 * Java source file name. A lazily created shared instance exposes createPackage, which opens the
 * asset, streams it through a 1 KB buffer into the output file and logs, rather than throws, any
 * IO failure. Each call replaces the previous output.
 */
package com.zennolio.gamesdk.createpackage;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XxCreatePackage {
	private static XxCreatePackage mCreatePackage;
	
	private final String TAG = "XxCreatePackage";
	
	/**
	 * Synchronized so that two threads making the first call at once still get a single instance.
	 */
	public static synchronized XxCreatePackage getInstance() {
		
		if (mCreatePackage == null) {
			
			mCreatePackage =  new XxCreatePackage();
		}
		return mCreatePackage;
	}
	
	public void createPackage(Activity activity){
		writeData(activity);
	}

	private void writeData(Activity activity) {

		/** 读取assets中的WXPayEntryActivity.txt模板，并写入到应用的files目录下 */
		// Overwrites any existing file each call; an asset that fails to open ends in the IOException
		// catch, and both streams are closed however the copy ends.
		try (InputStream is = getInputStr(activity);
			 OutputStream os = new FileOutputStream(activity.getFilesDir()+"/WXPayEntryActivity.java")) {
			// read returns -1 at end of stream, and only hasRead bytes are written because the
			// last chunk may be short: a 2500-byte asset is written as 1024, 1024 and then 452
			// bytes.
			int hasRead = 0;
			byte[] buff = new byte[1024];
			while ((hasRead = is.read(buff)) != -1) {
				os.write(buff, 0, hasRead);
			}
			Log.i(TAG, "写入完成！");
		 } catch (FileNotFoundException e) {
			 Log.i(TAG, "IO异常！");
			 e.printStackTrace();
		 } catch (IOException e) {
			 Log.i(TAG, "IO异常！");
			 e.printStackTrace();
		 }
	}

	/**
	 * Logs and passes on the error when the asset cannot be opened.
	 */
	private InputStream getInputStr(Activity activity) throws IOException {
		AssetManager assetManager = activity.getAssets();
		InputStream is = null;
		try {
			is = assetManager.open("WXPayEntryActivity.txt");
		} catch (IOException e) {
			Log.i(TAG, "出异常了");
			throw e;
		}
		return is;
	}

	@SuppressWarnings("unused")
	private File getOutputFile(Activity activity) {

		String appPackage = activity.getPackageName();
		// For package a.b.c this yields "a/b/c/wxapii/", a path relative to the process working
		// directory.
		String desPath = appPackage.replace(".", "/") + "/wxapii/";
		File file = new File(desPath);
		Log.i(TAG, "desPath=" + desPath);
		if (!file.exists()) {
			file.mkdir();
		}
		File dirFile = new File("");
		Log.i(TAG, "dirFile=" + dirFile.toString());
		return dirFile;
	}
}

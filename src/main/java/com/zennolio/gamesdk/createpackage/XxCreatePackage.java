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
	
	public static synchronized XxCreatePackage getInstance() {
		
		if (mCreatePackage == null) {
			
			mCreatePackage =  new XxCreatePackage();
		}
		return mCreatePackage;
	}
	
	public void createPackage(Activity activity){
		wirteData(activity);
	}

	private void wirteData(Activity activity) {

		try {
			/** 读取assets中的WXPayEntryActivity.txt模板，并写入到应用的files目录下 */
			InputStream is = getInputStr(activity);
			// Overwrites any existing file each call; if the asset failed to open, is is null and
			// read throws.
			OutputStream os = new FileOutputStream(activity.getFilesDir()+"/WXPayEntryActivity.java");
			int hasRead = 0;
			byte[] buff = new byte[1024];
			while ((hasRead = is.read(buff)) != -1) {
				os.write(buff, 0, hasRead);
			}
			// Both streams stay open if a read or write throws; only os is closed, and only on
			// success.
			os.close();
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
	 * Returns null when the asset cannot be opened; the error is only logged.
	 */
	private InputStream getInputStr(Activity activity) {
		AssetManager assetManager = activity.getAssets();
		InputStream is = null;
		try {
			is = assetManager.open("WXPayEntryActivity.txt");
		} catch (IOException e) {
			Log.i(TAG, "出异常了");
		}
		return is;
	}

	@SuppressWarnings("unused")
	private File getOutputFile(Activity activity) {

		String appPackage = activity.getPackageName();
		// Relative path built from the package name; it does not sit under the app's files
		// directory.
		String desPath = appPackage.replace(".", "/") + "/wxapii/";
		File file = new File(desPath);
		Log.i(TAG, "desPath=" + desPath);
		if (!file.exists()) {
			file.mkdir();
		}
		// The returned File has an empty path, not desPath.
		File dirFile = new File("");
		Log.i(TAG, "dirFile=" + dirFile.toString());
		return dirFile;
	}
}

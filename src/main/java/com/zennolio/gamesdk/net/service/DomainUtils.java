/*
 * Keeps a list of server host strings in a file inside a folder named after the app package, under
 * external storage. It writes the list with Java serialization and reads it back through a stream
 * that resolves only the ArrayList class. Any read failure, including a missing or empty file,
 * gives an empty list instead of an exception.
 */
package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.os.Environment;

import com.zennolio.gamesdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class DomainUtils {
    /**
     * 获取服务器域名-通过本地的域名配置文件获取
     */
    public static List<String> getDomainUrls(Context context) {
        // The folder is the external storage root plus "/" plus the package name, and the file
        // sits inside it.
        String fileFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        File mDirFile = new File(fileFolder);
        File mFile = new File(fileFolder + "/xinxinDomain.ini");
        // The file is created only when the folder was also missing; if the folder exists without
        // the file, reading fails and falls through to the empty-list result.
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
            if (!mFile.exists()) {
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> list;
        try {
            FileInputStream fis = new FileInputStream(mFile);
            // 只还原域名列表本身（ArrayList 与其中的字符串），其他类一律拒绝
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!ArrayList.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a domain list");
                    }
                    return super.resolveClass(desc);
                }
            };
            // String elements are read without going through resolveClass, but an element of any
            // other class is rejected there because its name is not ArrayList; the unchecked cast
            // does not check element types.
            list = (List<String>) ois.readObject();
            fis.close();
            ois.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // A freshly created empty file makes the ObjectInputStream constructor throw, which
            // also ends up here.
            list = new ArrayList<String>();
        }
        return list;
    }

    public static void setDomainUrls(Context context, List<String> urls) {
        String fileFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        File mDirFile = new File(fileFolder);
        File mFile = new File(fileFolder + "/xinxinDomain.ini");
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
            if (!mFile.exists()) {
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //序列化域名列表并本地保存。
        try {
            // FileOutputStream truncates the file, so the new list fully replaces the old one; a
            // write failure is only logged.
            FileOutputStream outStream = new FileOutputStream(mFile);
            ObjectOutputStream oos = new ObjectOutputStream(outStream);
            oos.writeObject(urls);
            outStream.close();
            oos.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}

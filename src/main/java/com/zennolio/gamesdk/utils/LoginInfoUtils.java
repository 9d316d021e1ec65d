/*
 * Keeps a list of saved logins in a JSON file on storage, next to the most recent login, which is
 * held in shared preferences through XxUtils. The file holds a JSON array of one-key objects, each
 * mapping an account to a stored password string. getLoginInfo and listToJSon convert between that
 * text and LoginInfo lists. Adding and deleting re-read the whole file, edit the list in memory
 * and rewrite the file whole. setPath must run before these for the alternate location to be used,
 * because both paths are held in static fields.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {

    /**
     * These are the directory and file used by every read and write here. Both start on the
     * default account paths and change only through setPath.
     */
    private static File mDirFile = new File(Constants.ACCOUNT_DIR_PATH);
    private static File mFileFile = new File(Constants.ACCOUNT_FILE_PATH);

    /**
     * Switches to the third-party paths only when gXinxinLogo is "2"; any other value keeps the
     * current paths. Files already written under the default paths are not moved.
     */
    public static void setPath() {
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            mDirFile = new File(Constants.THIRD_ACCOUNT_DIR_PATH);
            mFileFile = new File(Constants.THIRD_ACCOUNT_FILE_PATH);
        }
    }

    /**
     * Reads the whole file with line breaks dropped and parses it. A missing, unreadable or empty
     * file gives an empty list, and any read error is logged. The directory is created here only
     * to prepare for a later write; the file itself is not created.
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String strFormFile = "";

        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }

        try {
            BufferedReader br = new BufferedReader(new FileReader(mFileFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            strFormFile = sb.toString();
            br.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        }

        return !TextUtils.isEmpty(strFormFile) ? getLoginInfo(strFormFile) : new ArrayList<LoginInfo>();
    }

    /**
     * Does nothing when the account, password and save flag all equal what preferences already
     * hold, so repeating the same login doesn't rewrite the file. Otherwise it stores the three
     * values in preferences, then moves the account to the end of the file's list, where
     * getLastLoginInfo looks for the newest entry.
     */
    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
        LogUtil.i("addLoginInfoToSDCard account is " + account);
        if (account.equals(XxUtils.getStringKeyForValue(context, "xinxin_account")) &&
                password.equals(XxUtils.getStringKeyForValue(context, "xinxin_password")) &&
                isSave == XxUtils.getStringKeyForBoolValue(context, "xinxin_issave")) {
        } else {
            XxUtils.setSharePreferences(context, "xinxin_account", account);
            XxUtils.setSharePreferences(context, "xinxin_password", password);
            XxUtils.setSharePreferences(context, "xinxin_issave", isSave);

            // getStrFormSDCard returns "" rather than null on a missing file, and getLoginInfo
            // turns "" into an empty list after logging the JSON error, so both branches start
            // from a usable list.
            String listStr = getStrFormSDCard();

            List<LoginInfo> firstInfoList = null;
            if (listStr != null) {
                firstInfoList = getLoginInfo(listStr);
            } else {
                firstInfoList = new ArrayList<LoginInfo>();
            }

            List<LoginInfo> mapList = new ArrayList<LoginInfo>();
            LoginInfo info1 = new LoginInfo();
            info1.setU(account);
            info1.setS(isSave);
            // A password of exactly 32 characters is kept as it is, and any other length is hashed
            // first. An account that isn't saved keeps an empty string, so it stays listed but has
            // no password.
            if (isSave) {
                // 共享存储上只存密码的 md5（32 位，登录时按 type=2 发送），不存明文
                info1.setP(password.length() == 32 ? password : MD5.getMD5String(password));
            } else {
                info1.setP("");
            }

            mapList.add(info1);
            // 判断列表中是否有存在有重复的帐号
            for (int i = 0; i < firstInfoList.size(); i++) {
                // Drops an earlier entry for this account before the new one is appended at the
                // end.
                if (firstInfoList.get(i).getU().equals(account)) {
                    firstInfoList.remove(i);
                }
            }
            // Appending puts the newest login last. The value passed to setS is not written to the
            // file, because listToJSon writes only the account and the password.
            firstInfoList.addAll(mapList);

            String jsonStr = listToJSon(firstInfoList);
            addStrToSDCard(jsonStr);
        }
    }

    /**
     * Rewrites the file without the first entry for the account. If that account is also the one
     * in preferences, its remembered account and password are cleared there too. When the account
     * isn't listed, the file is still rewritten with the same entries.
     */
    public static void delAccountFormSDCard(String account) {
        String listStr = getStrFormSDCard();

        List<LoginInfo> infoList = new ArrayList<LoginInfo>();
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);
        }

        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getU().equals(account)) {
                LogUtil.i("for account : " + account);
                deleLastAccount(account);
                infoList.remove(i);
                break;
            }
        }

        String jsonStr = listToJSon(infoList);
        addStrToSDCard(jsonStr);
    }

    /**
     * Read-only. Returns true on the first entry whose account matches; an empty or unreadable
     * file gives false.
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        String listStr = getStrFormSDCard();

        List<LoginInfo> infoList;
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);

            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getU().equals(account)) {
                    LogUtil.i("for account : " + account);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears preferences only when they hold this exact account, leaving xinxin_issave as it was.
     * It uses the global gContext, so that must be set before any delete.
     */
    private static void deleLastAccount(String account) {
        if (account.equals(XxUtils.getStringKeyForValue(XxBaseInfo.gContext, "xinxin_account"))) {
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_account", "");
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_password", "");
        }
    }

    /**
     * Performs the same read as getLoginInfoFormSDCard without creating the directory. Returns ""
     * on any failure, never null.
     */
    private static String getStrFormSDCard() {
        String strFormFile = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(mFileFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            strFormFile = sb.toString();
            br.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return strFormFile;
    }

    /**
     * Overwrites the whole file with str in the platform default charset, creating the directory
     * first. Failures are only logged, so a caller can't tell whether the write happened.
     */
    private static void addStrToSDCard(String str) {
        try {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mFileFile);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each key of each object becomes its own LoginInfo, so [{"a":"x","b":"y"}] yields two
     * entries. setS is not called here. A parse error partway through keeps the entries read so
     * far.
     */
    private static List<LoginInfo> getLoginInfo(String jsonStr) {
        List<LoginInfo> datas = new ArrayList<LoginInfo>();

        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);

                JSONArray names = itemObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        LoginInfo info = new LoginInfo();
                        String name = names.getString(j);
                        String value = itemObject.getString(name);
                        info.setU(name);
                        info.setP(value);
                        datas.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return datas;
    }

    /**
     * Writes each entry as a single-key object; for example, account "u1" with password "p"
     * becomes [{"u1":"p"}].
     */
    private static String listToJSon(List<LoginInfo> datas) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put(datas.get(i).getU(), datas.get(i).getP());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            mJsonArray.put(object);
        }
        return mJsonArray.toString();
    }

    /**
     * Prefers the account in preferences when both its account and password are non-empty, and
     * gives the password back only if the save flag is set. Otherwise it falls back to the last
     * list entry, which is the most recently added. With a null or empty list it returns a fresh
     * LoginInfo.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        LoginInfo info = new LoginInfo();
        String userName = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String password = XxUtils.getStringKeyForValue(context, "xinxin_password");
        boolean isSave = XxUtils.getStringKeyForBoolValue(context, "xinxin_issave");

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            info.setU(userName);
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
            }

        } else if (list != null && list.size() > 0) {
            // Returns the list element itself, so changes to it also change the caller's list.
            info = list.get(list.size() - 1);
        }
        return info;
    }
}

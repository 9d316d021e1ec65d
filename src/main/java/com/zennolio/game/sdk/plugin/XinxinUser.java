/*
 * Lazily created singleton in front of the user plugin that XXPluginFactory builds, with
 * SimpleDefaultUser as the fallback when the factory returns null. Each public account action
 * forwards its arguments unchanged to the matching plugin method, and two of them also write a log
 * line first. Every action is guarded by a null check, so calls made before init are skipped
 * silently rather than failing.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXUser;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.imp.SimpleDefaultUser;
import com.zennolio.gamesdk.utils.LogUtil;

public class XinxinUser {

    private static XinxinUser instance = null;
    private XXUser userPlugin;

    private XinxinUser() {

    }

    public void init() {
        userPlugin = (XXUser) XXPluginFactory.getInstance().initPlugin(XXPluginFactory.PLUGIN_TYPE_USER);
        // After this fallback, userPlugin is non-null, so every forwarding method below reaches a
        // real object.
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public static XinxinUser getInstance() {
        if (instance == null) {
            instance = new XinxinUser();
        }
        return instance;
    }

    /**
     * Returns false until init has assigned a plugin, whatever method name is asked about.
     */
    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            LogUtil.i("t login now");
            userPlugin.login();
        }
    }

    /**
     * This overload calls loginCustom rather than login, and it skips the log line that the
     * no-argument login writes.
     */
    public void login(String customData) {
        if (userPlugin != null) {
            userPlugin.loginCustom(customData);
        }
    }

    public void switchLogin() {
        if (userPlugin != null) {
            userPlugin.switchLogin();
        }
    }

    public void showAccountCenter() {
        if (userPlugin != null) {
            userPlugin.showAccountCenter();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void submitExtraData(XXUserExtraData extraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(extraData);
        }
    }


    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void postGiftCode(String code) {
        if (userPlugin != null) {
            userPlugin.postGiftCode(code);
        }
    }

    public void forceVerify() {
        if(userPlugin != null) {
            LogUtil.i("第三方实名认证");
            userPlugin.forceVerify();
        }
    }

    public void bindPhone() {
        if(userPlugin != null) {
            LogUtil.i("第三方绑定手机");
            userPlugin.bindPhone();
        }
    }

}

package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * Callbacks the game implements for SDK results. onExitResult takes a boolean, while the others
 * take int codes.
 */
public interface XxSDKCallBack {
    /**
     * 初始化结果回调
     * @param code 结果码
     */
    void onInitResult(int code);

    /**
     * 登录结果回调
     * @param user 登录用户
     */
    void onLoginResult(XxUser user);

    /**
     * 支付结果回调
     * @param code 结果码
     */
    void onPayResult(int code);


    /**
     * 注销账号；
     * @param code 结果码
     */
    void onLogoutResult(int code);

    /**
     *
     * @param code  退出SDK回调 true 退出游戏； false 取消退出游戏
     */
    void onExitResult(boolean code);

    /**
     * 扩展信息回调接口
     * @param extensionBean
     */
    void onExtension(ExtensionBean extensionBean);
}

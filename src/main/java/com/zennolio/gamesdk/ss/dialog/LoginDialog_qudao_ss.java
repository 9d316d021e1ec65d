package com.zennolio.gamesdk.ss.dialog;

import com.zennolio.gamesdk.dialog.LoginDialog;

/**
 * Login dialog of skin 3 (meta-data XINXIN_LOGO 3). It is LoginDialog on the ss_ shell layout
 * ss_xinxin_login_child (ids xinxin_linearlayout_logincontrol and, optionally,
 * xinxin_tv_version_code): the same account, phone and quick-register pages, which pick their ss_
 * layouts and the agreement check themselves for skin 3, the same reports and the same window.
 */
public class LoginDialog_qudao_ss extends LoginDialog {

    @Override
    public String getLayoutId() {
        // Only the layout differs from LoginDialog; this name must match the ss_ layout resource.
        return "ss_xinxin_login_child";
    }
}

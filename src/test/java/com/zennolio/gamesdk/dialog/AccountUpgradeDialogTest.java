/*
 * Walks an upgradable account through the upgrade from the account center. The account logs in and
 * the test waits until the static XxBaseInfo flag reports it upgradable. A first tap meets a
 * forced 502 and must leave no loading view; the next leads through the hint dialog to binding a
 * phone. After that, the entry opens the upgrade dialog, whose empty-field checks, wrong-code
 * refusal and final success are all read from toasts. The success ends in a second loginSuccess
 * under the new name with the same uid.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Account center → account upgrade: a server fault leaves no loading over the center; an upgradable account without a
 * phone gets the hint and binds one; then the upgrade dialog's checks, the code, and the account is logged in again
 * under its new name.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUpgradeDialogTest {
    private static final String PHONE = "13700137000";

    @Test
    public void anOldAccountTakesANameAndLogsInAgain() throws Exception {
        prepare(true);
        // createAccount returns the uid that the renamed account must still have at the end.
        String uid = StubServers.createAccount("13700137000a", "oldpass1");
        StubServers.setAccountUpgradable("13700137000a", true);
        MainActivity main = startGame();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "13700137000a");
        type(login, "xinxin_account_login_password", "oldpass1");
        click(login, "xinxin_btn_login_account");
        waitFor("the game's loginSuccess", () -> loginsOfTheGame() == 1);
        // isHaveAccountUpgrade is a static on XxBaseInfo that becomes 1 once the SDK has learned
        // the account can be upgraded; the entry is tapped only after that.
        waitFor("the SDK to learn the account can be upgraded", () -> XxBaseInfo.isHaveAccountUpgrade == 1);

        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        View center = dialogView(main, "xxUserCenterDialog");
        // Only the next checkBindPhones call fails with 502, so the second tap below goes through.
        StubServers.failNext("checkBindPhones", 502);
        click(center, "xinxin_tv_account_upgrade");
        waitFor("the server's fault told", () -> "服务器异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no loading left over the center", window("tv_loadview_msg"));
        click(center, "xinxin_tv_account_upgrade");
        // The account has no phone yet, so the entry opens the hint dialog, whose button leads to
        // binding one.
        click(dialogView(main, "xxAccountUpgradeHintDialog"), "xinxin_btn_upgrade_account");
        View bind = dialogView(main, "xxBindingPhoneDialog");
        type(bind, "xinxin_account_phone", PHONE);
        click(bind, "xinxin_btn_get_code");
        type(bind, "xinxin_et_input_code", smsCode(bind, "xinxin_btn_get_code", PHONE));
        click(bind, "xinxin_btn_bind_phone");
        waitFor("bound", () -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        // With a phone bound, the same entry now opens the upgrade dialog itself.
        click(center, "xinxin_tv_account_upgrade");
        View upgrade = dialogView(main, "xxAccountUpgradeDialog");
        click(upgrade, "xinxin_btn_getverificationcode");
        // Asking for a code with the account field empty is refused with a toast, and no code is
        // sent.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(upgrade, "xinxin_account_input_account", "player2024");
        type(upgrade, "xinxin_et_ungraccount_password", "newpass1");
        Thread.sleep(500); // a user's pause: these buttons ignore a tap within 300 or 500 ms of the last one
        click(upgrade, "xinxin_btn_getverificationcode");
        String code = smsCode(upgrade, "xinxin_btn_getverificationcode", PHONE);
        click(upgrade, "xinxin_btn_upgrade_account");
        // Upgrading with the code field empty is refused in the same way.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        // The same trick as for binding makes the typed code differ from the real one.
        type(upgrade, "xinxin_verificationcode_input", code.equals("000000") ? "111111" : "000000");
        Thread.sleep(500);
        click(upgrade, "xinxin_btn_upgrade_account");
        waitFor("a wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(500);
        type(upgrade, "xinxin_verificationcode_input", code);
        click(upgrade, "xinxin_btn_upgrade_account");
        // The upgrade logs the game in a second time; the old name is gone from the stub, and the
        // new name holds the same uid.
        waitFor("the game's second loginSuccess", () -> loginsOfTheGame() == 2);
        assertNull(StubServers.account("13700137000a"));
        assertEquals(uid, StubServers.account("player2024").get("uid"));
        assertNotNull(window("img_floatwindows"));
        // The center that is still open hides its upgrade entry afterwards.
        assertEquals("the center drops its upgrade entry", View.GONE, view(center, "xinxin_tv_account_upgrade").getVisibility());
    }

    /**
     * Counts every loginSuccess the engine has sent to the game so far, including those from
     * earlier logins in the same test.
     */
    static int loginsOfTheGame() {
        int n = 0;
        for (EgretNativeAndroid.ExternalCall call : engine().getCallsToGame()) {
            if ("loginSuccess".equals(call.name)) {
                n++;
            }
        }
        return n;
    }
}

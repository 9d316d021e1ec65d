package com.zennolio.gamesdk.floatView;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class AccountScratch {
    @Test
    public void explore() throws Exception {
        int skin = Integer.getInteger("skin", 0);
        String phone = "13500135000";
        prepare(true);
        StubServers.setConfig("use_heart", "0");
        StubServers.setConfig("real_name_required", "1");
        metaData().putInt("XINXIN_LOGO", skin);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        View tips = dialogView(main, "showPreventIndulgenceTipsDialog");
        System.out.println("SKIN " + skin + " tips " + texts(tips));
        click(tips, "xinxin_btn_submit");
        View rn = dialogView(main, "AuthenticationDialog");
        type(rn, "xinxin_et_authentication", "张三");
        type(rn, "xinxin_et_input_id", "11010519491231002X");
        click(rn, "xinxin_btn_submit");
        waitFor("rn", () -> "张三".equals(StubServers.account(uname).get("realName")));
        System.out.println(" real name ok");
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        View center = dialogView(main, "xxUserCenterDialog");
        System.out.println(" center " + texts(center));
        click(center, "xinxin_tv_binding_phone");
        View bind = dialogView(main, "xxBindingPhoneDialog");
        type(bind, "xinxin_account_phone", phone);
        click(bind, "xinxin_btn_get_code");
        type(bind, "xinxin_et_input_code", waitFor("code", () -> StubServers.lastSmsCode(phone)));
        click(bind, "xinxin_btn_bind_phone");
        waitFor("bound", () -> phone.equals(StubServers.account(uname).get("phone")));
        System.out.println(" bound ok");
        View c = dialogView(main, "xxUserCenterDialog");
        if (c.findViewById(id("xinxin_tv_del_account")) != null && c.findViewById(id("xinxin_tv_del_account")).isShown()) {
            click(c, "xinxin_tv_del_account");
            View del = dialogView(main, "DelAccountDialog");
            System.out.println(" del " + texts(del));
            String before = StubServers.lastSmsCode(phone);
            click(del, "xinxin_btn_get_code");
            String code = waitFor("code", () -> before.equals(StubServers.lastSmsCode(phone)) ? null : StubServers.lastSmsCode(phone));
            type(del, "xinxin_et_name", "张三");
            type(del, "xinxin_et_id_card", "11010519491231002X");
            type(del, "xinxin_et_input_code", code);
            click(del, "xinxin_btn_submit");
            click(dialogView(main, "showTipDialog"), "xinxin_tv_dialog_right");
            waitFor("logout", () -> game.contains("onLogoutResult(8)"));
            System.out.println(" deleted: " + StubServers.account(uname) + " " + game);
        } else {
            String old = StubServers.account(uname).get("password");
            click(c, "xinxin_change_psd");
            View psd = dialogView(main, "xxUserCenterDialog");
            type(psd, "xinxin_old_psd", old);
            type(psd, "xinxin_new_psd", "secret99");
            type(psd, "xinxin_again_new_psd", "secret99");
            Thread.sleep(400);
            click(psd, "xinxin_btn_login_account");
            waitFor("logout", () -> game.contains("onLogoutResult(8)"));
            System.out.println(" changed: " + StubServers.account(uname).get("password") + " " + game);
        }
    }
}

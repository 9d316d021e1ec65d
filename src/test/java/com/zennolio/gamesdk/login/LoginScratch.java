package com.zennolio.gamesdk.login;

import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginScratch {
    static int skin = Integer.getInteger("skin", 0);
    static String toAccount() { return skin == 1 ? "iv_register" : skin == 2 || skin == 0 || skin == 3 ? "xinxin_account_login" : null; }
    static String toPhone() { return skin == 1 ? "iv_phone_login" : "xinxin_phone_login"; }

    static void toasts() {
        for (android.widget.Toast t : shadowOf(app()).getShownToasts()) {
            System.out.println("TOAST view: " + (t.getView() != null ? texts(t.getView()) : ""));
        }
        System.out.println("LATEST TOAST TEXT: " + ShadowToast.getTextOfLatestToast());
    }
    static void dos() {
        System.out.println("requests: " + StubServers.received("/mpsw/index.php").stream().map(m -> m.get("do")).collect(java.util.stream.Collectors.toList()));
    }
    static MainActivity begin() {
        System.out.println("=== SKIN " + skin);
        prepare(true);
        metaData().putInt("XINXIN_LOGO", skin);
        return startGame();
    }
    static boolean loggedIn() {
        return engine().getCallsToGame().stream().anyMatch(c -> c.name.equals("loginSuccess"));
    }
    static void agree(View root) {
        View cb = root.findViewById(id("xinxin_cb_register_agreement"));
        if (cb != null) ((CheckBox) cb).setChecked(true);
    }

    @Test
    public void register() throws Exception {
        MainActivity main = begin();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        System.out.println("dialog class: " + fragment(main, "logindialog").getClass());
        System.out.println("login dialog: " + texts(login));
        waitFor("name", () -> ((TextView) view(login, "xinxin_account_login_account")).getText().length() > 0);
        String n1 = ((TextView) view(login, "xinxin_account_login_account")).getText().toString();
        click(login, "iv_login_refurbish");
        waitFor("name2", () -> !((TextView) view(login, "xinxin_account_login_account")).getText().toString().equals(n1));
        System.out.println("after refresh: " + texts(login));
        click(login, "xinxin_cb_account_login_hide_show");
        System.out.println("pwd transform: " + ((TextView) view(login, "xinxin_account_login_password")).getTransformationMethod());
        click(login, "xinxin_account_login_reg");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        agree(login);
        click(login, "xinxin_account_login_reg");
        View sign = dialogView(main, "SignDialog");
        System.out.println("sign class: " + fragment(main, "SignDialog").getClass());
        System.out.println("sign: " + texts(sign));
        waitFor("loginSuccess", LoginScratch::loggedIn);
        System.out.println("calls: " + engine().getCallsToGame());
        toasts();
        System.out.println("logindialog after: " + fragment(main, "logindialog"));
        for (int i = 0; i < 6; i++) { advance(1000); Thread.sleep(1000); ShadowLooperIdle(); System.out.println("sign t+" + (i+1) + ": " + fragment(main, "SignDialog") + " " + (fragment(main, "SignDialog") != null ? texts(((android.app.DialogFragment) fragment(main, "SignDialog")).getDialog().getWindow().getDecorView()) : "")); }
        dos();
        System.out.println("sdcard: " + LoginInfoUtils.getLoginInfoFormSDCard().size() + " isauto " + SPUtils.get(main, "isautologin", false));
        android.database.Cursor cur = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        System.out.println("media: " + (cur == null ? null : cur.getCount())); if (cur != null) cur.close();
    }
    static void ShadowLooperIdle() { org.robolectric.shadows.ShadowLooper.idleMainLooper(); }

    @Test
    public void account() throws Exception {
        MainActivity main = begin();
        StubServers.createAccount("alice01", "pass111");
        StubServers.createAccount("bob0002", "pass222");
        LoginInfoUtils.addLoginInfoToSDCard(main, "alice01", "pass111", true);
        LoginInfoUtils.addLoginInfoToSDCard(main, "bob0002", "pass222", true);
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        System.out.println("dialog class: " + fragment(main, "logindialog").getClass());
        System.out.println("login dialog: " + texts(login));
        click(login, "xinxin_account_login_more");
        java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(main.getWindowManager())).getViews();
        System.out.println("windows: " + views);
        View pop = views.get(views.size() - 1);
        if (pop != null) {
            View c = pop;
            c.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            c.layout(0, 0, 600, 800);
            System.out.println("popup texts: " + texts(c));
        }
        type(login, "xinxin_account_login_password", "wrong99");
        agree(login);
        click(login, "xinxin_btn_login_account");
        waitFor("toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("wrong pwd toast: " + ShadowToast.getTextOfLatestToast());
        type(login, "xinxin_account_login_password", "pass222");
        View auto = login.findViewById(id("xinxin_cb_auto_login"));
        if (auto != null) ((CheckBox) auto).setChecked(true);
        click(login, "xinxin_btn_login_account");
        waitFor("loginSuccess", LoginScratch::loggedIn);
        toasts();
        System.out.println("calls: " + engine().getCallsToGame());
        System.out.println("ball: " + FloatView.getInstance().isShowing());
        dos();
        System.out.println("isauto " + SPUtils.get(main, "isautologin", false));
        // next start
        MainActivity main2 = startGame();
        fromGame("sdkLogin", "");
        View swi = dialogView(main2, "MainActivity");
        System.out.println("swi: " + texts(swi));
        int before = engine().getCallsToGame().size();
        waitFor("auto login", () -> engine().getCallsToGame().stream().filter(c -> c.name.equals("loginSuccess")).count() >= 1);
        System.out.println("calls2: " + engine().getCallsToGame());
        dos();
    }

    @Test
    public void phone() throws Exception {
        MainActivity main = begin();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, toPhone());
        System.out.println("phone page: " + texts(login));
        type(login, "xinxin_phonenum_input", "13800000001");
        click(login, "xinxin_btn_getverificationcode");
        waitFor("code", () -> StubServers.lastSmsCode("13800000001"));
        advance(1100);
        System.out.println("after code: " + texts(login) + " toast " + ShadowToast.getTextOfLatestToast());
        type(login, "xinxin_verificationcode_input", "000000".equals(StubServers.lastSmsCode("13800000001")) ? "111111" : "000000");
        agree(login);
        click(login, "xinxin_btn_login_phonenum");
        waitFor("toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "xinxin_verificationcode_input", StubServers.lastSmsCode("13800000001"));
        click(login, "xinxin_btn_login_phonenum");
        waitFor("loginSuccess", LoginScratch::loggedIn);
        toasts();
        dos();
    }

    @Test
    public void forget() throws Exception {
        MainActivity main = begin();
        StubServers.createAccount("alice01", "pass111");
        StubServers.setAccountPhone("alice01", "13900000002");
        LoginInfoUtils.addLoginInfoToSDCard(main, "alice01", "pass111", true);
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        System.out.println("login dialog: " + texts(login));
        click(login, "xinxin_login_forget_password");
        View forget = dialogView(main, "xxForgetPsdDialog");
        System.out.println("forget: " + texts(forget));
        type(forget, "xinxin_input_account", "alice01");
        type(forget, "xinxin_input_phone", "13900000002");
        click(forget, "xinxin_btn_get_code");
        String code = waitFor("code", () -> StubServers.lastSmsCode("13900000002"));
        type(forget, "xinxin_et_input_code", code);
        click(forget, "xinxin_btn_bind_phone");
        View set = dialogView(main, "xxSetPsdDialog");
        System.out.println("set: " + texts(set));
        click(set, "xinxin_btn_set_psd");
        System.out.println("empty toast: " + ShadowToast.getTextOfLatestToast());
        type(set, "xinxin_input_newpsd", "newpass1");
        type(set, "xinxin_input_newpsd_again", "newpass2");
        click(set, "xinxin_btn_set_psd");
        System.out.println("mismatch toast: " + ShadowToast.getTextOfLatestToast());
        type(set, "xinxin_input_newpsd_again", "newpass1");
        click(set, "xinxin_btn_set_psd");
        waitFor("reset", () -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("frags: " + fragment(main, "xxSetPsdDialog") + " " + fragment(main, "xxForgetPsdDialog"));
        type(login, "xinxin_account_login_password", "newpass1");
        agree(login);
        click(login, "xinxin_btn_login_account");
        waitFor("loginSuccess", LoginScratch::loggedIn);
        dos();
    }

    @Test
    public void agreement() throws Exception {
        MainActivity main = begin();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, "tvAgreement");
        System.out.println("started: " + shadowOf(main).getNextStartedActivity());
        System.out.println("frags: " + main.getFragmentManager().getFragments());
    }

    static View popup() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.util.List<View> roots = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) if (roots.get(i).getClass().getName().contains("PopupDecorView") && roots.get(i).isShown()) return roots.get(i);
        return null;
    }
    static java.util.List<String> rows() {
        View pop = popup();
        if (pop == null) return null;
        java.util.List<String> out = new java.util.ArrayList<>();
        ListView lv = null;
        for (View v : allViews(pop)) if (v instanceof ListView) lv = (ListView) v;
        System.out.println("listview adapter: " + (lv == null ? "nolv" : lv.getAdapter() + " count " + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount())));
        return texts(pop);
    }
    static java.util.List<View> allViews(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(allViews(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void dropdown() throws Exception {
        MainActivity main = begin();
        StubServers.createAccount("alice01", "pass111");
        StubServers.createAccount("bob0002", "pass222");
        LoginInfoUtils.addLoginInfoToSDCard(main, "alice01", "pass111", true);
        LoginInfoUtils.addLoginInfoToSDCard(main, "bob0002", "pass222", true);
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        System.out.println("login dialog: " + texts(login));
        click(login, "xinxin_account_login_more");
        System.out.println("rows1: " + rows());
        // focus change
        view(login, "xinxin_account_login_password").requestFocus();
        advance(10);
        System.out.println("after focus: " + rows());
        click(login, "xinxin_account_login_more");
        System.out.println("rows2: " + rows());
        View pop = popup();
        // delete bob row
        for (View v : allViews(pop)) {
            if (v instanceof TextView && "bob0002".equals(((TextView) v).getText().toString())) {
                View row = (View) v.getParent();
                while (row.findViewById(id("xinxin_iv_del_account")) == null) row = (View) row.getParent();
                System.out.println("del vis: " + row.findViewById(id("xinxin_iv_del_account")).getVisibility());
                row.findViewById(id("xinxin_iv_del_account")).performClick();
                break;
            }
        }
        advance(10);
        System.out.println("after delete: " + rows() + " fields " + texts(login) + " file " + LoginInfoUtils.getLoginInfoFormSDCard().size());
        pop = popup();
        if (pop == null) { click(login, "xinxin_account_login_more"); pop = popup(); }
        for (View v : allViews(pop)) {
            if (v instanceof TextView && "alice01".equals(((TextView) v).getText().toString())) { v.performClick(); break; }
        }
        advance(10);
        System.out.println("after choose: " + texts(login) + " popup " + popup());
        View del = login.findViewById(id("xinxin_login_del_password"));
        System.out.println("del pwd vis " + (del == null ? null : del.getVisibility()));
        if (del != null) { del.performClick(); System.out.println("after clear pwd: " + texts(login)); }
        View dela = login.findViewById(id("xinxin_login_del_account"));
        if (dela != null) { dela.performClick(); System.out.println("after clear acct: " + texts(login)); }
    }

    @Test
    public void failure() throws Exception {
        MainActivity main = begin();
        StubServers.createAccount("alice01", "pass111");
        LoginInfoUtils.addLoginInfoToSDCard(main, "alice01", "pass111", true);
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        StubServers.failNext("login", 502);
        agree(login);
        click(login, "xinxin_btn_login_account");
        View tip = dialogView(main, "onLoginTip");
        System.out.println("tip: " + texts(tip));
        System.out.println("loading: " + main.getFragmentManager().getFragments() + " latest dialog showing " + latestDialog().isShowing());
    }

    @Test
    public void switchAccount() throws Exception {
        MainActivity main = begin();
        StubServers.createAccount("alice01", "pass111");
        LoginInfoUtils.addLoginInfoToSDCard(main, "alice01", "pass111", true);
        SPUtils.put(main, "isautologin", true);
        fromGame("sdkLogin", "");
        View swi = dialogView(main, "MainActivity");
        System.out.println("swi: " + texts(swi));
        click(swi, "xinxin_btn_swi_account");
        View login = dialogView(main, "logindialog");
        System.out.println("login: " + texts(login));
        settle(3000);
        System.out.println("calls: " + engine().getCallsToGame());
        dos();
    }
}

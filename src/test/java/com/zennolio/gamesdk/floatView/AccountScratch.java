package com.zennolio.gamesdk.floatView;

import android.view.View;
import android.view.WindowManager;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvaro.xiaoyou.GameTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class AccountScratch {
    static String pos(View w) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        return lp.x + "," + lp.y + " " + w.getWidth() + "x" + w.getHeight();
    }

    static void sub(MainActivity main, String centerTag, String entry, String tag) {
        View center = dialogView(main, centerTag);
        if (center.findViewById(id(entry)) == null || center.findViewById(id(entry)).getVisibility() != View.VISIBLE) {
            System.out.println("   (no " + entry + ")");
            return;
        }
        click(center, entry);
        View d = dialogView(main, tag);
        System.out.println("   " + entry + " -> " + tag + ": " + texts(d));
        if (d.findViewById(id("xinxin_iv_close_dia")) != null) click(d, "xinxin_iv_close_dia");
    }

    @Test
    public void explore() throws Exception {
        int skin = Integer.getInteger("skin", 0);
        prepare(true);
        metaData().putInt("XINXIN_LOGO", skin);
        metaData().putInt("XINXIN_FLOATVIEW", Integer.getInteger("pos", 0));
        MainActivity main = startGame();
        loginNewAccount(main);
        System.out.println("SKIN " + skin + " screen " + main.getResources().getDisplayMetrics().widthPixels + "x" + main.getResources().getDisplayMetrics().heightPixels);
        View ballW = waitFor("ball", () -> window("img_floatwindows"));
        System.out.println(" ball at " + pos(ballW));
        View menu = openBallMenu();
        System.out.println(" menu at " + pos(menu) + ": " + texts(menu));
        click(menu, "xinxin_rbtn_float_account_left");
        View center = dialogView(main, "xxUserCenterDialog");
        System.out.println(" center: " + texts(center));
        sub(main, "xxUserCenterDialog", "xinxin_tv_binding_phone", "xxBindingPhoneDialog");
        sub(main, "xxUserCenterDialog", "xinxin_tv_registration", "xxAuthenticationDialog");
        sub(main, "xxUserCenterDialog", "xinxin_change_psd", "xxUserCenterDialog");
        View c2 = dialogView(main, "xxUserCenterDialog");
        if (c2.findViewById(id("xinxin_tv_del_account")) != null && c2.findViewById(id("xinxin_tv_del_account")).getVisibility() == View.VISIBLE) {
            click(c2, "xinxin_tv_del_account");
            System.out.println("   del -> " + texts(dialogView(main, "DelAccountDialog")));
            click(dialogView(main, "DelAccountDialog"), "xinxin_iv_close_dia");
        }
        menu = openBallMenu();
        click(menu, "xinxin_rbtn_float_service_left");
        View kf = dialogView(main, "xxContactCustomerServicesDialog");
        waitFor("kf", () -> view(kf, "xinxin_ll_contact_customer").getVisibility() == View.GONE);
        System.out.println(" service: " + texts(kf));
        click(kf, "xinxin_iv_close_dia");
        menu = openBallMenu();
        click(menu, "xinxin_rbtn_float_gif_left");
        View gift = dialogView(main, "xxGiftBagDialog");
        settle(1500);
        System.out.println(" gifts: " + texts(gift));
    }
}

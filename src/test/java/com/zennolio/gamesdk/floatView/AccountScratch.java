package com.zennolio.gamesdk.floatView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScratch {
    static void dump(String when) {
        ShadowLooper.idleMainLooper();
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        System.out.println("== " + when);
        for (View v : views) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            System.out.println("  " + v.getClass().getSimpleName() + " shown=" + v.isShown() + " lp=" + lp.x + "," + lp.y + " g=" + lp.gravity + " loc=" + loc[0] + "," + loc[1] + " size=" + v.getWidth() + "x" + v.getHeight() + " texts=" + texts(v));
        }
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void explore() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        FloatView fv = FloatView.getInstance();
        System.out.println("ball showing: " + fv.isShowing() + " screen " + main.getResources().getDisplayMetrics().widthPixels + "x" + main.getResources().getDisplayMetrics().heightPixels);
        dump("after login");
        View ball = view(fv.getContentView(), "img_floatwindows");
        System.out.println("bg " + shadowOf(ball.getBackground()).getCreatedFromResId() + " normal=" + id("x") );
        ball.performClick();
        dump("after tap");
        ball.performClick();
        dump("after second tap");
        // drag to the right
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 400, 300);
        dump("during drag");
        touch(ball, MotionEvent.ACTION_UP, 400, 300);
        dump("after drag");
        ball.performClick();
        dump("after tap right");
        ball.performClick();
        Thread.sleep(3500);
        dump("after 3.5 s");
        System.out.println("bg " + shadowOf(ball.getBackground()).getCreatedFromResId());
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        dump("after tap on small");
        System.out.println("bg " + shadowOf(ball.getBackground()).getCreatedFromResId());
    }
}

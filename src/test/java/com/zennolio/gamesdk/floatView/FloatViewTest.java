package com.zennolio.gamesdk.floatView;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Floating ball (skin 0, XINXIN_FLOATVIEW 0): shown after login, tap → menu beside it, drag → docks, idle → shrinks. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void theBallDocksShrinksAndOpensItsMenuBesideIt() {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        int screenWidth = main.getResources().getDisplayMetrics().widthPixels;
        View ballWindow = window("img_floatwindows");
        assertNotNull("the ball shows after login", ballWindow);
        assertEquals("position 0: top left", 0, x(ballWindow));
        assertEquals(0, y(ballWindow));
        View ball = view(ballWindow, "img_floatwindows");
        int docked = screenWidth - ballWindow.getWidth();
        waitFor("the idle ball to shrink", () -> background(ball) == drawable("xinxin_toolbar_normalbtn_left"));
        tap(ball);
        assertEquals("a tap brings it back", drawable("xinxin_toolbar_normalbtn"), background(ball));
        assertNull("that tap opens no menu", window("xinxin_rbtn_float_account_left"));

        tap(ball);
        assertNotNull("docked left, a tap opens the left menu", window("xinxin_rbtn_float_account_left"));
        tap(ball);
        assertNull("a second tap closes it", window("xinxin_rbtn_float_account_left"));

        drag(ball, 300, 200);
        assertEquals("let go on the right half, it docks on the right edge", docked, x(ballWindow));
        assertEquals(200 - 5, y(ballWindow));
        tap(ball);
        View menu = window("xinxin_rbtn_float_account_right");
        assertNotNull("docked right, a tap opens the right menu", menu);
        assertTrue("left of the ball", x(menu) + menu.getWidth() <= docked + ballWindow.getWidth());
        tap(ball);

        waitFor("the ball to shrink again", () -> background(ball) == drawable("xinxin_toolbar_normalbtn_left"));
        assertTrue("shrunk on the right, it is tucked partly off the edge", x(ballWindow) > docked);
        tap(ball);
        assertEquals(docked, x(ballWindow));
        assertEquals(drawable("xinxin_toolbar_normalbtn"), background(ball));
    }

    static int x(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).x;
    }

    static int y(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).y;
    }

    static int drawable(String name) {
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** A finger down on the ball, moved to (x, y) of the screen and lifted there. */
    static void drag(View ball, int x, int y) {
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, x / 2, y / 2);
        touch(ball, MotionEvent.ACTION_MOVE, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
    }
}

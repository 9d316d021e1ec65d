/*
 * Drives the floating ball through a session with XINXIN_FLOATVIEW set to 2: shown at login,
 * shrunk when idle, tapped, opened, dragged and dropped by a new login. Positions come from each
 * window's WindowManager.LayoutParams, and the ball's look from the resource its background was
 * built from, through the static helpers at the end. Order matters: the idle shrink must come
 * before the first tap, since that tap only restores the ball, while later taps toggle the menu.
 */
package com.zennolio.gamesdk.floatView;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalvaro.xiaoyou.MainActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Floating ball (skin 0, XINXIN_FLOATVIEW 2): after login on the right edge at mid height; left alone it shrinks
 * and tucks in, a tap brings it back; a tap opens the menu beside it; dragged, it docks to the nearer edge;
 * a new login takes the ball's menus off the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void theBallDocksShrinksAndOpensItsMenuBesideIt() throws Exception {
        prepare(true);
        metaData().putInt("XINXIN_FLOATVIEW", 2);
        MainActivity main = startGame();
        loginNewAccount(main);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        View ballWindow = window("img_floatwindows");
        assertNotNull("the ball shows after login", ballWindow);
        View ball = view(ballWindow, "img_floatwindows");
        // x of the ball flush with the right edge, for example 480 - 60 = 420 on a 480-pixel-wide
        // screen with a 60-pixel ball.
        int docked = width - ballWindow.getWidth();
        assertTrue("position 2: on the right edge", x(ballWindow) >= docked);
        assertEquals("at mid height", height / 2, y(ballWindow));

        waitFor("the idle ball to shrink", () -> background(ball) == drawable("xinxin_toolbar_normalbtn_left"));
        // Tucked means x lies strictly between the docked x and the screen width, so part of the
        // ball is off screen.
        assertTrue("tucked partly off the edge", x(ballWindow) > docked && x(ballWindow) < width);
        tap(ball);
        assertEquals("a tap brings it back", drawable("xinxin_toolbar_normalbtn"), background(ball));
        assertEquals(docked, x(ballWindow));
        assertNull("that tap opens no menu", window("xinxin_rbtn_float_account_right"));

        tap(ball);
        View menu = window("xinxin_rbtn_float_account_right");
        assertNotNull("docked right, a tap opens the right menu", menu);
        // The menu's right edge must not pass the ball's right edge, docked + ball width, which is
        // the screen width.
        assertTrue("left of the ball", x(menu) + menu.getWidth() <= docked + ballWindow.getWidth());
        tap(ball);
        assertNull("a second tap closes it", window("xinxin_rbtn_float_account_right"));

        // Moves 200 pixels left and 100 up; the ball should snap to x 0 but keep the vertical
        // move.
        drag(ball, -200, -100);
        assertEquals("let go on the left half, it docks on the left edge", 0, x(ballWindow));
        assertEquals(height / 2 - 100, y(ballWindow));
        tap(ball);
        assertNotNull("docked left, a tap opens the left menu", window("xinxin_rbtn_float_account_left"));

        fromGame("sdkLogin", "");
        // EventBus keeps its subscribers as keys of the private typesBySubscriber map, read by
        // reflection to see that no MenuLeft or MenuRight is still registered.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("typesBySubscriber");
        bus.setAccessible(true);
        for (Object subscriber : ((java.util.Map<?, ?>) bus.get(EventBus.getDefault())).keySet()) {
            assertFalse("a new login lets the old ball's menus go", subscriber instanceof MenuLeft || subscriber instanceof MenuRight);
        }
    }

    static int x(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).x;
    }

    static int y(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).y;
    }

    /**
     * getIdentifier returns 0 for a name it cannot find.
     */
    static int drawable(String name) {
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    /**
     * Robolectric's shadow records the resource a drawable was created from, so equal ids mean the
     * same drawable.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** A finger down on the ball, moved by (dx, dy) and lifted there. */
    static void drag(View ball, int dx, int dy) {
        // Coordinates are view-local from (5, 5); drag(ball, -200, -100) sends moves to (-95,
        // -45), then (-195, -95), and lifts there.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 5 + dx / 2, 5 + dy / 2);
        touch(ball, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
        touch(ball, MotionEvent.ACTION_UP, 5 + dx, 5 + dy);
    }
}

package com.zalvaro.xiaoyou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.zalvaro.xiaoyou.GameTestSupport.*;

/**
 * The start: runs the server stand-ins, grants the permissions a user grants, launches LaunchActivity,
 * follows it into MainActivity and the SDK until the login dialog shows, prints the texts on screen and
 * writes target/app-start.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Granting up front means the launcher asks for nothing and opens MainActivity on its own.
        prepare(true);
        MainActivity main = startGame();
        System.out.println("game loaded: " + engine().getGameUrl());
        // An empty message is enough for sdkLogin; dialogView then waits until the login dialog
        // shows.
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        View screen = main.getWindow().getDecorView();
        System.out.println("game screen: " + texts(screen));
        System.out.println("login dialog: " + texts(login));
        int w = main.getResources().getDisplayMetrics().widthPixels;
        int h = main.getResources().getDisplayMetrics().heightPixels;
        // At w360dp-h640dp-xhdpi (2 px per dp) the bitmap is 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The game screen is measured EXACTLY to fill the picture; the dialog AT_MOST keeps its
        // own size, centred and drawn second so it lies on top.
        draw(screen, canvas, w, h, View.MeasureSpec.EXACTLY);
        draw(login, canvas, w, h, View.MeasureSpec.AT_MOST);
        File out = new File("target/app-start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen written to " + out.getAbsolutePath());
    }

    /** Draws a window's view centred on the screen, at the screen's size or at its own. */
    private static void draw(View root, Canvas canvas, int w, int h, int mode) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
        // A 600 px wide dialog on a 720 px screen gets left = 60.
        int left = (w - root.getMeasuredWidth()) / 2;
        int top = (h - root.getMeasuredHeight()) / 2;
        root.layout(left, top, left + root.getMeasuredWidth(), top + root.getMeasuredHeight());
        canvas.save();
        // Moves the view's own origin to its centred place; restore() undoes it before the next
        // view is drawn.
        canvas.translate(left, top);
        root.draw(canvas);
        canvas.restore();
    }
}

package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get verification code" button. startTimer disables it and shows the seconds left (60 s);
 * when the time is up it shows its own text again and can be pressed again.
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private CountDownTimer mTimer;
    private CharSequence mOriginalText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A restart cancels the running timer and keeps the text saved on the first start, which
        // would otherwise be the "Ns" label.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mOriginalText = getText();
        }
        setEnabled(false);
        setText(secondsText(TOTAL_MILLIS));
        mTimer = new CountDownTimer(TOTAL_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(secondsText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                restore();
            }
        };
        mTimer.start();
    }

    private static String secondsText(long millis) {
        // Rounds up, because ticks arrive a little early: 59,990 ms shows "60s", 1 ms shows "1s".
        return ((millis + 999) / 1000) + "s";
    }

    private void restore() {
        mTimer = null;
        setText(mOriginalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A button that leaves the screen stops counting, so the timer keeps no view alive.
        if (mTimer != null) {
            mTimer.cancel();
            // cancel() does not call onFinish, so the text and enabled state are put back here.
            restore();
        }
        super.onDetachedFromWindow();
    }
}

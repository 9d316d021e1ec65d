/*
 * Drags the floating ball with the finger and snaps it to the nearer screen edge on release, then
 * reports the docked side to FloatView's handler. One shared instance holds the ball's stored
 * position and several flags that FloatView and its timer set: whether the ball is shrunk, whether
 * a menu is open, and whether an idle timer is running. setTwFloatViewOntouch has to supply the
 * window and handler before any touch arrives, because onTouch uses both.
 */
package com.zennolio.gamesdk.floatView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class FloatViewOntouch implements OnTouchListener {
	/**
	 * Set by FloatView's timer. While it is true, a press restores the ball instead of dragging
	 * it.
	 */
	private boolean mIsFloatSmall = false;
	/**
	 * True while a side menu is open; drag moves are ignored then.
	 */
	private boolean mIsPopShow = false;
	/**
	 * Armed by startTimer. The first move afterwards asks the handler to cancel the idle timer and
	 * clears this flag.
	 */
	private boolean mIsStartTimer = false;

	/**
	 * Stored y of the ball's top. It is public so FloatView can re-place a right-docked ball at
	 * the same height.
	 */
	public int mScreenY;
	/**
	 * Stored x: 0 when docked left, and screen width minus ball width when docked right.
	 */
	private int mScreenX;

	private boolean mIsTimeGet;
	private Handler mHandler;
	private Context mContext;
	private int[] location = new int[2];
	private FloatView mFloatLayout;
	/**
	 * Cleared when a press restores a small ball, so the moves of that press do not drag it; reset
	 * on release.
	 */
	private boolean mIsSendMsg = true;

	private static FloatViewOntouch instance = null;

	private int lastY; // 记额当前最后一次的移动值
	private int lastX;

	/**
	 * Latest drag target; release stores dy as the new y.
	 */
	private int dy;
	private int dx;

	public static FloatViewOntouch getInstance() {
		if (instance == null) {
			instance = new FloatViewOntouch();
		}
		return instance;
	}

	public void setmScreenX(int mScreenX) {
		this.mScreenX = mScreenX;
	}

	/**
	 * Also sets dy, so a release with no move keeps this y.
	 */
	public void setmScreenY(int mScreenY) {
		this.mScreenY = mScreenY;
		dy = mScreenY;
	}

	public void setTwFloatViewOntouch(Context context, Handler handler,
			FloatView floatLayout) {
		mHandler = handler;
		mFloatLayout = floatLayout;
		mContext = context;
	}

	public void setIsFloatSmall(boolean isFloatSmall) {
		mIsFloatSmall = isFloatSmall;
	}

	public void setIsPopShow(boolean isPopShow) {
		mIsPopShow = isPopShow;
	}

	public void setIsTimeGet(boolean isTimeGet) {
		mIsTimeGet = isTimeGet;
	}

	/**
	 * Snaps the released ball to the nearer edge and sets msg.what to that side. The handler then
	 * passes the side on to the click listener.
	 */
	private Message floatViewToGo(View view, MotionEvent event, Message msg) {
		int v_XY[] = new int[2];
		view.getLocationOnScreen(v_XY);
		// The cast and the shift bind before <, so x is compared with half the screen width. On a
		// 1080 px wide screen, x 500 docks left and x 600 docks right.
		if (v_XY[0] < (int) XxUtils.getScreenWidth(mContext) >> 1) {
			mScreenX = 0;
			mFloatLayout.update(0, mScreenY, -1, -1);
			msg.what = 10026;

		} else {
			// Docking right puts the ball flush with the right edge, and the result becomes the
			// stored x for later drags.
			mFloatLayout.getContentView().measure(0, 0);
			mScreenX = (int) XxUtils.getScreenWidth(mContext)
					- mFloatLayout.getContentView().getWidth();
			mFloatLayout.update(mScreenX, mScreenY, -1, -1);
			msg.what = 10022;

		}
		return msg;
	}

	// 悬浮球停到区域
	public void floatViewToGo() {
		// Repositions the ball without a touch, as FloatMenuOnClick.resumePop does. It does
		// nothing before setTwFloatViewOntouch has run.
		if (mFloatLayout == null) {
			return;
		}
		int v_XY[] = new int[2];
		mFloatLayout.getContentView().getLocationOnScreen(v_XY);
		// Both orientations apply the same half-width rule and keep the stored y. Unlike the
		// private overload, this one does not update the stored x or send a message.
		if (ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
			if (v_XY[0] < (int) ScreenUtils.getScreenWidth(mContext) >> 1) {
				mFloatLayout.update(0, mScreenY, -1, -1);
			} else {
				mFloatLayout.getContentView().measure(0, 0);
				mFloatLayout.update((int) ScreenUtils.getScreenWidth(mContext)
						- mFloatLayout.getContentView().getWidth(), mScreenY,
						-1, -1);
			}
		} else {
			// In landscape the midpoint is also taken from the screen width of that orientation.
			if (v_XY[0] < (int) ScreenUtils.getScreenWidth(mContext) >> 1) {
				mFloatLayout.update(0, mScreenY, -1, -1);
			} else {
				mFloatLayout.getContentView().measure(0, 0);
				mFloatLayout.update((int) ScreenUtils.getScreenWidth(mContext)
						- mFloatLayout.getContentView().getWidth(), mScreenY,
						-1, -1);
			}
		}

	}

	/**
	 * Forwards a flag and a message code to the handler; does nothing before a handler is set.
	 */
	public void isFloatHint(boolean ishint, int msgWhat) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = ishint;
			msg.what = msgWhat;
			mHandler.sendMessage(msg);
		}
	}

	public void isStartTimer(boolean isStartTimer) {
		mIsStartTimer = isStartTimer;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Consuming the down event means this press only restores the ball and does not reach
			// the click listener.
			if (mIsFloatSmall) {
				Message msg = mHandler.obtainMessage();
				msg.what = 10021;
				msg.obj = false;
				mHandler.sendMessage(msg);
				mIsSendMsg = false;
				return true;
			}
			// Raw coordinates are screen based, so the drag delta does not depend on where the
			// window sits.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sent once per started timer, so a drag cancels the idle countdown and the ball does
			// not shrink mid-drag.
			if (mIsStartTimer) {
				Message message = mHandler.obtainMessage();
				message.what = 10023;
				mHandler.sendMessage(message);
				mIsStartTimer = false;
			}
			if (!mIsSendMsg) {
				return false;
			}
			if (mIsPopShow) {
				return false;
			}
			// The new position is the stored position plus the finger's travel: stored x 0, down
			// at raw 40 and now at 140 give dx 100.
			dx = (int) event.getRawX() - lastX + mScreenX;
			dy = (int) event.getRawY() - lastY + mScreenY;
			// With API 24 or later and position mode 0, y is clamped using half the ball height h.
			// For h 50 on a 1920 px high screen, a y under 50 snaps to 0 and a y over 1820 is held
			// at 1820.
			if ((Build.VERSION.SDK_INT) >= 24
					&& XxBaseInfo.gFloatViewPosition == 0) {
				mFloatLayout.getContentView().measure(0, 0);
				int height = mFloatLayout.getContentView().getHeight() / 2;
				if (dy < height) {
					dy = 0;
				}
				if (dy > XxUtils.getScreenHeight(mContext) - height * 2) {
					dy = (int) (XxUtils.getScreenHeight(mContext) - height * 2);
				}
			}
			mFloatLayout.update(dx, dy, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			mIsSendMsg = true;
			// The last drag y becomes the stored y before snapping, so the ball keeps that height.
			mScreenY = dy;
			Message msg = mHandler.obtainMessage();
			msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);

			// a tap (small movement) falls through to the click listener
			if (Math.abs((int) event.getRawX() - lastX) < 10
					&& Math.abs((int) event.getRawY() - lastY) < 10) {
				// Movement under 10 px on both axes counts as a tap; returning false lets the
				// click listener handle it.
				msg.obj = false;
				mHandler.sendMessage(msg);
				return false;
			}

			// A real drag consumes the release, so no click fires.
			msg.obj = true;
			mHandler.sendMessage(msg);
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Clears the drag and position state, so the next start begins at 0, 0 unless showPop sets a
	 * position.
	 */
	public void onDestory() {
		lastY = 0; // 记额当前最后一次的移动值
		lastX = 0;

		dy = 0;
		dx = 0;
		mScreenX = 0;
		mScreenY = 0;
	}
}

/*
 * Shows the floating ball as a PopupWindow over an activity and drives its states through one
 * main-looper handler. startFloatView inflates the ball and wires two listeners: the shared
 * FloatViewOntouch for dragging and a FloatMenuOnClick for taps. It then shows the ball at a
 * starting position. The touch and click classes send message codes to mHandler, which records the
 * docked side, tracks whether a menu is open, and starts or cancels an idle timer. After about
 * three seconds without interaction, the timer swaps in a small icon and, when the ball is docked
 * right, pushes it partly off screen; a touch on the small ball sends 10021 to restore it.
 */
package com.zennolio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class FloatView extends PopupWindow {
	/**
	 * Shared instance returned by getInstance.
	 */
	private static FloatView mInstance;
	private Activity mContext;
	/**
	 * True until the first startTimer call, which skips arming the touch listener's
	 * drag-cancels-timer flag.
	 */
	private boolean mIsFirLogin;

	/**
	 * Read by the 10017 case to decide whether to restart the idle timer.
	 */
	private boolean mIsFloatViewSmall;
	/**
	 * Idle timer ticks, one per 100 ms; startTimer and cancelTimer reset it.
	 */
	private int mCnt;
	
	private ImageView mFloatRedDot;

	private Timer mTimer;

	private ImageButton mFloatView;

	/**
	 * True while a side menu is open. While it holds, the handler cancels the idle timer after
	 * every message.
	 */
	private boolean mIsPopMenuShow;

	private View mFloatLayout;

	private View mParentView;

	private FloatMenuOnClick mFloatViewOnClick;

	/**
	 * Docked-side codes, also used as message what values by FloatMenuOnClick and
	 * FloatViewOntouch.
	 */
	private final int POSITIONLEFT = 10026;
	private final int POSITIONRIGHT = 10022;

	private int mPosition = POSITIONLEFT;
	private LoginConfigBean.DataBean loginConfigBean;
	/**
	 * Set by the POSITIONRIGHT and POSITIONLEFT messages. It decides whether restoring and
	 * shrinking re-place the ball against the right edge.
	 */
	private boolean isPopInRight = false;

	public FloatView() {
		mIsFirLogin = true;
	}

	public static FloatView getInstance() {
		if (mInstance == null) {
			mInstance = new FloatView();
		}
		return mInstance;
	}

	/**
	 * Does nothing while the singleton's window is showing, so repeated calls do not inflate a
	 * second ball.
	 */
	public void startFloatView(Activity context) {

		if (mInstance == null || !mInstance.isShowing()) {
			mContext = context;
			initView();
			startTimer();
		}
	}

	public void setConfig(LoginConfigBean.DataBean loginConfigBean) {
		this.loginConfigBean = loginConfigBean;
	}


	/**
	 * Builds the ball's views and listeners, then shows the window. The click object captures
	 * loginConfigBean here, so setConfig has to run before startFloatView for the menus to get the
	 * config.
	 */
	@SuppressLint("InflateParams")
	private void initView() {

		// Resource ids are looked up by type and name through XxUtils.addRInfo.
		mFloatLayout = LayoutInflater.from(mContext).inflate(
				XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null,
				false);

		mFloatView = (ImageButton) mFloatLayout.findViewById(XxUtils.addRInfo(
				"id", "img_floatwindows"));


		mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormal()));

		mFloatRedDot = (ImageView) mFloatLayout.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
		ViewGroup viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
		// The first child of the activity's decor view is the anchor for showAtLocation, both here
		// and for the menus.
		mParentView = viewGroup.getChildAt(0);
		

		mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler,
				mFloatView, mParentView,loginConfigBean);
		// The red dot shows only when red_tip is 1; a missing config hides it.
		if (loginConfigBean != null) {
			if (loginConfigBean.getRed_tip() == 1) {
				mFloatRedDot.setVisibility(View.VISIBLE);
			} else {
				mFloatRedDot.setVisibility(View.GONE);
			}
		} else {
			mFloatRedDot.setVisibility(View.GONE);
		}

		// The touch listener is a singleton, so each start rebinds it to this window, context and
		// handler.
		FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);

		mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
		// Touch and click share the button: onTouch returns false for a tap so the click listener
		// still fires, and true after a drag so it does not.
		mFloatView.setOnClickListener(mFloatViewOnClick);

		setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);// 设置宽
		setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);// 设置高
		setContentView(mFloatLayout);

		showPop();
	}

	/**
	 * Skips when there is no anchor or the window is already showing.
	 */
	public void showPop() {
		if (mParentView == null)
			return;
		if (!isShowing()) {
			int x = 0, y = 0;
			// Position mode 2 starts the ball at the right edge, half way down the screen. The
			// touch listener gets the same point so later drags start from there.
			if (XxBaseInfo.gFloatViewPosition == 2) {
				x = (int) XxUtils.getScreenWidth(mContext);
				y = (int) XxUtils.getScreenHeight(mContext) / 2;
				FloatViewOntouch.getInstance().setmScreenX(
						(int) XxUtils.getScreenWidth(mContext));
				FloatViewOntouch.getInstance().setmScreenY(
						(int) XxUtils.getScreenHeight(mContext) / 2);
				mHandler.sendEmptyMessage(POSITIONRIGHT); // docked right too: MenuRight opens, the shrunk ball tucks in
			}

			// From API 24, unless position mode is 1, the window's top-left goes to (x, y).
			// Otherwise it is placed with Gravity.LEFT at x and y 0.
			if ((Build.VERSION.SDK_INT) >= 24
					&& XxBaseInfo.gFloatViewPosition != 1) {
				showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x, y);

			} else {
				showAtLocation(mParentView, Gravity.LEFT, x, 0);
			}
		}
	}

	/**
	 * Bound to the main looper, so messages sent from timer threads are handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10020: // menu shown
				mIsPopMenuShow = true;
				FloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				break;
			case 10025: // menu closed
				mIsPopMenuShow = false;
				FloatViewOntouch.getInstance().setIsPopShow(false);
				startTimer();
				break;
			// Clears only the touch listener's menu flag and leaves the timer alone.
			case 10024:
				FloatViewOntouch.getInstance().setIsPopShow(false);
				break;
			case 10023: // cancel timer
				cancelTimer();
				break;
			case 10002: // hide float
				mFloatLayout.setVisibility(View.GONE);
				// Passing true also clears the click handler's own pop flag while it closes the
				// menus.
				mFloatViewOnClick.setPopToHint(true);
				break;
			case 10017: // show float
				if (!mIsFloatViewSmall) {
					startTimer();
				}
				mFloatLayout.setVisibility(View.VISIBLE);
				mFloatViewOnClick.setPopToHint(false);
				FloatViewOntouch.getInstance().setIsPopShow(false);
				break;
			case POSITIONRIGHT: // docked right
				isPopInRight = true;
				mFloatViewOnClick.setPosition(POSITIONRIGHT);
				startTimer();
				break;

			case POSITIONLEFT: // docked left
				isPopInRight = false;
				mFloatViewOnClick.setPosition(POSITIONLEFT);
				startTimer();
				break;
			case 10021: // restore highlighted button
				// The handler already runs on the main thread, so runOnUiThread runs this block at
				// once.
				mContext.runOnUiThread(new Runnable() {

					@TargetApi(23)
					@Override
					public void run() {
						mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormal()));

						mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
						// Pulls a right-docked ball back so its full width is on screen, at the
						// stored y.
						if (isPopInRight) {
							update((int) XxUtils.getScreenWidth(mContext)
									- getContentView().getWidth(),
									FloatViewOntouch.getInstance().mScreenY,
									-1, -1);
						}


					}
				});

				// Restarting the timer lets the ball shrink again after the next idle period.
				mIsFloatViewSmall = false;
				FloatViewOntouch.getInstance().setIsFloatSmall(false);
				startTimer();
				break;
			}

			// Checked after every message, so cases that restart the timer do not leave it running
			// while a menu is open.
			if (mIsPopMenuShow) {
				cancelTimer();
			}

		}
	};

	/**
	 * Restarts the idle countdown from zero. Any earlier timer is cancelled first, so only one
	 * runs.
	 */
	@SuppressLint("NewApi")
	private void startTimer() {
		FloatViewOntouch.getInstance().setIsFloatSmall(false);
		mCnt = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}

		// After the first call, tells the touch listener that a timer is running, so the next drag
		// move sends 10023 and cancels it.
		if (!mIsFirLogin) {
			FloatViewOntouch.getInstance().isStartTimer(true);
		} else {
			mIsFirLogin = false;
		}
		mTimer = new Timer();
		// First tick immediately, then one every 100 ms on the timer's own thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCnt++;
				// Tick 28 comes at about 2.7 s. From then on the touch listener treats the ball as
				// small, so a press restores it.
				if (mCnt == 28) {
					FloatViewOntouch.getInstance().setIsTimeGet(true);
					FloatViewOntouch.getInstance().setIsFloatSmall(true);

				}
				// Tick 30, at about 2.9 s, swaps to the small icons. View changes go through post
				// because this code runs off the UI thread.
				if (mCnt >= 30) {
					FloatViewOntouch.getInstance().setIsTimeGet(false);
					mFloatView.post(new Runnable() {

						@Override
						public void run() {
							mFloatView.setBackgroundResource(XxUtils.addRInfo(
									"drawable", getFloatNormalSmall()));
							mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
							if (isPopInRight) {
								// A 162 px wide ball docked right on a 1080 px screen lands at x
								// 1080 - 80 = 1000.
								getContentView().measure(0, 0);
								// dock partly off screen: 80 of 162 width units stay visible
								update((int) XxUtils.getScreenWidth(mContext)
												- getContentView().getWidth()
												* 80
												/ 162,
										FloatViewOntouch.getInstance().mScreenY,
										-1, -1);
							}

						}
					});

					// Stops after shrinking; ticking resumes only through another startTimer.
					cancelTimer();
				}
			}
		}, 0, 100);
	}

	/**
	 * Stops any running timer and zeroes the tick count; it does nothing harmful when no timer
	 * exists.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	/**
	 * Returns at once if startFloatView never stored an activity.
	 */
	public void onDestroyFloatView() {
		if (mContext == null) {
			return;
		}

		if (mFloatViewOnClick != null) {
			mFloatViewOnClick.destory();
		}

		// Dismiss goes through runOnUiThread so that window removal happens on the activity's UI
		// thread.
		if (isShowing()) {
			try {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Resets the side to left so the next start begins docked left, then clears the touch
		// singleton's flag and offsets.
		if (mFloatViewOnClick != null) {
			mFloatViewOnClick.setPosition(POSITIONLEFT);
		}
		mPosition = POSITIONLEFT;
		FloatViewOntouch.getInstance().setIsPopShow(false);

		FloatViewOntouch.getInstance().onDestory();
		cancelTimer();
	}

	public void resumePop() {
		if (mFloatViewOnClick != null) {
			mFloatViewOnClick.resumePop();
		}
	}


	public void hideRedDot() {
		if (mFloatRedDot != null) {
			mFloatRedDot.setVisibility(View.GONE);

		}
	}


	/**
	 * Normal icon name, chosen by logo mode: "1", "2", or any other value.
	 */
	public String getFloatNormal() {
		if ("1".equals(XxBaseInfo.gXinxinLogo)) {
			return  "xinxin_toolbar_normalbtn_qudao";
		} else if ("2".equals(XxBaseInfo.gXinxinLogo)) {
			return "xinxin_toolbar_normalbtn_qudao_w";
		} else {
			return "xinxin_toolbar_normalbtn";
		}
	}

	/**
	 * Small-icon counterparts, used once the idle timer shrinks the ball.
	 */
	public String getFloatNormalSmall() {
		if ("1".equals(XxBaseInfo.gXinxinLogo)) {
			return  "xinxin_toolbar_normalbtn_left_qudao";
		} else if ("2".equals(XxBaseInfo.gXinxinLogo)) {
			return "xinxin_toolbar_normalbtn_left_qudao_w";
		} else {
			return "xinxin_toolbar_normalbtn_left";
		}
	}
}

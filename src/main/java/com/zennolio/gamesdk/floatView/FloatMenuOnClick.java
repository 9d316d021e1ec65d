/*
 * Handles taps on the floating ball. Depending on a global logo setting, a tap either opens a
 * dialog fragment or toggles a left or right popup menu next to the ball. FloatView creates this
 * object with its handler and the ball button, then sets the docked side through setPosition.
 * onClick reads that side, finds the ball's screen spot with getPoint, shows or dismisses the
 * matching menu, and sends a message to the handler, with what 10020 when a menu opens. Menus are
 * created on first use and reused until destory dismisses and unregisters them.
 */
package com.zennolio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.FloatViewDialog_qudao_w;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.Rom;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class FloatMenuOnClick implements OnClickListener {
	/**
	 * Must be an Activity, because the dialog branch of onClick casts it.
	 */
	private Context mContext;
	private ImageButton mFloatView;
	private boolean mIsPopShow = false;

	private MenuLeft mViewLeft;
	private MenuRight mViewRight;
	/**
	 * Receives the message that onClick sends after each menu tap.
	 */
	private Handler mHandler;

	private View mParentView;

	private Timer mResumeTimer;
	/**
	 * Screen coordinates of the ball, refreshed by getPoint on each menu tap; index 1 becomes the
	 * menu's top edge.
	 */
	private int[] v_XY;
	private LoginConfigBean.DataBean loginConfigBean;
	private FloatViewDialog_qudao_w floatDialog;

	public FloatMenuOnClick(Context context, Handler handler,
			ImageButton floatView, View parentView, LoginConfigBean.DataBean configbean) {
		mContext = context;
		mHandler = handler;
		mFloatView = floatView;
		mParentView =  parentView;
		this.loginConfigBean = configbean;
	}

	// 10026: docked left, 10022: docked right
	private int mPosition = 10026;

	/**
	 * Chooses which menu onClick uses. Only 10026 and 10022 have branches there; any other value
	 * leaves both menus alone and sends a what-0 message.
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * Dismisses any open menu. Passing true also clears mIsPopShow; passing false leaves it as it
	 * is.
	 */
	public void setPopToHint(boolean hint) {
		if (hint) {
			mIsPopShow = false;
		}
		if (mViewLeft != null) {
			if (mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			}
		}

		if (mViewRight != null) {
			if (mViewRight.isShowing()) {
				mViewRight.dismiss();
			}
		}
	}

	/**
	 * Dismisses both menus and unregisters each from the default EventBus. Menus that were never
	 * created are skipped.
	 */
	public void destory() {
		if (mViewLeft != null) {
			if (mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			}
			EventBus.getDefault().unregister(mViewLeft);
		}

		if (mViewRight != null) {
			if (mViewRight.isShowing()) {
				mViewRight.dismiss();
			}
			EventBus.getDefault().unregister(mViewRight);
		}
	}

	@Override
	public void onClick(View v) {
		// In logo mode "2" the ball opens a dialog fragment instead of a side menu, and no handler
		// message is sent.
		if ("2".equals(XxBaseInfo.gXinxinLogo)){
			DataReportUtils.getDefault().onIntervalReport("150");
			if (floatDialog == null) {
				floatDialog = new FloatViewDialog_qudao_w();
			}
			// Adds the fragment only when it is not already attached, visible or leaving, so
			// repeated taps do not stack copies. commitAllowingStateLoss avoids an exception if
			// the activity has already saved its state.
			if (!floatDialog.isAdded() && !floatDialog.isVisible() && !floatDialog.isRemoving() && floatDialog.getTag() == null) {
				((Activity)mContext).getFragmentManager().beginTransaction().add(floatDialog,"FloatViewDialog").commitAllowingStateLoss();
			}




		} else {
			// Refreshes v_XY before positioning, because the ball may have been dragged since the
			// last tap.
			getPoint();
			// The message starts with what 0 and becomes 10020 only when a menu opens, so closing
			// a menu still sends a what-0 message.
			Message msg = mHandler.obtainMessage();
			switch (mPosition) {
			case 10026:
				if (mViewLeft == null) {
					mViewLeft = new MenuLeft(mContext, mHandler, mFloatView,loginConfigBean);
				}

				if (mViewLeft.isShowing()) {

					mViewLeft.dismiss();
				} else {
					DataReportUtils.getDefault().onIntervalReport("150");

					// x is half the ball width, so the left menu overlaps the docked ball; y is
					// the ball's top.
					mViewLeft.showAtLocation(mParentView, Gravity.LEFT
							| Gravity.TOP, mFloatView.getWidth() / 2, v_XY[1]);
					msg.obj = true;
					msg.what = 10020;
				}
				break;
			case 10022:
				if (mViewRight == null) {
					mViewRight = new MenuRight(mContext, mHandler, mFloatView,loginConfigBean);
				}
				if (!mViewRight.isShowing()) {
					DataReportUtils.getDefault().onIntervalReport("150");
					// measure(0, 0) gives the content an unconstrained measured width even before
					// the menu has ever been laid out.
					mViewRight.getContentView().measure(0, 0);
					// Puts the menu's right edge half a ball width from the screen's right edge:
					// screen 1080, menu 600 and ball 100 give 1080 - 600 - 50 = 430.
					int mx = (int) (ScreenUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2);
					// On Vivo devices in landscape with a notch, the menu shifts further left by
					// the status bar height.
					if (ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE && NotchUtils.hasNotch(mContext) && Rom.isVivo()) {
						mx = (int) ScreenUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2 - NotchUtils.getStatusBarHeight(mContext);
					}

					mViewRight.showAtLocation(mParentView, Gravity.LEFT
							| Gravity.TOP,  mx , v_XY[1]);

					msg.obj = true;
					msg.what = 10020;

				} else {
					mViewRight.dismiss();

				}
				break;
			}

			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Stores the ball's on-screen position in v_XY for the menu placement in onClick.
	 */
	private void getPoint() {
		v_XY = new int[2];
		mFloatView.getLocationOnScreen(v_XY);
		// In portrait on a notched screen, when the android.notch_support meta-data flag is false,
		// y moves up by the status bar height.
		boolean notch_support = XXHttpUtils.getBooleanFromMateData(mContext,"android.notch_support");
		if (ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext) && !notch_support) {
			v_XY[1] = v_XY[1] - NotchUtils.getStatusBarHeight(mContext);
		}
	}

	/**
	 * Closes any menu and shows the ball again, then snaps it to the nearer edge after 100 ms.
	 */
	public void resumePop() {
		if (mFloatView != null) {
			if (mViewRight != null && mViewRight.isShowing()) {
				mViewRight.dismiss();
			}
			if (mViewLeft != null && mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			}
			mFloatView.setVisibility(View.VISIBLE);
			 mResumeTimer = new Timer();
			 mResumeTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// The TimerTask runs on the timer's background thread, so the snap is posted
					// to the ball's UI thread.
					mFloatView.post(new Runnable() {
						
						@Override
						public void run() {
							FloatViewOntouch.getInstance().floatViewToGo();
						}
					});
					// Cancelling after the first run makes this a one-shot delay.
					mResumeTimer.cancel();
				}
			}, 100);


		}
	}
}

/*
 * Shows a small draggable button over an activity in a PopupWindow and, when tapped, opens a fixed
 * deep-link URI in another app, or removes itself if that app's package is missing. One shared
 * instance holds the activity, popup and drag state, so createFloat must run before the show, hide
 * and destroy calls have anything to act on. Touch events move the popup live. On release the
 * popup snaps to the nearer screen edge and swaps its left or right image, and a drag of 5 pixels
 * or more consumes the release so it is not also taken as a click.
 */
package com.zennolio.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxDeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener,View.OnClickListener {
    private static final String POSITION_LEFT = "left";
    private static final String POSITION_RIGHT = "right";

    private ImageButton mFloatView;
    private int mFloatView_width;
    private int mFloatView_height;
    private Activity mActivity;
    private RelativeLayout mFloatLayout;
    /**
     * lastX and lastY hold the raw press point, and dx and dy the latest popup position during a
     * drag; mScreenX and mScreenY are where the popup last docked, and each drag offset is added
     * to them.
     */
    private int lastX, lastY, dx, dy;
    private String mPosition = POSITION_LEFT;
    private int mScreenWidth, mScreenHeight;
    private int mScreenX, mScreenY;
    private String TAG ;
    /**
     * mbFloatShow blocks createFloat while the button is shown; mbShowFloatEnd is set by
     * destroyLinkFloat and stops showLinkFloat until createFloat clears it.
     */
    private boolean mbFloatShow = false;
    private boolean mbShowFloatEnd = false;
    private PopupWindow mFirstPop;
    private static XxDeeplinkFloat mInstance;

    private String mStrUri = "qqnews://article_9528?act=restore&from=xinxin";

    private XxDeeplinkFloat(){}

    /**
     * Lazily creates the single instance; all callers share its state and the activity last passed
     * to createFloat.
     */
    public static XxDeeplinkFloat getInstance() {
        if(mInstance==null){
            mInstance= new XxDeeplinkFloat();
        }
        return mInstance;
    }

    public void createFloat(Activity activity){
        if(!mbFloatShow){
            mbShowFloatEnd = false;
            mActivity = activity;
            TAG = this.getClass().getSimpleName();
            // Screen size is read on each create, so the edge snap uses the size of the activity
            // passed in.
            initMeasure();
            // A float hidden by hideLinkFloat is still showing; it is dismissed before the new one.
            if (mFirstPop != null && mFirstPop.isShowing()) mFirstPop.dismiss();
            initLayout();
        }
    }

    /**
     * 测量相关，获取屏幕
     */
    private void initMeasure() {
        mScreenWidth = (int) XxUtils.getScreenWidth(mActivity);
        mScreenHeight = (int) XxUtils.getScreenHeight(mActivity);
    }

    /**
     * 找到float view
     */
    private void initLayout() {
        mbFloatShow = true;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(XxUtils.addRInfo("layout","xinxin_deeplink_float"), null, false);
        // The first child of the decor view only serves as the parent view whose window the popup
        // is shown over.
        ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        View view = viewGroup.getChildAt(0);

        mFloatView = (ImageButton)mFloatLayout.findViewById(XxUtils.addRInfo("id","xinxin_deeplink_IB"));
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);
        ViewTreeObserver vto_img_floatView = mFloatView.getViewTreeObserver();
        vto_img_floatView.addOnPreDrawListener(this);

        mFirstPop = new PopupWindow(mFloatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstPop.showAtLocation(view, Gravity.LEFT, 0, 50);
    }

    @Override
    public void onClick(View v) {
        Log.d("xinxin", "点击了");
        // If the target package is absent, the button is destroyed and, through mbShowFloatEnd,
        // kept from showing until createFloat runs again; otherwise the update call is sent and an
        // implicit intent carrying the fixed URI is started.
        if(!CommonFunctionUtils.isAppInstalled(mActivity,"com.tencent.news")){
            destroyLinkFloat();
        }else{
            SystemService.getInstance().zhtUpdate(CommonFunctionUtils.getAgentId(mActivity),CommonFunctionUtils.getSiteId(mActivity), XxBaseInfo.gAppId);
            Intent intent = new Intent();
            intent.setData(Uri.parse(mStrUri));
            mActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bRet = false;
        // Only touches on the button are handled; returning false leaves the event to the view, so
        // a click can still fire.
        if (v == mFloatView) {
            bRet = touchLayoutFloatView(v, event);
        }
        return bRet;
    }

    /**
     * Runs before every draw of the button and stores its measured size; returning true lets the
     * draw go ahead.
     */
    @Override
    public boolean onPreDraw() {
        mFloatView_width = mFloatView.getMeasuredWidth();//宽度
        mFloatView_height = mFloatView.getMeasuredHeight();//高度
        return true;
    }

    /**
     * touch FloatViewer
     */
    private boolean touchLayoutFloatView(View v, MotionEvent event) {
        boolean bRet = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the finger's offset from the press point added to the last
                // docked spot; e.g. docked at (0, 200), pressed at (30, 250) and moved to (130,
                // 400) gives (100, 350).
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                mFirstPop.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // The vertical position of the last move becomes the docking height.
                mScreenY = dy;
                floatViewWhereToGo(v, event);
                //判断是否有移动，如果有，return true
                if (Math.abs((int) event.getRawX() - lastX) >= 5 || Math.abs((int) event.getRawY() - lastY) >= 5) {
                    // Returning true consumes the release, so onClick does not run after a real
                    // drag.
                    bRet = true;
                }
                break;
        }
        return bRet;
    }

    /**
     * 根据需要放入的区域
     *
     * @param event
     */
    private void floatViewWhereToGo(View v, MotionEvent event) {
        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);
        // The popup goes to whichever half of the screen holds the button's left edge; e.g. with a
        // 1080-pixel width the split is at 540, so an edge at 600 docks right, with mScreenX set
        // to 1080 minus the layout width.
        if (v_XY[0] < (mScreenWidth >> 1)) {
            mScreenX = 0;
            mPosition = POSITION_LEFT;
            mFirstPop.update(-(int) event.getRawX(), mScreenY, -1, -1);
        } else {
            mPosition = POSITION_RIGHT;
            mScreenX = mScreenWidth - mFloatLayout.getWidth();
            mFirstPop.update(mScreenWidth, mScreenY, -1, -1);
        }
        switchFloatImg(mPosition);
    }

    /**
     * 根据停靠的方向来选择不同的图片
     *
     * @param strDirection
     */
    private void switchFloatImg(String strDirection) {
        Drawable drawable;
        Resources resources;
        int img_id = XxUtils.addRInfo("drawable", "xinxin_deeplink_left");
        // Any value other than right keeps the left-facing image.
        if (strDirection.equals(POSITION_RIGHT)) {
            img_id = XxUtils.addRInfo("drawable", "xinxin_deeplink_right");
        }
        resources = mActivity.getResources();
        drawable = resources.getDrawable(img_id);
        mFloatView.setBackground(drawable);//SDK level 16才能使用,如果是16以前的版本使用mFloatView.setBackgroundDrawable(drawable)
    }

    //显示窗口
    public void showLinkFloat(){
        // Once the float is destroyed, showing stays blocked until createFloat runs again.
        if(mbShowFloatEnd==true) return;
        if(mFloatView!=null){
            mFloatView.setVisibility(View.VISIBLE);
            mbFloatShow = true;
        }
    }

    //隐藏窗口
    public void hideLinkFloat(){
        if(null != mFloatView){
            // Only the button turns invisible; the popup window itself stays shown.
            mFloatView.setVisibility(View.INVISIBLE);
            mbFloatShow = false;
        }
    }

    //销毁窗口
    public void destroyLinkFloat(){
        // The flags change only when a popup was actually showing, but the drag coordinates are
        // cleared in every case, so the next float starts docked at the origin.
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();
            mbFloatShow = false;
            mbShowFloatEnd = true;
        }
        lastX = lastY = dx = dy = mScreenX = mScreenY = 0;
    }
}

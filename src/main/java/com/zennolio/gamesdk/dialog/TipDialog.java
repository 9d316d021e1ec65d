/*
 * A reusable message dialog with a title, content and two buttons, configured through chained
 * setters before it is shown. getDefault hands out one shared instance while that instance is
 * added, and a new one otherwise. The setters only store values, and initView applies them when
 * the view is built. Buttons without a listener just dismiss, and one-button mode hides only the
 * left button.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 统一弹框
 *
 * 标题
 * 内容
 * 取消
 * 确定
 */

public class TipDialog extends BaseDialogFragment{

    private TextView xinxin_tv_dialog_title;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift;
    private TextView xinxin_tv_dialog_right;

    /**
     * Shared instance while it is shown, so a caller can dismiss it through getDefault; once it is
     * gone, the next caller gets a new one and no settings left by an earlier caller.
     */
    private static TipDialog defaultInstance;

    /**
     * Returns the stored instance only while isAdded is true, and a fresh instance is not added
     * until it is shown. Two getDefault calls before any show therefore return two different
     * dialogs.
     */
    public static TipDialog getDefault(){
        if(defaultInstance == null || !defaultInstance.isAdded()){
            synchronized (TipDialog.class){
                if(defaultInstance == null || !defaultInstance.isAdded()){
                    defaultInstance = new TipDialog();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public String getLayoutId() {
        String layout = "";
        if("1".equals(XxBaseInfo.gXinxinLogo)){
            layout = "xinxin_dialog_showdefault_qudao";
        }else if("2".equals(XxBaseInfo.gXinxinLogo)){
            layout = "xinxin_dialog_showdefault_qudao_w";
        }else{
            layout = "xinxin_dialog_showdefault";
        }

        return layout;
    }

    public TipDialog setDiaCancelable(boolean diaCancelable){
        setCancelable(diaCancelable);
        return this;
    }

    private String title;
    private String content;

    private boolean isShowOneBtn = false;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener titleClickListener;

    /**
     * Each setter returns this so calls chain, as in getDefault().setTitle(t).setContent(c), and
     * takes effect only if called before initView runs.
     */
    public TipDialog setShowOneBtn(boolean showOneBtn){
        this.isShowOneBtn = showOneBtn;
        return this;
    }
    public TipDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public TipDialog setContent(String content){
        this.content = content;
        return this;
    }

    public TipDialog setLiftClickListener(View.OnClickListener liftClickListener){
        this.liftClickListener = liftClickListener;
        return this;
    }

    public TipDialog setRightClickListener(View.OnClickListener rightClickListener){
        this.rightClickListener = rightClickListener;
        return this;
    }
    public TipDialog setClickTitleListern(View.OnClickListener listener){
        this.titleClickListener = listener;
        return this;
    }

    @Override
    public void initView(View view) {
        xinxin_tv_dialog_title=view.findViewById(XxUtils.addRInfo("id","xinxin_tv_dialog_title"));
        // An empty or null title keeps the layout's own title text, but content is set as given,
        // so null content shows an empty text.
        if(!TextUtils.isEmpty(title)){
            xinxin_tv_dialog_title.setText(title);
        }
        if(titleClickListener!=null){
            xinxin_tv_dialog_title.setOnClickListener(titleClickListener);
        }


        xinxin_tv_dialog_content=view.findViewById(XxUtils.addRInfo("id","xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);

        xinxin_tv_dialog_lift=view.findViewById(XxUtils.addRInfo("id","xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("取消");
        if(liftClickListener != null){
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }else{
            // Without a caller listener the left button only closes the dialog; a caller listener
            // replaces this and has to dismiss the dialog itself if that is wanted.
            xinxin_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        xinxin_tv_dialog_right=view.findViewById(XxUtils.addRInfo("id","xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if(rightClickListener != null){
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }else{
            xinxin_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        // Only the left button is hidden; the right one keeps its listener or its default dismiss.
        if(isShowOneBtn){
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }

    }
}

/*
 * Shows an exit confirmation dialog whose layout depends on XxBaseInfo.gXinxinLogo. The exit
 * button reports "660", passes code 54 to the XxExitListener given at construction, and closes the
 * dialog. The continue button reports "650" and only closes. initView wires both buttons after the
 * layout is inflated, and onStart then sizes the window from the screen's shorter side.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

public class XxExitDialog extends BaseDialogFragment {


    private XxExitListener xxExitListener = null;
    private TextView tvExit, tvContinue;


    public XxExitDialog() {
        super();
    }

    public XxExitDialog(XxExitListener xxExitListener) {
        super();
        this.xxExitListener = xxExitListener;

    }

    @Override
    public String getLayoutId() {
        // The "_w" layout is used only when the logo flag equals "2"; any other value, including
        // null, gives the default layout.
        return "2".equals(XxBaseInfo.gXinxinLogo) ? "xinxin_dialog_exit_qudao_w" : "xinxin_dialog_exit";
    }

    @Override
    public void initView(View view) {
        tvExit = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        tvContinue = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));


        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report, the callback and dismiss all sit inside this null check, so a dialog
                // built with the no-argument constructor stays open when exit is tapped.
                if (xxExitListener != null) {
                    DataReportUtils.getDefault().onIntervalReport("660");
                    xxExitListener.exitSuccess(54);
                    dismiss();
                }
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportUtils.getDefault().onIntervalReport("650");
                dismiss();

            }
        });
        addViewInflateFinishReport(view, "640");

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        double heightRatio = 0.8;
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            heightRatio = 0.5;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is 0.8 of the shorter screen side, and height is heightRatio of that same
            // side; a 1080x1920 portrait screen gives 864x864, or 864x540 when the logo flag is
            // "2".
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * heightRatio));
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * heightRatio));
            }
        }
    }
}

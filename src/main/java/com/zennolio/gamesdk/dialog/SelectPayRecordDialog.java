/*
 * Lets the user pick a year and a month, starting from the current ones, and posts the chosen pair
 * on the default EventBus when the confirm button is tapped. Tapping the year or month row opens a
 * SelectPayRecordPop drop-down. Its item clicks come back as EventInt events to onEvent, which
 * updates the row text and the pending EventDoubleInt. dateType records which row opened the list,
 * so onEvent knows how to read the position. The dialog registers with EventBus in initView and
 * unregisters in onDismiss.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventDoubleInt;
import com.zennolio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * MOON is an instance constant while YEAR is static. SelectPayRecordPop compares the type
     * against YEAR to choose the year list.
     */
    public final String MOON = "moon";
    public static final String YEAR = "year";
    /**
     * Stays null until a row is tapped. onEvent calls equals on it, so it relies on a row tap
     * having set it first.
     */
    private String dateType = null;

    /**
     * Holds the year and the 1-based month that the confirm button posts. It starts at today's
     * values, and onEvent overwrites one part at a time.
     */
    private EventDoubleInt yearAndMonth;

    private RelativeLayout xinxin_rl_select_year;
    private RelativeLayout xinxin_rl_select_moon;
    private TextView xinxin_tv_select_year;
    private TextView xinxin_tv_select_moon;
    private Button xinxin_btn_getselect_payrecord_date;
    private ImageView xinxin_iv_close_dia;
    private SelectPayRecordPop mPayRecordPop;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_select_payrecord_date";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                // Landscape takes 45% of the width and 80% of the height, and portrait takes the
                // reverse shares. On a 1080x1920 portrait screen that gives (int)(1080*0.8)=864 by
                // (int)(1920*0.45)=864.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45), (int) (dmDisplayMetrics.heightPixels * 0.80));
            } else {

                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.45));
                }
        }

    }

    @Override
    public void initView(View view) {
        // This registration pairs with the unregister in onDismiss. EventBus delivers EventInt
        // posts from the pop-up to the onEvent method below.
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain dismiss throws IllegalStateException if the host activity has already
                // saved its state.
                dismiss();
            }
        });
        xinxin_rl_select_year = (RelativeLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_rl_select_year"));
        xinxin_rl_select_moon = (RelativeLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_rl_select_moon"));
        xinxin_tv_select_year = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_select_year"));
        xinxin_tv_select_year.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_dec_text_black_color")));
        xinxin_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");


        xinxin_tv_select_moon = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_select_moon"));
        xinxin_tv_select_moon.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_dec_text_black_color")));
        // Calendar.MONTH is 0-based, so values 9 to 11 already give two digits and lower values
        // get a leading zero. For example, value 2 (March) shows as 03月.
        xinxin_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH)>=9?((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月"):("0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月"));
        LogUtil.i("月 ："+Calendar.getInstance().get(Calendar.MONTH)+"1");
        xinxin_btn_getselect_payrecord_date = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getselect_payrecord_date"));
        xinxin_btn_getselect_payrecord_date.setOnClickListener(this);
        xinxin_rl_select_year.setOnClickListener(this);
        xinxin_rl_select_moon.setOnClickListener(this);
        // The pop-up is built after the first layout because the year row's width is only known
        // then. That width is passed as both the pop-up's width and its height.
        xinxin_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPayRecordPop = new SelectPayRecordPop(getActivity(), xinxin_rl_select_year.getWidth(), xinxin_rl_select_year.getWidth());
                xinxin_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Defaults are set only when no selection exists yet, and the month is stored 1-based, so
        // Calendar.MONTH 2 becomes 3.
        if (yearAndMonth == null) {
            yearAndMonth = new EventDoubleInt();
            yearAndMonth.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMonth.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

    }

    @Override
    public void onClick(View v) {
        // The two row taps only set dateType and fall through to the pop-up code below. The
        // confirm tap posts and returns before reaching it.
        if (v == xinxin_rl_select_year) {
            dateType = YEAR;
        } else if (v == xinxin_rl_select_moon) {
            dateType = MOON;
        } else if (xinxin_btn_getselect_payrecord_date == v) {
            // The posted object is this dialog's own EventDoubleInt, not a copy, and it goes to
            // any subscriber of that type.
            EventBus.getDefault().post(yearAndMonth);
            dismiss();
            return;
        }
        // setDateType stores the type and calls initData before the pop-up is anchored under the
        // tapped row.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? xinxin_rl_select_year : xinxin_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering on dismiss stops onEvent from running once the dialog is closed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventInt carries the list position the pop-up reported. The year list runs down from the
     * current year, so if the current year is Y, position 2 means Y - 2. In the month list,
     * position 0 is January and is stored as 1.
     */
    public void onEvent(EventInt position) {
        if (dateType.equals(YEAR)) {
            xinxin_tv_select_year.setText((Calendar.getInstance().get(Calendar.YEAR) - position.getPosition()) + "年");
            yearAndMonth.setYear((Calendar.getInstance().get(Calendar.YEAR) - position.getPosition()));
        } else if (dateType.equals(MOON)) {
            // This uses the same zero padding as initView: position 8 shows 09月 and position 9
            // shows 10月.
            xinxin_tv_select_moon.setText(position.getPosition() >= 9 ? (position.getPosition() + 1 + "月") : ("0" + (position.getPosition() + 1) + "月"));
            yearAndMonth.setMonth(position.getPosition() + 1);
        }
    }
}

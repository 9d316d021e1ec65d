/*
 * Builds a white drop-down list of years or months for SelectPayRecordDialog and reports the
 * tapped row's position on the default EventBus as an EventInt, then closes. The constructor
 * prepares both lists. initView reads dateType when it binds the adapter, so setDateType, which
 * stores the type and then calls initData, has to run before the list is built. Width and height
 * are fixed from the values given to the constructor.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {
    private CommonAdapter<String> commonAdapter;
    private ListView xinxin_ls_select_payrecord_data;
    private String dateType;
    private List<String> yearList;
    private List<String> monthList;
    private int width;
    private int height;

    public SelectPayRecordPop(Activity activity, int width, int height) {
        super(activity);
        this.width = width;
        this.height = height;
        // The year list is built once, from the year at construction time.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        getList(year);

    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

    private void getList(int year) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        // The month list always holds twelve entries, 01月 to 12月.
        for (int i = 1; i <= 12; i++) {
            monthList.add((i < 10 ? ("0" + i) : ("" + i)) + "月");
        }
        // Years run down from the given year to the loop's lower bound, inclusive, so index 0 is
        // the given year. A year five above that bound yields six entries.
        // SelectPayRecordDialog.onEvent relies on this order when it subtracts the position from
        // the current year.
        for (int i = 0; i <= (year - 2015); i++) {
            yearList.add(year - i + "年");
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_pop_select_payrecord_date";
    }

    @Override
    public void initView(View view) {
        xinxin_ls_select_payrecord_data = (ListView) view.findViewById(XxUtils.addRInfo("id", "xinxin_ls_select_payrecord_data"));
        if (xinxin_ls_select_payrecord_data != null) {
            xinxin_ls_select_payrecord_data.setBackgroundColor(Color.WHITE);
            xinxin_ls_select_payrecord_data.setCacheColorHint(Color.WHITE);
            xinxin_ls_select_payrecord_data.setVerticalFadingEdgeEnabled(false);
            xinxin_ls_select_payrecord_data.setHorizontalFadingEdgeEnabled(false);
        }
        // Each row shows its string in the same black text color as the dialog's labels.
        commonAdapter = new CommonAdapter<String>(activity, XxUtils.addRInfo("layout", "xinxin_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder holder, String s, int position, View itemView) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_select_payrecord_data"), s);
                holder.setTextColorRes(XxUtils.addRInfo("id", "xinxin_tv_select_payrecord_data"), XxUtils.addRInfo("color", "xinxin_dec_text_black_color"));
            }
        };
        xinxin_ls_select_payrecord_data.setAdapter(commonAdapter);
        xinxin_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is posted, not the text. The receiver maps it back to a year
                // or month using its own dateType, so both sides must agree on the list order.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
        // YEAR selects the year list, and any other value selects the month list. dateType must be
        // non-null here.
        commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList : monthList);
        // The dialog passes the year row's width for both width and height, which makes the pop-up
        // square.
        setWidth(width);
        setHeight(height);
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        // A focusable pop-up takes input focus from the dialog while it is open.
        setFocusable(true);
        setBackgroundDrawable(drawable);
    }
}

/*
 * Fragment showing a list of history announcements from a layout that is inflated once and cached
 * in mConvertView. Later onCreateView calls reuse that view tree after detaching it from any old
 * parent. The list gets a CommonAdapter of String rows whose convert leaves each row exactly as
 * inflated.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.utils.XxUtils;

/*
            历史公告
 */
public class HistoryAnnouncementFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so initView can pass it to the adapter.
     */
    private Context mContext;
    private View mConvertView;
    private ListView xinxin_lv_history_announcement;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mConvertView == null) {
            // Inflated with a null root, so layout parameters on the layout's root element are not
            // applied.
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_history_announce"), null);
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生rootView已经有parent的错误
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Runs on every onCreateView, even when the cached view is reused, so the list receives a
        // new adapter each time.
        initView();

        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;

    }

    private void initView() {
        xinxin_lv_history_announcement = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_history_announcement"));
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(mContext, XxUtils.addRInfo("layout", "xinxin_item_history_announcement")) {

            @Override
            public void convert(ViewHolder holder, String s, int position, View convertView) {

            }
        };

        xinxin_lv_history_announcement.setAdapter(commonAdapter);
    }
}

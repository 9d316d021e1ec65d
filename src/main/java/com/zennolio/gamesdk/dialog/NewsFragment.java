/*
 * Shows a fragment that inflates its news layout only once and returns that same view on every
 * later onCreateView.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.gamesdk.utils.XxUtils;

public class NewsFragment extends Fragment {
    private View mConvertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout","xinxin_fragment_news"), null);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    private void initView() {

    }
}

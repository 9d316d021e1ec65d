/*
 * Lists the permissions that are both declared in the app manifest and described in the
 * "permission" list passed as fragment arguments. A sentence naming the app sits above the list.
 * initView finds the views and then calls initData, which builds PermissionTipBean rows and hands
 * them to a CommonAdapter on the ListView. The OK button dismisses the dialog, and onStart makes
 * the window a square scaled from the screen's shorter side.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.PermissionTipBean;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class XxPermissionTipDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button xinxin_btn_ok;
    private TextView tv_text;
    private ListView lvPermission;
    private List<LoginType.ListsBean> listsBeans;
    private CommonAdapter<PermissionTipBean> commonAdapter;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_permission_tip";
    }

    @Override
    public void initView(View view) {
        // An outside tap leaves the dialog open; within this class only the OK button handler
        // calls dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        xinxin_btn_ok = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_ok"));
        tv_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_text"));
        // The sentence tells the user that the app, named via getAppName, requests the listed
        // permissions and that revoking them in the system privacy settings affects some features;
        // on any exception the trace is printed and the layout's own text remains.
        try {
            tv_text.setText(String.format("为了保证您正常的游戏体验，%s向您申请以下权限，可通过手机系统的隐私设置关闭授权，但会影响部分功能。", CommonFunctionUtils.getAppName(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xinxin_btn_ok.setOnClickListener(this);
        lvPermission = (ListView) view.findViewById(XxUtils.addRInfo("id", "lv_permission"));
        initData();
    }

    private void initData() {
        List<String> manifestPermissionList = PermissionUtil.getManifestPermissions(mContext);
        // getArguments() must be non-null here; if it holds no list under "permission", listsBeans
        // is null and the adapter gets an empty list.
        listsBeans = (List<LoginType.ListsBean>) getArguments().getSerializable("permission");
        List<PermissionTipBean> permissionTipBeans = new ArrayList<>();
        if (listsBeans != null && listsBeans.size() > 0 && manifestPermissionList != null && manifestPermissionList.size() > 0) {
            // The outer loop over manifest permissions sets the row order, and every matching bean
            // adds a row, so duplicate beans give duplicate rows; e.g. manifest [CAMERA,
            // RECORD_AUDIO] with beans [RECORD_AUDIO, CAMERA] gives rows CAMERA then RECORD_AUDIO.
            // Each bean's getPermission() must be non-null, since equals is called on it.
            for (int i = 0; i < manifestPermissionList.size(); i++) {
                for (int j = 0; j < listsBeans.size(); j++) {
                    if (listsBeans.get(j).getPermission().equals(manifestPermissionList.get(i))) {
                        PermissionTipBean permissionTipBean = new PermissionTipBean();
                        permissionTipBean.setPermissionCn(listsBeans.get(j).getTitle());
                        permissionTipBean.setPermissionEn(listsBeans.get(j).getPermission());
                        permissionTipBean.setPermissionDesc(listsBeans.get(j).getDec());
                        permissionTipBeans.add(permissionTipBean);
                    }
                }
            }
        }
        commonAdapter = new CommonAdapter<PermissionTipBean>(mContext, XxUtils.addRInfo("layout", "xinxin_item_dialog_permission_tip")) {
            @Override
            public void convert(ViewHolder viewHolder, PermissionTipBean object, int position, View convertView) {
            }
        };
        // The adapter is attached before its data is added, and it is attached even when no
        // permission matched.
        lvPermission.setAdapter(commonAdapter);
        commonAdapter.addDatas(permissionTipBeans);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Square window: 0.8 of the height in landscape, 0.85 of the width in portrait, e.g.
            // 918x918 on a 1080-pixel-wide portrait screen.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.85), (int) (dmDisplayMetrics.widthPixels * 0.85));
            }
        }
    }
}

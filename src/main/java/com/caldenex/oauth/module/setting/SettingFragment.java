/*
 * Builds the settings list and handles taps on it. A fixed list of three rows goes to a
 * SettingAdapter, and the click listener looks up the tapped row by position in that same list. It
 * then picks an action by the row's type and by matching the row's name against the name table.
 * The share and logout actions are static, so any screen with an Activity can call them.
 */
package com.caldenex.oauth.module.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.caldenex.utils.DebugLogger;
import com.caldenex.healthsearch.wxapi.ShareDialog;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.OauthListFragment;
import com.caldenex.oauth.base.RouterManager;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.oauth.module.setting.adapter.SettingAdapter;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.uilibrary.dialog.pndialog.XywyPNDialog;
import com.caldenex.uilibrary.dialog.pndialog.listener.PositiveDialogListener;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends OauthListFragment {

    /**
     * Both the row list below and the click handler read these names, so a row's action follows
     * its name rather than its position.
     */
    String[] itemNameArray = new String[]{
            "应用分享",
            "寻医问药许可协议",
            "退出当前账号"
    };

    /**
     * This order is the display order. The first common row shows only its top separator, the
     * second shows none, and the last row is a button. The adapter receives this same list, so a
     * listener position indexes it directly.
     */
    List<SettingItem> settingItemList = new ArrayList<SettingItem>() {
        {
            add(new SettingItem(new CommonListItem(itemNameArray[0], true, false)));
            add(new SettingItem(new CommonListItem(itemNameArray[1], false, false)));
            add(new SettingItem(new BtnItem(itemNameArray[2])));
        }
    };

    @Override
    protected void initView() {
        super.initView();
        showCommonBaseTitle();
        titleBarBuilder.setTitleText("设置");
    }

    @Override
    protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
        SettingAdapter settingAdapter = new SettingAdapter(getActivity());
        settingAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Example: tapping position 1 gets the second common row, whose name equals
                // itemNameArray[1], so the agreement web page opens.
                SettingItem settingItem = settingItemList.get(position);
                if (settingItem != null) {
                    switch (settingItem.getType()) {
                        case COMMON_ITEM:
                            // A COMMON_ITEM whose name matches neither entry falls through and
                            // does nothing.
                            if (itemNameArray[0].equals(settingItem.getCommonListItem().getName())) {
                                DebugLogger.log(itemNameArray[0]);
                                shareApp(getActivity());
                            } else if (itemNameArray[1].equals(settingItem.getCommonListItem().getName())) {
                                Navigator.navigateToWebActivity(getActivity(), "https://passport.example/reg/reg_3g_agreement?fromurl=app");
                            }
                            break;
                        case BUTTON:
                            // The event is counted when the confirm dialog opens, before the user
                            // confirms or cancels.
                            if (itemNameArray[2].equals(settingItem.getBtnItem().getName())) {
                                StatisticalTools.eventCount(getActivity(), "b_my_grzx_sz_tcdd_an");
                                confirmLogout(getActivity());
                            }
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        settingAdapter.setData(settingItemList);
        return settingAdapter;
    }

    /**
     * The app share dialog; the personal centre and the H5 popup open the same one.
     */
    public static void shareApp(Activity activity) {
        new ShareDialog(activity, "推荐一个专业的健康信息搜索应用-方知", "随时随地查疾病症状、找医院、买药品...", "http://images.example/search/20170621/07c7c98afeb1b8fe4dfa19f4c27d393e75990.png", "http://download.example/download.php");
    }

    /**
     * Logout happens only after the user confirms in this dialog; the old settings screen uses it too.
     */
    public static void confirmLogout(final Activity activity) {
        new XywyPNDialog.Builder().setContent(activity.getString(R.string.title_logout)).setPositiveStr("退出")
                .create(activity, new PositiveDialogListener() {
                    @Override
                    public void onPositive() {
                        // On confirm, the steps run in this order: statistics user data and router
                        // cookies are cleared, the login screen is opened, shared user state is
                        // logged out, and the current activity goes back.
                        StatisticalTools.clearUserInfo(activity);
                        RouterManager.clearCookies(activity);
                        Navigator.navigateToLoginActivity(activity, "TOKEN");
                        UserInfoCenter.getInstance().Logout();
                        activity.onBackPressed();
                    }
                }).show();
    }
}

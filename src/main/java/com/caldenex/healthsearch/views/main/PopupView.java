/*
 * Personal-info popup content: the view inflates popup_dialog_layout into itself, routes taps on
 * the head area and three rows through one onClick, and fills in the avatar and nickname from
 * UserInfoCenter's login state. Every constructor goes through init, which inflates the layout
 * before initView looks up child views, because findViewById finds nothing until the layout is
 * attached. The context is kept and later used to finish the hosting Activity or to start other
 * screens.
 */
package com.caldenex.healthsearch.views.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.utils.ImageLoader2;
import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.helper.ToastUtil;
import com.caldenex.healthsearch.moduel.circle.MyCircleFragment;
import com.caldenex.healthsearch.moduel.main.CommonActivity;
import com.caldenex.healthsearch.moduel.my.myfollow.fragment.MyFollowedHealthAccountActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.module.setting.SettingFragment;

/**
 * 个人信息弹出视图，布局为popup_dialog_layout
 */
public class PopupView extends FrameLayout implements View.OnClickListener {

    /**
     * When this is not an Activity, the only tap actions that still happen are starting login and
     * the 未登录 toast.
     */
    private Context context;
    private RelativeLayout rlHead;
    private LinearLayout llOb;
    private LinearLayout llFriend;
    private LinearLayout llShare;

    public PopupView(Context context) {
        super(context);
        init(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.popup_dialog_layout, this, true);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        llOb = (LinearLayout) findViewById(R.id.ll_ob);
        llFriend = (LinearLayout) findViewById(R.id.ll_friend);
        llShare = (LinearLayout) findViewById(R.id.ll_share);

        rlHead.setOnClickListener(this);
        llOb.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        llShare.setOnClickListener(this);
        // Runs once at construction so the popup shows the current user straight away; since
        // updateData is public, it can be called again later.
        updateData();
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // When nobody is logged in, nothing is changed, so the avatar and name keep whatever the
        // layout already shows.
        if (UserInfoCenter.getInstance().isLogin()) {
            if (UserInfoCenter.getInstance().getLoginModel().getPhoto() != null && !UserInfoCenter.getInstance().getLoginModel().getPhoto().equals("")) {
                ImageLoader2.getInstance().displayImage(UserInfoCenter.getInstance().getLoginModel().getPhoto(), (ImageView) findViewById(R.id.iv_dialog_head));
            } else {
                // With no photo (null or ""), the default avatar depends on sex. Only "0" gives
                // the male icon, and any other value, null included, gives the female one. Writing
                // "0".equals(...) avoids a null dereference.
                if ("0".equals(UserInfoCenter.getInstance().getLoginModel().getSex())) {
                    ((ImageView) findViewById(R.id.iv_dialog_head)).setImageResource(R.drawable.icon_head_male_login);
                } else {
                    ((ImageView) findViewById(R.id.iv_dialog_head)).setImageResource(R.drawable.icon_head_female_login);
                }
            }
            ((TextView) findViewById(R.id.tv_dialog_name)).setText(UserInfoCenter.getInstance().getLoginModel().getNickname());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                if (!UserInfoCenter.getInstance().isLogin()) {
                    LoginActivity.startActivity(context);
                } else {
                    // finish() does not stop this method, so switchTab still runs: the Activity
                    // closes and MainActivity.instance moves to tab 2.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                        MainActivity.instance.switchTab(2);
                    }
                }
                break;
            case R.id.ll_friend:
                if (UserInfoCenter.getInstance().isLogin()) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                        CommonActivity.startWithFragment(context, new MyCircleFragment());
                    }
                } else {
                    // Unlike the head area, this row shows a toast when logged out instead of
                    // opening login.
                    ToastUtil.show("未登录");
                }
                break;
            // 订阅 and 分享 open what the personal centre's rows open.
            case R.id.ll_ob:
                // Neither of these two rows checks login or finishes the hosting Activity, unlike
                // the two cases above.
                if (context instanceof Activity) {
                    MyFollowedHealthAccountActivity.start((Activity) context);
                }
                break;
            case R.id.ll_share:
                if (context instanceof Activity) {
                    SettingFragment.shareApp((Activity) context);
                }
                break;
            default:
        }
    }
}

/*
 * Shows the "mine" tab. Its header switches between a login prompt with one-key login icons and
 * the signed-in user's name and avatar, and below it are four menu rows. initData reads the login
 * state from UserInfoCenter and is rerun from onResume and onShow, so the header follows login
 * changes made on other screens. Every bound click goes through one onClick switch. There the
 * profile, circle and settings entries send logged-out users to LoginActivity instead.
 */
package com.caldenex.healthsearch.moduel.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldenex.utils.DebugLogger;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.helper.ImageLoaderHelper;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.healthsearch.moduel.circle.MyCircleFragment;
import com.caldenex.healthsearch.moduel.main.CommonActivity;
import com.caldenex.healthsearch.moduel.my.myfollow.fragment.MyFollowedHealthAccountActivity;
import com.caldenex.oauth.activities.BasicUserInfoActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.module.setting.SettingActivityNew;
import com.caldenex.oauth.module.setting.SettingFragment;

/**
 * 个人中心（我的）
 */
public class MineFragment extends HSBaseFragment implements View.OnClickListener {
    public static final String TAG = "MineFragment";

    /**
     * 个人信息
     **/
    @Bind(R.id.iv_head)  //头像
            ImageView iv_head;
    @Bind(R.id.tv_name)   //用户名
            TextView tv_name;
    @Bind(R.id.tv_desc)   //描述
            TextView tv_desc;

    /**
     * 第三方登录
     **/
    @Bind(R.id.iv_code)  //验证码登录
            ImageView iv_code;
    @Bind(R.id.iv_account)  //账号登录
            ImageView iv_account;
    @Bind(R.id.iv_webo)  //微博登录
            ImageView iv_webo;
    @Bind(R.id.iv_qq)    //QQ登录
            ImageView iv_qq;
    @Bind(R.id.iv_wechat)  //微信登录
            ImageView iv_wechat;
    @Bind(R.id.iv_alipay)  //支付宝登录
            ImageView iv_alipay;

    /**
     * 中间内容
     **/
    @Bind(R.id.item_my_follow)   //我的订阅
            View item_my_follow;
    @Bind(R.id.item_my_circle)    //我的病友圈
            View item_my_circle;
    @Bind(R.id.item_setting)     //设置
            View item_setting;


    private LoginModel loginModel;

    //=============================item===========================
    @Bind(R.id.item_app_share)   //应用分享
            View item_app_share;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void beforeViewBind() {

    }

    /**
     * Each row layout must contain tv_title and iv_icon views. The icon is set as the view's
     * background rather than its image.
     */
    @Override
    protected void initView() {
        //初始化item数据
        setItemInfo(item_my_follow, "我的订阅", R.drawable.icon_my_follow);
        setItemInfo(item_my_circle, "我的病友圈", R.drawable.icon_my_circle);
        setItemInfo(item_app_share, "应用分享", R.drawable.icon_my_app_share);
        setItemInfo(item_setting, "设置", R.drawable.icon_mine_setting);
    }

    //用于设置每个Item的标题和图标
    private void setItemInfo(View parent, String title, int iconResId) {
        ((TextView) parent.findViewById(R.id.tv_title)).setText(title);
        ((ImageView) parent.findViewById(R.id.iv_icon)).setBackgroundResource(iconResId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData also runs from onResume and onShow, so it returns early once the fragment is
        // detached.
        if (isDetached()) {
            return;
        }
        // The login state is read fresh on every call rather than cached, which is what lets
        // onResume and onShow reflect a login or logout.
        boolean islogin = UserInfoCenter.getInstance().isLogin();
        if (islogin) {
            // The two header containers are always toggled as a pair, so exactly one of them is
            // visible.
            rl_un_login.setVisibility(View.GONE);
            rl_user_info.setVisibility(View.VISIBLE);

            LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();

            // An empty nickname falls back to a default label plus the user id. For example, an
            // empty nickname with userid 123 shows "用户123".
            tv_name.setText(TextUtils.isEmpty(loginModel.getNickname()) ? "用户" + loginModel.getUserid() : loginModel.getNickname());
            DebugLogger.log("头像链接：" + loginModel.getPhoto());
            // A sex value of "0" picks the male placeholder. Any other value, including null,
            // picks the female one, and the chosen placeholder is passed as the avatar's default
            // image.
            ImageLoaderHelper.INSTANCE.displayCircle(iv_head, loginModel.getPhoto(), "0".equals(loginModel.getSex())? R.drawable.icon_head_male_login : R.drawable.icon_head_female_login);
        } else {
            rl_un_login.setVisibility(View.VISIBLE);
            rl_user_info.setVisibility(View.GONE);
        }
    }

    /**
     * Page index changes are ignored by this tab.
     */
    @Override
    public void setPageIndex(int pageIndex) {

    }

    @Bind(R.id.rl_un_login)
    View rl_un_login;

    @Bind(R.id.rl_user_info)
    View rl_user_info;

    /**
     * These ids must match the listeners set up by the binder, which attaches one to each of these
     * thirteen views.
     */
    @OnClick({R.id.iv_head, R.id.tv_name, R.id.rl_user_info, R.id.iv_code, R.id.iv_account, R.id.iv_webo, R.id.iv_qq, R.id.iv_wechat,
            R.id.iv_alipay, R.id.item_my_follow, R.id.item_my_circle, R.id.item_app_share, R.id.item_setting})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // There is no break after this line, so an avatar tap is counted as "click_pic"
                // and then follows the same login-dependent path as the name and header taps.
                StatisticalTools.eventCount(getActivity(), "click_pic");
            case R.id.tv_name:
            case R.id.rl_user_info:
                // A logged-in user goes to their profile screen. Anyone else goes to the login
                // screen.
                if (UserInfoCenter.getInstance().isLogin()) {
                    BasicUserInfoActivity.startActivity(getActivity());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.iv_code:
                // Each icon opens LoginActivity with a different preselected login source.
                LoginActivity.startActivityByOneKey(getActivity(), LoginActivity.OneKeySource.CODE);
                break;
            case R.id.iv_account:
                LoginActivity.startActivityByOneKey(getActivity(), LoginActivity.OneKeySource.ACCOUNT);
                break;

            case R.id.iv_webo:
                LoginActivity.startActivityByOneKey(getActivity(), LoginActivity.OneKeySource.SINA);
                break;
            case R.id.iv_qq:
                LoginActivity.startActivityByOneKey(getActivity(), LoginActivity.OneKeySource.QQ);
                break;
            case R.id.iv_wechat:
                LoginActivity.startActivityByOneKey(getActivity(), LoginActivity.OneKeySource.WECHAT);
                break;
            case R.id.iv_alipay:
                LoginActivity.startActivityByOneKey(getActivity(), LoginActivity.OneKeySource.ALIPAY);
                break;

            case R.id.item_my_follow:  //我的订阅
                // The follow list opens without a login check, unlike the circle and settings
                // rows.
                MyFollowedHealthAccountActivity.start(getActivity());
                break;
            case R.id.item_my_circle: //我的病友圈
                // The circle page is hosted inside CommonActivity and is only shown after login.
                if (UserInfoCenter.getInstance().isLogin()) {
                    CommonActivity.startWithFragment(getActivity(), new MyCircleFragment());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.item_app_share:
                // The share tap is counted before the share flow starts.
                StatisticalTools.eventCount(getActivity(), "click_share");
                SettingFragment.shareApp(getActivity());
                break;

            case R.id.item_setting:
                // Settings require login, just as the circle row does.
                if (UserInfoCenter.getInstance().isLogin()) {
                    SettingActivityNew.start(getActivity());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null bundle is passed because initData does not read its argument.
        initData(null);
    }

    @Override
    public void onShow() {
        // Showing the tab again also refreshes the header, using the same early return when detached.
        initData(null);
    }

    @Override
    public String getPageName() {
        // Identifies this page as "my_home" to any caller of getPageName.
        return "my_home";
    }

}

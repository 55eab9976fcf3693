/*
 * Shows the signed-in user's profile and lets the user edit the birthday here, while other edits
 * open their own screens. onResume reads the LoginModel from UserInfoCenter, fills the views and
 * caches sex, age, nickname, birthday and phone in fields. onClick uses those cached values to
 * open the nickname, sex, avatar, phone-binding and password screens. For the birthday it opens a
 * bottom date picker, sends an UpdateUserinfo request with this activity as the callback, and
 * onResponse writes the new birthday and age back into the shared LoginModel.
 */
package com.caldenex.oauth.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.utils.DebugLogger;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CommonUtils;
import com.caldenex.oauth.utils.DateUtils;
import com.caldenex.oauth.utils.ImageLoadUtils;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.widget.ChooseBirthdayDialog;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

/**
 * 个人信息
 */
public class BasicUserInfoActivity extends BaseActivity implements View.OnClickListener, DataResponseCallback {

    private TitleViewWithBack titleView;
    private RelativeLayout mAvatarLayout;
    private RelativeLayout mNicknameLayout;
    private RelativeLayout mGenderLayout;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_pwd;
    private RelativeLayout mAgeLayout;

    private ImageView mAvatar;

    private TextView mNickname;
    private TextView mUsername;
    private TextView mGender;
    private TextView mAge;
    private TextView tv_phone_number;
    private TextView tv_modify;

    /**
     * sex, age, nickName and birthday are cached from the model in onResume and passed on by
     * onClick. The birthday picker overwrites birthday and age before its request is sent, and
     * onResponse copies those two fields back into the model.
     */
    private String sex;
    private String age;
    private String nickName;
    private String birthday;
    /**
     * After onResume this holds the masked number (first three and last four digits), or the raw
     * value when it is eight characters or shorter. That is the value handed to
     * BindingPhoneActivity.
     */
    private String userPhone;
    private boolean isModifyAge;

    /**
     * Sends no extras; every value shown comes from UserInfoCenter when onResume runs.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BasicUserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // getView must run first, because initView registers listeners on the views it looks up.
        getView();
        initView();
    }

    private void getView() {
        titleView = (TitleViewWithBack) findView(R.id.title_view_userinfo);
        mAvatarLayout = (RelativeLayout) findView(R.id.rl_avatar);
        mAvatar = (ImageView) findView(R.id.iv_avatar);
        mNicknameLayout = (RelativeLayout) findView(R.id.rl_nickname);
        mGenderLayout = (RelativeLayout) findView(R.id.rl_gender);
        rl_phone = (RelativeLayout) findView(R.id.rl_phone);
        rl_pwd = (RelativeLayout) findView(R.id.rl_pwd);
        mAgeLayout = (RelativeLayout) findView(R.id.rl_age);
        mUsername = (TextView) findView(R.id.my_username);
        mNickname = (TextView) findView(R.id.nickname);
        mGender = (TextView) findView(R.id.sex);
        mAge = (TextView) findView(R.id.age);
        tv_phone_number = (TextView) findView(R.id.tv_phone_number);
        tv_modify = (TextView) findView(R.id.tv_modify);
    }

    private void initView() {

        titleView.setTitleText(R.string.personnel_info);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setTitleViewListener(new TitleViewListener() {
            @Override
            public boolean onLeftImgClick() {
                return false;
            }

            @Override
            public boolean onRightImgClick() {
                return false;
            }

            @Override
            public boolean onLeftBtnClick() {
                return false;
            }

            @Override
            public boolean onRightBtnClick() {
                return false;
            }
        });
        // Clicks on these views are routed to onClick by view id. rl_phone and rl_pwd are looked
        // up but get no listener here.
        mAvatarLayout.setOnClickListener(this);
        mNicknameLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mAgeLayout.setOnClickListener(this);
        tv_phone_number.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Refreshing in onResume rather than onCreate lets changes made on the nickname, sex,
        // avatar and binding screens appear on return.
        super.onResume();

        LoginModel model = UserInfoCenter.getInstance().getLoginModel();
        userPhone = model.getUserphone();

        if (UserInfoCenter.getInstance().isLogin()) {
            DebugLogger.log("头像链接：" + model.getPhoto());
            // The placeholder image depends on sex: "0" gets the male icon, and any other value,
            // including empty, gets the female one.
            ImageLoadUtils.INSTANCE.loadCircleImageView(mAvatar,
                    model.getPhoto(), "0".equals(model.getSex()) ? R.drawable.icon_head_male_login : R.drawable.icon_head_female_login);
        } else {
            mAvatar.setBackgroundResource(R.drawable.icon_head_male_unlogin);
        }
        mUsername.setText(model.getUsername());
        nickName = model.getNickname();
        // With no nickname set, the username is shown in its place.
        if (TextUtils.isEmpty(nickName)) {
            mNickname.setText(model.getUsername());
        } else {
            mNickname.setText(nickName);
        }

        sex = model.getSex();
        int colorHint = getApplicationContext().getResources().getColor(R.color.app_base_color);
        int colorBase = getApplicationContext().getResources().getColor(R.color.c_bbbbbb);
        // An empty sex shows a hint in the highlight colour. "1" maps to female and "0" to male,
        // after trimming. Any other non-empty value changes only the colour and keeps the earlier
        // text.
        if (TextUtils.isEmpty(sex)) {
            mGender.setText("请选择性别");
            mGender.setTextColor(colorHint);
        } else {
            mGender.setTextColor(colorBase);
            if ("1".equals(sex.trim())) {
                mGender.setText("女");
            } else if ("0".equals(sex.trim())) {
                mGender.setText("男");
            }
        }

        age = model.getAge();
        birthday = model.getBirthday();
        // An age of "0" is treated the same as an empty one, so the hint is shown.
        if (TextUtils.isEmpty(age) || "0".equals(age)) {
            mAge.setText("请选择出生日期");
            mAge.setTextColor(colorHint);
        } else {
            mAge.setText(age + "岁");
            mAge.setTextColor(colorBase);
        }

        // Masking example: "12345678901" becomes "123" + "****" + "8901". Numbers of eight
        // characters or fewer fall to the bind prompt.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() > 8) {
            userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length() - 4, userPhone.length());
            tv_phone_number.setText(userPhone);
            tv_phone_number.setTextColor(colorBase);
        } else {
            tv_phone_number.setText("绑定手机号");
            tv_phone_number.setTextColor(colorHint);
        }

    }

    @Override
    public void setStatistical() {
        statistical = "p_my_grzx_jbzl";
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.rl_avatar) {
            ImagePreviewActivity.startActivity(BasicUserInfoActivity.this);
        } else if (id == R.id.rl_nickname) {
            UpdateNickNameActivity.startActivity(BasicUserInfoActivity.this, nickName);
        } else if (id == R.id.rl_gender) {
            UpdateSexActivity.startActivity(BasicUserInfoActivity.this, sex);
        } else if (id == R.id.rl_age) {
            isModifyAge = true;
            // A new dialog is built on every click, so the listener below is attached to this
            // click's dialog only.
            final ChooseBirthdayDialog dateDialog = getChooseBirthdayDialog();
            dateDialog.setBirthdayListener(new ChooseBirthdayDialog.OnBirthListener() {

                @Override
                public void onClick(String year, String month, String day) {

                    if (NetUtils.isConnected(BasicUserInfoActivity.this)) {
                        showDialog();
                        // Birthday is built as year-month-day from the picker strings, and age is
                        // derived from it. Both are stored before the request, so onResponse can
                        // display and persist them when it succeeds.
                        birthday = year + "-" + month + "-" + day;
                        age = DateUtils.calculateTime(birthday) + "";
                        // Only the birthday is sent; the three other profile arguments are passed
                        // as empty strings.
                        ServiceProvider.updateUserinfo("", "", "", birthday, BasicUserInfoActivity.this, DatabaseRequestType.UpdateUserinfo);
                    } else {
                        showToast(R.string.no_network);
                    }
                    // The picker closes whether or not the request was sent.
                    dateDialog.dismiss();
                }
            });
            // The date is preselected only when the cached age parses to a positive number. This
            // relies on birthday being in year-month-day form, for example "1990-5-12" splits into
            // 1990, 5 and 12.
            if (!TextUtils.isEmpty(age) && CommonUtils.StringToInt(age.trim(), 0) > 0) {
                String[] ageTime = birthday.split("-");
                dateDialog.setDate(Integer.parseInt(ageTime[0]), Integer.parseInt(ageTime[1]), Integer.parseInt(ageTime[2]));
            }
            dateDialog.show();
        } else if (id == R.id.tv_phone_number) {
            StatisticalTools.eventCount(BasicUserInfoActivity.this, "b_my_grzx_sz_bdsj");
            if (TextUtils.isEmpty(userPhone)) {
                BindingPhoneActivity.startActivity(BasicUserInfoActivity.this, "bindFromSet");
            } else {
                BindingPhoneActivity.startActivity(BasicUserInfoActivity.this, userPhone);
            }
        } else if (id == R.id.tv_modify) {
            StatisticalTools.eventCount(BasicUserInfoActivity.this, "b_my_grzx_sz_xgmm");
            Navigator.navigateToChangePasswordActivity(this, "修改密码");
        } else {
            if (TextUtils.isEmpty(userPhone)) {
                BindingPhoneActivity.startActivity(BasicUserInfoActivity.this, "bindFromSet");
            } else {
                BindingPhoneActivity.startActivity(BasicUserInfoActivity.this, userPhone);
            }
        }
    }

    /**
     * Configures the picker as a borderless, transparent dialog anchored to the bottom and as wide
     * as the display.
     */
    private ChooseBirthdayDialog getChooseBirthdayDialog() {
        ChooseBirthdayDialog dateDialog = new ChooseBirthdayDialog(this);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dateDialog.setCanceledOnTouchOutside(true);
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        return dateDialog;
    }

    /**
     * Only the birthday update uses this activity as its callback, so a success here always means
     * a new birthday. A null response leaves the loading dialog open.
     */
    @Override
    public void onResponse(BaseData response) {
        if (response != null) {
            if (DataRequestTool.noError(BasicUserInfoActivity.this, response, false)) {
                String json = (String) response.getData();
                OauthUtils.addIntegral(json);
                LoginModel model = UserInfoCenter.getInstance().getLoginModel();
                mAge.setText(age + "岁");
                mAge.setTextColor(getResources().getColor(R.color.c_bbbbbb));
                model.setBirthday(birthday);
                model.setAge(age);
                // Storing the model back in UserInfoCenter lets the next onResume, and other
                // screens, read the new birthday and age.
                UserInfoCenter.getInstance().setLoginModel(model, true);
            } else {
                // Intermediate responses do not show the failure toast.
                if (!response.isIntermediate()) {
                    showToast("提交失败");
                }
            }
            // The loading dialog opened in the picker listener is dismissed on both success and
            // failure.
            loadingDialog.dismiss();
            isModifyAge = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any birthday update still in flight, by its request type.
        ServiceProvider.cancel(DatabaseRequestType.UpdateUserinfo);
    }

}

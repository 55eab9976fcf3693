/*
 * Lets the user pick a sex, coded "0" for male and "1" for female, in one of two modes given by
 * the type extra. In TYPE_CHANGE_USER_SEX, which startActivity always uses, the choice goes to the
 * server, and on a successful response it is stored in the cached login model and the screen
 * closes. Any other type hands the choice straight back to the caller through setResult. The sex
 * field carries the value from the click to onResponse, and currentType decides both the click
 * path and whether onDestroy cancels the request. While a request is pending the option not chosen
 * is unclickable; a failed response re-enables both.
 */
package com.caldenex.oauth.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

public class UpdateSexActivity extends BaseActivity implements View.OnClickListener, DataResponseCallback {
    private TitleViewWithBack titleView;
    private RelativeLayout maleLayout;
    private RelativeLayout famaleLayout;
    private ImageView male;
    private ImageView famale;
    private String sex = "";
    /**
     * TYPE_GET_SEX is never tested by name: only TYPE_CHANGE_USER_SEX is checked, so any other
     * value, including null, takes the return-result path.
     */
    public enum UpdateSexType {TYPE_CHANGE_USER_SEX, TYPE_GET_SEX}

    private UpdateSexType currentType;

    public static void startActivity(Context context, String sex) {
        Intent intent = new Intent(context, UpdateSexActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("type", UpdateSexType.TYPE_CHANGE_USER_SEX);
        context.startActivity(intent);
    }

    /**
     * The caller chooses the mode; in the result mode the choice comes back with RESULT_OK under
     * the sex key.
     */
    public static void startActivityForResult(Activity activity, String sex, UpdateSexType type, int requestCode) {
        Intent intent = new Intent(activity, UpdateSexActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sex);

        getView();
        initView();
    }

    @Override
    public void setStatistical() {

    }

    private void getView() {
        titleView = (TitleViewWithBack) findView(R.id.title_view_sex);
        maleLayout = (RelativeLayout) findView(R.id.rl_male);
        famaleLayout = (RelativeLayout) findView(R.id.rl_famale);
        male = (ImageView) findView(R.id.sex_male);
        famale = (ImageView) findView(R.id.sex_famale);
    }

    private void initView() {
        titleView.setTitleText("性别");
        titleView.setRightBtnVisibility(View.GONE);
        Intent intent = getIntent();
        // The enum travels as a Serializable extra, so it is read back with get and cast.
        currentType = (UpdateSexType) intent.getExtras().get("type");
        sex = intent.getStringExtra("sex");
        // Any value other than "0" or "1", null included, shows the male check mark by default.
        if ("0".equals(sex)) {
            male.setVisibility(View.VISIBLE);
            famale.setVisibility(View.GONE);
        } else if ("1".equals(sex)) {
            male.setVisibility(View.GONE);
            famale.setVisibility(View.VISIBLE);
        } else {
            male.setVisibility(View.VISIBLE);
            famale.setVisibility(View.GONE);
        }
        maleLayout.setOnClickListener(this);
        famaleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_male) {
            sex = "0";
            // Disabling the other option stops a change of choice while the request is pending;
            // only a failed response re-enables it.
            famaleLayout.setClickable(false);
        } else if (id == R.id.rl_famale) {
            sex = "1";
            maleLayout.setClickable(false);
        }
        // Change mode sends a server update; every other mode returns the result below at once,
        // with no network call.
        if (currentType == UpdateSexType.TYPE_CHANGE_USER_SEX) {
            if (NetUtils.isConnected(UpdateSexActivity.this)) {
                showDialog();
                // sex is the only non-empty argument; onResponse receives the outcome.
                ServiceProvider.updateUserinfo("", "", sex, "", UpdateSexActivity.this, DatabaseRequestType.UpdateUserinfo);
            } else {
                showToast(R.string.no_network);
            }
        } else {
            // The result carries only the chosen code; this mode stores nothing in the login
            // model.
            Intent intent = new Intent();
            intent.putExtra("sex", sex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onResponse(BaseData data) {
        // The model is fetched before the null check; on success this same instance is changed and
        // handed back.
        LoginModel mUserInfo = UserInfoCenter.getInstance().getLoginModel();
        if (data != null) {
            if (DataRequestTool.noError(UpdateSexActivity.this, data, false)) {
                OauthUtils.addIntegral((String) data.getData());
                // The check marks are updated just before finish, so the new mark shows only
                // briefly.
                if (sex.trim().equals("0")) {
                    male.setVisibility(View.VISIBLE);
                    famale.setVisibility(View.GONE);
                } else if (sex.trim().equals("1")) {
                    male.setVisibility(View.GONE);
                    famale.setVisibility(View.VISIBLE);
                }
                mUserInfo.setSex(sex);
                UserInfoCenter.getInstance().setLoginModel(mUserInfo, true);
                finish();
            } else {
                if (!data.isIntermediate()) {
                    showToast("提交失败");
                }
                // Both are restored so the user can retry either option.
                maleLayout.setClickable(true);
                famaleLayout.setClickable(true);
            }
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only change mode sends a request, so only change mode cancels one.
        if (currentType == UpdateSexType.TYPE_CHANGE_USER_SEX) {
            ServiceProvider.cancel(DatabaseRequestType.UpdateUserinfo);
        }
    }
}

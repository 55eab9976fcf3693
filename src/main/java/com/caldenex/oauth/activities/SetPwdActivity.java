/*
 * Lets the user set a login password by typing it twice. On a click, both entries must pass
 * MatcherUtils.passwordMatch and be equal, or an error text is shown; nothing in this code hides
 * that text again.
 */
package com.caldenex.oauth.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.oauth.R;
import com.caldenex.oauth.utils.MatcherUtils;
import com.caldenex.oauth.widget.InputWidget;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TitleViewWithBack mTitle;
    private InputWidget mPassword1;
    private InputWidget mPassword2;
    private RelativeLayout mBtnSetPwd;
    private TextView mTvSetPwd;
    private TextView mTvPwdError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        getView();
        initView();
        // Passes null for the third input and for the get-code view, since this screen has only
        // two fields and one button.
        setButtonClicked(mPassword1.getEditText(), mPassword2.getEditText(), null, mTvSetPwd, mBtnSetPwd, null);
    }

    @Override
    public void setStatistical() {

    }

    private void getView() {
        mTitle = (TitleViewWithBack) findView(R.id.title_bar);
        mPassword1 = (InputWidget) findView(R.id.password1);
        mPassword2 = (InputWidget) findView(R.id.password2);
        mBtnSetPwd = (RelativeLayout) findView(R.id.btn_set_pwd);
        mTvSetPwd = (TextView) findView(R.id.tv_set_pwd);
        mTvPwdError = (TextView) findView(R.id.tv_pwd_error);

    }

    private void initView() {
        mTitle.setTitleText("设置登录密码");
        // Both the right button and the back image are hidden, so the title bar shows only the
        // title.
        mTitle.setRightBtnVisibility(View.GONE);
        mTitle.setLeftImageVisibility(View.GONE);
        mBtnSetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = mPassword1.getContent();
        String repeatedPassword = mPassword2.getContent();
        // For example, "abc123" and "abc124" may each pass the format check, but because they
        // differ the error still shows.
        if (!MatcherUtils.passwordMatch(password) || !MatcherUtils.passwordMatch(repeatedPassword) || !password.equals(repeatedPassword)) {
            mTvPwdError.setVisibility(View.VISIBLE);
        }

    }
}

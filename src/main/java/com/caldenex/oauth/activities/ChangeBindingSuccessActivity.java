/*
 * Shows the confirmation screen after the bound mobile number has been changed. startActivity
 * passes the new number as the "current_binding" extra, and intView reads it back into the label.
 * The complete button opens the login screen and closes this one. The Back key is swallowed, so
 * Back cannot dismiss the screen.
 */
package com.caldenex.oauth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.R;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

/**
 * 更换手机号码成功
 */
public class ChangeBindingSuccessActivity extends BaseActivity implements View.OnClickListener, DataResponseCallback {

    private TitleViewWithBack mTitle;
    private TextView mCurrentBinding;
    private Button mComplete;

    /**
     * The "current_binding" key must match the one intView reads. A null or empty number leaves
     * the label with whatever text the layout gives it.
     */
    public static void startActivity(Context context, String current_mobile) {
        Intent intent = new Intent(context, ChangeBindingSuccessActivity.class);
        intent.putExtra("current_binding", current_mobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_binding_success);
        // getView must run before intView, because intView dereferences every view field that
        // getView fills.
        getView();
        intView();
    }

    @Override
    public void setStatistical() {

    }

    private void getView() {
        mTitle = (TitleViewWithBack) findView(R.id.titlebar_change_binding);
        mCurrentBinding = (TextView) findView(R.id.current_mobile);
        mComplete = (Button) findView(R.id.btn_change_complete);
    }

    private void intView() {
        mTitle.setTitleText("更换成功");
        mTitle.setLeftImageVisibility(View.GONE);
        mTitle.setRightBtnVisibility(View.GONE);
        mTitle.setRightImageVisibility(View.GONE);
        String current_binding = getIntent().getStringExtra("current_binding");
        // With an empty extra the prefix sentence is not shown at all, rather than shown with a
        // blank number.
        if (!TextUtils.isEmpty(current_binding)) {
            mCurrentBinding.setText("您当前绑定手机号码为：" + current_binding);
        }
        mComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the complete button is wired to this listener, but the id check keeps other views
        // from triggering navigation if they are added later.
        if (v.getId() == R.id.btn_change_complete) {
            Navigator.navigateToLoginActivity(this);
            finishActivity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResponse(BaseData baseData) {
        // A null response is ignored. When DataRequestTool.noError accepts it, only a log line is
        // written; otherwise the server message is shown as a toast.
        if (null != baseData) {
            if (DataRequestTool.noError(this, baseData, false)) {
                L.e("Hition====", "Check password success ");
            } else {
                showToast(baseData.getMsg());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so it never reaches the default handling. Every other key
        // goes through the normal path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

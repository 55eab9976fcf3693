package com.caldenex.oauth.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldenex.oauth.R;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.uilibrary.activity.XywySuperBaseActivity;
import com.caldenex.uilibrary.utils.ActivityStack;

/**
 * Base of the account screens: toasts, a loading dialog, page statistics under
 * {@link #statistical} (set in setStatistical) and closing open activities of the app.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Statistics page name; null or empty: none. */
    protected String statistical;

    /** The loading dialog of showDialog/hideDialog; made in onCreate. */
    public Dialog loadingDialog;

    public abstract void setStatistical();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.track(this);
        loadingDialog = XywySuperBaseActivity.createLoadingDialog(this);
        setStatistical();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticalTools.onResume(this, statistical);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticalTools.onPause(this, statistical);
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the loading dialog. */
    public void showDialog() {
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The submit button (btn and its text) is enabled only while firstEdit, secondEdit and
     * thirdEdit (may be null) all hold text; the code button (may be null) only while firstEdit
     * holds text.
     */
    protected void setButtonClicked(final EditText firstEdit, final EditText secondEdit, final EditText thirdEdit,
                                    final TextView btnText, final View btn, final TextView codeBtn) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean filled = hasText(firstEdit) && hasText(secondEdit) && (thirdEdit == null || hasText(thirdEdit));
                btn.setEnabled(filled);
                btnText.setEnabled(filled);
                btnText.setTextColor(getResources().getColor(filled ? R.color.uilib_white : R.color.uilib_tab_normal));
                if (codeBtn != null && s == firstEdit.getText()) {
                    codeBtn.setEnabled(hasText(firstEdit));
                }
            }
        };
        firstEdit.addTextChangedListener(watcher);
        secondEdit.addTextChangedListener(watcher);
        if (thirdEdit != null) {
            thirdEdit.addTextChangedListener(watcher);
        }
        watcher.afterTextChanged(firstEdit.getText());
    }

    private static boolean hasText(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * The text for a server error code; "" for a code without one.
     */
    protected String getMsgForCode(String code) {
        if (code == null) {
            return "";
        }
        switch (code) {
            case "30000":
                return "该IP当天发送超过最大数量";
            case "31003":
                return "手机号码不正确";
            case "31004":
                return "今天获取验证码次数已达上限";
            case "31005":
                return "验证码发送太频繁，请稍后再试";
            case "31008":
                return "验证码错误";
            case "31026":
            case "10143":
                return "该手机号未注册";
            case "31058":
                return "该用户不存在";
            case "31060":
                return "手机号没有绑定";
            case "32005":
                return "图形验证码输入错误";
            case "10093":
                return "用户名与密码错误，请重新输入";
            case "10187":
                return "密码错误";
            default:
                return "";
        }
    }

    /** Closes the newest open activity of the app. */
    public static void finishActivity() {
        Activity top = ActivityStack.top();
        if (top != null) {
            top.finish();
        }
    }

    /** Closes every open activity of the app of this class. */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}

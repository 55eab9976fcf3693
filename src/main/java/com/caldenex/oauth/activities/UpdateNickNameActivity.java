/*
 * Edit screen for the user's nickname: it prefills the field from the nickname intent extra,
 * limits its length through an input filter and, on the title bar's save button, sends the trimmed
 * text to the server. The request reports back through onResponse. On success it passes the
 * response payload to OauthUtils.addIntegral, writes the nickname into the cached login model,
 * stores the model and closes the screen. The nickname field links the two steps: the save handler
 * overwrites it with the trimmed input, and onResponse copies that value into the model.
 * showDialog runs before each request, and onResponse dismisses the loading dialog.
 */
package com.caldenex.oauth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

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
import com.caldenex.oauth.widget.ClearEditText;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

public class UpdateNickNameActivity extends BaseActivity implements DataResponseCallback {

    /**
     * Limits count UTF-16 chars: 32 applies when neither the existing text nor the insertion
     * contains a char from the blocks isChinese tests.
     */
    private static final int MAX_LENGTH_ENGLISH = 32;
    /**
     * The tighter limit, used as soon as either side contains one such char.
     */
    private static final int MAX_LENGTH_CHINESE = 15;
    private TitleViewWithBack titleView;
    private ClearEditText mNickname;
    private String nickname;

    public static void startActivity(Context context, String name) {
        Intent intent = new Intent(context, UpdateNickNameActivity.class);
        // initView reads it back under the same key to prefill the field.
        intent.putExtra("nickname", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);

        getView();
        initView();
    }

    @Override
    public void setStatistical() {
    }

    private void getView() {
        titleView = (TitleViewWithBack) findView(R.id.title_view_nickname);
        mNickname = (ClearEditText) findView(R.id.et_nickname);
    }

    private void initView() {
        titleView.setTitleText("昵称");
        titleView.setRightBtnVisibility(View.VISIBLE);
        titleView.setRightBtnText("保存");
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
                boolean isSuccess = true;
                // Kept in the field so that onResponse copies this same trimmed value into the
                // cached model.
                nickname = mNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    showToast("请输入昵称");
                    isSuccess = false;
                } else {
                    // The return value is false only for empty input; offline it stays true
                    // although nothing is sent and no dialog is shown.
                    if (NetUtils.isConnected(UpdateNickNameActivity.this)) {
                        showDialog();
                        // The nickname is the only non-empty argument; the outcome arrives in this
                        // activity's onResponse under request type UpdateUserinfo.
                        ServiceProvider.updateUserinfo("", nickname, "", "", UpdateNickNameActivity.this, DatabaseRequestType.UpdateUserinfo);
                    } else {
                        showToast(R.string.no_network);
                    }
                }
                return isSuccess;
            }
        });
        InputFilter[] filter = {new NameLengthFilter()};
        // Replaces any filters the field had before. TextView.setText also runs text through
        // filters, so the prefill just below is cut to the limit too.
        mNickname.setFilters(filter);
        nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            mNickname.setText(nickname);
        }
    }

    @Override
    public void onResponse(BaseData data) {
        // Only a non-null response is handled.
        if (data != null) {
            if (DataRequestTool.noError(UpdateNickNameActivity.this, data, false)) {
                OauthUtils.addIntegral((String) data.getData());
                LoginModel mUserInfo = UserInfoCenter.getInstance().getLoginModel();
                mUserInfo.setNickname(nickname);
                // The same model instance is changed in place and then handed back to
                // UserInfoCenter.
                UserInfoCenter.getInstance().setLoginModel(mUserInfo, true);
                finish();
            } else {
                // An intermediate response shows no failure toast, but the dialog below is still
                // dismissed.
                if (!data.isIntermediate()) {
                    showToast("提交失败");
                }
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Works out the limit again on every edit, because typing or deleting can change whether the
     * text contains CJK chars; maxLength only holds the value for the current call.
     */
    private class NameLengthFilter implements InputFilter {
        private int maxLength;

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // One matching char anywhere in the current text or in the insertion switches the
            // whole field to the 15-char limit.
            if (isChinese(dest.toString()) || isChinese(source.toString())) {
                maxLength = MAX_LENGTH_CHINESE;
            } else {
                maxLength = MAX_LENGTH_ENGLISH;
            }
            // characters still allowed after replacing the selected range
            int keep = maxLength - (dest.length() - (dend - dstart));
            // Example: dest holds 14 chars, nothing is selected and 3 chars are pasted under the
            // 15 limit, so keep = 15 - 14 = 1 and only the first pasted char is kept. Returning ""
            // rejects the whole insertion; null accepts it unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                // The toast appears only when an insertion is cut short, not when it is rejected
                // at keep <= 0.
                showToast("最多可输入15个汉字或32个英文字符");
                return source.subSequence(start, keep + start);
            }
        }
    }

    /**
     * Returns true at the first char in any listed block, and the blocks include general
     * punctuation and half/full-width forms as well as ideographs, so a full-width letter also
     * selects the 15 limit. Each char is tested alone, so surrogate halves never match; an empty
     * string returns false.
     */
    private boolean isChinese(String strName) {
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (Character.UnicodeBlock.of(ch[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS//汉字
                    || Character.UnicodeBlock.of(ch[i]) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || Character.UnicodeBlock.of(ch[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || Character.UnicodeBlock.of(ch[i]) == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || Character.UnicodeBlock.of(ch[i]) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || Character.UnicodeBlock.of(ch[i]) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by request type on every destroy, whether or not a save was sent.
        ServiceProvider.cancel(DatabaseRequestType.UpdateUserinfo);
    }
}

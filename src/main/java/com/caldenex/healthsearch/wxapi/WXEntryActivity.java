/*
 * Activity that the WeChat SDK delivers results to: onCreate and onNewIntent pass each intent to
 * the API, which calls back onReq or onResp. Login responses hand their code on through a static
 * field of LoginActivity, and share responses become a toast. Each callback and each intent the
 * API does not handle finishes the activity.
 */
package com.caldenex.healthsearch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.caldenex.healthsearch.R;
import com.caldenex.oauth.activities.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：微信登录授权的 code 放进 LoginActivity.wechat_code（LoginActivity 回到前台时用它换取
 * token 并登录），分享结果给出提示。处理完即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false turns off the SDK's signature check for this API object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent is not a WeChat callback; the activity then
        // closes at once instead of waiting for a callback that will not come.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this redelivery, not the intent
        // that first started the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only a successful auth stores the code; a failed or cancelled one leaves any
                // earlier value untouched and shows a toast.
                LoginActivity.wechat_code = ((SendAuth.Resp) resp).code;
            } else {
                Toast.makeText(this, R.string.wechat_auth_not_done, Toast.LENGTH_SHORT).show();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Holds a string resource id: cancel gets its own message, and every error code other
            // than success and cancel counts as failure.
            int text;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                text = R.string.share_success;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                text = R.string.share_cancelled;
            } else {
                text = R.string.share_failed;
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        // Runs for every response type, including ones neither branch handles.
        finish();
    }
}

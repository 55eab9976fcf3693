/*
 * Runs two WeChat flows. For login, getToken exchanges an authorization code for an access token
 * and openid on a worker thread, and getUserInfo then fetches the nickname and avatar on another
 * thread. Results reach the callback through a Handler as message 4 (success with the stored
 * ApiParams) or message 3 (failure). For payment, wechatPay guards against double clicks and
 * missing connectivity, lazily creates the IWXAPI and its response handler, and asks
 * ServiceProvider for a prepay order. The inner callback then checks the WeChat app and its API
 * level before sending a PayReq built from the returned model. mOpenid and apiParams are written
 * on worker threads and read later.
 */
package com.caldenex.oauth.account.wechat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.network.HostConfig;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.OauthApplication;
import com.caldenex.oauth.account.AccountCallback;
import com.caldenex.oauth.account.wechat.model.PayReqModel;
import com.caldenex.oauth.account.wechat.model.PayReqResultModel;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.network.ApiParams;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.ClickUtil;
import com.caldenex.oauth.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatManager {
    private PayReq req;
    private IWXAPI api;
    private AccountCallback mCallback;
    private String mOpenid;
    private ApiParams apiParams;
    private WechatPlayResponse wechatPlayResponse;


    /**
     * Created without a Looper argument, so it binds to the thread that constructs this manager.
     * The callbacks run on that thread, which must have a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 4 is sent after user info is built and 3 after any parse failure in either login
            // step.
            switch (msg.what) {
                case 4:
                    mCallback.success("wechat", apiParams);
                    break;
                case 3:
                    mCallback.fail("wechat");
                    break;
                default:
                    break;
            }
        }
    };


    public WechatManager(AccountCallback callback) {
        this.mCallback = callback;
    }

    public void getToken(String code) {
        String targetUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // requetHttp returns an empty string on network errors or non-200 status;
                    // parsing it, or a WeChat error reply lacking access_token or openid, throws
                    // JSONException and ends in message 3.
                    String result = requetHttp(targetUrl);
                    JSONObject jsonObject = new JSONObject(result);
                    String accessToken = jsonObject.getString("access_token");
                    // Kept in the field because getUserInfo's thread reads it later when building
                    // ApiParams.
                    mOpenid = jsonObject.getString("openid");
                    // getUserInfo starts its own thread, so this worker finishes right after the
                    // call.
                    getUserInfo(accessToken, mOpenid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    private String requetHttp(String targetUrl) {
        try {
            // The connect timeout is 5000 ms, and only a 200 status has its body read.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(HostConfig.resolve(targetUrl)).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.connect();
            if (200 == httpURLConnection.getResponseCode()) {
                InputStream inputStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // read the whole body, not only the first chunk
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                inputStream.close();
                httpURLConnection.disconnect();
                // ByteArrayOutputStream.toString() decodes with the platform default charset.
                return baos.toString();
            }
            // For a non-200 status, the connection is closed and the method falls through to
            // return an empty string.
            httpURLConnection.disconnect();
        } catch (Exception e) {
            // the caller reports the failure when it cannot parse the empty answer
            e.printStackTrace();
        }
        return "";
    }

    private void getUserInfo(String accessToken, String openId) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = requetHttp(url);
                    JSONObject jsonObject = new JSONObject(result);
                    String nickName = jsonObject.getString("nickname");
                    String picture = jsonObject.getString("headimgurl");
                    // apiParams is assigned before message 4 is sent, so the handler forwards the
                    // finished object to success.
                    apiParams = new ApiParams()
                            .with("act", "oauth_can_auto_reg_login")
                            .with("usersource", "fz_sina")
                            .with("channelnum", "weixin")
                            .with("openid", mOpenid)
                            .with("nickname", nickName)
                            .with("photo", picture)
                            .with("phone", "");
                    mHandler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }


    /**
     * 微信支付
     */
    public void wechatPay(String appId, String orderNo, String body) {
        // A fast repeat tap returns without any toast or callback.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (!NetUtils.isConnected(OauthApplication.getContext())) {
            Toast.makeText(OauthApplication.getContext(), "亲，请检查您的手机是否联网", Toast.LENGTH_SHORT).show();
            return;
        }
        // The IWXAPI and the response handler are built once per manager with the first appId;
        // later calls with another appId reuse them.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(OauthApplication.getContext(), appId);
        }
        if (null == wechatPlayResponse) {
            wechatPlayResponse = new WechatPlayResponse(appId);
        }

        // The prepay order result is handled by wechatPlayResponse.onResponse below.
        ServiceProvider.wechatPlay(orderNo, body, wechatPlayResponse, null);
    }

    private class WechatPlayResponse implements DataResponseCallback {
        private String appId;

        public WechatPlayResponse(String appId) {
            this.appId = appId;
        }

        @Override
        public void onResponse(BaseData response) {
            // A null response is ignored, and neither success nor fail is called.
            if (null != response) {
                if (!DataRequestTool.noError(OauthApplication.getContext(), response, false)) {
                    // Failed intermediate responses are skipped; only a final failed response
                    // shows a toast and calls fail.
                    if (!response.isIntermediate()) {
                        Toast.makeText(OauthApplication.getContext(), "支付请求失败，请重新再试", Toast.LENGTH_SHORT).show();
                        mCallback.fail("wechat");
                    }
                } else if (!api.isWXAppInstalled()) {
                    Toast.makeText(OauthApplication.getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    // The installed WeChat must report an API level of at least
                    // Build.PAY_SUPPORTED_SDK_INT to accept a PayReq.
                    boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                    if (!isPaySupported) {
                        Toast.makeText(OauthApplication.getContext(), "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                    } else {
                        // The data is cast to PayReqResultModel, so any other type throws
                        // ClassCastException here.
                        PayReqModel payReqModel = ((PayReqResultModel) response.getData()).getData();
                        if (null == payReqModel) {
                            mCallback.fail("wechat");
                            Toast.makeText(OauthApplication.getContext(), "支付请求失败，请重新再试", Toast.LENGTH_SHORT).show();
                        } else {
                            req = new PayReq();
                            //请求注册的AppId
                            req.appId = payReqModel.getAppid();
                            //商户id
                            req.partnerId = payReqModel.getPartnerid();
                            req.prepayId = payReqModel.getPrepayid();
                            //随机串
                            req.nonceStr = payReqModel.getNoncestr();
                            // PayReq.timeStamp is a String, so the model's timestamp is converted.
                            req.timeStamp = String.valueOf(payReqModel.getTimestamp());
                            req.packageValue = payReqModel.getPackageX();
                            req.sign = payReqModel.getSign();

                            // Registers with the appId from the first wechatPay call, then hands
                            // the request to WeChat. success here only means the request was sent,
                            // and it carries null params.
                            api.registerApp(appId);
                            api.sendReq(req);
                            mCallback.success("wechat", null);
                        }
                    }
                }
            }
        }
    }
}

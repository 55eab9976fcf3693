/*
 * Runs one Alipay authorization per authV2 call. buildAuthInfo assembles the request parameters
 * and signs them with the private key through SignUtils; authV2 then hands the signed string to
 * the SDK's AuthTask on a worker thread and posts the outcome back to the main thread. There the
 * callback gets success with the raw result text, or fail, both under the type "alipay".
 */
package com.caldenex.oauth.account.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.caldenex.oauth.account.AccountCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝授权登录：签名授权信息，调起支付宝授权，结果交给 AccountCallback（"alipay"）。
 */
public class AlipaytManager {

    private static final String APPID = "YOUR_ALIPAY_APP_ID";

    private static final String PID = "YOUR_ALIPAY_PID";

    /**
     * 商户私钥，PKCS8 格式。This one is a test key made for this project; the merchant's own key goes here.
     */
    private static final String RSA_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgVQNrLZJBEVzWU1r8wVq7FOBPTDbCeWLyEKTU/P7va87SpcwxOfHPnH4r/0TJwlwCGXUDiIPzL8wxWcIXnFGcBCIm7ks6KTHd356dSrEdTiSf1cJr1lGOg86/qfH5r+qkk47G565TGVDVVu7+mc1suNQDQijQNRWut5+lCrIlybfn9rcEwYLoTBCMWSeJIHScTWEDAOoA9MfNietZnLuioPSqDEmQz3f4mPS2Z+m/Yz+YmGE/Xgdn+gFhkT5Kr4cKh2FqUImQTKsG9tALEwTlOaP2T2YDTk0otOglqcZfHU6f/gDWAS3w38oxVWrasIEMAMTERRNc6Cqf4XpqhiQOge5hmsCrCj6blSVTF5WIODYHwlGg+J1djt4anD69hBke8ltl+NdFehS/hl7aHsGPqEOXL7c9c9QdyyL82ls0XolfHOLMZLziXcD89+dgkMkUAWYZGJQ7/+U9KOcbfZz19RcCVaoI+2n0W+FHdHaMsX0ZjIS747YczLeHh8Dh2sQMFs3wd8f5bTnHeEJwPdetVDrAwAHmI6wY5G42Wv+je0F4FDEZSGK4bj8xhpu+2hn3FQfVJkFMwWIQGHvefAxQP/lcZiD7PLYioxK2vTIFyXEzLpDZZ1YbJVpABfRtaV5x9tL9sFUhtE9z55dl8Q1nIA3HNs3MpNIUe26U1+VbqIaoTlWmZvoWjRVWDf7iXT3nhrsW9n/J8NSnRNxosHj45kY4BmLhTqaV8cxtEA+rd966wihm9rH+KPLvOfSaiVtju1q7oqO1EHjIl3uh3cMdeTimtGsseciP+45X==";

    private Activity mActivity;
    private AccountCallback mCallback;
    /**
     * Bound to the main looper, so both callback methods run on the UI thread even though the auth
     * call does not.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AlipaytManager(Activity activity, AccountCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    /**
     * The auth call blocks, so it runs on its own thread; the answer comes back on the main thread.
     * Success hands on the auth result string (auth_code, user_id ...).
     */
    public void authV2() {
        // Built on the caller's thread; a signing failure reports fail right away, without
        // starting the worker thread.
        final String authInfo = buildAuthInfo();
        if (authInfo == null) {
            mCallback.fail("alipay");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(mActivity).authV2(authInfo, true);
                // A key missing from the result map gives null, which the check below treats as
                // failure.
                final String resultStatus = result.get("resultStatus");
                final String authResult = result.get("result");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both checks: a resultStatus of exactly "9000" and result
                        // text containing "result_code=200"; a "9000" status whose text holds any
                        // other result_code still goes to fail.
                        if ("9000".equals(resultStatus) && authResult != null
                                && authResult.contains("result_code=200")) {
                            mCallback.success("alipay", authResult);
                        } else {
                            mCallback.fail("alipay");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 授权参数加签名，签名失败返回 null
     */
    private String buildAuthInfo() {
        // Fixed parameters plus target_id set to the current milliseconds, so each request string
        // differs from the last.
        String content = "app_id=" + APPID + "&pid=" + PID
                + "&method=alipay.open.auth.sdk.code.get&scope=kuaijie&sign_type=RSA"
                + "&target_id=" + System.currentTimeMillis();
        // Signs exactly this content text; a null result means signing failed and the whole
        // request is dropped.
        String sign = SignUtils.sign(content, RSA_PRIVATE);
        if (sign == null) {
            return null;
        }
        try {
            // The signed content goes in as is, while the signature is URL-encoded so characters
            // such as '+' or '=' stay inside one parameter value.
            return content + "&sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}

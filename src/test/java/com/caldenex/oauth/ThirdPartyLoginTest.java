/*
 * Signs in through LoginActivity's QQ, Weibo, Alipay and WeChat buttons against the StandIn
 * server, and also covers WeChat Pay without WeChat and SignUtils RSA signing. tapAndWait treats a
 * finished LoginActivity as a successful sign-in and then reads the login model from
 * UserInfoCenter. pref reads the third-party user id saved in a shared-preferences file. Each
 * username is checked as a service prefix plus that id, and each nickname as a label plus the id's
 * last four characters.
 */
package com.caldenex.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldenex.healthsearch.wxapi.WXEntryActivity;
import com.caldenex.network.HostConfig;
import com.caldenex.oauth.account.AccountCallback;
import com.caldenex.oauth.account.alipay.SignUtils;
import com.caldenex.oauth.account.wechat.WechatManager;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.testing.StandIn;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/** Third-party sign-in (QQ, Weibo, Alipay, WeChat) from LoginActivity to the stand-in, WeChat Pay, Alipay signing. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * The application context used for shared preferences and for building the WeChat reply
     * intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so the host property points back at the StandIn server even
        // after a test changes it.
        StandIn.server();
    }

    /**
     * Success is judged by the activity finishing; if sign-in fails and the screen stays open,
     * waitUntil returns false and the assertion fails after its full wait.
     */
    private static LoginModel tapAndWait(final LoginActivity a, int button) {
        a.findViewById(button).performClick();
        assertTrue(StandIn.waitUntil(() -> a.isFinishing()));
        return UserInfoCenter.getInstance().getLoginModel();
    }

    /**
     * Returns null when the file has no such key.
     */
    private String pref(String file, String key) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void weiboAndAlipayIconsSignInTheServicesUser() {
        LoginModel m = tapAndWait(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.weibo_btn);
        // For example, a uid "5012345678" must give username "sina_5012345678" and nickname
        // "微博用户5678".
        String uid = pref("weibo_stand_in", "uid");
        assertEquals("sina_" + uid, m.getUsername());
        assertEquals("微博用户" + uid.substring(uid.length() - 4), m.getNickname());
        assertTrue(UserInfoCenter.getInstance().isLogin());

        // Alipay: the same Alipay user is the same account on every sign-in
        for (int i = 0; i < 2; i++) {
            // A new activity is built each round because the previous one has finished; both
            // rounds must map to "alipay_" plus the same stored user_id.
            m = tapAndWait(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.aliplay_btn);
            assertEquals("alipay_" + pref("alipay_stand_in", "user_id"), m.getUsername());
        }
    }

    @Test
    public void qqRetryAfterNetworkFailureSignsInTheCurrentQqUser() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing listens on port 1 of loopback, so the sign-in request cannot connect and the
        // network-failure toast appears.
        System.setProperty(HostConfig.PROPERTY, "http://127.0.0.1:1");
        a.findViewById(R.id.qq_btn).performClick();
        assertTrue(StandIn.waitUntil(() -> "登录失败，请您检查网络设置，再次登录".equals(ShadowToast.getTextOfLatestToast())));
        // After a failure the login screen stays open for a retry.
        assertTrue(!a.isFinishing());

        // the user switches QQ account and taps again in the same screen
        String first = pref("qq_stand_in", "openid");
        // Clearing the saved QQ identity makes the next QQ sign-in use a new openid, which the
        // assertNotEquals below checks.
        app.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        // Puts the host property back on the StandIn server after the failing address.
        StandIn.server();
        // The retry uses the same activity instance, so the failed attempt must leave it able to
        // sign in again.
        LoginModel m = tapAndWait(a, R.id.qq_btn);
        String openid = pref("qq_stand_in", "openid");
        assertNotEquals(first, openid);
        assertEquals("qq_" + openid, m.getUsername());
        assertEquals("QQ用户" + openid.substring(openid.length() - 4), m.getNickname());
    }

    @Test
    public void wechatCallbackCodeCompletesTheLogin() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        // The button is hidden because no WeChat app is installed, but performClick still runs its
        // listener.
        assertEquals(View.GONE, a.findViewById(R.id.wechat_btn).getVisibility()); // no WeChat app here
        a.findViewById(R.id.wechat_btn).performClick();

        // WeChat answers the auth request through the callback activity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        resp.state = "wechat_sdk_demo_test";
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The content, SDK version and package given here also feed the checksum extra, so the
        // three must stay identical to what is passed to the checksum call.
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        Intent reply = new Intent(app, WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, pkg));
        // WXEntryActivity takes the response, stores its code in the static
        // LoginActivity.wechat_code and finishes.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get().isFinishing());
        assertEquals("wxcode1", LoginActivity.wechat_code);

        // The login screen picks up the stored code when it resumes, so it is cycled through pause
        // and resume.
        c.pause().resume();
        assertTrue(StandIn.waitUntil(() -> a.isFinishing()));
        LoginModel m = UserInfoCenter.getInstance().getLoginModel();
        assertTrue(m.getUsername().startsWith("weixin_o"));
        assertTrue(m.getNickname().startsWith("微信用户"));
        // The code is cleared after use, so a later resume does not sign in with it again.
        assertEquals("", LoginActivity.wechat_code);
    }

    @Test
    public void wechatPayWithoutWeChatSaysSo() {
        tapAndWait(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.weibo_btn);
        final String[] result = new String[1];
        // The callback records which outcome ran; the assertNull at the end shows neither ran when
        // WeChat is absent.
        new WechatManager(new AccountCallback() {
            public void success(String type, Object info) { result[0] = "success"; }
            public void fail(String type) { result[0] = "fail"; }
        }).wechatPay("wx_standin", "order1", "体检套餐");
        assertTrue(StandIn.waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(result[0]);
    }

    @Test
    public void alipaySignatureVerifiesAndBadKeyGivesNull() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        // A fresh 1024-bit RSA key pair each run; getEncoded on the private key gives its PKCS#8
        // bytes, passed to sign as Base64.
        KeyPair kp = g.generateKeyPair();
        String content = "app_id=1&method=alipay.open.auth.sdk.code.get&target_id=7";
        String sign = SignUtils.sign(content, Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()));
        // Verifying with SHA1withRSA over the UTF-8 bytes of the same content shows that sign uses
        // that algorithm and encoding and returns a Base64 signature.
        Signature v = Signature.getInstance("SHA1WithRSA");
        v.initVerify(kp.getPublic());
        v.update(content.getBytes("UTF-8"));
        assertTrue(v.verify(Base64.getDecoder().decode(sign)));
        // A key string that sign cannot use makes it return null rather than throw.
        assertNull(SignUtils.sign(content, "bm90IGEga2V5"));
    }
}

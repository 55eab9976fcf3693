/*
 * Drives the account screens under Robolectric against the BackendServer returned by
 * StandIn.server(). The flows covered are password and SMS-code login, the register offer for
 * unknown users, registration, recovering and changing the password, and the relogin dialog for an
 * expired token. Each test first clears the stored login and the static token-dialog flag, and
 * afterwards clears any captcha dialog. Helpers open activities, fill InputWidget fields, capture
 * the toast an action produces, and drain started intents. They also solve the captcha by asking
 * the server for the answer it generated for the activity's timestamp and random string, then
 * return the SMS code the server logged.
 */
package com.caldenex.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenex.oauth.activities.ChangePasswordActivity;
import com.caldenex.oauth.activities.CompleteInfoActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.activities.RegisterActivity;
import com.caldenex.oauth.activities.UpdateNickNameActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.utils.DialogManager;
import com.caldenex.oauth.utils.PicVerifyDialogManager;
import com.caldenex.oauth.widget.InputWidget;
import com.caldenex.standin.BackendServer;
import com.caldenex.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Account screens against the stand-in: login both ways, registration, find password, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Clearing the login keeps a user stored by an earlier test from changing which screens
        // open here.
        UserInfoCenter.getInstance().setLoginModel(null, false);
        // The flag is static, so without this reset a value left by the previous test would carry
        // over.
        DialogManager.isTokenErrShowing = false;
    }

    @After
    public void closeCaptcha() {
        // The captcha manager is a singleton, so a dialog left from one test would otherwise
        // remain for the next.
        PicVerifyDialogManager.getIns().clearDialog();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through creation to resumed and visible, so its views and
        // click handlers are ready when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * When source is null the extra is left out, and the activity uses its default login mode. The
     * test that passes null fills the code-login fields.
     */
    private static LoginActivity login(LoginActivity.OneKeySource source) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (source != null) {
            i.putExtra(LoginActivity.ONEKEY_SOURCE_INTENT_KEY, source.name());
        }
        return open(LoginActivity.class, i);
    }

    private static InputWidget input(Activity a, int id) {
        return (InputWidget) a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toastAfter(Runnable action) {
        // Reset first so that a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        action.run();
        // The wait's result is ignored. If no toast appears, the method returns null and the
        // caller's assertEquals fails with the expected text.
        StandIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void passwordLogin(LoginActivity a, String user, String pwd) {
        input(a, R.id.user_inputWidget).setContent(user);
        input(a, R.id.password_inputWidget).setContent(pwd);
        a.findViewById(R.id.login_btn).performClick();
    }

    private static List<Intent> started(Activity a) {
        List<Intent> list = new ArrayList<>();
        // Each call removes one intent from the shadow's queue, so the loop empties it. A second
        // call therefore returns only intents started since the first.
        for (Intent n; (n = shadowOf(a).getNextStartedActivity()) != null; ) {
            list.add(n);
        }
        return list;
    }

    /**
     * Explicit intents are matched by class name and implicit ones by data string. String.valueOf
     * turns a missing data string into "null" rather than throwing.
     */
    private static long count(List<Intent> intents, String classOrUri) {
        return intents.stream().filter(n -> String.valueOf(n.getComponent() != null
                ? n.getComponent().getClassName() : n.getDataString()).startsWith(classOrUri)).count();
    }

    /** Taps the code button, answers the captcha dialog (empty first if asked) and returns the SMS code sent. */
    private String smsCode(Activity a, View codeButton, String phone, boolean emptyFirst) throws Exception {
        codeButton.performClick();
        // Idling lets the work posted by the click run, so the captcha dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming an empty field must keep the dialog open and show the validation message in
        // its result view.
        if (emptyFirst) {
            d.findViewById(R.id.ok).performClick();
            assertEquals("请输入图形验证码", ((TextView) d.findViewById(R.id.resultTv)).getText().toString());
        }
        // Reads, by reflection, the pair the activity used to request the captcha image; the
        // server keys its answers by this pair.
        String ts = field(a, "timeStampForPicVerify");
        String rnd = field(a, "randomStrForPicVerify");
        // The image request is asynchronous, so the answer only exists on the server once that
        // request has arrived.
        assertTrue(StandIn.waitUntil(() -> server.captcha(ts, rnd) != null));
        ((EditText) d.findViewById(R.id.input)).setText(server.captcha(ts, rnd));
        d.findViewById(R.id.ok).performClick();
        // The dialog closes only after a correct answer, so waiting for it to close also waits for
        // the code request.
        assertTrue(StandIn.waitUntil(() -> !d.isShowing()));
        String last = server.smsLog().get(server.smsLog().size() - 1);
        assertTrue(last.startsWith(phone + ": "));
        // Log entries read "phone: code". For "13711110001: 123456" the phone is 11 characters
        // long, so the substring starts at 13 and gives "123456".
        return last.substring(phone.length() + 2);
    }

    private static String field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    @Test
    public void passwordLoginStoresUserRoutesToMainAndOpensWizardOnce() {
        LoginActivity a = login(LoginActivity.OneKeySource.ACCOUNT);
        assertEquals(View.VISIBLE, a.findViewById(R.id.password_login_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.dynamic_password_login_layout).getVisibility());
        // A wrong password gives the error toast and leaves the activity open.
        assertEquals("用户名与密码错误，请重新输入", toastAfter(() -> passwordLogin(a, "demo", "654321")));
        assertFalse(a.isFinishing());

        passwordLogin(a, "demo", "123456");
        assertTrue(StandIn.waitUntil(a::isFinishing));
        assertEquals("100001", UserInfoCenter.getInstance().getUserId());
        assertTrue(UserInfoCenter.getInstance().getCheckMsg().startsWith("checkmsg_"));
        List<Intent> next = started(a);
        // The first login routes to the main screen once and opens the completion wizard once.
        assertEquals(1, count(next, "xywyapp://xywymain"));
        assertEquals(1, count(next, CompleteInfoActivity.class.getName()));

        // A second account logging in afterwards must not start the wizard.
        LoginActivity again = login(LoginActivity.OneKeySource.ACCOUNT);
        passwordLogin(again, "13800000000", "123456");
        assertTrue(StandIn.waitUntil(again::isFinishing));
        assertEquals(0, count(started(again), CompleteInfoActivity.class.getName()));
    }

    @Test
    public void codeLoginWithCaptchaAndCountdownReturnsResult() throws Exception {
        // A frame run before the first tick would move the clock by its delay and show 59 seconds.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // Registers the phone on the server so that code login for it can succeed.
        server.addUser("13711110001", "abc123");
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain host activity starts the login for a result with request code 7. The captured
        // intent is then opened, so the login runs in its for-result mode.
        LoginActivity.startActivityWithResult(web, 7);
        LoginActivity a = open(LoginActivity.class, shadowOf(web).getNextStartedActivityForResult().intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.dynamic_password_login_layout).getVisibility());
        InputWidget phone = input(a, R.id.dynamic_user_inputWidget);
        InputWidget code = input(a, R.id.dynamic_password_inputWidget);
        TextView codeBtn = code.getCodeBtn();
        // An empty phone and then a seven-digit phone are both rejected with a toast before any
        // captcha is shown.
        assertEquals("请输入手机号", toastAfter(codeBtn::performClick));
        phone.setContent("1371111");
        assertEquals("请输入正确的手机号", toastAfter(codeBtn::performClick));

        phone.setContent("13711110001");
        code.setContent(smsCode(a, codeBtn, "13711110001", true));
        assertEquals("获取动态密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("60秒后重新获取", codeBtn.getText().toString());
        assertFalse(codeBtn.isEnabled());
        // Advances the clock by 61 seconds, one more than the 60-second countdown, so the button
        // text resets and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取动态密码", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());

        a.findViewById(R.id.dynamic_login_btn).performClick();
        assertTrue(StandIn.waitUntil(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13711110001", UserInfoCenter.getInstance().getUserPhone());
        // When started for a result, the login returns RESULT_OK to the caller instead of routing
        // to the main screen.
        assertEquals(0, count(started(a), "xywyapp://xywymain"));
    }

    /** The latest dialog is the register offer (not the loading dialog shown while the request runs). */
    private static boolean offerShown(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The null check covers the case where no dialog has been shown yet. Requiring buttonId
        // excludes other dialogs such as the loading one.
        return d != null && d.isShowing() && d.findViewById(buttonId) != null;
    }

    @Test
    public void unregisteredUserIsOfferedRegistrationOrLoginClosesWithTag4() {
        LoginActivity a = login(LoginActivity.OneKeySource.ACCOUNT);
        passwordLogin(a, "nobody", "123456");
        assertTrue(StandIn.waitUntil(() -> offerShown(R.id.ok)));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("立即注册", ((TextView) offer.findViewById(R.id.ok)).getText().toString());
        // Accepting the offer starts RegisterActivity for a result.
        offer.findViewById(R.id.ok).performClick();
        Intent register = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        // Cleared so that offerShown cannot match the first activity's dialog.
        ShadowDialog.reset();
        // The second activity uses code login, and declining the offer there finishes it.
        LoginActivity b = login(null);
        input(b, R.id.dynamic_user_inputWidget).setContent("13722220000");
        input(b, R.id.dynamic_password_inputWidget).setContent("123456");
        b.findViewById(R.id.dynamic_login_btn).performClick();
        assertTrue(StandIn.waitUntil(() -> offerShown(R.id.cancel)));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(b.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent carries login_tag 4 after the offer is declined.
        assertEquals(4, sent.get(sent.size() - 1).getIntExtra("login_tag", 0));
    }

    @Test
    public void registrationLogsInOpensOneWizardAndPasswordWorksNextTime() throws Exception {
        LoginActivity a = login(LoginActivity.OneKeySource.ACCOUNT);
        ViewGroup title = (ViewGroup) a.findViewById(R.id.title_view);
        // The register entry is the last child of the title bar.
        title.getChildAt(title.getChildCount() - 1).performClick();
        Intent toRegister = shadowOf(a).getNextStartedActivityForResult().intent;
        RegisterActivity r = open(RegisterActivity.class, toRegister);

        type(r, R.id.mEditText_username, "13800000000");
        type(r, R.id.mEditText_code, "000000");
        type(r, R.id.mEditText_pwd, "abc123");
        // A phone that is already registered is rejected before any code is checked.
        assertEquals("该手机号已注册，请直接登录", toastAfter(r.findViewById(R.id.register_btn)::performClick));

        type(r, R.id.mEditText_username, "13733330000");
        String sms = smsCode(r, r.findViewById(R.id.get_code_btn), "13733330000", false);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        type(r, R.id.mEditText_pwd, "abc");
        assertEquals("密码格式不正确，请输入6-15位字母或数字", toastAfter(r.findViewById(R.id.register_btn)::performClick));
        type(r, R.id.mEditText_pwd, "abc123");
        // Picks a code that always differs from the real one: if the SMS code is "000000" it uses
        // "000001", and otherwise it uses "000000".
        type(r, R.id.mEditText_code, sms.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误，请重新输入", toastAfter(r.findViewById(R.id.register_btn)::performClick));
        type(r, R.id.mEditText_code, sms);
        assertEquals("注册成功", toastAfter(r.findViewById(R.id.register_btn)::performClick));
        assertTrue(r.isFinishing());

        // Robolectric does not return results on its own, so the register result is handed to the
        // login activity here.
        shadowOf(a).receiveResult(toRegister, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // A non-empty check message shows that the login activity signed in with the new account.
        assertTrue(StandIn.waitUntil(() -> !UserInfoCenter.getInstance().getCheckMsg().isEmpty()));
        assertEquals("13733330000", UserInfoCenter.getInstance().getUserPhone());
        List<Intent> next = started(a);
        assertEquals(1, count(next, CompleteInfoActivity.class.getName()));

        // Signing out first means the next step proves that the new password works on its own.
        UserInfoCenter.getInstance().setLoginModel(null, false);
        LoginActivity b = login(LoginActivity.OneKeySource.ACCOUNT);
        passwordLogin(b, "13733330000", "abc123");
        assertTrue(StandIn.waitUntil(b::isFinishing));
        assertEquals("13733330000", UserInfoCenter.getInstance().getUserPhone());
    }

    @Test
    public void foundPasswordWorksAtNextLogin() throws Exception {
        server.addUser("13744440000", "old123");
        LoginActivity a = login(LoginActivity.OneKeySource.ACCOUNT);
        a.findViewById(R.id.login_forget_password).performClick();
        ChangePasswordActivity c = open(ChangePasswordActivity.class, shadowOf(a).getNextStartedActivity());
        type(c, R.id.mEditText_username, "13744440000");
        type(c, R.id.mEditText_code, smsCode(c, c.findViewById(R.id.get_code_btn), "13744440000", true));
        type(c, R.id.mEditText_pwd, "new456");
        assertEquals("密码修改成功", toastAfter(c.findViewById(R.id.register_btn)::performClick));
        assertTrue(c.isFinishing());

        // After recovery the old password fails and the activity stays open for the next attempt.
        assertEquals("用户名与密码错误，请重新输入", toastAfter(() -> passwordLogin(a, "13744440000", "old123")));
        passwordLogin(a, "13744440000", "new456");
        assertTrue(StandIn.waitUntil(a::isFinishing));
        assertEquals("13744440000", UserInfoCenter.getInstance().getUserPhone());
    }

    @Test
    public void changePasswordAsksForTheBoundPhone() {
        // The signed-in user is bound to 13800000000, so typing any other phone must be refused.
        LoginModel me = new LoginModel();
        me.setUserphone("13800000000");
        UserInfoCenter.getInstance().setLoginModel(me, false);
        ChangePasswordActivity c = open(ChangePasswordActivity.class,
                new Intent().putExtra("title", "修改密码"));
        type(c, R.id.mEditText_username, "13755550000");
        assertEquals("请填写绑定该账户的手机号", toastAfter(c.findViewById(R.id.get_code_btn)::performClick));
        // The refusal happens before any captcha dialog is created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiredTokenShowsOneReloginDialog() throws Exception {
        LoginModel me = new LoginModel();
        me.setUserid("100001");
        // The server rejects this token, so saving the nickname triggers the token-error path.
        me.setToken("expired");
        UserInfoCenter.getInstance().setLoginModel(me, false);
        UpdateNickNameActivity u = open(UpdateNickNameActivity.class, new Intent().putExtra("nickname", "新昵称"));
        ViewGroup title = (ViewGroup) u.findViewById(R.id.title_view_nickname);
        ShadowToast.reset();
        // Two taps send two failing requests, yet only one relogin dialog may appear.
        title.getChildAt(title.getChildCount() - 1).performClick();
        title.getChildAt(title.getChildCount() - 1).performClick();
        assertTrue(StandIn.waitUntil(() -> DialogManager.isTokenErrShowing));
        // Gives the second failing response time to arrive and be handled, so a duplicate dialog
        // would show up in the count.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        List<Dialog> relogin = new ArrayList<>();
        // Relogin dialogs are recognised by their single-button message view; other dialogs shown
        // during the test are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.single_button_Message) != null) {
                relogin.add(d);
            }
        }
        assertEquals(1, relogin.size());
        assertEquals("网络异常，请重新登录。",
                ((TextView) relogin.get(0).findViewById(R.id.single_button_Message)).getText().toString());
        // A token error shows only the dialog, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        relogin.get(0).findViewById(R.id.single_button_Sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(u).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TOKEN", next.getStringExtra("navigator_activity_booking"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Confirming the dialog opens the login with the "TOKEN" extra and broadcasts login_tag 2.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("login_tag", 0));
    }
}

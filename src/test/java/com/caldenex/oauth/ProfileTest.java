/*
 * Tests the profile screens against the BackendServer from StandIn.server(). These cover basic
 * info, nickname, sex, birthday, avatar, binding and rebinding a phone, the completion wizard, and
 * setting a password. Most tests first sign in through login, which calls the oauth
 * ServiceProvider directly and stores the answer in UserInfoCenter. Passing a null user creates a
 * new QQ account, so the test starts from an empty profile. Helpers open whichever activity was
 * last started, press title-bar buttons, search view trees by type, and drive the birthday and
 * captcha dialogs. They also act as the gallery and crop apps by supplying generated JPEG bytes.
 */
package com.caldenex.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.MainActivity;
import com.caldenex.oauth.activities.*;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.model.entity.LoginEntity;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.network.ApiParams;
import com.caldenex.oauth.utils.PicVerifyManager;
import com.caldenex.oauth.widget.InputWidget;
import com.caldenex.standin.BackendServer;
import com.caldenex.testing.StandIn;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Blocks until the callback delivers a BaseData. The wait's result is ignored, so after a
     * timeout this returns null. The method reference ref::set serves as the DataResponseCallback.
     */
    static BaseData call(java.util.function.Consumer<DataResponseCallback> request) {
        StandIn.server();
        final AtomicReference<BaseData> ref = new AtomicReference<>();
        request.accept(ref::set);
        StandIn.waitUntil(() -> ref.get() != null);
        return ref.get();
    }

    /** Signs in as the app does after a login answer; user "demo" or, for null, a new QQ user. */
    static LoginModel login(String user, String pwd) {
        // For third-party sign-in the openid is "o" plus System.nanoTime(), so each call creates a
        // different user.
        BaseData b = user == null
                ? call(cb -> ServiceProvider.loginThird(new ApiParams().with("channelnum", "qq")
                        .with("openid", "o" + System.nanoTime()), cb, "t"))
                : call(cb -> ServiceProvider.login(user, pwd, cb, "t"));
        // The login data can arrive either as a raw JSON string or as an already parsed
        // LoginEntity, and both forms are handled.
        LoginEntity e = b.getData() instanceof String ? new Gson().fromJson((String) b.getData(), LoginEntity.class)
                : (LoginEntity) b.getData();
        LoginModel m = new LoginModel();
        m.SetDataMode(e.getData());
        UserInfoCenter.getInstance().setLoginModel(m, true);
        return m;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Activity from) {
        // Takes the intent most recently started by the given activity. If none was started, next
        // is null and the call fails with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The cast to T is unchecked, so if the wrong activity was started the failure appears
            // as a ClassCastException at the caller's assignment.
            return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void clickTitleRight(Activity a, int titleId) {
        ViewGroup title = a.findViewById(titleId);
        // The title bar's action button is taken to be its last child.
        title.getChildAt(title.getChildCount() - 1).performClick();
        idle();
    }

    /**
     * Depth-first and pre-order. It checks the view itself first and returns the first match, or
     * null if nothing in the tree matches.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks a date in the birthday dialog that is showing and confirms it. */
    static void pickBirthday(int y, int m, int d) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((DatePicker) find(root, DatePicker.class)).updateDate(y, m - 1, d);
        // The first Button found depth-first is the one treated as the confirm button.
        find(root, Button.class).performClick();
        idle();
    }

    /** Types the phone, answers the captcha as the user reads it and types the SMS code. */
    static void enterPhoneAndCode(BindingPhoneActivity a, String phone) throws Exception {
        BackendServer server = StandIn.server();
        ((EditText) a.findViewById(R.id.bindinng_username_et)).setText(phone);
        a.findViewById(R.id.bindinng_code_button).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The server keys the captcha answer by this timestamp and random pair, which is read from
        // the activity by reflection.
        String ts = field(a, "timeStampForPicVerify"), rnd = field(a, "randomStrForPicVerify");
        StandIn.waitUntil(() -> server.captcha(ts, rnd) != null);
        ((EditText) captcha.findViewById(R.id.input)).setText(server.captcha(ts, rnd));
        captcha.findViewById(R.id.ok).performClick();
        // Waits until the phone appears in the SMS log and the success toast is showing, so the
        // code being read is the one just sent.
        StandIn.waitUntil(() -> server.smsLog().toString().contains(phone)
                && a.getString(R.string.sms_send_ok).equals(ShadowToast.getTextOfLatestToast()));
        String log = server.smsLog().get(server.smsLog().size() - 1);
        ((EditText) a.findViewById(R.id.bindinng_code_et)).setText(log.substring(log.length() - 6));
    }

    static String field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    @Test
    public void profileShowsTheSignedInUser() {
        login("demo", "123456");
        BasicUserInfoActivity a = Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get();
        assertEquals("demo", text(a, R.id.my_username));
        assertEquals("健康达人", text(a, R.id.nickname));
        assertEquals("男", text(a, R.id.sex));
        assertEquals("30岁", text(a, R.id.age));
        // The middle four digits of the bound phone are masked on screen.
        assertEquals("138****0000", text(a, R.id.tv_phone_number));
        assertTrue(((ImageView) a.findViewById(R.id.iv_avatar)).getDrawable() != null);
    }

    @Test
    public void nicknameSexAndBirthdaySaveAndShowAfterRestart() {
        LoginModel m = login(null, null);
        BasicUserInfoActivity a = Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get();
        // A new third-party user has no sex set and no bound phone, so both rows show their
        // prompts.
        assertEquals("请选择性别", text(a, R.id.sex));
        assertEquals("绑定手机号", text(a, R.id.tv_phone_number));

        a.findViewById(R.id.rl_nickname).performClick();
        UpdateNickNameActivity nick = open(a);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小明");
        clickTitleRight(nick, R.id.title_view_nickname);
        StandIn.waitUntil(nick::isFinishing);

        a.findViewById(R.id.rl_gender).performClick();
        UpdateSexActivity sex = open(a);
        sex.findViewById(R.id.rl_famale).performClick();
        StandIn.waitUntil(sex::isFinishing);

        a.findViewById(R.id.rl_age).performClick();
        pickBirthday(2000, 3, 4);
        int age = java.time.Year.now().getValue() - 2000;
        // The age depends on whether March 4 has already passed this year. In year Y it is Y -
        // 2000 afterwards and one less before.
        StandIn.waitUntil(() -> text(a, R.id.age).equals(age + "岁") || text(a, R.id.age).equals(age - 1 + "岁"));

        // Clearing the model and reloading it from storage imitates a restart, so the assertions
        // below read saved values rather than memory.
        UserInfoCenter.getInstance().setLoginModel(null, false);
        UserInfoCenter.getInstance().initialData();
        BasicUserInfoActivity again = Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get();
        assertEquals("小明", text(again, R.id.nickname));
        assertEquals("女", text(again, R.id.sex));
        assertEquals(text(a, R.id.age), text(again, R.id.age));
        assertEquals("2000-3-4", UserInfoCenter.getInstance().getLoginModel().getBirthday());
    }

    @Test
    public void galleryAvatarIsCroppedUploadedAndSaved() throws Exception {
        login(null, null);
        ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        // The permission is granted before the click so that the gallery picker can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_from_gallery).performClick();
        pickAndCrop(a);
        assertTrue(StandIn.waitUntil(() -> UserInfoCenter.getInstance().getLoginModel().getPhoto().contains("/avatar/")));
        // Reloading shows that the uploaded photo URL was saved and not only held in memory.
        UserInfoCenter.getInstance().initialData();
        assertTrue(UserInfoCenter.getInstance().getLoginModel().getPhoto().contains("/avatar/"));

        // Clearing the photo stops the second wait from passing because of the first upload.
        UserInfoCenter.getInstance().getLoginModel().setPhoto("");
        CompleteInfoActivity w = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent().putExtra("action", "register")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        w.findViewById(R.id.rl_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.question_album).performClick();
        pickAndCrop(w);
        assertTrue(StandIn.waitUntil(() -> UserInfoCenter.getInstance().getLoginModel().getPhoto().contains("/avatar/")));
    }

    /** Picks a gallery picture and plays the crop app, which writes its square picture to EXTRA_OUTPUT. */
    static void pickAndCrop(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The arbitrary content URI is made to return a 40x40 JPEG when read.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(40)));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output has to be a different URI from the source picture.
        assertNotEquals(picked, out);
        // Writes a 72x72 JPEG to the output path, which requires EXTRA_OUTPUT to be a file URI.
        java.nio.file.Files.write(new java.io.File(out.getPath()).toPath(), jpeg(72));
        // The crop result carries no data, so the app must read its picture from EXTRA_OUTPUT.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    static byte[] jpeg(int size) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank square bitmap is compressed at quality 90, giving valid JPEG bytes of the
        // requested size.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    @Test
    public void bindFromProfileHasNoSkipAndSavesThePhone() throws Exception {
        login(null, null);
        BasicUserInfoActivity p = Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get();
        p.findViewById(R.id.tv_phone_number).performClick();
        BindingPhoneActivity a = open(p);
        ViewGroup title = a.findViewById(R.id.titlebar_binding);
        // When the screen is opened from the profile, the title bar's last child (the skip button)
        // is hidden.
        assertEquals(View.GONE, title.getChildAt(title.getChildCount() - 1).getVisibility());
        // Builds an 11-digit phone from "139" and the first eight digits of nanoTime, so each run
        // uses an unbound number.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        enterPhoneAndCode(a, phone);
        a.findViewById(R.id.bindinng_btn).performClick();
        assertTrue(StandIn.waitUntil(a::isFinishing));
        assertEquals(phone, UserInfoCenter.getInstance().getLoginModel().getUserphone());
        // The toast checked here is the add_integral_50 string.
        assertEquals(a.getString(R.string.add_integral_50), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skippingTheBindWithNoNicknameAndADecimalAgeOpensTheWizard() {
        LoginModel m = login(null, null);
        // With no nickname and a non-integer age, skipping the bind opens a wizard with three
        // pages.
        m.setNickname(null);
        m.setAge("30.5");
        BindingPhoneActivity a = Robolectric.buildActivity(BindingPhoneActivity.class,
                new Intent().putExtra("action_name", "binding")).setup().get();
        clickTitleRight(a, R.id.titlebar_binding);
        CompleteInfoActivity w = open(a);
        assertEquals(3, w.mInfoPager.getAdapter().getCount());
        // A decimal age must not stop the birthday dialog from opening on the profile.
        Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get().findViewById(R.id.rl_age).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A new account registered through the stand-in with a phone and password "abc123". */
    static String registerUser() {
        BackendServer server = StandIn.server();
        // Uses "137" plus eight digits of nanoTime. ts is fixed at "1" and rnd is the phone
        // itself, so the captcha key is unique for each phone.
        String phone = "137" + String.valueOf(System.nanoTime()).substring(1, 9), ts = "1", rnd = phone;
        ServiceProvider.requestPicVerify(ts, rnd, new ImageView(RuntimeEnvironment.getApplication()));
        StandIn.waitUntil(() -> server.captcha(ts, rnd) != null);
        // The code request takes the hash of the captcha answer, built by PicVerifyManager from
        // the same timestamp and random pair.
        String md5 = PicVerifyManager.getIns().getMD5(ts, rnd, server.captcha(ts, rnd));
        call(cb -> ServiceProvider.getCode(phone, ts, md5, rnd, cb, "t", null));
        // The code just sent is the last six characters of the newest SMS log entry.
        String log = server.smsLog().get(server.smsLog().size() - 1);
        call(cb -> ServiceProvider.register(phone, log.substring(log.length() - 6), "abc123", cb, "t"));
        return phone;
    }

    @Test
    public void changingTheBoundPhoneChecksThePasswordAndEndsTheSession() throws Exception {
        com.caldenex.healthsearch.MainActivity main = Robolectric.buildActivity(
                com.caldenex.healthsearch.MainActivity.class).setup().get();
        login(registerUser(), "abc123");
        BasicUserInfoActivity p = Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get();
        p.findViewById(R.id.tv_phone_number).performClick();
        BindingPhoneActivity a = open(p);
        a.findViewById(R.id.btn_change_bind).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        // An empty password is rejected locally with a toast, and no request is sent.
        pwd.findViewById(R.id.ok).performClick();
        assertEquals(a.getString(R.string.input_empty_check_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.input)).setText("wrong1");
        pwd.findViewById(R.id.ok).performClick();
        // A wrong password is rejected by the server, and the dialog has to be opened again for
        // the next try.
        StandIn.waitUntil(() -> a.getString(R.string.pwd_input_error).equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.btn_change_bind).performClick();
        pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.input)).setText("abc123");
        pwd.findViewById(R.id.ok).performClick();
        // A correct password reveals the layout for entering the new phone.
        assertTrue(StandIn.waitUntil(() -> a.findViewById(R.id.layout_binding).getVisibility() == View.VISIBLE));
        String phone = "136" + String.valueOf(System.nanoTime()).substring(1, 9);
        enterPhoneAndCode(a, phone);
        a.findViewById(R.id.bindinng_btn).performClick();
        assertTrue(StandIn.waitUntil(a::isFinishing));
        ChangeBindingSuccessActivity done = open(a);
        assertEquals("您当前绑定手机号码为：" + phone, text(done, R.id.current_mobile));
        // Rebinding the phone ends the session.
        assertTrue(StandIn.waitUntil(() -> !UserInfoCenter.getInstance().isLogin()));
    }

    @Test
    public void sexFailureClosesTheLoadingDialogAndFreesTheRows() {
        login(null, null);
        UpdateSexActivity a = Robolectric.buildActivity(UpdateSexActivity.class,
                new Intent().putExtra("sex", "0").putExtra("type", UpdateSexActivity.UpdateSexType.TYPE_CHANGE_USER_SEX))
                .setup().get();
        // The original host is saved so that the finally block can restore it for later tests.
        String host = System.getProperty(com.caldenex.network.HostConfig.PROPERTY);
        // The host is changed so that the sex update fails and the failure toast is shown.
        System.setProperty(com.caldenex.network.HostConfig.PROPERTY, "http://127.0.0.1:9");
        try {
            a.findViewById(R.id.rl_famale).performClick();
            assertTrue(StandIn.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty(com.caldenex.network.HostConfig.PROPERTY, host);
        }
        // After the failure, the loading dialog is closed, the rows can be clicked again, and the
        // screen stays open.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.findViewById(R.id.rl_male).isClickable());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void wizardSavesNicknameSexAndBirthday() throws Exception {
        login(null, null);
        CompleteInfoActivity a = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent().putExtra("action", "register").putExtra("actionCode", -1)).setup().get();
        ((EditText) a.findViewById(R.id.et_nickname)).setText("小红");
        a.findViewById(R.id.btn_next).performClick();
        StandIn.waitUntil(() -> a.mInfoPager.getCurrentItem() == 1);
        a.findViewById(R.id.btn_action_sex).performClick();
        // Pressing next without a sex selected shows a prompt and stays on the sex page.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rb_female).performClick();
        a.findViewById(R.id.btn_action_sex).performClick();
        StandIn.waitUntil(() -> a.mInfoPager.getCurrentItem() == 2);
        a.findViewById(R.id.ll_age).performClick();
        pickBirthday(1990, 5, 20);
        a.findViewById(R.id.btn_complete).performClick();
        assertTrue(StandIn.waitUntil(a::isFinishing));
        LoginModel m = UserInfoCenter.getInstance().getLoginModel();
        // Choosing female stores sex "1", and the birthday is saved with an unpadded month and
        // day.
        assertEquals("小红|1|1990-5-20", m.getNickname() + "|" + m.getSex() + "|" + m.getBirthday());
        // The values shown after the restart must match the saved model, and the third main tab
        // must show the new nickname.
        StandIn.restartApp();
        BasicUserInfoActivity p = Robolectric.buildActivity(BasicUserInfoActivity.class).setup().get();
        assertEquals("小红|女|" + m.getAge() + "岁", text(p, R.id.nickname) + "|" + text(p, R.id.sex) + "|" + text(p, R.id.age));
        p.findViewById(R.id.rl_age).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(2);
        idle();
        assertEquals("小红", text(main, R.id.tv_name));
    }

    @Test
    public void wizardNicknameGoesOnWhenTheSessionEndsMeanwhile() {
        login(null, null);
        CompleteInfoActivity a = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent().putExtra("action", "register")).setup().get();
        ((EditText) a.findViewById(R.id.et_nickname)).setText("小红");
        a.findViewById(R.id.btn_next).performClick();
        // The session ends while the nickname request is in flight. The wizard must still move to
        // page 1 with its loading dialog closed.
        UserInfoCenter.getInstance().setLoginModel(null, false);
        assertTrue(StandIn.waitUntil(() -> a.mInfoPager.getCurrentItem() == 1));
        assertTrue(!a.loadingDialog.isShowing());
    }

    @Test
    public void setPwdShowsTheErrorForBadOrDifferentEntries() {
        SetPwdActivity a = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        View error = a.findViewById(R.id.tv_pwd_error);
        type(a, R.id.password1, "abc123");
        type(a, R.id.password2, "abc123");
        // Matching valid passwords keep the error hidden, while a differing second entry shows it.
        a.findViewById(R.id.btn_set_pwd).performClick();
        assertEquals(View.GONE, error.getVisibility());
        type(a, R.id.password2, "abc124");
        a.findViewById(R.id.btn_set_pwd).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /**
     * The ids name container widgets, so the first EditText inside each one is filled.
     */
    static void type(Activity a, int widget, String s) {
        ((EditText) find(a.findViewById(widget), EditText.class)).setText(s);
    }
}

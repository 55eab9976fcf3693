/*
 * Exercises the settings screens against a signed-in user, with each test first calling
 * ProfileTest.login("demo", "123456"). The two logout tests open MainActivity on its fragment
 * tagged "2" and pause it. They then log out from a settings activity and resume it, checking that
 * the profile block changed from rl_user_info to rl_un_login. The version test drives
 * SettingsActivity's check-version row three times: a download whose package check fails, then an
 * install once the shadow package manager reports matching signatures, then a "latest version"
 * answer after the installed version name is raised.
 */
package com.caldenex.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldenex.healthsearch.MainActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.activities.SettingsActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.module.setting.SettingActivityNew;
import com.caldenex.healthsearch.wxapi.ShareDialog;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsShareLicenceAndConfirmedLogout() {
        ProfileTest.login("demo", "123456");
        // INIT_FRAGMENT 2 makes the main screen start on the fragment that is looked up below by
        // the tag "2".
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.INIT_FRAGMENT, 2)).setup();
        // Pausing here and resuming only after the logout makes the final check see what the
        // fragment shows when it comes back to the front.
        MainActivity main = controller.pause().get();
        android.view.View mine = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        // Baseline before logout: the logged-in user block is visible.
        assertEquals(android.view.View.VISIBLE, mine.findViewById(R.id.rl_user_info).getVisibility());
        SettingActivityNew s = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        // The rows are found by type, searching the whole decor view.
        RecyclerView rows = (RecyclerView) ProfileTest.find(s.getWindow().getDecorView(), RecyclerView.class);
        // getChildAt counts attached row views, so this relies on rows 0, 1 and 2 (share, licence,
        // logout) all being laid out in order.
        rows.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        rows.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so the later LoginActivity check
        // reads the next one rather than this licence page.
        assertTrue(shadowOf(s).getNextStartedActivity().getDataString()
                .contains("reg_3g_agreement"));
        rows.getChildAt(2).performClick();
        // The logout row only opens a confirmation dialog; the isLogin check below shows the user
        // is still signed in at this point.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.title_logout),
                ((TextView) ask.findViewById(R.id.uilib_dialog_content)).getText().toString());
        assertTrue(UserInfoCenter.getInstance().isLogin());
        ask.findViewById(R.id.uilib_dialog_positive).performClick();
        // Confirming starts LoginActivity from the settings screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // waitUntil keeps running the main looper until the signed-out state shows, or gives up
        // and returns false.
        assertTrue(StandIn.waitUntil(() -> !UserInfoCenter.getInstance().isLogin()));
        assertTrue(s.isFinishing());
        controller.resume();
        // After resume the fragment shows the logged-out block instead of the user info.
        assertEquals(android.view.View.VISIBLE, mine.findViewById(R.id.rl_un_login).getVisibility());
    }

    @Test
    public void oldSettingsLogoutConfirmsThenLogsOut() {
        ProfileTest.login("demo", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.INIT_FRAGMENT, 2)).setup();
        android.view.View mine = controller.pause().get().getSupportFragmentManager().findFragmentByTag("2").getView();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The older settings screen has a plain logout button that opens the same kind of
        // confirmation dialog, confirmed through its positive button.
        s.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_positive).performClick();
        assertTrue(StandIn.waitUntil(() -> !UserInfoCenter.getInstance().isLogin()));
        controller.resume();
        assertEquals(android.view.View.VISIBLE, mine.findViewById(R.id.rl_un_login).getVisibility());
    }

    @Test
    public void versionCheckFindsTheNewVersionAndDownloadsIt() throws Exception {
        ProfileTest.login("demo", "123456");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.rl_check_version).performClick();
        // The dialog appears only after the check answers, so the test waits for one carrying
        // R.id.message.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本,是否立即更新？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // The check also sets the static Constants.hasNewVersion flag.
        assertTrue(Constants.hasNewVersion);
        // Accepting starts the download of the offered package.
        ask.findViewById(R.id.ok).performClick();
        // The stand-in's file matches the announced MD5 but is no real APK: the package check rejects it.
        assertTrue(StandIn.waitUntil(() -> "升级包被恶意软件篡改 请重新升级下载安装".equals(ShadowToast.getTextOfLatestToast())));
        // Once the platform reads the downloaded file as this app signed with its own key, the update installs.
        Signature key = new Signature("3082010a");
        // The installed package is made to carry this signature so it can be compared with the
        // downloaded archive's.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] {key};
        PackageInfo apk = new PackageInfo();
        apk.packageName = a.getPackageName();
        apk.signatures = new Signature[] {key};
        // The archive info is registered for the path under Constants.imgDirPath where the
        // download lands, with the same package name and signature, so the package check now
        // accepts it.
        shadowOf(a.getPackageManager()).setPackageArchiveInfo(Constants.imgDirPath + "apks/healthsearch-1.0.1.apk", apk);
        a.findViewById(R.id.rl_check_version).performClick();
        // Requiring a dialog other than the first one stops the earlier, still-recorded dialog
        // from satisfying the wait.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can read it on the next line.
        assertTrue(StandIn.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        // The started intent carries the Android package-archive MIME type, which is how the
        // install screen is asked for.
        assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
        // Installed 1.1 is newer than the stand-in's 1.0.1, though its parts joined (11) are fewer: no update offered.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.1";
        a.findViewById(R.id.rl_check_version).performClick();
        assertTrue(StandIn.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }
}

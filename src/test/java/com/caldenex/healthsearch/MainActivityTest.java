/*
 * Tests MainActivity's tab bar. The activity must be the launcher entry and open on tab 0 with the
 * home tab selected. An app-scheme view link must resolve to it and select the tab its
 * init_fragment parameter names. A later link can change the tab again.
 */
package com.caldenex.healthsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithTabBarOnHome() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the assertion checks the app's own manifest
        // entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), ri.activityInfo.name);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("首页", ((TextView) a.findViewById(R.id.tab_home)).getText().toString());
        assertEquals("我的", ((TextView) a.findViewById(R.id.tab_mine)).getText().toString());
        assertEquals(0, a.getCurrentTab());
        assertTrue(a.findViewById(R.id.tab_home).isSelected());
        // Clicking the mine tab gives index 2, so the tabs map to indices 0 and 2, with the circle
        // tab at 1.
        a.findViewById(R.id.tab_mine).performClick();
        assertEquals(2, a.getCurrentTab());
    }

    @Test
    public void deepLinkOpensTheNamedTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xywyapp://xywymain?init_fragment=2"));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(2, a.getCurrentTab());
        // onNewIntent is called directly on the created activity. Index 9 names no tab, and the
        // activity falls back to tab 0 instead of keeping tab 2.
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xywyapp://xywymain?init_fragment=9")));
        assertEquals(0, a.getCurrentTab());
    }
}

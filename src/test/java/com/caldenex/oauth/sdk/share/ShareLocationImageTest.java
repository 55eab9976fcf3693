/*
 * Covers the share path from SettingActivityNew's first row through ShareDialog into
 * WBAuthActivity when Weibo is not installed. It also checks LocationHelper reporting a GPS
 * position set on the shadow LocationManager, and ImageLoader2 showing a picture fetched from the
 * StandIn server. findRecycler searches the view tree depth-first for the settings list.
 */
package com.caldenex.oauth.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.helper.LocationHelper;
import com.caldenex.healthsearch.wxapi.ShareDialog;
import com.caldenex.oauth.module.setting.SettingActivityNew;
import com.caldenex.testing.StandIn;
import com.caldenex.utils.ImageLoader2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share dialog from settings to the Weibo share screen, the location helper, the image helpers. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationImageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsShareToWeiboWithoutWeiboStopsAtTheHint() {
        StandIn.server();
        SettingActivityNew s = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        RecyclerView rv = findRecycler(s.getWindow().getDecorView());
        // RecyclerView creates row holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs pending main-thread work so the share dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog d = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.share_weibo).performClick();
        // The Weibo option starts WBAuthActivity rather than sharing directly.
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), share.getComponent().getClassName());

        // The activity is built from the captured intent so it receives the share extras.
        final WBAuthActivity w = Robolectric.buildActivity(WBAuthActivity.class, share).setup().get();
        assertTrue(StandIn.waitUntil(() -> w.isFinishing()));
        assertEquals("请先安装新浪微博", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isgo); // nothing was sent to the missing Weibo app
    }

    /**
     * Returns the first RecyclerView in depth-first child order, or null if the tree has none.
     */
    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void locationHelperReportsTheDevicePosition() {
        // Granted so that LocationHelper may read the device position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9042);
        l.setLongitude(116.4074);
        // The helper's result must come from this last known GPS fix.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        final BDLocation[] got = new BDLocation[1];
        // The callback stores the reported location for the assertions.
        new LocationHelper(app, loc -> got[0] = loc).start();
        shadowOf(Looper.getMainLooper()).idle();
        // Reported as a GPS-type location with the same coordinates, within 1e-6 degrees.
        assertEquals(BDLocation.TypeGpsLocation, got[0].getLocType());
        assertEquals(39.9042, got[0].getLatitude(), 1e-6);
        assertEquals(116.4074, got[0].getLongitude(), 1e-6);
    }

    @Test
    public void imageUrlLoadsFromTheStandIn() {
        StandIn.server();
        final ImageView iv = new ImageView(app);
        // The image host is served by the StandIn server started above.
        ImageLoader2.getInstance().displayImage("http://images.example/feed/a.png", iv);
        // the placeholder is a bitmap too; the loaded picture is the 80 px one
        assertTrue(StandIn.waitUntil(() -> iv.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 80));
    }
}

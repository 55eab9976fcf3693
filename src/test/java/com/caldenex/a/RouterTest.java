/*
 * Checks that Router.open turns app-scheme links into started activities. A main link must open
 * MainActivity on the tab named by init_fragment. A web link must pass its address extra through
 * unchanged.
 */
package com.caldenex.a;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.caldenex.healthsearch.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void routesOpenTheirScreenWithTheRawParameter() {
        Application app = RuntimeEnvironment.getApplication();
        Router.open(app, "xywyapp://xywymain?init_fragment=2");
        // getNextStartedActivity removes the recorded intent, so each later call sees the next
        // start in order.
        Intent main = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), main.getPackage());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        assertEquals(2, Robolectric.buildActivity(MainActivity.class, main).setup().get().getCurrentTab());

        // The inner address has its own query with an ampersand. The assertion proves that the
        // from part stays inside activity_url and is not split off as a second parameter.
        Router.open(app, "xywyapp://xywyweb?activity_url=http://m.search.example/a.php?x=1&from=soapp");
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("http://m.search.example/a.php?x=1&from=soapp", web.getStringExtra("activity_url"));
    }
}

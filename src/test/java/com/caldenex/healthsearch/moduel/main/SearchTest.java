/*
 * Robolectric tests of SearchActivity: hot words, typed suggestions, search history that lasts
 * across StandIn.restartApp, and the checks for an empty word and for no network. setUp starts the
 * server and restarts the app, so each test begins with no screens left over from the last one.
 * open builds a screen and drains the main looper. row lays a list out at a fixed size so that a
 * holder exists at a given position before a test taps it.
 */
package com.caldenex.healthsearch.moduel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Search screen: hot words, suggestions, history kept across a restart, and its two checks. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        StandIn.restartApp();
    }

    private static SearchActivity open(Intent intent) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Lets the work the screen posted while opening run, such as asking for hot words and
        // focusing the box, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View row(SearchActivity a, int rvId, int pos) {
        RecyclerView rv = (RecyclerView) a.findViewById(rvId);
        // measure(0, 0) passes UNSPECIFIED specs; a 480 by 800 layout then binds the visible rows.
        // Without a bound holder at pos, findViewHolderForAdapterPosition returns null and
        // .itemView throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void fromHomeSearchBoxHotWordsSuggestionsResultPageAndHistoryAfterRestart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.et_search).performClick();
        SearchActivity a = open(shadowOf(main).getNextStartedActivity());
        // The entry box takes focus as soon as the screen opens from the home search box.
        assertTrue(a.findViewById(R.id.et_search_enter_text).hasFocus());
        final ViewGroup hot = (ViewGroup) a.findViewById(R.id.aw_search_hot);
        // The ten hot words arrive in the background, and the first is checked by its text.
        assertTrue(StandIn.waitUntil(() -> hot.getChildCount() == 10));
        assertEquals("感冒", ((TextView) hot.getChildAt(0)).getText().toString());
        // No searches have been made yet, so the history block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_history).getVisibility());

        ((EditText) a.findViewById(R.id.et_search_enter_text)).setText("高血压");
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_search_association);
        // Typing asks for suggestions; while their two rows are shown, the content area is hidden.
        assertTrue(StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_content).getVisibility());
        // Tapping the second suggestion searches that suggestion's text, not the word typed, and
        // finishes the search screen.
        row(a, R.id.rv_search_association, 1).performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        H5Activity.H5Params p = (H5Activity.H5Params) result.getSerializableExtra(H5Activity.EXTRA_PARAMS);
        // The keyword is URI-encoded and added after SEARCH_URL_PREFIX.
        assertEquals(SearchFragment.SEARCH_URL_PREFIX + Uri.encode("高血压的症状"), p.url);
        assertTrue(a.isFinishing());

        // After a restart, the screen is opened from the other home entry, and the history still
        // lists the suggestion searched before.
        StandIn.restartApp();
        main.findViewById(R.id.tv_hide_search_enter).performClick();
        SearchActivity again = open(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals("高血压的症状", ((TextView) row(again, R.id.rv_search_history, 0)
                .findViewById(R.id.tv_item_history_text)).getText().toString());
    }

    @Test
    public void emptyWordToastsAndGuestClearIsKept() throws Exception {
        SearchActivity a = open(new Intent());
        EditText box = (EditText) a.findViewById(R.id.et_search_enter_text);
        // The IME search action with an empty box shows a toast and keeps the screen open.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The space and & test the encoding: an unencoded & would split the keyword parameter, and
        // getQueryParameter would not return the whole word.
        box.setText("维生素C & 钙");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(a.isFinishing());
        H5Activity.H5Params p = (H5Activity.H5Params) shadowOf(a).getNextStartedActivity().getSerializableExtra(H5Activity.EXTRA_PARAMS);
        assertEquals("维生素C & 钙", Uri.parse(p.url).getQueryParameter("keyword"));
        // A new screen shows the history that the search above saved.
        SearchActivity b = open(new Intent());
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_search_history).getVisibility());
        // Tapping the bottom row clears the history while no user is logged in, and the clear
        // still holds after a restart.
        b.findViewById(R.id.ll_search_bottom).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.ll_search_history).getVisibility());
        StandIn.restartApp();
        assertEquals(View.GONE, open(new Intent()).findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void noNetworkToastsAndAsksNoHotWords() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity a = open(new Intent());
        assertEquals("您未连接网络,无法加载热门搜索数据", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any hot-word request time to answer, so a count of zero means no
        // words arrived, not that they are still on the way.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.aw_search_hot)).getChildCount());
    }
}

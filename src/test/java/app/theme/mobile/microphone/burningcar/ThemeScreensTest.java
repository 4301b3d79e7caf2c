/*
 * Drives the theme screen under Robolectric: the rows of the theme list, a tap that applies a
 * theme, the pull-to-refresh gesture and the post page. Each test resets the app's static state
 * and builds a fresh activity, so singletons such as the click tracker start anew. The helpers
 * reach the list by its id and treat its parent as the pull layout.
 */
package app.theme.mobile.microphone.burningcar;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.weather.listeners.PostFragmentFactory;
import app.weather.listeners.ThemeIntents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    private ThemeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.theme_list);
    }

    private ViewGroup row(int position) {
        // A null convertView makes the adapter build a new row, so each call shows the current
        // binding rather than an on-screen child.
        return (ViewGroup) list().getAdapter().getView(position, null, list());
    }

    private void drag(float fromY, float toY) {
        // Touches go to the list's parent so its onInterceptTouchEvent sees the whole down, move
        // and up sequence.
        View layout = (View) list().getParent();
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, toY, 0));
        // Idling the main looper runs the refresh task that a pull posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themeListShowsEveryThemeThreeToARowWithTheNewMark() {
        // Four themes at three to a row give (4+2)/3 = 2 rows.
        assertEquals(2, list().getAdapter().getCount());
        ViewGroup first = row(0);
        assertEquals(3, first.getChildCount());
        assertEquals("Red Flame", ((TextView) first.getChildAt(0).findViewById(R.id.theme_title)).getText().toString());
        assertEquals(View.VISIBLE, first.getChildAt(0).findViewById(R.id.theme_new).getVisibility());
        assertEquals(View.GONE, first.getChildAt(1).findViewById(R.id.theme_new).getVisibility());
        // Row 1, slot 1 is index 1*3+1 = 4, past the four themes, so the slot is INVISIBLE.
        assertEquals(View.INVISIBLE, row(1).getChildAt(1).getVisibility());
    }

    @Test
    public void tappingAThemeAppliesItClearsItsMarkAndCountsTheClick() {
        row(0).getChildAt(0).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeIntents.ACTION_APPLY_THEME, apply.getAction());
        assertEquals("app.theme.mobile.burningcar.red", apply.getStringExtra(ThemeIntents.EXTRA_THEME_PACKAGE));
        assertEquals("Burning Car", apply.getStringExtra(ThemeIntents.EXTRA_APP_NAME));
        // A freshly built row shows the mark gone, so the click changed the theme data itself, not
        // only the view.
        assertEquals(View.GONE, row(0).getChildAt(0).findViewById(R.id.theme_new).getVisibility());
        // The click tracker's "theme_clicks" preferences hold one click.
        assertEquals(1, activity.getSharedPreferences("theme_clicks", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void pullingTheListDownReloadsItWithAToast() {
        // A 10-pixel move stays under the pull distance, so no refresh runs and no toast appears.
        drag(20, 30);
        assertNull(ShadowToast.getLatestToast());
        drag(20, 200);
        // The 180-pixel drag fires the refresh, which shows the loading toast and rebuilds the
        // list with the same two rows.
        assertEquals(activity.getString(R.string.loading_new_theme_list), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void postPageListsTheThemesAndOpensTheirStorePage() {
        activity.findViewById(R.id.tab_posts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The post page shows the same four themes one to a row, so four rows.
        assertEquals(4, list().getAdapter().getCount());
        // Row 1 on the post page is the second theme; its click opens the store URI built from its
        // package name.
        row(1).getChildAt(0).performClick();
        assertEquals("market://details?id=app.theme.mobile.burningcar.night",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // An unknown page id is rejected by the factory with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> PostFragmentFactory.createFragment(103));
    }
}

/*
 * Checks three things: the launch state, that pull-to-refresh makes no request, and the fragment
 * created with its last flag true. That fragment opens on the fourth tab with an empty list, a
 * hidden category grid and no request of its own.
 */
package talrera.tube.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import talrera.tube.playing.fragment.HomeFragment;
import talrera.tube.playing.model.PlayListInfo;

public class StartTest extends AppTestBase {
    @Test
    public void opensHomeTitledAppNameOnTabZeroAndLoadsIt() throws Exception {
        start("app-key-1");
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals(0, tabs().getSelectedTabPosition());
        assertEquals(1, api.requests.get());
        assertFalse(rows().isEmpty());
    }

    @Test
    public void pullToRefreshOnlyStopsTheSpinner() throws Exception {
        start("app-key-1");
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it
        // directly does what a pull would, and depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first so the test can see onRefresh turn it off.
        swipe().setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe())).onRefresh();
        await();
        assertFalse(swipe().isRefreshing());
        assertEquals(1, api.requests.get());
    }

    @Test
    public void opensOnTheFourthTabWithoutLoading() throws Exception {
        start("app-key-1");
        ArrayList<PlayListInfo> live = new ArrayList<>(Arrays.asList(new PlayListInfo("PLnews24", "News"), new PlayListInfo("PLmusiclive", "Music")));
        HomeFragment fragment = HomeFragment.newInstance(new ArrayList<>(Arrays.asList("app-key-1")), live, true);
        // commitNow attaches the fragment and its views before the assertions run.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        assertEquals(3, tabs().getSelectedTabPosition());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertTrue(rows().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.lnCategoriesScroll).getVisibility());
        // Still only the single request from the first launch.
        assertEquals(1, api.requests.get());
    }
}

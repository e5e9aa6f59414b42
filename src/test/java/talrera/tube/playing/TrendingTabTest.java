/*
 * Checks the second tab: the category grid, a category's video list, and the three-step back
 * sequence. It also checks that a category's response arriving after the user switched tabs is
 * kept for its own tab rather than drawn over the current one.
 */
package talrera.tube.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import talrera.tube.playing.fragment.HomeFragment;

public class TrendingTabTest extends AppTestBase {
    @Test
    public void showsCategoriesInRowsOfTwoAndATappedCategorysVideos() throws Exception {
        start("app-key-1");
        selectTab(1);
        assertEquals(activity.getString(R.string.trend_tab), activity.getTitle().toString());
        ViewGroup grid = activity.findViewById(R.id.lnCategories);
        // Six categories at two per row give three rows, the last holding Comedy and News &
        // Politics.
        assertEquals(3, grid.getChildCount());
        assertEquals(2, ((ViewGroup) grid.getChildAt(2)).getChildCount());
        assertEquals(Arrays.asList("Film & Animation", "Music", "Sports", "Gaming", "Comedy", "News & Politics"), categoryNames());
        tapCategory("Music");
        assertEquals(View.GONE, activity.findViewById(R.id.lnCategoriesScroll).getVisibility());
        assertEquals(Arrays.asList("City Lights Concert", "Acoustic Sessions"), rows());
    }

    @Test
    public void backStepsFromVideosToGridToTabZeroThenToTheActivity() throws Exception {
        start("app-key-1");
        selectTab(1);
        tapCategory("Gaming");
        // First back: videos hidden, grid shown, still on tab 1; second back: tab 0 with the app
        // name as title.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnCategoriesScroll).getVisibility());
        assertEquals(1, tabs().getSelectedTabPosition());
        activity.onBackPressed();
        assertEquals(0, tabs().getSelectedTabPosition());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // On tab 0 the fragment declines, so the third back reaches the activity and finishes it.
        assertFalse(fragment.onBackPressed());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheLiveGridGoesToTabZeroWhileTrendingShowsVideos() throws Exception {
        start("app-key-1");
        selectTab(1);
        tapCategory("Music");
        selectTab(2);
        // Back from the live grid goes to tab 0 even though tab 1 still shows Music's videos.
        activity.onBackPressed();
        assertEquals(0, tabs().getSelectedTabPosition());
    }

    @Test
    public void aCategoryListArrivingAfterTheUserLeftTheTabStaysOffTheCurrentTab() throws Exception {
        start("app-key-1");
        List<String> home = rows();
        selectTab(1);
        categoryButton("Music").performClick();
        selectTab(0);
        // Waits for the Music response while tab 0 is already showing.
        await();
        assertEquals(home, rows());
        selectTab(1);
        // Back on tab 1, the late response is shown there.
        assertEquals(Arrays.asList("City Lights Concert", "Acoustic Sessions"), rows());
    }
}

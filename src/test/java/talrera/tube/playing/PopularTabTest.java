/*
 * Checks four things on the first tab: the most-popular list, its reuse across tab switches, the
 * refresh_time cache in MyPref, and falling back from refused keys. Request counts come from the
 * server's counter.
 */
package talrera.tube.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PopularTabTest extends AppTestBase {
    private static final List<String> US_POPULAR = Arrays.asList("City Lights Concert", "Final Minute Goal",
            "Evening Headlines", "Speedrun Record", "Stand-up Night", "Paper Boats, a Short Film", "Acoustic Sessions",
            "Puzzle Game Finale", "Weather Update");

    @Test
    public void listsMostPopularOfCountryAndRedrawsItWithoutRequest() throws Exception {
        start("app-key-1", "app-key-2");
        assertEquals(US_POPULAR, rows());
        selectTab(1);
        selectTab(0);
        assertEquals(US_POPULAR, rows());
        assertEquals(1, api.requests.get());
    }

    @Test
    public void cachesTheListForRefreshTimeHours() throws Exception {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A value of 0 disables caching: the second launch fetches again, giving 2 requests.
        pref.edit().putInt("refresh_time", 0).commit();
        start("app-key-1");
        launch();
        assertEquals(2, api.requests.get());
        // With 600, the next two launches add just one request, and the second launch is served
        // from the stored list.
        pref.edit().putInt("refresh_time", 600).commit();
        launch();
        launch();
        assertEquals(US_POPULAR, rows());
        assertEquals(3, api.requests.get());
    }

    @Test
    public void refusedKeyIsReplacedByTheNext() throws Exception {
        // The server refuses the first key the app sends; the retry with the next key succeeds, so
        // there are 2 requests.
        start("app-key-2");
        assertEquals(US_POPULAR, rows());
        assertEquals(2, api.requests.get());
    }

    @Test
    public void spinnerStopsWhenEveryKeyIsRefused() throws Exception {
        // No key is accepted: both attempts fail, the spinner still stops and the list stays
        // empty.
        start("another-key");
        assertFalse(swipe().isRefreshing());
        assertEquals(Collections.emptyList(), rows());
        assertEquals(2, api.requests.get());
    }
}

/*
 * Checks the third tab: its title, the four playlist names as buttons, and that tapping Sports
 * lists that playlist's entries. Tapping the second entry must start the player with vid00000007,
 * the id from the entry's resourceId.
 */
package talrera.tube.playing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

public class LiveTabTest extends AppTestBase {
    @Test
    public void listsAPlaylistsItemsAndPlaysTheVideoTheyPointAt() throws Exception {
        start("app-key-1");
        selectTab(2);
        assertEquals(activity.getString(R.string.live_tab), activity.getTitle().toString());
        assertEquals(Arrays.asList("News", "Music", "Sports", "Gaming"), categoryNames());
        tapCategory("Sports");
        assertEquals(Arrays.asList("Final Minute Goal", "Cricket Highlights"), rows());
        // Granted only now, because the permission is checked at tap time.
        ShadowSettings.setCanDrawOverlays(true);
        list().getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("vid00000007", intent.getStringExtra("VID_ID"));
    }
}

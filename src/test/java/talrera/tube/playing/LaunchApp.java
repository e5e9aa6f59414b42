/*
 * Passes the app's own api_keys array to the server so every key the app sends is accepted. It
 * then prints the server URL, the activity title, the selected tab's label and each laid-out row.
 */
package talrera.tube.playing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not part of the test run: starts the YouTube Data API stand-in with the app's keys,
 * opens the launcher activity under Robolectric and prints what the home screen shows.
 */
public class LaunchApp extends AppTestBase {
    @Test
    public void startApp() throws Exception {
        start(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.api_keys));
        System.out.println("YouTube Data API stand-in at " + api.url());
        System.out.println("title: " + activity.getTitle());
        System.out.println("tab: " + tabs().getTabAt(tabs().getSelectedTabPosition()).getText());
        for (String row : rows()) {
            System.out.println("  " + row);
        }
    }
}

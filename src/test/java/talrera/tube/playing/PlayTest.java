/*
 * Checks what a row tap does under each overlay-permission state. With permission, it starts the
 * player service with the video id, position and whole list. Without permission, it opens the
 * system overlay settings for the app. With a player already running, it switches that player's
 * WebView instead of starting another. play and loaded drive and inspect the service directly
 * through Robolectric.
 */
package talrera.tube.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import talrera.tube.playing.player.YouTubePlayerService;

public class PlayTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the player service as the system does with the intent. */
    private YouTubePlayerService play(Intent intent) {
        // create then startCommand mirrors the system calling onCreate and then onStartCommand
        // with flags 0 and start id 1.
        return Robolectric.buildService(YouTubePlayerService.class, intent).create().startCommand(0, 1).get();
    }

    /** What the floating player's WebView loaded last. */
    private String loaded(YouTubePlayerService service) {
        List<?> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The WebView is the last view the service added to the window manager.
        return shadowOf((WebView) views.get(views.size() - 1)).getLastLoadedUrl();
    }

    @Test
    public void withOverlayPermissionATapStartsThePlayerAfterTheInterstitial() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        start("app-key-1");
        // Third row: vid00000003 at position 2, with all nine entries as LIST_DATA.
        list().getChildAt(2).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("talrera.tube.playing.action.playingweb", intent.getAction());
        assertEquals("vid00000003", intent.getStringExtra("VID_ID"));
        assertEquals(2, intent.getIntExtra("CURRENT_POS", -1));
        assertEquals(9, ((List<?>) intent.getSerializableExtra("LIST_DATA")).size());
        // There is no PLAYLIST_ID extra, so the URL carries no list parameter.
        assertEquals("https://www.youtube.com/embed/vid00000003?autoplay=1", loaded(play(intent)));
    }

    @Test
    public void withoutOverlayPermissionATapOpensItsSettingsScreen() throws Exception {
        // Overlay permission is left ungranted here, so the tap opens settings for this package
        // and starts no service.
        start("app-key-1");
        list().getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:talrera.tube.playing", intent.getDataString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRunningPlayerSwitchesToTheTappedVideoWithoutInterstitial() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        start("app-key-1");
        Intent intent = new Intent(app, YouTubePlayerService.class).setAction(YouTubePlayerService.ACTION_PLAY).putExtra("VID_ID", "vid00000001");
        YouTubePlayerService service = play(intent);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, YouTubePlayerService.class);
        // Makes ActivityManager report the player as running; the test then expects no new service
        // start.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        list().getChildAt(3).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        // The fourth row's video is loaded into the service created above.
        assertEquals("https://www.youtube.com/embed/vid00000004?autoplay=1", loaded(service));
    }
}

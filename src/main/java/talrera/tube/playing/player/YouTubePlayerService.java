/*
 * Plays a video in a small always-on-top WebView window. onStartCommand and the static startVid
 * both end in play. On its first call, play builds the window; after that it only loads a new
 * embed URL into the same WebView. The static sInstance, set in onCreate and cleared in onDestroy,
 * is how startVid reaches the running service.
 */
package talrera.tube.playing.player;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.List;

import talrera.tube.playing.util.Utils;

/**
 * The floating player: a WebView in an overlay window, playing YouTube's embed page of a video.
 * Started with the action ACTION_PLAY and the extras VID_ID and PLAYLIST_ID; the sender's CURRENT_POS and
 * LIST_DATA are not needed to play the one video.
 */
public class YouTubePlayerService extends Service {
    public static final String ACTION_PLAY = "talrera.tube.playing.action.playingweb";
    private static YouTubePlayerService sInstance;

    private WindowManager mWindowManager;
    private WebView mWebView;

    /** Switches the running player to the video vid. */
    public static void startVid(String vid, String playlistId, List<Object> list, int position) {
        // With no running service this does nothing, so callers must start the service with an
        // intent instead.
        if (sInstance != null) {
            sInstance.play(vid, playlistId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            play(intent.getStringExtra("VID_ID"), intent.getStringExtra("PLAYLIST_ID"));
        }
        // If the process is killed, the system does not recreate the service unless start intents
        // are pending.
        return START_NOT_STICKY;
    }

    private void play(String vid, String playlistId) {
        if (mWebView == null) {
            mWebView = new WebView(this);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // TYPE_APPLICATION_OVERLAY is required from Android O on; older releases use
            // TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // 320 by 180 dp, a 16:9 window; at density 2.0 that is 640 by 360 px.
            // FLAG_NOT_FOCUSABLE sends key input to the window behind.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(Utils.converDPtoPx(this, 320),
                    Utils.converDPtoPx(this, 180), type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(mWebView, params);
        }
        // For vid00000003 and no playlist this gives .../embed/vid00000003?autoplay=1; a non-empty
        // playlist id appends &list= and the id.
        String url = "https://www.youtube.com/embed/" + vid + "?autoplay=1";
        if (playlistId != null && !playlistId.isEmpty()) {
            url += "&list=" + playlistId;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWindowManager.removeView(mWebView);
            mWebView.destroy();
        }
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

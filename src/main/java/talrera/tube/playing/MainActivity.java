/*
 * Zips the two live-playlist resource arrays into PlayListInfo objects by index, copies the
 * api_keys array into a mutable list, and installs a new HomeFragment as the activity's entire
 * content. Back presses go to that fragment first and reach the activity only when it returns
 * false.
 */
package talrera.tube.playing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import talrera.tube.playing.fragment.HomeFragment;
import talrera.tube.playing.model.PlayListInfo;

/** The launcher activity: shows HomeFragment with the API keys and live playlists from the resources. */
public class MainActivity extends AppCompatActivity {
    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] ids = getResources().getStringArray(R.array.live_playlist_ids);
        String[] names = getResources().getStringArray(R.array.live_playlist_names);
        ArrayList<PlayListInfo> listLive = new ArrayList<>();
        // The loop runs over ids, so a names array shorter than ids throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            listLive.add(new PlayListInfo(ids[i], names[i]));
        }
        ArrayList<String> listApi = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.api_keys)));
        homeFragment = HomeFragment.newInstance(listApi, listLive, false);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, homeFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (!homeFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

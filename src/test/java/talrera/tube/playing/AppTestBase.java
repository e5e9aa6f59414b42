/*
 * Gives each test a running test API server that accepts the given keys, points the app at it
 * through youtube.api.url, and launches MainActivity. Volley answers on background threads, so
 * await repeatedly drains the main looper and sleeps until the pull-to-refresh spinner stops. The
 * view helpers lay out and read the video list and walk the two-level category grid, whose button
 * order follows the category order.
 */
package talrera.tube.playing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import talrera.tube.playing.volley.AppController;
import youtubeapi.YouTubeApiStandIn;

/** Starts the YouTube Data API stand-in and the app as a user does, and reads the home screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected YouTubeApiStandIn api;
    protected MainActivity activity;

    /** Starts the stand-in, accepting keys, and the launcher activity, and waits for the first list. */
    protected void start(String... keys) throws Exception {
        api = new YouTubeApiStandIn(0, keys);
        // Set before launch because AppController reads the property only when it first builds its
        // queue.
        System.setProperty("youtube.api.url", api.url());
        launch();
    }

    protected void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
    }

    @After
    public void stopApi() {
        if (api != null) {
            // The queue is stopped before the server so its dispatcher threads do not outlive the
            // test.
            AppController.getInstance().getRequestQueue().stop();
            api.stop();
        }
        // Cleared so that a later test without a server uses the real API prefix unchanged.
        System.clearProperty("youtube.api.url");
    }

    /** Runs the main thread until the spinner stops, for 10 seconds at most. */
    protected void await() {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // Responses delivered to the main looper only run when it is idled; if the spinner
            // never started, the first pass returns.
            shadowOf(Looper.getMainLooper()).idle();
            if (!swipe().isRefreshing()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("the list did not arrive");
    }

    protected SwipeRefreshLayout swipe() {
        return activity.findViewById(R.id.swipe_refresh);
    }

    protected TabLayout tabs() {
        return activity.findViewById(R.id.headerTab);
    }

    protected void selectTab(int position) {
        tabs().getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The video list's rows, laid out. */
    protected RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.listItemsView);
        // Robolectric performs no layout on its own, so without this the list has no children;
        // 4000 px is tall enough for every row the tests expect, such as the nine popular ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected List<String> rows() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Assumes each row's root view is the TextView.
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The category grid's buttons, row after row. */
    protected List<View> categoryButtons() {
        List<View> buttons = new ArrayList<>();
        ViewGroup grid = activity.findViewById(R.id.lnCategories);
        for (int row = 0; row < grid.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) grid.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                buttons.add(line.getChildAt(i));
            }
        }
        return buttons;
    }

    protected List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        for (View button : categoryButtons()) {
            names.add(((TextView) button.findViewById(R.id.titleCategory)).getText().toString());
        }
        return names;
    }

    /** Taps the category's button and waits for its list. */
    protected void tapCategory(String name) {
        categoryButton(name).performClick();
        await();
    }

    protected View categoryButton(String name) {
        // The index matches categoryButtons because both walk rows and buttons in the same order.
        int index = categoryNames().indexOf(name);
        if (index < 0) throw new AssertionError("no category " + name);
        // The click target is the btnCategory child, not the row element itself.
        return categoryButtons().get(index).findViewById(R.id.btnCategory);
    }
}

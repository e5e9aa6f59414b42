/*
 * One shared, eagerly created list of four drawable ids, so only indexes 0 to 3 have an icon.
 */
package talrera.tube.playing.model;

import java.util.Arrays;
import java.util.List;

import talrera.tube.playing.R;

/** The live tab's button icons, by the live playlist's index. */
public class LiveIconData {
    private static final LiveIconData INSTANCE = new LiveIconData();
    /**
     * Fixed size: add or remove throws UnsupportedOperationException.
     */
    private final List<Integer> icons = Arrays.asList(
            R.drawable.ic_live_1, R.drawable.ic_live_2, R.drawable.ic_live_3, R.drawable.ic_live_4);

    public static LiveIconData get() {
        return INSTANCE;
    }

    public List<Integer> getIcons() {
        return icons;
    }
}

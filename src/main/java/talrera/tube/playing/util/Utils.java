/*
 * Sizes the player's overlay window in pixels.
 */
package talrera.tube.playing.util;

import android.content.Context;

public class Utils {
    /** Converts dp to pixels with the display's density. */
    public static int converDPtoPx(Context context, int dp) {
        // Rounds to nearest: 320 dp at density 2.625 gives 840 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

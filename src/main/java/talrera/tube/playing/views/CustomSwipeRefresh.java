/*
 * Behaves exactly as SwipeRefreshLayout; both constructors only pass through, and the attribute
 * one serves XML inflation.
 */
package talrera.tube.playing.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The home list's pull-to-refresh container. */
public class CustomSwipeRefresh extends SwipeRefreshLayout {
    public CustomSwipeRefresh(Context context) {
        super(context);
    }

    public CustomSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

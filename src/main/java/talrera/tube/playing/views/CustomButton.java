/*
 * An ImageButton that only adds a setter taking an icon resource id.
 */
package talrera.tube.playing.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** A category button in the home screen's grids, showing the category's icon. */
public class CustomButton extends AppCompatImageButton {
    /**
     * Only the XML-inflation constructor exists, so code cannot build one from a Context alone.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable resource icon. */
    public void setCr_icon(int icon) {
        setImageResource(icon);
    }
}

/*
 * An AppCompatImageView that also stores one Picasso Target, so that a load callback can be kept
 * with the view it fills; the three constructors pass straight to the superclass.
 */
package evtanor.messiwallpapers.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Target;

public class CustomTargetImageView extends AppCompatImageView {
    /**
     * Picasso holds targets only weakly, so this field keeps a pending load's Target reachable for
     * as long as the view is; setting a new one drops the old reference.
     */
    private Target target;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public CustomTargetImageView(Context context) {
        super(context);
    }

    public CustomTargetImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTargetImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Frame that hosts at most one content view, replacing the previous one on setContent; a null
 * argument leaves the current content in place.
 */
package app.norvonex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SingleContentView extends FrameLayout {
    private View content;

    public SingleContentView(final Context context) {
        super(context);
    }

    public void setContent(final View content) {
        if (content == null) {
            return;
        }
        if (this.content != null) {
            removeView(this.content);
        }
        // A view can have only one parent, so it is detached from any earlier one before being
        // added.
        if (content.getParent() != null) {
            ((ViewGroup)content.getParent()).removeView(content);
        }
        this.content = content;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(lp);
        // Index 0 places the content beneath any other children of the frame.
        addView(this.content, 0);
    }
}

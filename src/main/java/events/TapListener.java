package events;

import android.graphics.PointF;

/** Told where a page was tapped, as fractions of the page. */
public interface TapListener {
    void onTap(int pageIndex, PointF point);
}

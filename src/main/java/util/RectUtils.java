package util;

import android.graphics.PointF;
import android.graphics.RectF;

/** Rectangle helpers for the page engine; normalized values run from 0 to 1 across a reference. */
public final class RectUtils {
    private RectUtils() {
    }

    /** Rewrites [rect] as fractions of [reference]: its left edge at 0, its right edge at 1. */
    public static void normalizeRect(RectF rect, RectF reference) {
        if (reference.width() == 0 || reference.height() == 0) {
            rect.setEmpty();
            return;
        }
        rect.set(
                (rect.left - reference.left) / reference.width(),
                (rect.top - reference.top) / reference.height(),
                (rect.right - reference.left) / reference.width(),
                (rect.bottom - reference.top) / reference.height());
    }

    /** Rewrites [point] as fractions of [reference]. */
    public static void normalizePoint(PointF point, RectF reference) {
        if (reference.width() == 0 || reference.height() == 0) {
            point.set(0, 0);
            return;
        }
        point.set((point.x - reference.left) / reference.width(), (point.y - reference.top) / reference.height());
    }

    /** The overlap of the two rectangles; empty when they do not overlap. */
    public static RectF intersect(RectF a, RectF b) {
        RectF result = new RectF(a);
        if (!result.intersect(b)) {
            result.setEmpty();
        }
        return result;
    }
}

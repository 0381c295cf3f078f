/*
 * Keeps the zoom and pan of one view's content and turns them into a matrix for a Zoomable target.
 * The touch listener passes pinches to a ScaleGestureDetector, and taps, double taps and drags to
 * a GestureDetector. Each gesture changes the zoom or pan, and update() then rebuilds the matrix,
 * clamps the pan and hands the matrix and the content's visible rectangle to the target. Taps are
 * mapped back through the inverse matrix to fractions of the content size. Until setTarget is
 * called, no matrix is built and nothing is reported.
 */
package zoom;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.norvonex.NorvoNexView;
import geometry.Placement;

/**
 * Fits a Zoomable's content in a view, centred, and lets the user zoom it (pinch, double tap)
 * and move it (drag) within the configured zoom range. A zoom of 1 fits the whole content.
 */
public final class ZoomHelper {
    private final View view;
    private final Matrix matrix = new Matrix();
    private Zoomable target;
    /**
     * zoom multiplies the fit-to-view scale. Double tap returns to defaultZoom, and setZoom clamps
     * to minZoom and maxZoom.
     */
    private float zoom = 1f, defaultZoom = 1f, minZoom = 1f, maxZoom = 4f;
    /**
     * Offsets in view pixels from the centred position, clamped in update().
     */
    private float panX, panY;
    private boolean doubleTapEnabled = true;

    @SuppressLint("ClickableViewAccessibility")
    public ZoomHelper(View view) {
        this.view = view;
        GestureDetector gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector only goes on to report taps and scrolls for a gesture whose down
                // event was accepted.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only when no second tap follows, so the first tap of a double tap is
                // not reported here.
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapEnabled) {
                    return false;
                }
                // With default 1 and max 4, zoom 1 goes to 4 and zoom 2.5 goes back to 1.
                setZoom(zoom > defaultZoom ? defaultZoom : maxZoom);
                update();
                if (target != null) {
                    target.onScaleChanged(zoom);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At zoom 1 or below the whole content fits, so the drag is left unhandled.
                if (zoom <= 1f) {
                    return false;
                }
                // GestureDetector gives the distance as previous minus current position, so
                // subtracting it moves the content with the finger.
                panX -= dx;
                panY -= dy;
                update();
                if (target != null) {
                    target.onScrollChanged(panX);
                }
                return true;
            }
        });
        ScaleGestureDetector scales = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so factors compound: zoom 2
                // and factor 1.1 give 2.2, before clamping.
                setZoom(zoom * detector.getScaleFactor());
                update();
                if (target != null) {
                    target.onScaleChanged(zoom);
                }
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            scales.onTouchEvent(event);
            gestures.onTouchEvent(event);
            if (v.getParent() != null) {
                // While zoomed in, the parent is asked not to intercept, so drags pan the content;
                // at zoom 1 the parent may take the swipe.
                v.getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a change of size rebuilds the matrix; a move that keeps the size does not.
            if (r - l != or - ol || b - t != ob - ot) {
                update();
            }
        });
    }

    private void tap(float x, float y) {
        if (target == null) {
            return;
        }
        Placement content = target.getBitmapSize();
        Matrix inverse = new Matrix();
        // With a zero content size the division below could not be done, and a matrix that cannot
        // be inverted cannot map the tap back.
        if (content.getWidth() == 0 || content.getHeight() == 0 || !matrix.invert(inverse)) {
            return;
        }
        float[] point = {x, y};
        // Maps the view point into content units. For example, x = 300 on content 600 wide is
        // reported as 0.5.
        inverse.mapPoints(point);
        NorvoNexView source = view instanceof NorvoNexView ? (NorvoNexView) view : null;
        target.onSpreadTap(source, point[0] / content.getWidth(), point[1] / content.getHeight());
    }

    public void setTarget(Zoomable target) {
        this.target = target;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public float getZoom() {
        return zoom;
    }

    /** Sets the zoom, kept within the minimum and maximum. */
    public void setZoom(float zoom) {
        // With min 1 and max 4, a zoom of 5 becomes 4 and 0.5 becomes 1. Changing min or max later
        // does not re-clamp the current zoom.
        this.zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public void setDefaultZoom(float zoom) {
        defaultZoom = zoom;
        // The current zoom also moves to the new default, clamped, but the matrix waits for the
        // next update().
        setZoom(zoom);
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
    }

    /** Recomputes the matrix for the view's size, the content's size and the zoom, and hands it on. */
    public void update() {
        if (target == null) {
            return;
        }
        Placement content = target.getBitmapSize();
        float width = view.getWidth(), height = view.getHeight();
        // Until both the content and the view have a size, the previous matrix stays in place.
        if (content.getWidth() == 0 || content.getHeight() == 0 || width == 0 || height == 0) {
            return;
        }
        // The smaller ratio fits the whole content. For a view of 1000x800 and content of 500x800,
        // the fit scale is min(2, 1) = 1, and zoom 2 gives scale 2, so the content becomes
        // 1000x1600.
        float scale = Math.min(width / content.getWidth(), height / content.getHeight()) * zoom;
        float scaledWidth = content.getWidth() * scale, scaledHeight = content.getHeight() * scale;
        // The pan is clamped after the new size is known, so zooming out pulls an old pan back
        // inside the smaller limit.
        panX = clampPan(panX, width, scaledWidth);
        panY = clampPan(panY, height, scaledHeight);
        matrix.setScale(scale, scale);
        // The centring offset plus the pan. In the example, x = (1000 - 1000) / 2 = 0 and y = (800
        // - 1600) / 2 = -400, before the pan is added.
        matrix.postTranslate((width - scaledWidth) / 2 + panX, (height - scaledHeight) / 2 + panY);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF visible = new RectF(0, 0, width, height);
        // Mapping the view's rectangle through the inverse gives the part of the content in view,
        // in content units.
        inverse.mapRect(visible);
        target.updateMatrix(matrix, visible);
    }

    /** Content wider than the view may move until its edges meet the view's; narrower stays centred. */
    private static float clampPan(float pan, float space, float size) {
        // Content 1600 high in a view 800 high gives a limit of 400. A pan of -500 becomes -400,
        // and the content's bottom edge then meets the view's bottom edge.
        float limit = Math.max(0f, (size - space) / 2);
        return Math.max(-limit, Math.min(limit, pan));
    }
}

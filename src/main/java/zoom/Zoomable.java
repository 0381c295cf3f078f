package zoom;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.norvonex.NorvoNexView;
import geometry.Placement;

/** Content that a ZoomHelper scales and moves inside its view. */
public interface Zoomable {
    /** The content's size before zooming, in its own units; 0x0 while unknown. */
    Placement getBitmapSize();

    /** The matrix that maps content to the view, and the part of the content now in view. */
    void updateMatrix(Matrix matrix, RectF visible);

    /** A tap at (x, y), as fractions of the content's width and height. */
    void onSpreadTap(NorvoNexView source, float x, float y);

    void onScaleChanged(float scale);

    void onScrollChanged(float scroll);
}

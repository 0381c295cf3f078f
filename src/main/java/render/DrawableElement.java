/*
 * Base for page elements: a subclass supplies the bitmap and a target rectangle, and draw
 * stretches the whole bitmap into that rectangle with anti-aliasing, filtering and dithering.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public abstract class DrawableElement {

    private static String TAG = "DrawableElement";

    protected void draw(Canvas canvas, float left, float top, float width, float height) {
        // getBitmap runs before the canvas check, so a lazily loading subclass may load even when
        // nothing is drawn. A null canvas, a null bitmap or a recycled bitmap is logged and
        // skipped.
        Bitmap bitmap = getBitmap();

        if (canvas == null) {
            Log.e(TAG, "Trying to draw on null canvas");
            return;
        }
        if (bitmap == null) {
            Log.e(TAG, "Trying to draw null bitmap");
            return;
        }
        if (bitmap.isRecycled()) {
            Log.e(TAG, "Trying to use recycled bitmap for drawing");
            return;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(left, top, left + width, top + height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    abstract Bitmap getBitmap();
}

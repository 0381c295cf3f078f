package cache;

import android.graphics.Bitmap;

/** Holds a rendered bitmap until it is recycled. */
public final class BitmapHolder {
    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}

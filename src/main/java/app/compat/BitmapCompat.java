/*
 * Reports a bitmap's allocated byte count by delegating to the platform.
 */
package app.compat;

import android.graphics.Bitmap;

public final class BitmapCompat {

    @Deprecated
    public static int getBitmapAllocationSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}

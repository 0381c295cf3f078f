/*
 * Decodes a bitmap from a file path if that file exists, else from the app's assets under the same
 * path. When an overlay is given, it draws the overlay onto a copy.
 */
package assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import overlay.Overlay;

/** Loads an enrichment's image from a file path, else from the app's assets; null when neither has it. */
public final class AssetBitmapLoader {
    private AssetBitmapLoader() {
    }

    public static Bitmap loadBitmap(Context context, String path, Overlay overlay) {
        Bitmap bitmap;
        if (new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            // An asset that cannot be opened returns null at once. A stream that decodes to null
            // also ends as null, with no overlay drawn.
            try (InputStream stream = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                return null;
            }
        }
        if (bitmap != null && overlay != null) {
            // A Canvas needs a mutable bitmap and a decoded one may not be mutable, so the overlay
            // goes onto an ARGB_8888 copy. The decoded original is not recycled.
            Bitmap drawn = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            overlay.draw(new Canvas(drawn));
            return drawn;
        }
        return bitmap;
    }
}

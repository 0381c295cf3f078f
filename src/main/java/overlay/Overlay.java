package overlay;

import android.graphics.Canvas;

/** Drawn over an enrichment's image once it is loaded. */
public interface Overlay {
    void draw(Canvas canvas);
}

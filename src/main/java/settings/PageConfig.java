package settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

/** How the replica reader lays out and zooms its pages. */
public class PageConfig {
    public float minZoom = 1f;
    public float maxZoom = 4f;
    public float initialZoom = 1f;
    public boolean fitWidth = false;
    /** Size a page is rendered at, in pixels. */
    public int pageWidth = 1240;
    public int pageHeight = 1754;
    public int offscreenPageLimit = 1;
    /** Shown in place of a page that has not been drawn yet; a spinner when null. */
    public Bitmap preview;
    public boolean drawEdges = false;
    public boolean drawGrids = false;
    public boolean dualPageModeAllowed = false;

    /** Two pages side by side: when allowed, on a wide screen held in landscape. */
    public boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return dualPageModeAllowed && configuration.smallestScreenWidthDp >= 600
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

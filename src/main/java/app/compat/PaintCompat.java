package app.compat;

import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.util.Pair;

public final class PaintCompat {


    private static final ThreadLocal<Pair<Rect, Rect>>
            rectPool = new ThreadLocal<>();

    static class PaintApi23Impl {

        static boolean hasGlyph(android.graphics.Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }

    /**
     * Returns {@code true} if a specific glyph (a grapheme, or basic mark, or a ligature or a
     * complex glyph cluster) if present in the font the paint is using.
     *
     * @param string a string that is formed by a single grapheme cluster.
     *
     * @return {@code true} if the font |paint| is using renders the glyph that the string
     *         represents.
     */
    public static boolean hasGlyph(Paint paint, String string) {
        // Paint.hasGlyph exists from API 23 on.
        return PaintApi23Impl.hasGlyph(paint, string);
    }

    /**
     * Controls how the paint's alpha and color combine with the destination's pixels.
     *
     * @param paint the receiver {@link Paint}
     *
     * @param blendModeCompat the blend mode to apply, or null to clear it
     *
     * @return {@code true} if the blend mode could be applied
     */
    public static boolean setBlendMode(Paint paint,
                                              BlendModeCompat blendModeCompat) {
        // From API 29 the Paint blend mode is set directly, which always reports success.
        if (Build.VERSION.SDK_INT >= 29) {
            PaintApi29Impl.setBlendMode(paint, blendModeCompat != null
                    ? BlendModeMapper.Api29Impl.toBlendMode(blendModeCompat)
                    : null);
            return true;
        }
        // Below API 29 the blend mode is applied through the xfermode.
        if (blendModeCompat != null) {
            // Not every blend mode has a PorterDuff equivalent; without one the xfermode is
            // cleared and false is returned.
            PorterDuff.Mode mode = BlendModeMapper.toPorterDuffMode(blendModeCompat);
            PorterDuffXfermode xfermode = mode != null ? new PorterDuffXfermode(mode) : null;
            paint.setXfermode(xfermode);
            return mode != null;
        }
        // If the blend mode is null, clear the xfermode
        paint.setXfermode(null);
        return /* success */ true;
    }

    static class PaintApi29Impl {
        static void setBlendMode(Paint paint, Object blendMode) {
            // The parameter is typed Object and cast here, because BlendMode itself requires API
            // 29.
            paint.setBlendMode((BlendMode) blendMode);
        }
    }
}

package app.compat;

import android.graphics.BlendMode;
import android.graphics.PorterDuff;

import androidx.core.graphics.BlendModeCompat;

/**
 * Maps blend modes onto the platform's BlendMode and, where one exists, PorterDuff mode.
 */
final class BlendModeMapper {

    private BlendModeMapper() {
    }

    /**
     * @return the PorterDuff mode that blends alike, or null when there is none.
     */
    static PorterDuff.Mode toPorterDuffMode(BlendModeCompat mode) {
        switch (mode) {
            case CLEAR: return PorterDuff.Mode.CLEAR;
            case SRC: return PorterDuff.Mode.SRC;
            case DST: return PorterDuff.Mode.DST;
            case SRC_OVER: return PorterDuff.Mode.SRC_OVER;
            case DST_OVER: return PorterDuff.Mode.DST_OVER;
            case SRC_IN: return PorterDuff.Mode.SRC_IN;
            case DST_IN: return PorterDuff.Mode.DST_IN;
            case SRC_OUT: return PorterDuff.Mode.SRC_OUT;
            case DST_OUT: return PorterDuff.Mode.DST_OUT;
            case SRC_ATOP: return PorterDuff.Mode.SRC_ATOP;
            case DST_ATOP: return PorterDuff.Mode.DST_ATOP;
            case XOR: return PorterDuff.Mode.XOR;
            case PLUS: return PorterDuff.Mode.ADD;
            // PorterDuff's MULTIPLY multiplies every channel, alpha included: BlendMode's MODULATE.
            case MODULATE: return PorterDuff.Mode.MULTIPLY;
            case SCREEN: return PorterDuff.Mode.SCREEN;
            case OVERLAY: return PorterDuff.Mode.OVERLAY;
            case DARKEN: return PorterDuff.Mode.DARKEN;
            case LIGHTEN: return PorterDuff.Mode.LIGHTEN;
            default: return null;
        }
    }

    static class Api29Impl {

        /** @return the platform BlendMode of the same name, as an Object for callers below 29. */
        static Object toBlendMode(BlendModeCompat mode) {
            return BlendMode.valueOf(mode.name());
        }
    }
}

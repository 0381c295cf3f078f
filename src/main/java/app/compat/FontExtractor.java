package app.compat;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;

/**
 * Finds the font a typeface draws its text with.
 */
final class FontExtractor {

    private FontExtractor() {
    }

    /**
     * @return the font of the typeface's first glyph for a space, or null when it has none.
     */
    static Font extractFont(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        PositionedGlyphs glyphs = TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0f, 0f, false, paint);
        return glyphs.glyphCount() > 0 ? glyphs.getFont(0) : null;
    }
}

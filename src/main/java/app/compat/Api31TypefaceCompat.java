package app.compat;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import fontprovider.FontRequests;

/**
 * Builds a Font for a font request by looking its family name up among system typefaces.
 */
public class Api31TypefaceCompat extends Translations {

    /**
     * @param familyName a family name passed on to Typeface#create.
     * @return the typeface for the family, or null when it resolves to the default typeface.
     */
    private static Typeface createTypeface(String familyName) {
        Typeface defaultTypeface = Typeface.create(familyName, Typeface.NORMAL);
        // Reference default typeface; a family that resolves to it counts as not found.
        Typeface newTypeface =
                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (defaultTypeface == null || defaultTypeface.equals(newTypeface)) {
            // The family resolved to the default Typeface, so don't use it. Return null
            // instead.
            return null;
        }
        return defaultTypeface;
    }

    @Override
    protected Font createFromFontInfo(FontRequests.FontEntry info) {
        String familyName = info.getFamilyName();
        // Without a family name no system lookup is possible.
        if (familyName == null) {
            return null;
        }
        Typeface typeface = createTypeface(familyName);
        if (typeface == null) {
            return null;
        }

        // The extracted font is cloned below only when variation settings are present.
        Font srcFont = FontExtractor.extractFont(typeface);

        if (srcFont == null) {
            return null;
        }

        if (TextUtils.isEmpty(info.getVariationSettings())) {
            // No variation axis values are available. Thus no need to clone the font.
            return srcFont;
        }

        // Copy the font with the variation settings applied.
        try {
            return new Font.Builder(srcFont)
                    .setFontVariationSettings(info.getVariationSettings())
                    .build();
        } catch (IOException e) {
            // If error occurs, return null so the provider font is used instead.
            Log.e(
                    "TypefaceCompatApi31Impl",
                    "Failed to clone Font instance. Fall back to provider font.");
            return null;
        }
    }
}

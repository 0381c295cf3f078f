package app.compat;

import android.graphics.fonts.Font;

import fontprovider.FontRequests;

/**
 * Turns a provider's font entries into fonts; each implementation says how for its API level.
 */
abstract class Translations {

    /**
     * @return the font for the entry, or null to fall back to the provider's font file.
     */
    protected abstract Font createFromFontInfo(FontRequests.FontEntry info);
}

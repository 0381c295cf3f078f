package fontprovider;

import android.net.Uri;

/**
 * Fonts as a font provider answers a request for them.
 */
public class FontRequests {

    /**
     * One font of an answer: a file at a URI, or a system font by family name, with its style and
     * the provider's result code (0 when found).
     */
    public static class FontEntry {
        private final Uri uri;
        private final String familyName;
        private final int weight;
        private final boolean italic;
        private final String variationSettings;
        private final int resultCode;

        public FontEntry(Uri uri, String familyName, int weight, boolean italic,
                         String variationSettings, int resultCode) {
            this.uri = uri;
            this.familyName = familyName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.resultCode = resultCode;
        }

        public Uri getUri() {
            return uri;
        }

        public String getFamilyName() {
            return familyName;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }

        public String getVariationSettings() {
            return variationSettings;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}

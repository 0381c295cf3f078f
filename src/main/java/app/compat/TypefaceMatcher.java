/*
 * Picks a font for a requested style and builds typefaces. findBestFontInfo adapts font entries to
 * a weight and italic accessor and scores them through findBestMatch and findBestByWeight.
 * createFromResourceFile turns a raw font resource into a typeface by way of a temporary cache
 * file that is deleted in a finally block.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import fontprovider.FontRequests;
import fontres.FontFamilyParser;

class TypefaceMatcher {
    @SuppressLint("BanConcurrentHashMap")
    private ConcurrentHashMap<Long, FontFamilyParser.FamilyEntry> cache =
            new ConcurrentHashMap<>();

    /**
     * Lets the generic matcher read weight and italic from any item type.
     */
    private interface WeightItalicAccessor<T> {
        int getWeight(T t);
        boolean isItalic(T t);
    }

    @SuppressWarnings("AndroidJdkLibsChecker")
    private static <T> T findBestMatch(
            T[] items,
            int style,
            WeightItalicAccessor<T> accessor) {
        // The BOLD bit selects weight 700, otherwise 400; the ITALIC bit sets the italic target.
        int targetWeight = ((style & Typeface.BOLD) == 0) ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        return findBestByWeight(items, targetWeight, targetItalic, accessor);
    }

    @SuppressWarnings("AndroidJdkLibsChecker")
    private static <T> T findBestByWeight(
            T[] items,
            int targetWeight,
            boolean targetItalic,
            WeightItalicAccessor<T> accessor) {
        T bestItem = null;
        int bestScore = Integer.MAX_VALUE;

        for (T item : items) {
            // Weight distance counts double and an italic mismatch adds 1. For target 700 upright,
            // a 600 upright font scores 200 and a 700 italic font scores 1, so the italic one
            // wins.
            int score =
                    2 * Math.abs(accessor.getWeight(item) - targetWeight)
                            + (accessor.isItalic(item) == targetItalic ? 0 : 1);

            // The strict comparison keeps the earliest item on ties; an empty array returns null.
            if (bestItem == null || bestScore > score) {
                bestItem = item;
                bestScore = score;
            }
        }
        return bestItem;
    }

    public Typeface createFromResource(Context context,
                                              FontFamilyParser.FamilyEntry family, Resources resources,
                                              int id) {
        throw new NullPointerException();
    }

    public Typeface createFromFontInfo(Context context,
                                              CancellationSignal cancellationSignal,
                                              FontRequests.FontEntry[] fonts,
                                              int style) {
        throw new NullPointerException();

    }

    public Typeface createFromFontInfoWithFallback(
            Context context,
            CancellationSignal cancellationSignal,
            List<FontRequests.FontEntry[]> families,
            int style) {
        throw new IllegalStateException(
                "createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Create a Typeface from font files in given resource.
     */
    public Typeface createFromResourceFile(
            Context context,
            Resources resources,
            int id,
            String path,
            int style) {
        // Returns null before any copying when no temporary file can be created.
        File tmpFile = TypefaceFileUtils.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (!TypefaceFileUtils.copyResource(tmpFile, resources, id)) {
                return null;
            }

            Typeface t = Typeface.createFromFile(tmpFile.getPath());
            return t;
        } catch (RuntimeException e) {
            // Resource or file errors yield no typeface.
            return null;
        } finally {
            // Runs on success and on failure, so the copied font does not remain in the cache
            // directory.
            tmpFile.delete();
        }
    }

    protected FontRequests.FontEntry findBestFontInfo(
            FontRequests.FontEntry[] fonts, int style) {
        // Scores every entry by its own weight and italic flag against the target derived from
        // style.
        return findBestMatch(
                fonts,
                style,
                new WeightItalicAccessor<FontRequests.FontEntry>() {
                    @Override
                    public int getWeight(FontRequests.FontEntry it) {
                        return it.getWeight();
                    }

                    @Override
                    public boolean isItalic(FontRequests.FontEntry it) {
                        return it.isItalic();
                    }
                });
    }
}

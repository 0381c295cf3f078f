package fontres;

/**
 * Reads font families from font resources.
 */
public class FontFamilyParser {

    /** A font family as a resource describes it. */
    public interface FamilyEntry {
    }
}

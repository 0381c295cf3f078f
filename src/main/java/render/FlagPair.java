/*
 * Immutable pair of two boolean flags held in public final fields.
 */
package render;

public class FlagPair {
    public final boolean firstFlag;
    public final boolean secondFlag;

    public FlagPair(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}

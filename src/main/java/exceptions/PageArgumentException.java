package exceptions;

/** An enrichment placed with an invalid position, alignment or image path. */
public class PageArgumentException extends RuntimeException {
    public PageArgumentException(String message, String path, float x, float y, float alignmentX, float alignmentY) {
        super(message + " (" + path + " at " + x + "," + y + ", aligned " + alignmentX + "," + alignmentY + ")");
    }
}

/*
 * Lazily created process-wide holder for a width and height pair, stored as a
 * PublicationIdentifier; hasDimensions tells whether a pair is set, and clear resets it to none.
 */
package reader;

import download.model.PublicationIdentifier;

import androidx.annotation.NonNull;

public final class ReaderDimensions {

    private static ReaderDimensions instance;
    private PublicationIdentifier dimensions = null;

    private ReaderDimensions() {
    }

    @NonNull
    public static ReaderDimensions getInstance() {
        if (instance == null) {
            instance = new ReaderDimensions();
        }
        return instance;
    }

    public PublicationIdentifier getDimensions() {
        return dimensions;
    }

    public boolean hasDimensions() {
        return dimensions != null;
    }

    public void clear() {
        dimensions = null;
    }

    public void setDimensions(int width, int height) {
        // Each call replaces the previous pair with a new object.
        dimensions = new PublicationIdentifier(width, height);
    }

}

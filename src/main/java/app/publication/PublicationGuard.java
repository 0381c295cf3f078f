/*
 * Treats a publication as open whenever reader dimensions are set.
 */
package app.publication;

import reader.ReaderDimensions;

public interface PublicationGuard {
    static boolean isNoPublicationOpen() {
        return !ReaderDimensions.getInstance().hasDimensions();
    }
}

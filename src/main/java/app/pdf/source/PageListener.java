/*
 * Callback that receives the index of a page whose file has changed.
 */
package app.pdf.source;

public interface PageListener {
    void onPageChanged(int page);
}

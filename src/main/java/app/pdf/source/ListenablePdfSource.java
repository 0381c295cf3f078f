/*
 * PDF source that lets page listeners register and unregister for change notices.
 */
package app.pdf.source;

public interface ListenablePdfSource extends PdfSource {
    void addListener(PageListener listener);
    void removeListener(PageListener listener);
}

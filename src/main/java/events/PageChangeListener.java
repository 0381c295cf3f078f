package events;

/** Told the indices of the pages now shown, when the reader moves to other pages. */
public interface PageChangeListener {
    void onPageChanged(Integer[] pageIndices);
}

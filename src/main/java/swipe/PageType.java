package swipe;

/** What a pager position shows; [value] is the adapter's view type. */
public enum PageType {
    SINGLE_PAGE(0), DUAL_PAGE(1), INTERSTITIAL(2);

    public final int value;

    PageType(int value) {
        this.value = value;
    }
}

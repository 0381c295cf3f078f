package scroll;

/** Told when the pager stops moving. */
public interface PageSettledListener {
    void onSettled();
}

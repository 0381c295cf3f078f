package events;

import snapshot.PageSnapshots;

/** Told how much of each visible page is in view. */
public interface PercentageInViewListener {
    void onPercentageInViewChanged(PageSnapshots pageSnapshots);
}

package interstitials;

import android.view.View;

import java.util.List;

/**
 * The views shown between pages: the page positions they sit at, and the broadcast (action and
 * extra key) sent when one comes into view.
 */
public interface InterstitialsHost {
    List<Integer> getPositions();

    String getIdKey();

    String getInViewEventName();

    View getViewAt(int pageIndex);
}

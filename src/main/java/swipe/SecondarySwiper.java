/*
 * Groups a publication's pages one per pager position for the Swiper constructor to interleave
 * with interstitials; positions that show pages report SINGLE_PAGE.
 */
package swipe;

import java.util.ArrayList;
import java.util.List;

import pager.PageModelList;

/** One page per position. */
public class SecondarySwiper extends Swiper {
    public SecondarySwiper(PageModelList pages) {
        super(pages);
    }

    @Override
    protected List<int[]> group(int count) {
        List<int[]> groups = new ArrayList<>();
        // A count of 3 gives {0}, {1}, {2}; a count of 0 or less gives no groups.
        for (int i = 0; i < count; i++) {
            groups.add(new int[]{i});
        }
        return groups;
    }

    @Override
    protected PageType pagesType() {
        return PageType.SINGLE_PAGE;
    }
}

package swipe;

import java.util.ArrayList;
import java.util.List;

import pager.PageModelList;

/** Spreads, as a printed paper opens: the front page alone, then two pages per position. */
public class PrimarySwiper extends Swiper {
    public PrimarySwiper(PageModelList pages) {
        super(pages);
    }

    @Override
    protected List<int[]> group(int count) {
        List<int[]> groups = new ArrayList<>();
        if (count > 0) {
            groups.add(new int[]{0});
        }
        for (int i = 1; i < count; i += 2) {
            groups.add(i + 1 < count ? new int[]{i, i + 1} : new int[]{i});
        }
        return groups;
    }

    @Override
    protected PageType pagesType() {
        return PageType.DUAL_PAGE;
    }
}

package scroll;

import androidx.viewpager2.widget.ViewPager2;

/** Watches a pager's scrolling and tells its listener each time the pager comes to rest. */
public class PageScroller extends ViewPager2.OnPageChangeCallback {
    private final PageSettledListener listener;

    public PageScroller(PageSettledListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            listener.onSettled();
        }
    }
}

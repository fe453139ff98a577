package app.ui.task;

import com.ixnetia.enterprise.cloud.shield.customview.AutoPlayViewPager;

public class ScrollToPageTask implements Runnable {
    public final AutoPlayViewPager pager;
    public final int index;

    public ScrollToPageTask(AutoPlayViewPager viewPager, int index) {
        this.pager = viewPager;
        this.index = index;
    }

    @Override
    public void run() {
        // index is shifted by one, so index 0 shows page 1. This move is animated.
        AutoPlayViewPager.getViewPager(pager).setCurrentItem(index + 1);
    }
}

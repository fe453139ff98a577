package app.ui.task;

import com.ixnetia.enterprise.cloud.shield.customview.AutoPlayViewPager;

public class ScrollToFirstPageTask implements Runnable {
    public final AutoPlayViewPager pager;

    public ScrollToFirstPageTask(AutoPlayViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void run() {
        // Jumps without animation to index 1, not 0, matching the offset ScrollToPageTask adds.
        AutoPlayViewPager.getViewPager(pager).setCurrentItem(1, false);
    }
}

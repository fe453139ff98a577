package app.ui.task;

import com.ixnetia.enterprise.cloud.shield.customview.AutoPlayViewPager;

public class ScrollToLastPageTask implements Runnable {
    public final AutoPlayViewPager pager;

    public ScrollToLastPageTask(AutoPlayViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void run() {
        // Jumps without animation to index size() - 2. With five views that is page 3.
        AutoPlayViewPager.getViewPager(pager).setCurrentItem(AutoPlayViewPager.getViewList(pager).size() - 2, false);
    }
}

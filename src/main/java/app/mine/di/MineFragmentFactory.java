package app.mine.di;

import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;

import dagger.MembersInjector;

import e.a.a_2;

/**
 * Supplies MineFragment instances, built only from the members injector it holds.
 */
public final class MineFragmentFactory implements a_2<MineFragment> {
    public final MembersInjector<MineFragment> membersInjector;

    public MineFragmentFactory(MembersInjector<MineFragment> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static a_2<MineFragment> create(MembersInjector<MineFragment> membersInjector) {
        return new MineFragmentFactory(membersInjector);
    }

    /**
     * Each call creates a new fragment and fills its injected members before returning it.
     */
    @Override
    public MineFragment get() {
        MineFragment mineFragment = new MineFragment();
        membersInjector.injectMembers(mineFragment);
        return mineFragment;
    }
}

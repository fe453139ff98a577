/*
 * Dagger factory that builds a new mine fragment on every get call and fills in its injected
 * members before handing it back.
 */
package app.mine.di;

import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;

import dagger.MembersInjector;

import dagger.internal.Factory;

public final class MineFragmentFactory implements Factory<MineFragment> {
    public final MembersInjector<MineFragment> membersInjector;

    public MineFragmentFactory(MembersInjector<MineFragment> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<MineFragment> create(MembersInjector<MineFragment> membersInjector) {
        return new MineFragmentFactory(membersInjector);
    }

    @Override
    public MineFragment get() {
        MineFragment mineFragment = new MineFragment();
        // Injection runs before the return, so a fragment from this factory never reaches a caller
        // with its injected fields unset.
        membersInjector.injectMembers(mineFragment);
        return mineFragment;
    }
}

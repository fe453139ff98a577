/*
 * Builds HomeFragment instances for injection: each get makes a new fragment and runs the stored
 * members injector on it before returning it. Nothing is cached, so two get calls give two
 * separate, fully injected fragments.
 */
package app.ui.wiring.home;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;

import dagger.MembersInjector;

import dagger.internal.Factory;

public final class HomeFragment_Factory implements Factory<HomeFragment> {
  public final MembersInjector<HomeFragment> homeFragmentMembersInjector;

  public HomeFragment_Factory(MembersInjector<HomeFragment> homeFragmentMembersInjector) {
    this.homeFragmentMembersInjector = homeFragmentMembersInjector;
  }

  @Override
  public HomeFragment get() {
    HomeFragment fragment = new HomeFragment();
    // Injection happens before the fragment is returned, so the caller never sees it with unset
    // injected fields.
    homeFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static Factory<HomeFragment> create(
      MembersInjector<HomeFragment> homeFragmentMembersInjector) {
    return new HomeFragment_Factory(homeFragmentMembersInjector);
  }
}

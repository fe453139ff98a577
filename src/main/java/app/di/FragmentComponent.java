package app.di;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;

import dagger.Component;

/**
 * Only HomeFragment can be injected through this component.
 */
@Component(modules = FragmentModule.class)
public interface FragmentComponent {
    void inject(HomeFragment homeFragment);
}

package app.di;

import com.ixnetia.enterprise.cloud.shield.base.BaseFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {

    public BaseFragment fragment;

    public FragmentModule(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Supplies the single fragment that was passed to the constructor.
     */
    @Provides
    public BaseFragment provideFragment() {
        return fragment;
    }
}

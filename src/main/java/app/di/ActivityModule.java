package app.di;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    public BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Supplies the single activity that was passed to the constructor.
     */
    @Provides
    public BaseActivity provideActivity() {
        return activity;
    }
}

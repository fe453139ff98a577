/*
 * Dagger factory that returns a new UpdateCheckPresenter on each get call, constructed without
 * arguments and then passed to the members injector.
 */
package app.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UpdateCheckPresenterFactory implements Factory<UpdateCheckPresenter> {
    /**
     * Supplied through create and applied to every instance this factory builds.
     */
    public final MembersInjector<UpdateCheckPresenter> membersInjector;

    public UpdateCheckPresenterFactory(MembersInjector<UpdateCheckPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<UpdateCheckPresenter> create(MembersInjector<UpdateCheckPresenter> membersInjector) {
        return new UpdateCheckPresenterFactory(membersInjector);
    }

    @Override
    public UpdateCheckPresenter get() {
        UpdateCheckPresenter instance = new UpdateCheckPresenter();
        // Injection runs only after the constructor, so the constructor cannot use injected
        // members.
        membersInjector.injectMembers(instance);
        return instance;
    }
}

/*
 * Dagger factory that creates a new LoginPresenter for each get call and then injects its members.
 */
package app.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
    public final MembersInjector<LoginPresenter> membersInjector;

    public LoginPresenterFactory(MembersInjector<LoginPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector) {
        return new LoginPresenterFactory(membersInjector);
    }

    @Override
    public LoginPresenter get() {
        LoginPresenter instance = new LoginPresenter();
        // Injection follows construction, so members are set before the instance is returned but
        // not while the constructor runs.
        membersInjector.injectMembers(instance);
        return instance;
    }
}

/*
 * Dagger factory for SignPresenter. Each get() builds a new presenter and runs the members
 * injector on it, so callers never share an instance through this factory.
 */
package app.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SignPresenterFactory implements Factory<SignPresenter> {

    public final MembersInjector<SignPresenter> membersInjector;

    public SignPresenterFactory(MembersInjector<SignPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<SignPresenter> create(MembersInjector<SignPresenter> membersInjector) {
        return new SignPresenterFactory(membersInjector);
    }

    @Override
    public SignPresenter get() {
        SignPresenter signPresenter = new SignPresenter();
        // Injection runs after construction, so injected fields are not yet set inside the
        // constructor.
        membersInjector.injectMembers(signPresenter);
        return signPresenter;
    }
}

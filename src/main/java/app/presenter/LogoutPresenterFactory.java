/*
 * Dagger factory that returns a new LogoutPresenter on each get call, constructed first and then
 * passed through the members injector.
 */
package app.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LogoutPresenterFactory implements Factory<LogoutPresenter> {
    public final MembersInjector<LogoutPresenter> membersInjector;

    public LogoutPresenterFactory(MembersInjector<LogoutPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<LogoutPresenter> create(MembersInjector<LogoutPresenter> membersInjector) {
        return new LogoutPresenterFactory(membersInjector);
    }

    @Override
    public LogoutPresenter get() {
        LogoutPresenter instance = new LogoutPresenter();
        // Members are injected only after the constructor returns, so the constructor cannot rely
        // on them.
        membersInjector.injectMembers(instance);
        return instance;
    }
}

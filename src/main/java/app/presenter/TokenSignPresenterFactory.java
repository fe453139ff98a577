/*
 * Supplies TokenSignPresenter instances to Dagger. get() constructs a fresh presenter, then lets
 * the members injector fill its injected members before handing it out.
 */
package app.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class TokenSignPresenterFactory implements Factory<TokenSignPresenter> {

    public final MembersInjector<TokenSignPresenter> membersInjector;

    public TokenSignPresenterFactory(MembersInjector<TokenSignPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<TokenSignPresenter> create(MembersInjector<TokenSignPresenter> membersInjector) {
        return new TokenSignPresenterFactory(membersInjector);
    }

    @Override
    public TokenSignPresenter get() {
        // A new object is created per call, so this factory keeps no state besides the injector.
        TokenSignPresenter instance = new TokenSignPresenter();
        membersInjector.injectMembers(instance);
        return instance;
    }
}

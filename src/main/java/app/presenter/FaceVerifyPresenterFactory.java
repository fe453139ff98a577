/*
 * Dagger factory that builds a new FaceVerifyPresenter for each get call with its no-argument
 * constructor, then runs the members injector on it.
 */
package app.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FaceVerifyPresenterFactory implements Factory<FaceVerifyPresenter> {
    public final MembersInjector<FaceVerifyPresenter> membersInjector;

    public FaceVerifyPresenterFactory(MembersInjector<FaceVerifyPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<FaceVerifyPresenter> create(MembersInjector<FaceVerifyPresenter> membersInjector) {
        return new FaceVerifyPresenterFactory(membersInjector);
    }

    @Override
    public FaceVerifyPresenter get() {
        FaceVerifyPresenter instance = new FaceVerifyPresenter();
        // Injection happens after construction, so injected members are not yet set while the
        // constructor runs.
        membersInjector.injectMembers(instance);
        return instance;
    }
}

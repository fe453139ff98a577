/*
 * Empty marker interface, parameterised by view type and implemented by BasePresenter.
 */
package app.presenter;

public interface MvpView<T> {
}

/*
 * Holds the single view reference shared by every presenter. The set, add and attach methods all
 * store the view, and the clear and detach methods null it.
 */
package app.presenter;

import cert.ui.callback.ResultCallback;

public class BasePresenter<T extends ResultCallback> implements MvpView<T> {

    public T view;

    public void addView(T view) {
        this.view = view;
    }

    public void setView(T view) {
        addView(view);
    }

    public void attachView(T view) {
        addView(view);
    }

    public void clearView() {
        this.view = null;
    }

    public void detachView() {
        clearView();
    }

    /**
     * Fails fast with a NullPointerException when no view is attached. Code that may run after
     * detach must test the view field directly instead.
     */
    public T getView() {
        T current = view;
        if (current == null) {
            throw new NullPointerException("BaseMvpView Is Null!");
        }
        return current;
    }
}

/*
 * Contract for attaching a view to a presenter and detaching it.
 */
package com.dallarex.modulecommon.base;

public interface MvpPresenter<T extends MvpView> {
    void attachView(T mvpView);
    void detachView();
}

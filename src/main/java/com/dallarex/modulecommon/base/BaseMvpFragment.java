/*
 * Fragment base that creates a presenter in onCreate, attaches this fragment to it as its view and
 * detaches it in onDestroy. A null result from createPresenter is allowed and skipped.
 */
package com.dallarex.modulecommon.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BaseMvpFragment<T extends MvpPresenter> extends BaseFragment implements MvpView {

    protected T presenter;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract T createPresenter();
}

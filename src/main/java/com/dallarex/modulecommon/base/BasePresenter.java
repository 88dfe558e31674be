/*
 * Base presenter that holds the application context, the attached view and a lazily created set of
 * RxJava subscriptions. The constructor attaches the view at once. detachView, also reached
 * through onDestroy, drops the view and disposes every added subscription. The empty lifecycle
 * methods are hooks that PresenterManager calls.
 */
package com.dallarex.modulecommon.base;

import android.content.Context;
import android.os.Bundle;

import com.dallarex.modulecommon.application.BaseApplication;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {
    private WeakReference<T> viewRef;
    private CompositeDisposable disposables;

    protected Context context;
    protected BaseApplication application;
    protected T view;

    public BasePresenter(Context context, T view) {
        this.context = context;
        this.application = (BaseApplication) this.context.getApplicationContext();
        attachView(view);
    }

    @Override
    public void attachView(T mvpView) {
        viewRef = new WeakReference<>(mvpView);
        // view is a direct copy taken from the weak reference, so subclasses can read it without
        // calling get(); it becomes null after detachView.
        view = viewRef.get();
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        view = null;
        dispose();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        detachView();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Collects a subscription to dispose on detach. Once the composite has been disposed, RxJava
     * disposes any subscription added afterwards immediately.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    private void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}

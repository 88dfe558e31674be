/*
 * Abstract fragment base that inflates and caches its layout, binds it with ButterKnife and calls
 * lazyLoad at most once per created view. The load happens only while the fragment is visible to
 * the user and not hidden. Checks from setUserVisibleHint, onHiddenChanged, onResume and
 * onActivityCreated all lead to tryLoadData, gated by the viewCreated and dataLoaded flags. Host
 * references are held from onAttach until onDetach, along with a loading toast.
 */
package com.dallarex.modulecommon.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.view.toast.ToastUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Kept across view destruction, so a later onCreateView reuses the same inflated tree and only
     * binds it again.
     */
    private View rootView;
    private Unbinder unbinder;

    protected Activity activity;
    protected Context context;
    protected BaseApplication application;
    protected ToastUtils loadingDialog;

    private boolean viewCreated = false;
    private boolean dataLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context makes this cast throw.
        this.activity = (Activity) context;
        this.context = context;
        this.application = (BaseApplication) context.getApplicationContext();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Acts only once the fragment is resumed; before that, onResume runs the same check using
        // the stored hint.
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * Example: a visible argument while not hidden and with the view created calls tryLoadData. A
     * false argument neither loads nor undoes a load.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible && !isHidden() && viewCreated) {
            tryLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibilityChanged(false);
        }
    }

    // Loads data only once per created view
    private void tryLoadData() {
        if (!dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
    }

    public abstract void lazyLoad();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden() && viewCreated) {
            tryLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next created view run lazyLoad again.
        dataLoaded = false;
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Cancels any previous loading toast before creating a new one for the given text.
     */
    protected void showLoading(String text) {
        dismissLoading();
        loadingDialog = ToastUtils.makeText(context, text, 0);
        loadingDialog.show2();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel2();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissLoading();
        this.activity = null;
        this.context = null;
    }
}

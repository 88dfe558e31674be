/*
 * Abstract activity that registers the presenters returned by getPresenters with a
 * PresenterManager during onCreate and calls onCreate on each one. It then forwards start, resume,
 * pause, stop, destroy and state save and restore to all of them in list order.
 */
package com.dallarex.modulecommon.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class BaseMvpActivity extends AppCompatActivity implements MvpView {

    private PresenterManager presenterManager;
    private Toast toast;

    public BaseMvpActivity() {
        presenterManager = new PresenterManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are registered and created before any subclass code that follows
        // super.onCreate. The manager skips an equal duplicate, but its onCreate is still called
        // once for each list entry.
        ArrayList<BasePresenter> presenters = getPresenters();
        for (BasePresenter presenter : presenters) {
            presenterManager.addPresenter(presenter);
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterManager.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterManager.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenterManager.stop();
    }

    @Override
    protected void onDestroy() {
        // Presenters are destroyed, which detaches their views and disposes their subscriptions,
        // before super.onDestroy runs the activity's own teardown.
        presenterManager.destroy();
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterManager.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenterManager.restoreState(savedInstanceState);
    }

    /**
     * 在该方法中返回所有 presenter
     */
    public abstract ArrayList<BasePresenter> getPresenters();
}

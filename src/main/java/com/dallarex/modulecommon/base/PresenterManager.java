/*
 * Keeps an ordered list of presenters and forwards each lifecycle and state callback to every one
 * in insertion order. destroy both destroys and removes each presenter, which leaves the manager
 * empty and ready for later additions.
 */
package com.dallarex.modulecommon.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public class PresenterManager {
    private ArrayList<BasePresenter> presenters;

    public PresenterManager() {
        presenters = new ArrayList<>();
    }

    public void addPresenter(BasePresenter presenter) {
        // contains compares by equals, so adding a presenter that is already registered is
        // ignored.
        if (presenters.contains(presenter)) {
            return;
        }
        presenters.add(presenter);
    }

    public void start() {
        for (BasePresenter presenter : presenters) {
            presenter.onStart();
        }
    }

    public void resume() {
        for (BasePresenter presenter : presenters) {
            presenter.onResume();
        }
    }

    public void pause() {
        for (BasePresenter presenter : presenters) {
            presenter.onPause();
        }
    }

    public void stop() {
        for (BasePresenter presenter : presenters) {
            presenter.onStop();
        }
    }

    public void destroy() {
        // Removing through the iterator clears the list during the loop without a
        // ConcurrentModificationException.
        for (Iterator<BasePresenter> iterator = presenters.iterator(); iterator.hasNext(); ) {
            BasePresenter presenter = iterator.next();
            presenter.onDestroy();
            iterator.remove();
        }
    }

    public void saveState(Bundle outState) {
        for (BasePresenter presenter : presenters) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        for (BasePresenter presenter : presenters) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
    }
}

/*
 * Defines the fingerprint page. Its presenter, once given a device through setDevice, loads
 * fingerprints by token and device number together with a list of fingerprint IDs. It can delete
 * one entry by selected index, delete all entries, or rename one entry. The view receives the
 * beans together with a separate list of all indexes, a selected index, an empty state and a
 * notice when an index is deleted.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.newlock.model.entity.FpBean;

import java.util.ArrayList;
import java.util.List;

public interface FingerprintContract {

    interface FingerprintView extends MvpView {

        void showLoading(boolean show);

        /**
         * allIndex is passed alongside the beans as an ArrayList, separate from the bean list.
         */
        void showFingerprints(List<FpBean> beans, ArrayList<Integer> allIndex);

        void showSelectedIndex(int num);

        void showEmpty();

        void onFingerprintDeleted(int index);
    }

    interface FingerprintPresenter extends MvpPresenter<FingerprintView> {
        void loadFingerprints(String token, String doNo, List<Integer> fingerprintIds);
        void deleteFingerprint(String token, String doNo, int selectedIndex);
        void deleteAllFingerprints(String token, String doNo);
        void editFingerprint(String token, String doNo, int index, String name, int selectedIndex);
        void setDevice(HomeDataBean.CategoryBean.DatalistBean device);

    }
}

package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.newlock.model.entity.FpBean;

import java.util.ArrayList;
import java.util.List;

public interface FingerprintContract {

    interface FingerprintView extends MvpView {

        void showLoading(boolean show);

        void showFingerprints(List<FpBean> beans, ArrayList<Integer> allIndex);

        void showSelectedIndex(int num);

        void showEmpty();

        void onFingerprintDeleted(int index);
    }

    interface FingerprintPresenter extends MvpPresenter<FingerprintView> {

    }
}

package com.dallarex.modulecommon.control.contract;

import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface PowerSaveContract {
    interface Presenter extends MvpPresenter {}

    interface View extends MvpView {
        /**
         * indexes is typed as ArrayList, not List, so callers must pass that concrete type.
         */
        void showPowerSave(List<PowerSaveBean> list, ArrayList<Integer> indexes);

        void showIndex(int index);

        void tryLoadData();

        void dismissLoading();

        void showEmpty();
    }
}

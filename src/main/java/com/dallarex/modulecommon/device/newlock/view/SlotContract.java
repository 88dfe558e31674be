package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface SlotContract {
    interface SlotPresenter extends MvpPresenter<SlotView> {

    }

    interface SlotView extends MvpView {
        void showSlotCount(int count);

        void showSlotIndex(int index);
    }
}

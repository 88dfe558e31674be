/*
 * Pairs a slot presenter with a view. The presenter adds fingerprints by count for a device, or
 * deletes one by fingerprint ID. The view shows a slot count and a single slot index.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface SlotContract {
    interface SlotPresenter extends MvpPresenter<SlotView> {
        void addFingerPrint(int count, HomeDataBean.CategoryBean.DatalistBean datalistBean);
        void deleteFingerPrint(HomeDataBean.CategoryBean.DatalistBean datalistBean, int fpId);

    }

    interface SlotView extends MvpView {
        void showSlotCount(int count);

        void showSlotIndex(int index);
    }
}

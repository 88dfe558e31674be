/*
 * Pairs a presenter with no methods of its own with a record view that can show a loading state
 * and receive a list of sensor records.
 */
package com.dallarex.modulecommon.device.sensor.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorRecordBean;

import java.util.List;

/**
 * 记录界面
 */

public interface SensorRecordContract {

    interface Presenter extends MvpPresenter<RecordView> {

    }

    interface RecordView extends MvpView {

        void showRecordLoading();

        void showRecords(List<SensorRecordBean> recordBeans);
    }
}

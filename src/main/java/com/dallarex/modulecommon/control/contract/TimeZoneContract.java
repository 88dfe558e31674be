/*
 * Pairs a presenter and a view for time zones. The presenter loads time zones for a user given a
 * zone name, and sets a chosen zone on a device. The view shows loading, the zone list, or the
 * selected zone.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.TimeZoneBean;

import java.util.List;

public interface TimeZoneContract {
    interface Presenter extends MvpPresenter<View> {
        void loadTimeZones(String appUserId, String timeZoneName);
        void setTimeZone(String appUserId, String deviceId, TimeZoneBean timeZone);
    }

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showTimeZones(List<TimeZoneBean> list);

        void showTimeZone(TimeZoneBean timeZoneBean);
    }
}

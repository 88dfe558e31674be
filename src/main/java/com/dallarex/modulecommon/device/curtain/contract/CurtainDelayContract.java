/*
 * Declares the callbacks a curtain delay screen receives: loading done, an index picked, a
 * DelayTime picked and saving done. Its presenter adds no calls to MvpPresenter.
 */
package com.dallarex.modulecommon.device.curtain.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.utils.entity.DelayTime;

public interface CurtainDelayContract {
    interface CurtainDelayView extends MvpView {

        void onLoadSuccess();

        void onIndexSelected(int index);

        void onDelaySelected(DelayTime delayTime);

        void onSaveSuccess();
    }

    interface CurtainDelayPresenter extends MvpPresenter<CurtainDelayView> {
    }
}

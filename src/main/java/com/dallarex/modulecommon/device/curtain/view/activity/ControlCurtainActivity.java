/*
 * Shows one curtain device and turns user input into presenter calls. On create it reads back the
 * device bean that start passed in, sets the title and the right menu icon, and asks for the
 * current open percentage. Buttons and the seek bar send control commands or mode changes through
 * the presenter, which reports back through the view callbacks; onIndexSelected copies the
 * percentage onto the bar and its label. The delay dialog keeps hour, minute and direction in
 * fields until its submit button is pressed, and onDelaySelected runs a one-second countdown in
 * the delay row. The event-bus and countdown subscriptions are both released in onDestroy.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.AboutDeviceActivity;
import com.dallarex.modulecommon.device.curtain.presenter.ControlCurtainPresenter;
import com.dallarex.modulecommon.device.curtain.contract.CurtainDelayContract;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.DelayTimeDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ControlCurtainActivity extends RxBaseActivity<ControlCurtainPresenter> implements CurtainDelayContract.CurtainDelayView {

    @BindView(com.dallarex.cloud.R.id.item_view_time_zone)
    Toolbar toolbar;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.et_place_name)
    ImageView mIvBigCurtain;
    @BindView(com.dallarex.cloud.R.id.flow_recommend_name)
    SeekBar mSeekBar;
    @BindView(com.dallarex.cloud.R.id.item_view_stated_scene)
    TextView mIvOpenProgress;
    @BindView(com.dallarex.cloud.R.id.item_view_delay)
    TextView mTvOpenCurtain;
    @BindView(com.dallarex.cloud.R.id.item_view_message_phone)
    TextView mTvPauseCurtain;
    @BindView(com.dallarex.cloud.R.id.pv_hour)
    TextView mTvCloseCurtain;
    @BindView(com.dallarex.cloud.R.id.pv_minute)
    ItemSettingView mItemViewDelay;
    @BindView(com.dallarex.cloud.R.id.item_view_repeat)
    ItemSettingView mItemViewTimer;
    @BindView(com.dallarex.cloud.R.id.item_view_switch_state)
    RadioButton mRbtnPositive;
    @BindView(com.dallarex.cloud.R.id.iv_back)
    RadioButton mRbtnReverse;
    @BindView(com.dallarex.cloud.R.id.tablayout)
    RadioButton mRbtnCalibration;
    @BindView(com.dallarex.cloud.R.id.item_view_execute_scene)
    LinearLayout linearLayout;

    /**
     * The running countdown, if any. onDelaySelected disposes the old one before replacing it, and
     * onDestroy disposes it if it is still running.
     */
    private Disposable delayDisposable;
    /**
     * Event-bus subscription made in onCreate. onDestroy disposes it with no null check, so it
     * depends on onCreate having reached subscribeToEvents.
     */
    private Disposable eventDisposable;

    /**
     * Device being controlled. It is set only in loadDeviceInfo and is passed to every presenter
     * call and to the timer and about pages.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Last hour, minute and direction picked in the delay dialog, read when its submit button is
     * pressed. isOpenAction is true only when the chosen state text equals the tv_open string.
     */
    private int delayHour;
    private int delayMinute;
    private boolean isOpenAction;

    @Override
    protected ControlCurtainPresenter createPresenter() {
        return new ControlCurtainPresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_curtain;
    }

    /**
     * The seek bar listener is set before loadDeviceInfo, which may hide the bar or call finish().
     * The event subscription is still made after a finish(), which keeps eventDisposable non-null
     * for onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSeekBar();
        loadDeviceInfo();
        subscribeToEvents();
    }

    /**
     * Any FinishEvent posted on the shared RxBus closes this screen; every other event type is
     * ignored.
     */
    private void subscribeToEvents() {
        eventDisposable = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.io2main()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (event instanceof FinishEvent) {
                    finish();
                }
            }
        });
    }

    /**
     * Reads the bean under the same "bundle" and "deviceBean" keys that start writes. With no bean
     * the activity finishes at once and no percentage query is sent.
     */
    private void loadDeviceInfo() {
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        if (deviceBean != null) {
            mTvTitle.setText(deviceBean.getDevname());
            initToolbar(toolbar, mTvTitle, deviceBean.getDevname());
            mImgRight.setImageResource(R.drawable.ic_more);
            mImgRight.setVisibility(View.VISIBLE);
            presenter.queryPercent(application.getToken(), deviceBean);
            // For this protocol code the percentage seek bar and linearLayout are hidden, so no
            // percentage can be dragged.
            if ("CURTAIN001".equals(deviceBean.getProtocolCode())) {
                mSeekBar.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }
        } else finish();
    }

    /**
     * Sends one command, code 4 with the bar's progress, when the user lets go of the thumb rather
     * than on every progress step. A programmatic setProgress in onIndexSelected does no touch
     * tracking, so it never echoes a command back.
     */
    private void initSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.sendControl(application.getToken(), 4, seekBar.getProgress(), deviceBean);
            }
        });
    }

    /**
     * Routes the bound clicks by id. Open sends code 1 with 100, close sends code 2 with 0, and
     * pause sends code 3 with 0. The two radio buttons set mode "normal" or "rollback". The delay
     * row opens the dialog, the timer row opens the timer list, and the right toolbar icon opens
     * the about page.
     */
    @OnClick(value = {R.id.tv_open_curtain, R.id.tv_pause_curtain, R.id.tv_close_curtain, R.id.item_view_delay,
            R.id.item_view_timer, R.id.rbtn_positive, R.id.rbtn_reverse,
            R.id.rbtn_calibration,
            R.id.img_right})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_open_curtain) {
            presenter.sendControl(application.getToken(), 1, 100, deviceBean);
        } else if (i == R.id.tv_pause_curtain) {
            presenter.sendControl(application.getToken(), 3, 0, deviceBean);
        } else if (i == R.id.tv_close_curtain) {
            presenter.sendControl(application.getToken(), 2, 0, deviceBean);
        } else if (i == R.id.item_view_delay) {
            showDelayDialog();
        } else if (i == R.id.item_view_timer) {
            CurtainTimeListActivity.start(activity, deviceBean);
        } else if (i == R.id.rbtn_positive) {
            presenter.setCurtainMode(application.getToken(), "normal", deviceBean);
        } else if (i == R.id.rbtn_reverse) {
            presenter.setCurtainMode(application.getToken(), "rollback", deviceBean);
        } else if (i == R.id.rbtn_calibration) {
            // calibration has no action here
        } else if (i == R.id.img_right) {
            openAboutPage();
        }
    }

    /**
     * Entry point. The bean travels inside a nested Bundle and loadDeviceInfo reads it back, so
     * both key names must match on each side.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean bean) {
        Intent intent = new Intent(context, ControlCurtainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", bean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Presenter messages are shown through the base class's loading display.
     */
    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    /**
     * Example: index 40 puts the bar at 40 and the label at "40%".
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onIndexSelected(int index) {
        mSeekBar.setProgress(index);
        mIvOpenProgress.setText(index + "%");
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onSaveSuccess() {
    }

    /**
     * Disposes any running countdown first, so two timers never write to the delay row at once.
     */
    @Override
    public void onDelaySelected(DelayTime delay) {
        if (delayDisposable != null) delayDisposable.dispose();
        startDelayCountdown(delay);
    }

    public void openAboutPage() {
        AboutDeviceActivity.start(activity, deviceBean);
    }

    /**
     * The button wired as negative carries the ok label and is the only one that submits; the
     * other has no listener. On submit the value sent is 100 when opening and 1 otherwise,
     * together with the stored hour and minute.
     */
    private void showDelayDialog() {
        new DelayTimeDialog.Builder(activity).setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int delay = isOpenAction ? 100 : 1;
                        presenter.setDelayTime(application.getToken(), delayHour, delayMinute, delay, deviceBean, isOpenAction);
                    }
                }).setOnDelayChangedListener(new DelayTimeDialog.OnDelayTimeChangedListener() {
            @Override
            public void onSelected(int hour, int minute, String state) {
                delayHour = hour;
                delayMinute = minute;
                isOpenAction = state.equals(getString(R.string.tv_open));
            }
        }).create().show();
    }

    /**
     * Counts down from delay.getSec() in one-second ticks, starting at once. With take(seconds +
     * 1) and seconds - time, 3 seconds gives 3, 2, 1, 0. Each tick shows the formatted time plus
     * the open or close label, and at 0 the row is cleared. A negative second count starts
     * nothing.
     */
    private void startDelayCountdown(DelayTime delay) {
        final String desp = delay.isState() ? getString(R.string.tv_delay_open) : getString(R.string.tv_delay_close);
        final int seconds = delay.getSec();
        if (seconds >= 0) {
            delayDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(seconds + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long time) {
                            return seconds - time;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long time) {
                            String formatTime = MacUtils.formatTime(time);
                            mItemViewDelay.setContent(formatTime + desp);
                            if (time == 0) {
                                mItemViewDelay.setContent("");
                            }
                        }
                    });
        }
    }

    /**
     * Stops the countdown only if it exists and is still running. Then it drops the bus
     * subscription, so a later FinishEvent no longer calls finish() on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        eventDisposable.dispose();
    }
}

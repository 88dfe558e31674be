/*
 * Lists the timers of one device group and lets the user open, toggle and swipe-delete them
 * through TimeListPresenter, which calls back via TimerContract.View to fill, trim or update the
 * list. A ViewStub placeholder shows either an empty-timer or a load-failure message with a tap to
 * reload. Device, group index, adapter and used time indexes are static and set by newInstance. An
 * RxBus subscription reloads on TimerRefreshEvent and, for this device's MAC, writes the password
 * after a reconnect or prompts to reconnect after a disconnect. A shared dialog field holds the
 * last reconnect or progress dialog, and showSaved cancels it.
 */
package com.dallarex.modulecommon.control.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.device.entity.TimeBean;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.TimeListPresenter;
import com.dallarex.modulecommon.control.contract.TimerContract;
import com.dallarex.modulecommon.control.view.activity.AddTimeActivity;
import com.dallarex.modulecommon.control.view.adapter.TimeGroupAdapter;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.ReconnectDialogDismissEvent;
import com.dallarex.modulecommon.event.TimerRefreshEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TimerFragment extends BaseMvpFragment implements TimerContract.View {
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView mRecyclerView;

    /**
     * Inflated once into emptyView for the first placeholder; afterwards its visibility calls
     * reach the inflated view.
     */
    @BindView(R.id.view_stub)
    ViewStub mViewStub;
    /**
     * Null until the stub is first inflated.
     */
    TextView emptyView;

    /**
     * Reconnect outcomes close the progress dialog and go back onto the bus as online or offline
     * events, which subscribeEvents turns into a password write or a new prompt.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.log("TimerFragment", "onStartConnect: ");
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            LogUtils.log("TimerFragment", "onConnectFail: ");
            // connectDialog is set just before connect is called, so it is present when these
            // callbacks run.
            connectDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            LogUtils.log("TimerFragment", "onConnectSuccess: ");
            connectDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
        }

        @Override
        public void onDisConnected(boolean isActiveDisconnect, String mac, BluetoothGatt gatt, int status) {
            LogUtils.log("TimerFragment", "onDisConnected: ");
            connectDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }
    };

    private Dialog dialog;
    /**
     * Set by the inflate listener so showPlaceholder inflates the stub only once; ViewStub throws
     * if it is inflated a second time.
     */
    boolean inflated = false;
    /**
     * Static and shared by all instances, set by newInstance and passed on every presenter call.
     */
    private static int groupIndex;
    public static TimeGroupAdapter adapter;
    /**
     * Used time indexes handed to AddTimeActivity; showIndex removes deleted ones.
     */
    public static ArrayList<Integer> timeIndexes;
    private static HomeDataBean.CategoryBean.DatalistBean device;

    private Disposable subscription;
    private IosProgressDialog connectDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Fills the static fields before creating the fragment, so initViews and lazyLoad read these
     * values; another call changes them for any live instance.
     */
    public static TimerFragment newInstance(HomeDataBean.CategoryBean.DatalistBean device, int paramIndex) {
        TimerFragment.device = device;
        groupIndex = paramIndex;

        TimerFragment mFragment = new TimerFragment();
        return mFragment;
    }

    @Override
    public void initViews() {
        subscribeEvents();

        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);

        adapter = new TimeGroupAdapter(R.layout.item_time);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row opens the editor; child-view clicks below toggle the timer
                // instead.
                TimeBean bean = TimerFragment.adapter.getItem(position);
                openEditor(bean);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TimeBean item = TimerFragment.adapter.getItem(position);
                // Asks for the opposite of the current state; the bean is not changed here, only
                // in setTimerOpen.
                if (item != null) {
                    ((TimeListPresenter) presenter).setTimeEnabled(application.getToken(), groupIndex, item.getTimeIndex(), device, !item.isActivate(), position);
                }
            }
        });
    }

    /**
     * Loads the list with the user's token for the static group and device; every reload path ends
     * here.
     */
    @Override
    public void lazyLoad() {
        ((TimeListPresenter) presenter).loadTimeList(application.getToken(), groupIndex, device);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timer;
    }

    protected TimeListPresenter newPresenter() {
        return new TimeListPresenter(getActivity(), this);
    }

    @Override
    public void showTimers(List<TimeBean> timers, List<Integer> index) {
        // The cast requires the presenter to pass an ArrayList; any other List type throws
        // ClassCastException here.
        TimerFragment.timeIndexes = (ArrayList<Integer>) index;
        adapter.setNewData(timers);
        // ViewStub forwards visibility to the view it inflated, so this hides the placeholder;
        // before inflation GONE leaves the stub uninflated.
        if (mViewStub != null)
            mViewStub.setVisibility(View.GONE);
    }

    public void openEditor(TimeBean timer) {
        // Gives the editor the used time indexes, the timer, the group and the device.
        AddTimeActivity.start(getActivity(), timeIndexes, timer, groupIndex, device);
    }

    @Override
    public void showIndex(int index) {
        TimeBean item = adapter.getItem(index);
        if (item != null) {
            // Removes by value: time index 4 in [2, 4, 7] leaves [2, 7]; a plain int would be read
            // as a list position.
            timeIndexes.remove(Integer.valueOf(item.getTimeIndex()));
            // Drops the row from the adapter's data and from the list.
            adapter.remove(index);
        }
    }

    @Override
    public void setTimerOpen(int position, boolean open) {
        TimeBean bean = adapter.getItem(position);
        if (bean != null) {
            // Updates the bean in place and rebinds just that row.
            bean.setActivate(open);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void tryLoadData() {
        // false selects the load-failure text and icon.
        showPlaceholder(false);
    }

    @Override
    public void hideLoading() {
        // true selects the empty-timer text and icon.
        showPlaceholder(true);
    }

    private void showPlaceholder(boolean siteNotOpen) {
        // Clears the rows first so the placeholder is the only content.
        adapter.setNewData(null);
        // Layout and listener must be set before inflate; after the first inflation they have no
        // further effect.
        mViewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                TimerFragment.this.inflated = true;
            }
        });
        // The first call inflates the stub and wires a tap that reloads; later calls reuse
        // emptyView.
        if (!inflated) {
            emptyView = (TextView) mViewStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lazyLoad();
                }
            });
        }
        // Example: tryLoadData passes false and shows the load-failure text and icon, while
        // hideLoading passes true and shows the empty-timer text and icon.
        if (emptyView != null) {
            String text;
            Drawable top;
            if (siteNotOpen) {
                text = context.getString(R.string.tv_empty_timer);
                top = getResources().getDrawable(R.drawable.ic_timer_empty);
            } else {
                text = context.getString(R.string.tv_load_fail);
                top = getResources().getDrawable(R.drawable.ic_load_fail);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; without this the icon would have empty bounds.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            emptyView.setCompoundDrawables(null, top, null, null);
            emptyView.setText(text);
        }
        // Makes the placeholder visible again after showTimers hid it.
        if (mViewStub != null)
            mViewStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    private void subscribeEvents() {
        // Listens to every object on the bus and filters by type; the Disposable is released in
        // onDestroy.
        subscription = RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        if (event instanceof TimerRefreshEvent) {
                            lazyLoad();
                        } else if (event instanceof DeviceOnlineChangeEvent) {
                            // Events for other devices are ignored. A failed connect posts (mac,
                            // false), which lands here and reopens the prompt until the user
                            // cancels or a connect succeeds.
                            if (TextUtils.equals(device.getMac(), ((DeviceOnlineChangeEvent) event).getMac())) {
                                if (((DeviceOnlineChangeEvent) event).getOnline()) {
                                    sendPassword(((DeviceOnlineChangeEvent) event).getMac());
                                } else {
                                    onDeviceDisconnected(((DeviceOnlineChangeEvent) event).getMac());
                                }
                            }
                        } else if (event instanceof ReconnectDialogDismissEvent) {
                            // Posted when the reconnect prompt closes; cancels the held dialog if
                            // it is showing.
                            showSaved();
                        }
                    }
                });
    }

    // Writes the device password packet once the device is connected again
    private void sendPassword(String mac) {
        // Closes any open dialog before writing.
        showSaved();
        // Rechecks the MAC, so a call for another device writes nothing.
        if (TextUtils.equals(device.getMac(), mac)) {
            // Builds the packet from the device's stored password; the write outcome is only
            // logged.
            byte[] bytes = CommandBuilder.buildPacket(device.getBpwd(), "");
            BleConnector.getInstance().sendData(context, device.getMac(), bytes, new com.clj.fastble.callback.BleWriteCallback() {
                @Override
                public void onWriteSuccess(int i, int i1, byte[] bytes) {
                    LogUtils.log("TimerFragment", "onWriteSuccess: ");
                }

                @Override
                public void onWriteFailure(BleException e) {
                    LogUtils.log("TimerFragment", "onWriteFailure: " + e.toString());
                }
            });
        }
    }

    private void onDeviceDisconnected(String mac) {
        // Cancels the current dialog first, because showReconnectDialog overwrites the field.
        showSaved();
        showReconnectDialog();
    }

    private void showReconnectDialog() {
        // Cancel only closes the prompt; OK shows a progress dialog and starts a BLE connect
        // reported through bleCallback.
        dialog = new ConfirmDialog.Builder(context)
                .setContent(getString(R.string.dialog_reconnect_device))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectDialog = IosProgressDialog.create(context, context.getString(R.string.tv_connect_device), true, null);
                        BleManager.getInstance().connect(device.getMac(), bleCallback);
                    }
                })
                .create();
        dialog.show();
        // Fires for either button or any other dismissal and posts an event that the bus
        // subscribers handle.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RxBus.getInstance().post(new ReconnectDialogDismissEvent());
            }
        });
    }

    /**
     * Adds the same red, full-height delete button of x200 width on the right of every row.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(deleteItem);
        }
    };
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first so the row is not left open while it is deleted.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            TimeBean item = adapter.getItem(adapterPosition);
            if (item != null) {
                ((TimeListPresenter) presenter).deleteTimeItem(application.getToken(), groupIndex, item.getTimeIndex(), device, adapterPosition);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; any other result leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            lazyLoad();
        }
    }

    @Override
    public void showEmpty() {
        // Cancels the shared dialog, then stores a new progress dialog there so showSaved can
        // close it; creation errors are printed only.
        showSaved();
        try {
            dialog = IosProgressDialog.create(context, getString(R.string.dialog_msg_request), true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSaved() {
        // Does nothing when no dialog is held or it is already closed.
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }

    @Override
    public void onDestroy() {
        // Stops bus delivery first, then closes both dialogs and releases the presenter before the
        // base class runs.
        subscription.dispose();
        showSaved();
        ((TimeListPresenter) presenter).dispose();
        if (connectDialog != null) {
            connectDialog.cancel();
        }
        super.onDestroy();
    }
}

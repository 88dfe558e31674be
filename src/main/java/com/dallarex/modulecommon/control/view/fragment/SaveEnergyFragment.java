/*
 * Shows the power-saving entries of one device group in a swipeable list and turns taps, switch
 * flips and swipe deletes into calls on SaveEnergyPresenter2, which answers through the
 * PowerSaveContract.View methods below. The device, group index, adapter and time-index list are
 * static, so newInstance fills them before the fragment exists and every instance reads the same
 * values. An RxBus subscription made in initViews reloads on RefreshEvent and follows
 * DeviceOnlineChangeEvent for this device's MAC: going offline opens a reconnect prompt, coming
 * online writes the password packet. One dialog field holds whichever reconnect or progress dialog
 * was opened last, and showEmpty cancels it.
 */
package com.dallarex.modulecommon.control.view.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.SaveEnergyPresenter2;
import com.dallarex.modulecommon.control.contract.PowerSaveContract;
import com.dallarex.modulecommon.control.view.activity.AddOrEditSaveEnergyActivity;
import com.dallarex.modulecommon.control.view.adapter.SaveEnergyRvAdapter;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.RefreshEvent;
import com.dallarex.modulecommon.event.ReconnectDialogDismissEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.SpaceItemDecoration;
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

public class SaveEnergyFragment extends BaseMvpFragment implements PowerSaveContract.View {
    /**
     * Static, so it is shared by all instances and replaced on each newInstance call; it is passed
     * to every presenter call and to the editor activity.
     */
    private static int groupIndex;
    public static SaveEnergyRvAdapter adapter;
    /**
     * Time indexes already used in this group, set by showPowerSave and handed to the editor;
     * showIndex removes a deleted entry's index from it.
     */
    public static ArrayList<Integer> timeIndexes;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(com.dallarex.cloud.R.id.tv_how_set)
    TextView mTvEmpty;
    /**
     * Static like groupIndex; its MAC filters online events and its password feeds sendPassword.
     */
    private static HomeDataBean.CategoryBean.DatalistBean device;
    private Disposable subscription;
    /**
     * Holds either the reconnect ConfirmDialog or a progress dialog, whichever was created last,
     * so showEmpty can only cancel that one.
     */
    private Dialog dialog;
    /**
     * Progress dialog for a reconnect attempt; it is assigned before BleManager.connect is called,
     * so the GATT callbacks find it set.
     */
    private IosProgressDialog connectDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Stores the arguments in static fields rather than a Bundle, so this method must run before
     * initViews or lazyLoad, and a later call changes the values for any live instance too.
     */
    public static SaveEnergyFragment newInstance(HomeDataBean.CategoryBean.DatalistBean device, int paramIndex) {
        SaveEnergyFragment.device = device;
        groupIndex = paramIndex;
        SaveEnergyFragment mFragment = new SaveEnergyFragment();
        return mFragment;
    }

    @Override
    public void initViews() {
        subscribeEvents();

        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Converts the y30 dimension to pixels and uses it as the vertical gap between rows.
        int verticalSpace = (int) getResources().getDimension(R.dimen.y30);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(verticalSpace);
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        // The adapter is static, so the listeners below and the presenter callbacks reach it
        // through the class; each initViews replaces it.
        adapter = new SaveEnergyRvAdapter(R.layout.item_save_energy);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the static adapter rather than the callback argument; a position
                // with no item is ignored.
                PowerSaveBean item = SaveEnergyFragment.adapter.getItem(position);
                // Passes the tapped entry together with the used time indexes and the group index
                // to the editor.
                if (item != null)
                    AddOrEditSaveEnergyActivity.start(context, device, item, timeIndexes, groupIndex);
            }
        });

        adapter.setListener(new SaveEnergyRvAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean checked, int position) {
                // Sends the new switch state for this entry's time index to the presenter.
                PowerSaveBean item = SaveEnergyFragment.adapter.getItem(position);
                if (item != null) {
                    ((SaveEnergyPresenter2) presenter).setEnergyGroupEnabled(groupIndex, item.getTimeIndex(), checked, device);
                }
            }
        });

    }

    private void subscribeEvents() {
        // Listens to every object on the bus and filters by type below; the Disposable is kept so
        // onDestroy can stop delivery.
        subscription = RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        if (event instanceof RefreshEvent) {
                            lazyLoad();
                        } else if (event instanceof DeviceOnlineChangeEvent) {
                            // Events for other devices are ignored. Trace: a failed connect posts
                            // (mac, false), which lands here and reopens the reconnect prompt, so
                            // the prompt keeps coming back until the user cancels or a connect
                            // succeeds and posts (mac, true).
                            if (TextUtils.equals(device.getMac(), ((DeviceOnlineChangeEvent) event).getMac())) {
                                if (((DeviceOnlineChangeEvent) event).getOnline()) {
                                    sendPassword(((DeviceOnlineChangeEvent) event).getMac());
                                } else {
                                    onDeviceDisconnected(((DeviceOnlineChangeEvent) event).getMac());
                                }
                            }
                        } else if (event instanceof ReconnectDialogDismissEvent) {
                            // Posted when the reconnect prompt closes; cancels whatever dialog the
                            // field still holds, if it is showing.
                            showEmpty();
                        }
                    }
                });
    }

    // Writes the device password packet once the device is connected again
    private void sendPassword(String mac) {
        // Closes any open dialog before writing.
        showEmpty();
        // Rechecks the MAC, so a call for another device writes nothing.
        if (TextUtils.equals(device.getMac(), mac)) {
            // Builds the packet from the device's stored password; the write outcome is only
            // logged, so a failed write shows nothing in the UI.
            byte[] bytes = CommandBuilder.buildPacket(device.getBpwd(), "");
            BleConnector.getInstance().sendData(context, device.getMac(), bytes, new com.clj.fastble.callback.BleWriteCallback() {
                @Override
                public void onWriteSuccess(int i, int i1, byte[] bytes) {
                    LogUtils.log("SaveEnergyFragment", "onWriteSuccess: ");
                }

                @Override
                public void onWriteFailure(BleException e) {
                    LogUtils.log("SaveEnergyFragment", "onWriteFailure: " + e.toString());
                }
            });
        }
    }

    private void onDeviceDisconnected(String mac) {
        // Cancels the current dialog first, because the field is overwritten next and the old
        // dialog could no longer be reached to cancel it.
        showEmpty();
        showReconnectDialog();
    }

    private void showReconnectDialog() {
        // Cancel only closes the prompt; OK shows a progress dialog and starts a BLE connect whose
        // outcome arrives in bleCallback.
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
        // Fires for either button and for any other dismissal, posting an event that this fragment
        // and any other bus subscriber handle.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RxBus.getInstance().post(new ReconnectDialogDismissEvent());
            }
        });
    }

    /**
     * Each outcome closes the progress dialog and republishes the result as a
     * DeviceOnlineChangeEvent, so the bus subscriber decides the next step instead of this
     * callback.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.log("SaveEnergyFragment", "onStartConnect: ");
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            LogUtils.log("SaveEnergyFragment", "onConnectFail: ");
            connectDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            LogUtils.log("SaveEnergyFragment", "onConnectSuccess: ");
            connectDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
        }

        @Override
        public void onDisConnected(boolean isActiveDisconnect, String mac, BluetoothGatt gatt, int status) {
            LogUtils.log("SaveEnergyFragment", "onDisConnected: ");
            connectDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }
    };


    /**
     * Adds one red, full-height delete button of x200 width on the right of every row; position is
     * not consulted, so each row gets the same menu.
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
            // Closes the swiped menu first so the row is not left open while it is deleted.
            menuBridge.closeMenu();
            // The adapter position is passed to the presenter along with the group and time index.
            int adapterPosition = menuBridge.getAdapterPosition();
            PowerSaveBean item = adapter.getItem(adapterPosition);
            if (item != null) {
                ((SaveEnergyPresenter2) presenter).deleteEnergyGroup(groupIndex, item.getTimeIndex(), device, adapterPosition);
            }
        }
    };

    @Override
    public void lazyLoad() {
        ((SaveEnergyPresenter2) presenter).loadEnergyGroups(groupIndex, device);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_save_energy;
    }

    protected SaveEnergyPresenter2 newPresenter() {
        return new SaveEnergyPresenter2(context, this);
    }

    @Override
    public void showPowerSave(List<PowerSaveBean> saves, ArrayList<Integer> timeIndexes) {
        // Writes the static list, so the editor launched later receives these indexes.
        this.timeIndexes = timeIndexes;
        // Replaces the adapter's list; an empty list shows the tip text and hides the list,
        // otherwise the reverse.
        adapter.setNewData(saves);
        if (saves.size() != 0) {
            mTvEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void tryLoadData() {
        // Clears the rows and shows the tip text, which becomes a retry button that calls
        // lazyLoad.
        adapter.setNewData(null);
        mTvEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lazyLoad();
            }
        });

    }

    @Override
    public void showIndex(int position) {
        // Reads the entry before removing it, because its time index is needed for the list
        // update.
        PowerSaveBean power = adapter.getItem(position);
        if (power != null) {
            // Integer.valueOf makes remove drop the matching value, not an index: with [1, 3, 5]
            // and time index 3 the list becomes [1, 5], whereas remove(3) would address position
            // 3.
            timeIndexes.remove(Integer.valueOf(power.getTimeIndex()));
            adapter.getData().remove(position);
            // Notifies only the removed row so the item animator can animate it instead of
            // rebinding the whole list.
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void showMessage(String s) {
        // Messages are shown through the base class's loading display.
        showLoading(s);
    }

    @Override
    public void dismissLoading() {
        // Cancels the current dialog, then stores a new progress dialog in the shared field so a
        // later showEmpty can cancel it; creation errors are printed and ignored.
        showEmpty();
        try {
            dialog = IosProgressDialog.create(context, getString(R.string.dialog_msg_request), true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmpty() {
        // Does nothing when no dialog is held or it is already closed.
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }

    @Override
    public void onDestroy() {
        // Disposing stops bus events from reaching a destroyed fragment; then both dialog fields
        // and the presenter are released before the base class runs.
        subscription.dispose();
        showEmpty();
        ((SaveEnergyPresenter2) presenter).dispose();
        if (connectDialog != null) {
            connectDialog.cancel();
        }
        super.onDestroy();
    }
}

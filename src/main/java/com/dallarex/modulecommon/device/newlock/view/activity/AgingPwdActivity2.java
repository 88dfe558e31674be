/*
 * Shows the password entries kept for one device and lets the user add them or swipe-delete them.
 * The device comes from the intent bundle that start builds. Reading and deleting go to
 * AgingPwdPresenter over HTTP when the device reports online, and over BLE otherwise. The
 * presenter answers through the PwdView callbacks: showPwd appends one entry per call, showEmpty
 * clears the list, and a successful delete reloads it. When a BLE step fails for this device's
 * MAC, a confirm dialog offers a reconnect, and bleCallback posts the resulting connection state
 * as a DeviceOnlineChangeEvent on RxBus.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.presenter.AgingPwdPresenter;
import com.dallarex.modulecommon.device.newlock.view.PwdContract;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.dallarex.modulecommon.device.newlock.view.adapter.AgingPwdRvAdapter;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AgingPwdActivity2 extends RxBaseActivity implements PwdContract.PwdView {

    @BindView(com.dallarex.cloud.R.id.image_type)
    ImageView mImgReturn;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.activity_add_device)
    RelativeLayout mRlTitle;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(com.dallarex.cloud.R.id.tv_how_set)
    TextView mTvEmpty;
    @BindView(com.dallarex.cloud.R.id.tv_indicator)
    RelativeLayout mRlContent;

    /**
     * Adapter backing the swipe list; onCreate creates it in initRecyclerView before initData
     * starts the first load, so results pushed by the presenter have a target.
     */
    private AgingPwdRvAdapter adapter;
    /**
     * Collects the entries delivered by showPwd; loadPwdList clears it before each reload so a
     * refresh does not duplicate rows.
     */
    private List<PwdBean> pwdList;
    /**
     * Device being managed, read from the "deviceBean" Parcelable inside the "bundle" extra; its
     * MAC filters the connection callbacks and its online flag chooses HTTP or BLE.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Current reconnect confirm dialog; each showReconnectDialog call replaces it, and
     * dismissDialog and onDestroy close it.
     */
    private Dialog dialog;
    /**
     * Connect spinner, created just before BleManager.connect so that every bleCallback method can
     * dismiss it.
     */
    private IosProgressDialog progressDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must be set up before initData starts loading, since the load's results are
        // written into adapter.
        initRecyclerView();
        initData();
    }

    private void initData() {
        // getBundleExtra returns null when the activity was started without the "bundle" extra,
        // and the next line would then throw; start always supplies it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        // pwdList must exist before loadPwdList runs, because that method clears it first.
        pwdList = new ArrayList<>();
        loadPwdList();
    }

    private void initRecyclerView() {
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_divider_10px));
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter = new AgingPwdRvAdapter(R.layout.item_aging_pwd);
        mRecyclerView.setAdapter(adapter);
    }

    protected AgingPwdPresenter buildPresenter() {
        return new AgingPwdPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aging_pwd;
    }


    @OnClick({2131755204, 2131755206})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_return) {
            finish();

        } else if (i == R.id.img_right) {
            // The add button opens the next screen only while fewer than ten entries are shown:
            // with 9 rows it opens, and with 10 it shows the limit message and stops.
            if (adapter.getData().size() >= 10) {
                showMessage(getString(R.string.tv_max_pwd_num));
                return;
            }
            NewAgingPwdActivity2.start(this, deviceBean);
        }
    }

    /**
     * 连接成功
     *
     * @param mac
     */
    @Override
    public void onDeviceOnline(String mac) {
        // The MAC check ignores callbacks for other devices; on a match the presenter sends the
        // BLE command for deviceBean.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            ((AgingPwdPresenter) presenter).sendUnlockBle(deviceBean);
        }
    }

    @Override
    public void showFailure(String mac) {
        // For this device only: the old dialog is cancelled first so the reconnect prompt does not
        // stack on top of it.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            dismissDialog();
            showReconnectDialog();
        }
    }

    @Override
    public void onVerifySuccess() {
        dismissDialog();
    }


    public void loadPwdList() {
        // Clearing first matters because showPwd appends: without it a reload would show the old
        // rows followed by the new ones. Online devices are queried over HTTP with this activity
        // as context, offline ones over BLE.
        pwdList.clear();
        if (deviceBean.isOnline()) {
            ((AgingPwdPresenter) presenter).loadPwdList(this, deviceBean);
        } else {
            ((AgingPwdPresenter) presenter).queryPwdBle(deviceBean);
        }
    }

    public void dismissDialog() {
        // The null check allows calls before any dialog exists, and cancel runs only while the
        // dialog is showing.
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }

    private void showReconnectDialog() {
        // The button labelled cancel has no listener and just closes. The one labelled ok creates
        // the connect spinner and then starts BleManager.connect with bleCallback, in that order
        // so the callbacks find progressDialog set.
        dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_reconnect_device))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = IosProgressDialog.create(activity, activity.getString(R.string.tv_connect_device), true, null);
                        BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Every outcome dismisses the spinner and reports the state for the callback's MAC on RxBus:
     * true on connect success, false on failure or disconnect.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.log("AgingPwdActivity2", "onStartConnect: ");
        }

        @Override
        public void onConnectFail(String newMac, BleException exception) {
            LogUtils.log("AgingPwdActivity2", "onConnectFail: ");
            progressDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(newMac, false));
        }

        @Override
        public void onConnectSuccess(String newMac, BluetoothGatt gatt) {
            LogUtils.log("AgingPwdActivity2", "onConnectSuccess: ");
            progressDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(newMac, true));
        }

        @Override
        public void onDisConnected(boolean isActive, String newMac, BluetoothGatt gatt, int status) {
            LogUtils.log("AgingPwdActivity2", "onDisConnected: ");
            progressDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(newMac, false));
        }
    };

    /**
     * Wraps deviceBean in a nested Bundle under "bundle", the same keys initData reads.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, AgingPwdActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Gives every row one full-height delete button on the right, with its width taken from
     * R.dimen.x200.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity).setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setWidth(width)
                    .setTextSize(16).setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the position is read. A null item from the adapter is
            // skipped; otherwise the entry is deleted by its user id.
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            PwdBean pwdBean = (PwdBean) adapter.getItem(position);
            if (pwdBean != null) {
                deletePwd(pwdBean.getUserId());
            }
        }
    };

    @Override
    public void showPwd(PwdBean pwdBean) {
        mTvEmpty.setVisibility(View.GONE);
        // A null pwdBean adds nothing, and if nothing has been collected yet the empty view is
        // shown. For example, if the first answer is null, mTvEmpty goes GONE, showEmpty makes it
        // VISIBLE, and setNewData then gets the empty list. Each non-null call appends one entry
        // and resends the whole list.
        if (pwdBean != null) {
            pwdList.add(pwdBean);
        } else {
            if (pwdList.size() == 0) {
                showEmpty();
            }
        }
        adapter.setNewData(pwdList);
    }

    @Override
    public void showEmpty() {
        adapter.setNewData(null);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteResult(boolean result) {
        // A successful delete shows the message and then reloads the list through showLoading; a
        // failure only shows the message.
        if (result) {
            showMessage(getString(R.string.toast_delete_success));
            showLoading();
        } else {
            showMessage(getString(R.string.delete_fail));
        }
    }

    @Override
    public void showLoading() {
        // Here showLoading acts as a refresh hook: it reloads the list over HTTP or BLE.
        loadPwdList();
    }

    @Override
    public void showMessage(String message) {
        // Messages are routed through the base class's one-argument showLoading.
        showLoading(message);
    }

    private void deletePwd(int mUserId) {
        // Same routing as loadPwdList, HTTP when online and BLE otherwise, keyed by the entry's
        // user id.
        if (deviceBean.isOnline()) {
            ((AgingPwdPresenter) presenter).deletePwdHttp(this, deviceBean, mUserId);
        } else {
            ((AgingPwdPresenter) presenter).deletePwdBle(deviceBean, mUserId);
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so neither outlives the activity's
        // window.
        if (progressDialog != null) progressDialog.cancel();
        dismissDialog();
        super.onDestroy();
    }
}

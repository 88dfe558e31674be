/*
 * Lists a lock's temporary passwords, lets the user delete one by swiping, and opens
 * NewTemPwdActivity2 to add one while fewer than ten exist. Loading and deleting go through
 * TempPwdPresenter2, over the network when the device is online and by another path otherwise.
 * Results come back through the PwdEditView callbacks: showPwd appends entries one at a time,
 * showEmpty shows the empty text, and showResult reloads the list after a successful delete. When
 * the presenter reports a failure for this lock, a reconnect dialog starts a BleManager
 * connection, and bleCallback posts the new online state on RxBus.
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
import com.dallarex.modulecommon.device.newlock.presenter.TempPwdPresenter2;
import com.dallarex.modulecommon.device.newlock.view.PwdEditContract;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.dallarex.modulecommon.device.newlock.view.adapter.TemPwdRvAdapter;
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

public class TemPwdActivity2 extends RxBaseActivity implements PwdEditContract.PwdEditView {
  @BindView(R.id.recyclerView)
  SwipeMenuRecyclerView mRecyclerView;
  @BindView(R.id.rl_title)
  RelativeLayout mRlTitle;
  @BindView(R.id.img_return)
  ImageView mImgReturn;

  @BindView(R.id.img_right)
  ImageView mImgRight;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  /**
   * Progress dialog for a reconnect. It is created only from the reconnect dialog's OK button,
   * right before connect, so bleCallback finds it set for that connection.
   */
  private IosProgressDialog loadingDialog;
  @BindView(R.id.tv_empty)
  TextView mTvEmpty;

  /**
   * The lock whose passwords are listed, read from the intent. Its MAC filters presenter
   * callbacks, and its online flag chooses how lists load and deletes run.
   */
  private HomeDataBean.CategoryBean.DatalistBean deviceBean;

  /**
   * Entries collected by showPwd. It is cleared at the start of each load so that a reload does
   * not repeat entries, and the whole list is handed to the adapter after each entry is added.
   */
  private List<PwdBean> pwdList;

  /**
   * Backs the swipe-delete lookup and the ten-entry limit; its contents are replaced with
   * setNewData rather than appended to.
   */
  private TemPwdRvAdapter adapter;

  @Override
  protected MvpPresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews must run first because it creates the adapter, and the showPwd and showEmpty
    // callbacks from loading use it.
    initViews();
    initData();
  }

  private void initData() {
    // The keys must match those written by start.
    deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
    pwdList = new ArrayList<>();
    loadPwdList();
  }

  private void initViews() {
    mTvTitle.setText(getString(R.string.temporary_pwd));
    //设置侧滑菜单
    mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
    //设置侧滑点击事件
    mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
    //配置RecyclerView
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setHasFixedSize(true);
    // 添加分割线
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
        DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(
        getResources().getDrawable(R.drawable.view_divider_10px));
    mRecyclerView.addItemDecoration(dividerItemDecoration);
    // 创建并初始化Adapter
    adapter = new TemPwdRvAdapter(R.layout.item_tem_pwd);
    mRecyclerView.setAdapter(adapter);
  }

  protected TempPwdPresenter2 newPresenter() {
    return new TempPwdPresenter2(this, this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_aging_pwd;
  }

  /**
   * 侧滑删除
   */
  SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
      // Adds one red delete item on the right of each row, as wide as the x200 dimension and as
      // tall as the row.
      int width = getResources().getDimensionPixelSize(R.dimen.x200);
      SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
          .setBackgroundColor(getResources().getColor(R.color.colorRed))
          .setText(getString(R.string.tv_delete))
          .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
          .setWidth(width)
          .setTextSize(16)
          .setTextColor(getResources().getColor(R.color.colorWhite));
      rightMenu.addMenuItem(deleteItem);
    }
  };

  /**
   * 删除点击事件
   */
  SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
      // The menu is closed before the delete starts, so the row slides back whatever the outcome.
      menuBridge.closeMenu();
      int adapterPosition = menuBridge.getAdapterPosition();
      // getItem can return null for a position with no entry, and then nothing is deleted;
      // otherwise the entry's userId names the password to remove.
      PwdBean pwdBean = adapter.getItem(adapterPosition);
      if (null != pwdBean) {
        deletePwd(pwdBean.getUserId());
      }
    }
  };

  @OnClick({R.id.img_return, R.id.img_right})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.img_return) {
      finish();
    } else if (id == R.id.img_right) {
      // The cap counts what the adapter shows now. With 10 entries the user gets the limit message
      // and no new screen; with 9 the add screen opens.
      if (adapter.getData().size()>=10){
        showMessage(getString(R.string.tv_max_pwd_num));
      }else{
        NewTemPwdActivity2.start(this, deviceBean);
      }
    }
  }

  @Override
  public void onDeviceOnline(String mac) {
    // Once a matching device comes online, the presenter verifies its bpwd; onVerifySuccess then
    // closes the reconnect dialog.
    if (TextUtils.equals(deviceBean.getMac(), mac)) {
      ((TempPwdPresenter2) presenter).verifyBpwd(deviceBean);
    }
  }

  @Override
  public void showFailure(String mac) {
    // Dismissing first keeps repeated failures for this lock from stacking several dialogs.
    if (TextUtils.equals(deviceBean.getMac(), mac)) {
      dismissReconnectDialog();
      showReconnectDialog();
    }
  }

  @Override
  public void onVerifySuccess() {
    dismissReconnectDialog();
  }

  public void loadPwdList() {
    pwdList.clear();
    // Clearing first makes every load start from an empty list. Online devices load through the
    // network call with this activity as context, and offline ones through queryTempPwd.
    if (deviceBean.isOnline())
      ((TempPwdPresenter2) presenter).loadTempPwdList(this, deviceBean);
    else
      ((TempPwdPresenter2) presenter).queryTempPwd(deviceBean);
  }

  /**
   * 蓝牙连接对话框
   */
  private Dialog reconnectDialog;

  public void dismissReconnectDialog() {
    if (reconnectDialog != null && reconnectDialog.isShowing()) {
      reconnectDialog.cancel();
    }
  }

  private void showReconnectDialog() {
    // Cancel only closes the prompt. OK shows a progress dialog and starts a BleManager connection
    // whose outcome arrives in bleCallback.
    reconnectDialog = new ConfirmDialog.Builder(activity)
        .setContent(getString(R.string.dialog_reconnect_device))
        .setPositiveButton(getString(R.string.btn_cancel), null)
        .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            loadingDialog = IosProgressDialog.create(activity,
                activity.getString(R.string.tv_connect_device), true, null);
            BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
          }
        }).create();
    reconnectDialog.show();
  }

  /**
   * Wraps the device bean in a nested Bundle under "bundle", the layout initData reads back.
   */
  public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
    Intent intent = new Intent(context, TemPwdActivity2.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("deviceBean", deviceBean);
    intent.putExtra("bundle", bundle);
    context.startActivity(intent);
  }


  @Override
  public void showPwd(PwdBean pwdBean) {
    // The empty text is hidden on every call. A non-null entry is appended. A null entry adds
    // nothing, and if no entry has arrived yet it runs showEmpty, which shows the empty text
    // again. The adapter then gets the whole list, so an empty list ends with no rows and the
    // empty text visible.
    mTvEmpty.setVisibility(View.GONE);
    if (null != pwdBean) {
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
    // Clears the adapter's rows before the empty text is shown.
    adapter.setNewData(null);
    mTvEmpty.setText(getString(R.string.tv_not_add_tem_pwd));
    mTvEmpty.setVisibility(View.VISIBLE);
  }

  @Override
  public void showResult(boolean success) {
    // A successful delete shows a message and then calls showLoading(), which here reloads the
    // list; a failed delete only shows a message.
    if (success) {
      showMessage(getString(R.string.toast_delete_success));
      showLoading();
    } else {
      showMessage(getString(R.string.delete_fail));
    }
  }

  @Override
  public void showLoading() {
    loadPwdList();
  }

  @Override
  public void showMessage(String message) {
    // Messages go to the base class's showLoading(String), not to the no-argument reload above.
    showLoading(message);
  }

  /**
   * 蓝牙连接回调
   */
  BleGattCallback
      bleCallback = new BleGattCallback() {
    @Override
    public void onStartConnect() {

      LogUtils.log("", "onStartConnect: ");
    }

    @Override
    public void onConnectFail(final String mac, BleException connectFailedException) {

      LogUtils.log("", "onConnectFail: ");

      // Each connection outcome closes the progress dialog and posts DeviceOnlineChangeEvent with
      // the MAC and the new state, true only on success, for RxBus subscribers.
      loadingDialog.dismiss();
      RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
    }

    @Override
    public void onConnectSuccess(final String mac, BluetoothGatt gatt) {

      LogUtils.log("", "onConnectSuccess: ");

      loadingDialog.dismiss();
      RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
    }

    @Override
    public void onDisConnected(boolean isActiveDis, String mac, BluetoothGatt gatt, int status) {

      LogUtils.log("", "onDisConnected: ");

      loadingDialog.dismiss();
      RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
    }
  };


  /**
   * 删除密码分从蓝牙跟网络删除
   *
   * @param userId 用户id
   */
  private void deletePwd(int userId) {
    // Online devices go through checkTempPwd with this activity as context; offline devices go
    // straight to deleteTempPwd.
    if (deviceBean.isOnline()) {
      ((TempPwdPresenter2) presenter).checkTempPwd(this, deviceBean, userId);
    } else {
      ((TempPwdPresenter2) presenter).deleteTempPwd(deviceBean, userId);
    }
  }

  @Override
  protected void onDestroy() {
    // Cancels a progress dialog that may still be open before the window goes away; it is null
    // when no reconnect was attempted.
    if (null != loadingDialog) {
      loadingDialog.cancel();
    }
    super.onDestroy();
  }
}

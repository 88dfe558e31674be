/*
 * Lists the fingerprints stored on a lock and lets the user rename them, delete one, delete all,
 * or start adding a new one. Listing and deleting go through FingerprintManagePresenter: an online
 * lock is handled by Wi-Fi calls posted after a delay behind a progress dialog. An offline lock
 * gets a BLE frame from LockFrameBuilder, sent after a delay by sendCommand. Results come back
 * through the FingerprintView callbacks, and most of them simply request the list again.
 * showFingerprints fills the adapter and switches between list and empty views. All delayed work
 * runs on one Handler, which onDestroy clears.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.entity.FpBean;
import com.dallarex.modulecommon.device.newlock.presenter.FingerprintManagePresenter;
import com.dallarex.modulecommon.device.newlock.view.FingerprintContract;
import com.dallarex.modulecommon.device.newlock.view.adapter.FingerprintRvAdapter;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FingerPrintManageActivity extends RxBaseActivity implements FingerprintContract.FingerprintView {
    /**
     * These view ids come from com.dallarex.cloud.R, while the layout, strings and drawables in
     * this class come from the module's own R.
     */
    @BindView(com.dallarex.cloud.R.id.tv_how_set)
    TextView mTvEmpty;
    @BindView(com.dallarex.cloud.R.id.switch_auto_agent)
    TextView mTvOk;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.item_view_time_zone)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(com.dallarex.cloud.R.id.tv_control)
    ImageView mIvDeleteAll;
    @BindView(com.dallarex.cloud.R.id.tv_touch_tip)
    LinearLayout mActivityFingerPrintManage;
    private FingerprintRvAdapter adapter;
    /**
     * Fingerprint slot indexes from the last showFingerprints call, handed to
     * NewFingerprintActivity; null until the first list arrives.
     */
    private ArrayList<Integer> fpIndexes;
    private HomeDataBean.CategoryBean.DatalistBean device;
    /**
     * Created in dismissLoading; every delayed request is posted here so onDestroy can drop them
     * all with one call.
     */
    private Handler handler;
    /**
     * Each request overwrites this, so only the most recent progress dialog is reachable for
     * dismissal.
     */
    private Dialog progressDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    protected FingerprintManagePresenter buildPresenter() {
        return new FingerprintManagePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must run before refreshFpList, because the list request reads device and handler, which
        // dismissLoading sets.
        dismissLoading();
        refreshFpList();
    }

    private void refreshFpList() {
        requestFpList();
    }

    private void dismissLoading() {
        handler = new Handler();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        device = bundle.getParcelable("deviceBean");
        // The presenter only learns the device when one was passed. The request methods call
        // device.isOnline() directly, so they expect it to be present.
        if (device != null) {
            ((FingerprintManagePresenter) presenter).setDevice(device);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_print_manage;
    }

    private void initViews() {
        // menuCreator and menuItemClickListener are field initializers, so they already exist when
        // onCreate reaches this line.
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        initToolbar(mToolbar, mTvTitle, getString(R.string.text_fingerprint_manage));
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(R.drawable.ic_add_gray);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.view_line);
        itemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new FingerprintRvAdapter(R.layout.item_fingerprint);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only taps on the name view open the rename dialog; a position without an item is
                // skipped.
                if (view.getId() == R.id.tv_name) {
                    final FpBean bean = (FpBean) FingerPrintManageActivity.this.adapter.getItem(position);
                    if (bean != null) {
                        showRenameDialog(position, bean.getIndex(), bean.getNickName());
                    }
                }
            }
        });
    }

    /**
     * Deletion starts only from the confirmation dialog's OK button, never directly from this
     * call.
     */
    public void deleteAll(View view) {
        showDeleteAllDialog();
    }
    private void showDeleteAllDialog() {
        new ConfirmDialog.Builder(activity).setContent(getString(R.string.dialog_delete_all_fp))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllFingerprints();
                    }
                }).create().show();
    }

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The single right-side item is 200 units wide (dimension x200), fills the row height,
            // and is red with white 16-size text.
            int width = getResources().getDimensionPixelSize(R.dimen.x200);

            SwipeMenuItem rightMenu2 = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(rightMenu2);
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row does not stay swiped open while the delete and
            // reload run.
            menuBridge.closeMenu();
            // The row's FpBean supplies the lock's slot index, which is what gets deleted, not the
            // list position.
            int position = menuBridge.getAdapterPosition();
            FpBean bean = (FpBean) adapter.getItem(position);
            if (bean != null) {
                deleteFingerprint(bean.getIndex());
            }
        }
    };

    private void deleteFingerprint(final int index) {
        // Online: a progress dialog for 1000 ms, then the Wi-Fi delete. Offline: the BLE frame is
        // sent after 1000 ms with no dialog.
        if (device.isOnline()) {
            progressDialog = IosProgressDialog.create(activity, getString(R.string.toast_requesting), true, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog closes before the presenter call, so it covers only the wait, not
                    // the request itself.
                    progressDialog.dismiss();
                    ((FingerprintManagePresenter) presenter).deleteFingerprintByWifi(index);
                }
            }, 1000L);

        } else {
            sendCommand(LockFrameBuilder.buildOpCodeNeg102(index), false, 1000L);
        }
    }

    private void deleteAllFingerprints() {
        if (device.isOnline()) {
            progressDialog = IosProgressDialog.create(activity, getString(R.string.toast_requesting), true, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    ((FingerprintManagePresenter) presenter).deleteAllFingerprintsByWifi();
                }
            }, 1000L);
        } else {
            sendCommand(LockFrameBuilder.buildOpCodeNeg101(), false, 1000L);
        }
    }

    /**
     * The list request waits 2000 ms on both paths, twice the delete delay. Unlike the deletes,
     * the offline path also shows a dialog (showDialog true).
     */
    private void requestFpList() {
        if (device.isOnline()) {
            progressDialog = IosProgressDialog.create(activity, getString(R.string.toast_requesting), true, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    ((FingerprintManagePresenter) presenter).queryAllFingerprintIds();
                }
            }, 2000L);
        } else {
            sendCommand(LockFrameBuilder.buildOpCodeNeg100(), true, 2000L);
        }
    }

    /**
     * progressDialog is dismissed only when this call created it, so showDialog false leaves any
     * earlier dialog alone. The frame is sent after delay milliseconds through the handler, so a
     * pending send is dropped if onDestroy runs first.
     */
    private void sendCommand(final byte[] command, final boolean showDialog, long delay) {
        if (showDialog) {
            progressDialog = IosProgressDialog.create(activity, getString(R.string.toast_requesting), true, null);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showDialog) {
                    progressDialog.dismiss();
                }
                ((FingerprintManagePresenter) presenter).sendBleCommand(device, command);
            }
        }, delay);
    }

    public void showRenameDialog(final int position, final int index, String name) {
        // The typed name goes to the presenter together with the token, the device number, the
        // slot index and the row position.
        InputDialog.show(this, getString(R.string.input_fingerprint_name), name, new InputDialog.OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String input) {
                ((FingerprintManagePresenter) presenter).editFingerprint(application.getToken(), device.getDevno(), index, input, position);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    /**
     * The index is ignored; any selection just reloads the list.
     */
    @Override
    public void showSelectedIndex(int index) {
        refreshFpList();
    }

    /**
     * False does nothing; true triggers a fresh list request.
     */
    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            refreshFpList();
        }
    }

    @Override
    public void showFingerprints(List<FpBean> list, ArrayList<Integer> fpIndexes) {
        // Stored even when the list is empty, so the add button then passes an empty index list
        // rather than a stale one.
        this.fpIndexes = fpIndexes;
        // With zero fingerprints only the empty hint stays visible; with one or more, the list and
        // the delete-all icon show and the hint hides.
        if (list.size() != 0) {
            mIvDeleteAll.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteAll.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        adapter.setNewData(list);
    }

    @Override
    public void onFingerprintDeleted(int position) {
        // refreshFpList only posts a delayed request, so notifyItemChanged acts on the current
        // adapter data before the new list arrives.
        refreshFpList();
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showEmpty() {
        refreshFpList();
    }

    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean device) {
        Intent intent = new Intent(context, FingerPrintManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", device);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback, so no delayed request or dialog
            // dismissal runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 新建指纹
     */
    @OnClick(com.dallarex.cloud.R.id.img_right)
    public void onViewClicked() {
        // The limit is 30 rows: at 30 or more a toast is shown, and at 29 the add screen opens
        // with the device and fpIndexes.
        if (adapter.getData().size() >= 30) {
            showMessage(getString(R.string.toast_max_fp_group));
        } else {
            NewFingerprintActivity.start(this, device, fpIndexes);
        }
    }
}

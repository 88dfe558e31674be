/*
 * Shows the share entries (DeviceUnderShareUser) for one user passed in through start. A swipe on
 * an entry reveals a Delete item that asks the server to remove it, and tapping the user's name
 * edits that user's remark in a dialog. onCreate sets up the toolbar and the swipe list, reads the
 * user from the intent, and then requests the entries. DeviceUnderSharePresenter answers through
 * showShareUsers, showStatus and showRemarks. Each delete is held in pendingRemovals from the
 * request until its showStatus reply, and the row is then found by indexOf on the stored object
 * rather than by its old position.
 */
package com.dallarex.moduleme.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.DeviceUnderShareUser;
import com.dallarex.moduleme.model.entity.UserUnderDevice;
import com.dallarex.moduleme.presenter.DeviceUnderSharePresenter;
import com.dallarex.moduleme.contract.ShareUserContract;
import com.dallarex.moduleme.view.adapter.MeToOtherAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享给其他用户页面
 */
public class MeToOtherAllDeviceActivity extends RxBaseActivity implements ShareUserContract.ShareUserContractView {
    /**
     * 页面标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 头部布局
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 用户备注名称
     */
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * SwipeMenuRecyclerView
     */
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    /**
     * 请求进度
     */
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    /**
     * 用户
     */
    private UserUnderDevice device;
    /**
     * 页面适配器
     */
    private MeToOtherAdapter adapter;
    /**
     * Users awaiting a delete reply, keyed by the position sent with the request
     */
    private final Map<Integer, DeviceUnderShareUser> pendingRemovals = new HashMap<>();

    boolean loading = false;

    /**
     * SwipeMenuCreator
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        // Each row gets one right-side Delete item, R.dimen.x200 wide and the full row height. No
        // left item is added, so swiping in the other direction shows no menu.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            // 各种文字和图标属性设置。
            swipeRightMenu.addMenuItem(deleteItem); // 添加右侧的，如果不添加，则右侧不会出现菜单。
        }
    };
    /**
     * SwipeMenuItemClickListener
     */
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        // Example: tapping Delete on row 3 stores pendingRemovals[3] = that user and sends
        // position 3 with the request. If row 1 is removed before the reply, showStatus(3) still
        // removes the stored user, which now sits at index 2.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            // 菜单在Item中的Position。
            int adapterPosition = menuBridge.getAdapterPosition();
            //获取用户
            DeviceUnderShareUser shareUser = adapter.getItem(adapterPosition);
            // The null check skips a position that is no longer in the adapter's data. The
            // position goes out with the request and comes back through showStatus, which removes
            // the user recorded for it.
            if (shareUser != null) {
                // A second delete on the same position before the reply replaces the earlier map
                // entry, so only the later user is removed when the reply arrives.
                pendingRemovals.put(adapterPosition, shareUser);
                ((DeviceUnderSharePresenter) presenter).updateShareState(application.getToken(), shareUser.getDevno(), shareUser.getUserId(), adapterPosition);
            }
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list must be built before loadShareDevices so that the adapter exists when replies
        // arrive, and initDevice must also run before it, because loadShareDevices reads
        // device.getUserId().
        super.onCreate(savedInstanceState);
        //初始化头部布局
        initToolbar(toolbar, tvTitle, getString(R.string.title_my_share));
        //初始化列表
        dismissLoading();
        //初始化设备数据
        initDevice();
        //加载用户设备
        loadShareDevices();
    }

    /**
     * 初始化设备数据
     */
    private void initDevice() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Requires the "bundle" extra that start adds; when the parcelable is missing, device is
        // null and the name label is left as it is.
        device = bundle.getParcelable("userBean");
        if (device != null) {
            tvUserName.setText(device.getRemark());
        }
    }

    /**
     * 加载分享用户
     */
    private void loadShareDevices() {
        ((DeviceUnderSharePresenter) presenter).loadDeviceUnderShareUsers(application.getToken(), device.getUserId());
    }

    /**
     * Stores the user under "userBean" inside a Bundle kept as the extra "bundle", which is the
     * shape initDevice reads.
     */
    public static void start(Context context, UserUnderDevice device) {
        Intent intent = new Intent(context, MeToOtherAllDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userBean", device);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 初始化列表
     */
    private void dismissLoading() {
        // This method builds the list: the swipe menu creator and its click listener are attached
        // before the layout manager and the adapter.
        recyclerView.setSwipeMenuCreator(menuCreator);
        //设置菜单Item点击监听器
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        //设置LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Tells RecyclerView that changes to the adapter's contents do not change the list view's
        // own size, which lets it skip some layout passes.
        recyclerView.setHasFixedSize(true);
        //获取DividerItemDecoration
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //设置分割线drawable
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        //添加分割线
        recyclerView.addItemDecoration(itemDecoration);
        //初始化适配器
        adapter = new MeToOtherAdapter(R.layout.item_my_share_device);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    protected DeviceUnderSharePresenter newPresenter() {
        return new DeviceUnderSharePresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_to_other_all_device;
    }

    @Override
    public void showMessage(String info) {
        showLoading(info);
    }

    @Override
    public void showShareUsers(List<DeviceUnderShareUser> bean) {
        // The stub is hidden once data arrives, but only while the field is still bound.
        if (viewStub != null) {
            //隐藏ViewStub
            viewStub.setVisibility(View.GONE);
        }
        //更新列表
        adapter.setNewData(bean);
    }

    @Override
    public void showStatus(int position) {
        //更新状态
        DeviceUnderShareUser shareUser = pendingRemovals.remove(position);
        // The position serves only to look up the stored user, and the row is then located in the
        // current data. An index of -1, meaning no pending entry or a user no longer in the data,
        // removes nothing.
        int index = shareUser == null ? -1 : adapter.getData().indexOf(shareUser);
        if (index >= 0) {
            adapter.remove(index);
        }
    }

    @Override
    public void showRemarks(String name) {
        // Receives the name the presenter returns after modifyRemarks; the label changes only
        // here.
        tvUserName.setText(name);
    }

    /**
     * 备注
     */
    @OnClick(R.id.tv_user_name)
    public void onViewClicked() {
        showRemarkDialog();
    }

    /**
     * 备注编辑框
     */
    private void showRemarkDialog() {
        //备注
        InputDialog.show(this, getString(R.string.toast_input_remarks), tvUserName.getText().toString(), new InputDialog.OnInputListener() {
            // The dialog opens with the current remark already filled in. The entered name is sent
            // to the server, and the label is updated only when showRemarks is called.
            @Override
            public void onInput(Dialog dialog, String name) {
                //请求服务器修改
                ((DeviceUnderSharePresenter) presenter).modifyRemarks(application.getToken(), device.getUserId(), name);
            }
        });
    }
}

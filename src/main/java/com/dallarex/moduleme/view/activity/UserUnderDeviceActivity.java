/*
 * Screen that lists the users a device is shared with. A row tap opens that user's device list, a
 * swipe menu sends a permission update for that user, and the add button starts sharing the device
 * again. On create it binds views and resolves shareDevice, either from the ARouter extra or from
 * the nested bundle that start() writes. It then asks the presenter for the users of that device
 * number and subscribes to the RxBus. Any EmptyEventP on the bus reloads the list, including the
 * one showStatus posts after a removal. One ViewStub serves as both the empty and the load-failure
 * placeholder, and showDeviceUsers hides it again.
 */
package com.dallarex.moduleme.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;
import com.dallarex.modulecommon.event.EmptyEventP;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.DeviceUserContract;
import com.dallarex.moduleme.model.entity.UserUnderDevice;
import com.dallarex.moduleme.presenter.DeviceUsersPresenter;
import com.dallarex.moduleme.view.adapter.UserUnderDeviceAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 设备的用户：用于显示设备共享的用户列表
 */
public class UserUnderDeviceActivity extends RxBaseActivity implements DeviceUserContract.DeviceUserContractView {

    /**
     * ARouter injection in initViews sets this from a top-level "shareDevice" extra. When the
     * screen is launched through start() it stays null until loadShareDevice reads the nested
     * bundle. loadData, the swipe listener and the add-share button all dereference it.
     */
    @Autowired
    public ShareDevice shareDevice;

    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_stub)
    ViewStub viewStub;

    private UserUnderDeviceAdapter adapter;
    /**
     * Kept so onDestroy can dispose the bus subscription. It is assigned in onCreate, so onDestroy
     * expects onCreate to have run to the end.
     */
    private Disposable busSubscription;
    /**
     * The ViewStub's inflate listener sets this to true. A stub can be inflated only once, so
     * after that showPlaceholder edits emptyView instead of inflating again.
     */
    boolean viewStubInflated = false;
    /**
     * The TextView produced by the single inflation of the stub; it is null until the first
     * placeholder is shown.
     */
    private TextView emptyView;


    @Override
    protected MvpPresenter createPresenter() {
        // loadData and the swipe listener cast the presenter to DeviceUsersPresenter, so an
        // override of buildPresenter must still return that type.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initViews injects shareDevice and creates the adapter,
        // loadShareDevice needs the injection result, and loadData needs both. initViews also
        // relies on the bound views being set once super.onCreate returns.
        initViews();
        loadShareDevice();
        loadData();
        // The subscription starts after the first load, so only later bus events trigger reloads.
        subscribeToBus();
    }

    private void subscribeToBus() {
        // Subscribes to every object on the default bus and filters by type in accept, so events
        // of other types pass through without effect.
        busSubscription = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.<Object>applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof EmptyEventP) {
                            loadData();
                        }
                    }
                });
    }

    private void initViews() {
        // Injection must run before loadShareDevice, which falls back to the nested bundle only
        // when this left shareDevice null.
        ARouter.getInstance().inject(this);

        initToolbar(toolbar, tvTitle, getString(R.string.title_share_user));
        //滑动删除
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //侧滑菜单的点击事件
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        //recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new UserUnderDeviceAdapter(R.layout.item_user_under_device);
        recyclerView.setAdapter(adapter);
        //设置点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the activity's adapter field rather than the callback
                // argument; the null check skips a position with no item.
                UserUnderDevice userUnderDevice = (UserUnderDevice) UserUnderDeviceActivity.this.adapter.getItem(position);
                if (userUnderDevice != null) {
                    MeToOtherAllDeviceActivity.start(activity, userUnderDevice);
                }
            }
        });
    }

    private void loadShareDevice() {
        // Example: start() stores the device under extra "bundle" and then key "shareDevice". The
        // injected top-level lookup therefore yields null, and this branch reads the nested copy.
        if (shareDevice == null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            shareDevice = bundle.getParcelable("shareDevice");
        }
    }

    /**
     * Wraps the device in a Bundle stored as the extra "bundle", which is the layout
     * loadShareDevice reads.
     */
    public static void start(Context context, ShareDevice shareDevice) {
        Intent intent = new Intent(context, UserUnderDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareDevice", shareDevice);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    protected DeviceUsersPresenter buildPresenter() {
        return new DeviceUsersPresenter(activity, UserUnderDeviceActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_under_device;
    }

    @Override
    public void showMessage(String message) {
        // Calls the inherited single-argument showLoading with the text, not the no-argument
        // override below that shows a placeholder.
        showLoading(message);
    }

    @Override
    public void showDeviceUsers(List<UserUnderDevice> deviceUsers) {
        // Once the stub has been inflated, ViewStub forwards visibility to the inflated view, so
        // this hides the placeholder.
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }

        // Replaces the whole list; loadData already cleared it before the request.
        adapter.setNewData(deviceUsers);
    }

    @Override
    public void showLoading() {
        // Shows the empty-content variant of the placeholder (isEmptyData true), while hideLoading
        // shows the load-failure variant.
        showPlaceholder(true);
    }

    @Override
    public void hideLoading() {
        showPlaceholder(false);
    }

    @Override
    public void showStatus(int position) {
        // Positions at or past the end are ignored. The removal notifies the adapter; the
        // posted EmptyEventP makes this screen reload the list.
        if (position < adapter.getData().size()) {
            // Example: with 3 users, a call with position 1 removes the second row and notifies
            // only that slot. The bus event then makes the subscription run loadData.
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            RxBus.getDefault().post(new EmptyEventP());
        }
    }

    private void loadData() {
        // Clears the rows first so stale users do not stay on screen during a new request. The
        // request then asks for the users of shareDevice's device number with the app token, so
        // shareDevice must be non-null here.
        adapter.setNewData(null);
        //发起请求,获取设备的使用者
        ((DeviceUsersPresenter) presenter).loadUsersUnderDevice(application.getToken(), shareDevice.getDevno());
    }


    @OnClick(R.id.btn_add_share)
    public void onViewClicked() {
        ArrayList<ShareDevice> deviceArrayList = buildShareDeviceList();
        // Hands the single-device list to the sharing screen; the list is empty when the device
        // has no MAC.
        ShareDeviceActivity.start(activity, deviceArrayList);
    }

    private ArrayList<ShareDevice> buildShareDeviceList() {
        ArrayList<ShareDevice> deviceArrayList = new ArrayList<>();
        // A null or empty MAC yields an empty list. Stripping the colons writes back into the
        // shared shareDevice, so for example "AA:BB:CC" becomes "AABBCC" for every later use in
        // this activity.
        if (!TextUtils.isEmpty(shareDevice.getMac())) {
            String mac = shareDevice.getMac().replace(":", "");
            shareDevice.setMac(mac);
            deviceArrayList.add(shareDevice);
        }
        return deviceArrayList;
    }

    /**
     * 无数据和错误界面
     */
    private void showPlaceholder(boolean isEmptyData) {
        // Clears the list so only the placeholder remains visible.
        adapter.setNewData(null);
        if (isEmptyData) {
            viewStub.setLayoutResource(R.layout.empty_content_layout_tv);
        } else {
            viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        }
        // The listener is registered before inflate() below, so the flag flips during that call.
        // It is set again on every call but fires only once.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                viewStubInflated = true;
            }
        });
        // On the first call, inflates the layout chosen above and makes the result a tap-to-retry
        // view that reloads the list.
        if (!viewStubInflated) {
            emptyView = (TextView) viewStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else if (emptyView != null) {
            String msg;
            Drawable draw;
            if (isEmptyData) {
                msg = activity.getString(R.string.tv_no_content);
                draw = getResources().getDrawable(R.drawable.ic_no_device);
            } else {
                msg = activity.getString(R.string.tv_load_fail);
                draw = getResources().getDrawable(R.drawable.ic_load_fail);
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum dimensions.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            emptyView.setCompoundDrawables(null, draw, null, null);
            emptyView.setText(msg);
        }
        if (viewStub != null) {
            // Makes the placeholder visible; after inflation this reaches the inflated view, which
            // showDeviceUsers later hides.
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    //只能滑动删除
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Every view type gets the same single red delete item, placed in the right menu only, so
        // rows swipe open from one side.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The menu width comes in pixels from a dimension resource, and the item spans the
            // full row height.
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            // 分为3部分，左侧，中间，右侧,现在添加右侧部分
            //添加右侧的，如果不添加，则右侧不会出现菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu before sending the request, so the row slides back whatever the
            // result.
            menuBridge.closeMenu();
            // The adapter position indexes getData() directly and is also passed to
            // updateUserPermission as the row position.
            int position = menuBridge.getAdapterPosition();

            //获取数据
            UserUnderDevice device = adapter.getData().get(position);

            ((DeviceUsersPresenter) presenter).updateUserPermission(application.getToken(), shareDevice.getDevno(), device.getUserId(), position);
        }
    };

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so bus events stop reaching this screen once it is torn
        // down.
        busSubscription.dispose();
        super.onDestroy();
    }
}

/*
 * Lists the received devices for the stored user's house and lets the user delete them, one at a
 * time through a swipe menu or several at once in an edit mode where rows carry checkboxes.
 * lazyLoad and pull-to-refresh ask ReceiveOtherDevicePresenter for data, which comes back through
 * showReceivedDevices, or through tryLoadData and dismissLoading, which swap in a ViewStub
 * placeholder. The host activity drives selection by posting EmptyEventP and NamedCount events on
 * RxBus, and the fragment reports the select-all label back by setting the host's tv_ok text. The
 * bus subscription lives from onViewCreated to onDestroyView.
 */
package com.dallarex.moduleme.view.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.event.EmptyEventP;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.function.Dispatcher;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.ReceivedDeviceContract;
import com.dallarex.moduleme.model.entity.ReceiveOtherDevice;
import com.dallarex.moduleme.pair.NamedCount;
import com.dallarex.moduleme.presenter.ReceiveOtherDevicePresenter;
import com.dallarex.moduleme.view.adapter.ReceiveDeviceAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ReceiveDeviceFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, ReceivedDeviceContract.ReceivedDeviceContractView {
    @BindView(R.id.recyclerView) SwipeMenuRecyclerView recyclerView;
    @BindView(com.dallarex.cloud.R.id.item_view_end) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.dallarex.cloud.R.id.tv_filter) public
    Button btnDelete;
    @BindView(com.dallarex.cloud.R.id.recyclerView) public View   dividerBtn;
    @BindView(R.id.view_stub) ViewStub viewStub;
    public ReceiveDeviceAdapter adapter;
    /**
     * Set by the stub's inflate listener. A ViewStub can be inflated only once, so once this is
     * true showEmptyState updates emptyView in place instead of calling inflate again.
     */
    boolean emptyViewInflated = false;
    private TextView      emptyView;
    /**
     * Created in registerEvents and disposed in onDestroyView; it is null before onViewCreated
     * runs.
     */
    private Disposable    subscription;
    /**
     * Sets the host's select-all label (tv_ok of ShareAndReceiveDeviceActivity).
     */
    protected Dispatcher functionCaller = new Dispatcher() {
        // The key is ignored and param is cast to String, so every caller must pass a String; the
        // host activity must contain tv_ok or findViewById returns null here.
        @Override
        public <Param> void dispatch(String key, Param param) {
            ((TextView) activity.findViewById(R.id.tv_ok)).setText((String) param);
        }
    };

    /**
     * Gives every row one right-side red delete item, as tall as the row and x200 wide; viewType
     * is not consulted.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            swipeRightMenu.addMenuItem(new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width).setTextSize(16).setTextColor(getResources().getColor(R.color.colorWhite)));
        }
    };
    /**
     * Deletes just the swiped row by its devno, whatever the edit-mode checkboxes say. The menu is
     * closed first, and the adapter position is used directly as an index into getData.
     */
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();
            int position = swipeMenuBridge.getAdapterPosition();
            ReceiveOtherDevice.DataBean deviceBean    = adapter.getData().get(position);
            if (deviceBean != null) {
                ((ReceiveOtherDevicePresenter) presenter).deleteReceivedDevice(application.getToken(), deviceBean.getDevno());
            }
        }
    };

    public static ReceiveDeviceFragment newInstance() {
        ReceiveDeviceFragment fragment = new ReceiveDeviceFragment();
        return fragment;
    }

    /**
     * Applies the same checked value to every row, then turns edit mode on even when unchecking,
     * so the delete button and divider show too; notifyDataSetChanged redraws all rows at once.
     */
    public void setAllChecked(boolean allChecked) {
        for (ReceiveOtherDevice.DataBean item : adapter.getData()) {
            item.setChecked(allChecked);
        }
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        btnDelete.setVisibility(View.VISIBLE);
        dividerBtn.setVisibility(View.VISIBLE);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEvents();
    }

    /**
     * Receives every object on the default bus and ignores all but two types: EmptyEventP reloads
     * the list, and a NamedCount acts only when its count is exactly 1, passing its name on as a
     * selection tag.
     */
    private void registerEvents() {
        subscription = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof EmptyEventP) {
                            lazyLoad();
                        } else if (o instanceof NamedCount) {
                            NamedCount namedCount = (NamedCount) o;
                            if (namedCount.getCount() == 1) {
                                String tag = namedCount.getName();
                                handleTag(tag);
                            }
                        }
                    }
                });
    }

    /**
     * READY_TAG and ALL_UNSELECT_TAG both clear every checkbox while entering edit mode, and
     * ALL_SELECT_TAG checks all. Any other tag, null included, is ignored, since TextUtils.equals
     * handles null.
     */
    private void handleTag(String tag) {
        if (TextUtils.equals(tag, "READY_TAG")) {
            setAllChecked(false);
        } else if (TextUtils.equals(tag, "ALL_SELECT_TAG")) {
            setAllChecked(true);
        } else if (TextUtils.equals(tag, "ALL_UNSELECT_TAG")) {
            setAllChecked(false);
        }
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Stops the refresh spinner if it is showing and hides the placeholder before handing the list
     * to the adapter. After inflation a ViewStub forwards setVisibility to the inflated view, so
     * this also hides a placeholder already shown.
     */
    @Override public void showReceivedDevices(List<ReceiveOtherDevice.DataBean> receiveBean) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
        adapter.setNewData(receiveBean);
    }

    /**
     * Shows the load-failure placeholder over an emptied list; dismissLoading below does the same
     * with the no-content placeholder.
     */
    @Override public void tryLoadData() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showEmptyState(false);
    }

    @Override public void dismissLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showEmptyState(true);
    }

    /**
     * The rest of the class casts presenter to ReceiveOtherDevicePresenter, so an override of
     * buildPresenter must return that type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    protected ReceiveOtherDevicePresenter buildPresenter() {
        return new ReceiveOtherDevicePresenter(context, this);
    }

    /**
     * Sets up pull-to-refresh, which triggers after 200 pixels of pull, the swipe delete menu, a
     * vertical list with view_line dividers, and the adapter with its three listeners.
     */
    @Override public void initViews() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new ReceiveDeviceAdapter(R.layout.item_receive_device);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Outside edit mode a tap does nothing. In edit mode it flips the row's checkbox,
            // redraws only that row and refreshes the host's select-all label.
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReceiveOtherDevice.DataBean deviceBean = (ReceiveOtherDevice.DataBean) ReceiveDeviceFragment.this.adapter.getItem(position);
                if (deviceBean != null) {
                    if (ReceiveDeviceFragment.this.adapter.isEditMode()) {
                        //取反选中状态
                        deviceBean.setChecked(!deviceBean.isChecked());
                        ReceiveDeviceFragment.this.adapter.notifyItemChanged(position);
                        updateSelectAllState();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ReceiveDeviceFragment.this.adapter.isEditMode()) {
                    ReceiveOtherDevice.DataBean deviceBean = (ReceiveOtherDevice.DataBean) ReceiveDeviceFragment.this.adapter.getItem(position);
                    if (deviceBean != null) {
                        deviceBean.setChecked(true);
                    }
                    ReceiveDeviceFragment.this.adapter.setEditMode(true);
                    btnDelete.setVisibility(View.VISIBLE);
                    dividerBtn.setVisibility(View.VISIBLE);
                    updateSelectAllState();
                }
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ReceiveOtherDevice.DataBean deviceBean = (ReceiveOtherDevice.DataBean) ReceiveDeviceFragment.this.adapter.getItem(position);
                if (deviceBean != null) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    deviceBean.setChecked(checkBox.isChecked());
                    updateSelectAllState();
                }
            }
        });
    }

    /**
     * Sends the label for the select-all control through the dispatcher. All rows checked gives
     * the "unselect all" text, while none or some gives "select all". An empty list counts as all
     * checked (0 == 0).
     */
    private void updateSelectAllState() {
        List<ReceiveOtherDevice.DataBean> devices     = adapter.getData();
        int                               selectCount = 0;
        for (ReceiveOtherDevice.DataBean device : devices) {
            if (device.isChecked()) {
                selectCount++;
            }
        }
        // Size is compared before zero, so with 4 rows, 4 checked gives the unselect text and 0 or
        // 2 checked give select all.
        if (selectCount == devices.size()) {
            //全选 变成取消按钮
            functionCaller.dispatch("FUNCTION_HAS_PARAM_NO_RESULT", getString(R.string.tv_all_un_select));
        } else if (selectCount == 0) {
            //全部没选中 变成"全选"
            functionCaller.dispatch("FUNCTION_HAS_PARAM_NO_RESULT", getString(R.string.tv_all_select));
        } else {
            //部分选中 变全选
            functionCaller.dispatch("FUNCTION_HAS_PARAM_NO_RESULT", getString(R.string.tv_all_select));
        }
    }

    /**
     * Needs the LoginData saved under user_msg_new; without it no request is made.
     */
    @Override public void lazyLoad() {
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (null != loginData) {
            ((ReceiveOtherDevicePresenter) presenter).loadReceiveOtherDevices(application.getToken(), loginData.getHouse().getHouseId() + "", "1", "10000");
        }
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_receive_device;
    }

    /**
     * Pull-to-refresh reloads the same way as an EmptyEventP from the bus.
     */
    @Override public void onRefresh() {
        lazyLoad();
    }

    /**
     * The binding class routes btn_delete clicks here. Builds a comma-separated devno list of the
     * checked rows with a trailing comma, so rows A and C checked give "A,C,". With nothing
     * checked the string is empty, so a prompt is shown and no dialog opens.
     */
    @OnClick(2131755201) public void onViewClicked() {
        StringBuilder sb = new StringBuilder();
        List<ReceiveOtherDevice.DataBean> deviceBeans = adapter.getData();
        int size = deviceBeans.size();
        for (int i = 0; i < size; i++) {
            ReceiveOtherDevice.DataBean device = deviceBeans.get(i);
            if (device.isChecked()) {
                sb.append(device.getDevno())
                        .append(",");
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            showLoading(getString(R.string.toast_select_device));
            return;
        }
        showDeleteConfirm(sb.toString());
    }

    /**
     * The btn_ok text sits on the negative button, and that is the one that deletes every devno in
     * deviceNo in one call; the btn_cancel button has no listener.
     */
    private void showDeleteConfirm(final String deviceNo) {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(context)
                .setContent(getString(R.string.dialog_delete_device))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ReceiveOtherDevicePresenter) presenter).deleteReceivedDevice(application.getToken(), deviceNo);
                    }
                }).create();
        confirmDialog.show();
    }

    /**
     * 显示空白界面
     */
    private void showEmptyState(boolean isEmpty) {
        //清空数据
        adapter.setNewData(null);
        // The layout chosen here only matters for the first inflate; later calls change text and
        // icon in the else branch below instead.
        if (isEmpty) {
            viewStub.setLayoutResource(R.layout.empty_content_layout_tv);
        } else {
            viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        }
        // Registered again on every call, but it only fires during the one inflate, where it sets
        // emptyViewInflated.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override public void onInflate(ViewStub stub, View inflated) {
                emptyViewInflated = true;
            }
        });
        if (!emptyViewInflated) {
            // The inflated layout must have a TextView as its root; tapping it retries lazyLoad.
            emptyView = (TextView) viewStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    lazyLoad();
                }
            });
        } else {
            if (emptyView != null) {
                String   msg   = "";
                Drawable image = null;
                if (isEmpty) {
                    msg = context.getString(R.string.tv_no_content);
                    image = getResources().getDrawable(R.drawable.ic_no_device);
                } else {
                    msg = context.getString(R.string.tv_load_fail);
                    image = getResources().getDrawable(R.drawable.ic_load_fail);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                emptyView.setCompoundDrawables(null, image, null, null);
                emptyView.setText(msg);
            }
        }

        // Makes the stub visible, or after inflation the inflated view, in both branches.
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops bus events, which would otherwise call lazyLoad or setAllChecked after the view is
     * destroyed.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        subscription.dispose();
    }
}

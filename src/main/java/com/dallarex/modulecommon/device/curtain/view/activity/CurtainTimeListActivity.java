/*
 * Shows the timer entries of one curtain device in a swipeable list and sends every change through
 * the CurtainTimerListPresenter. The presenter reports back through the view callbacks:
 * onMergeResult fills the list, onTimeDeleted removes a row, onActivateChanged updates a row's
 * switch, and onLoadSuccess and onClosePage show the tip view. Swiping a row reveals a delete
 * button, tapping a row opens the edit page, and tapping the row's child view flips its enabled
 * state. The tip view comes from a ViewStub that is inflated once and reused, and tapping it
 * reloads the list. The device read from the launch intent and the indexes from the last merge
 * result are passed to each server call and to the edit page.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.contract.CurtainTimeListContract;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;
import com.dallarex.modulecommon.device.curtain.presenter.CurtainTimerListPresenter;
import com.dallarex.modulecommon.device.curtain.view.adapter.TimeGroupAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CurtainTimeListActivity extends RxBaseActivity implements CurtainTimeListContract.CurtainTimeListView {

    @BindView(com.dallarex.cloud.R.id.item_view_time_zone)
    Toolbar toolbar;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView tvTitle;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView imgRight;
    /**
     * Set by the stub's inflate listener so later calls reuse emptyView instead of inflating
     * again, since a ViewStub can only be inflated once.
     */
    boolean viewInflated = false;
    TextView emptyView;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Filled by onMergeResult and passed to the edit page; it stays null until the first result
     * arrives.
     */
    private ArrayList<Integer> timeIndexes;

    private TimeGroupAdapter adapter;

    /**
     * Gives every row a single red delete item on its right side, with a width taken from a
     * dimension resource.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu menuLeft, SwipeMenu menuRight, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            menuRight.addMenuItem(new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite))
            );
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the request is sent, so the row is back in place when
            // onTimeDeleted removes it.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            CurtainTimeBean timeBean = adapter.getItem(adapterPosition);
            // A missing item sends nothing. The adapter position travels with the request so
            // onTimeDeleted can remove the same row.
            if (timeBean != null) {
                ((CurtainTimerListPresenter) presenter).deleteTime(application.getToken(), timeBean.getTimeIndex(), deviceBean, adapterPosition);
            }
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before loadTimeGroups because the query needs deviceBean. The click
        // handlers wired in initViews read deviceBean only when they fire.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        loadTimeGroups();
    }

    private void initData() {
        Intent intent = getIntent();
        // The key names must match the ones written by start(): the device sits inside a nested
        // "bundle" extra.
        Bundle bundle = intent.getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(R.string.title_time));
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(com.dallarex.cloud.R.drawable.ic_add_gray);
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        adapter = new TimeGroupAdapter(R.layout.item_time);
        recyclerView.setAdapter(adapter);
        //列表项点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's own adapter field rather than the callback parameter.
                // A null item means "add" to the edit page.
                CurtainTimeBean timeBean = (CurtainTimeBean) CurtainTimeListActivity.this.adapter.getItem(position);
                openEditPage(timeBean);
            }
        });
        //点击开关
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CurtainTimeBean timeBean = (CurtainTimeBean) CurtainTimeListActivity.this.adapter.getItem(position);
                if (timeBean != null) {
                    ((CurtainTimerListPresenter) presenter).setTimeEnabled(application.getToken(), timeBean.getTimeIndex(), deviceBean, !timeBean.isActivate(), position);
                }
            }
        });
    }

    /**
     * 启动本页面
     *
     * @param activity   上下文
     * @param deviceBean 设备实体类
     */
    public static void start(Activity activity, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        
        // Uses a plain startActivity with no request code.
        Intent intent = new Intent(activity, CurtainTimeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    protected CurtainTimerListPresenter newPresenter() {
        return new CurtainTimerListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curtain_time_list;
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void onMergeResult(List<CurtainTimeBean> timeDataBeans, List<Integer> timeIndexes) {
        // The cast needs the presenter to pass an ArrayList; any other List type throws
        // ClassCastException.
        this.timeIndexes = (ArrayList<Integer>) timeIndexes;
        adapter.setNewData(timeDataBeans);
        // Hides the tip view that showEmptyOrError may have shown earlier.
        if (viewStub != null)  viewStub.setVisibility(View.GONE);
    }

    @OnClick(com.dallarex.cloud.R.id.img_right)
    public void onViewClicked() {
        // At most 10 entries. With 10 rows present, a tip message is shown instead of the add
        // page.
        if (adapter.getItemCount() < 10) {
            openEditPage(null);
        } else {
            showLoading(getString(R.string.toast_max_time_group));
        }
    }

    @Override
    public void onLoadSuccess() {
        // Passing false clears the list and shows the load-failure text and icon.
        showEmptyOrError(false);
    }

    private void showEmptyOrError(boolean isEmpty) {
        // Clears the rows first so only the tip view is visible.
        adapter.setNewData(null);
        viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        // The listener is registered before inflate(), so viewInflated turns true on the first
        // call and later calls skip inflating.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                viewInflated = true;
            }
        });
        if (!viewInflated) {
            emptyView = (TextView) viewStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTimeGroups();
                }
            });
        }
        if (emptyView != null) {
            String tip;
            Drawable drawable;
            if (isEmpty) {
                tip = activity.getString(R.string.tv_empty_timer);
                drawable = getResources().getDrawable(R.drawable.ic_timer_empty);
            } else {
                tip = activity.getString(R.string.tv_load_fail);
                drawable = getResources().getDrawable(R.drawable.ic_load_fail);
            }
            // setCompoundDrawables draws using the drawable's bounds, so bounds are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyView.setCompoundDrawables(null, drawable, null, null);
            emptyView.setText(tip);
        }
        // The stub is shown again after onMergeResult has hidden it.
        if (viewStub != null)  viewStub.setVisibility(View.VISIBLE);
    }

    /**
     * 删除时间模式成功
     *
     * @param position 条目索引
     */
    @Override
    public void onTimeDeleted(int position) {
        // The size check skips positions that are already out of range. Once the last row is gone,
        // the empty-timer tip appears.
        if (adapter.getData().size() > position) {
            adapter.remove(position);
        }
        if (adapter.getItemCount() == 0) {
            showEmptyOrError(true);
        }
    }

    /**
     * 时间模式使能状态改变操作的结果回调
     *
     * @param position  条目索引
     * @param activated 是否启用
     */
    @Override
    public void onActivateChanged(int position, boolean activated) {
        // Only the touched row is redrawn after its flag is updated.
        CurtainTimeBean curtainTimeBean = adapter.getItem(position);
        if (curtainTimeBean != null) {
            curtainTimeBean.setActivate(activated);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 打开编辑时间模式界面
     *
     * @param timeBean 时间模式实体对象
     */
    public void openEditPage(CurtainTimeBean timeBean) {
        // Passes the known indexes and the device. A null timeBean opens the page for a new entry.
        AddCurtainTimeActivity.launch(activity, timeIndexes, timeBean, deviceBean);
    }

    @Override
    public void onClosePage() {
        // Shows the empty-timer tip, clearing any rows.
        showEmptyOrError(true);
    }

    /**
     * 加载时间模式列表
     */
    private void loadTimeGroups() {
        ((CurtainTimerListPresenter) presenter).queryTimeList(application.getToken(), deviceBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on request code 1 with RESULT_OK; any other result leaves the list as it
        // is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadTimeGroups();
        }
    }
}

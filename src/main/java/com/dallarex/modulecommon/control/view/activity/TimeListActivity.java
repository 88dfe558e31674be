/*
 * Shows the timer entries of one switch on a device in a swipeable list, and passes toggles and
 * deletions to TimeListPresenter. start packs the device bean and switch index into a nested
 * Bundle, which onCreate reads back before asking the presenter for the list. The
 * TimerContract.View methods here fill, update or remove rows, swap in a placeholder, and show or
 * cancel a progress dialog. Tapping a row or the add icon opens AddTimeActivity with the current
 * timer indexes, and a RESULT_OK for request code 1 reloads the list.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.device.entity.TimeBean;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.TimeListPresenter;
import com.dallarex.modulecommon.control.contract.TimerContract;
import com.dallarex.modulecommon.control.view.adapter.TimeGroupAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TimeListActivity extends RxBaseActivity implements TimerContract.View {

    @BindView(com.dallarex.cloud.R.id.et_device_name)
    RelativeLayout mRlToolbar;
    @BindView(com.dallarex.cloud.R.id.item_view_time_zone)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.switch_auto_agent)
    TextView mTvOk;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.view_stub)
    ViewStub mViewStub;

    private TimeGroupAdapter adapter;
    /**
     * Switch of the device that the timers belong to; it is sent with the load, toggle and delete
     * requests and to AddTimeActivity.
     */
    private int switchIndex;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Timer indexes last received in showTimers; showIndex drops the index of a deleted row so the
     * list handed to AddTimeActivity matches the rows.
     */
    private ArrayList<Integer> timeIndexes;
    /**
     * Progress dialog created in showEmpty and cancelled by showSaved, which onDestroy also calls.
     */
    private Dialog loadingDialog5;
    TextView emptyView;
    /**
     * Set by the stub's inflate listener; a ViewStub can be inflated only once, so later
     * showPlaceholder calls reuse emptyView instead of inflating again.
     */
    boolean emptyInflated = false;

    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    protected TimeListPresenter createPresenter() {
        return new TimeListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter are set up first so that callbacks triggered by the load have a
        // list to fill; arguments are read before the load because the request uses switchIndex
        // and deviceBean.
        initViews();
        loadArguments();
        loadTimeList();
    }

    private void loadArguments() {
        // getBundleExtra returns null when the extra is absent, so the activity relies on being
        // launched through start, which stores both values under the "bundle" key.
        Bundle args = getIntent().getBundleExtra("bundle");
        deviceBean = args.getParcelable("deviceBean");
        switchIndex = args.getInt("switchIndex");
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.title_time));
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(com.dallarex.cloud.R.drawable.ic_add_gray);

        // Each row gets a delete item that appears on swipe (menuCreator), and taps on that item
        // go to menuItemClickListener.
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        adapter = new TimeGroupAdapter(R.layout.item_time);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the editor prefilled with that timer; the add icon passes
                // null instead.
                TimeBean item = (TimeBean) TimeListActivity.this.adapter.getItem(position);
                openAddTime(item);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a child view asks the presenter to flip the timer's activation; the
                // local item is left unchanged here, and setTimerOpen is what writes a new state
                // into a row.
                TimeBean item = (TimeBean) TimeListActivity.this.adapter.getItem(position);
                if (null == item) {
                    return;
                }
                ((TimeListPresenter) presenter).setTimeEnabled(TimeListActivity.this.application.getToken(),
                        switchIndex, item.getTimeIndex(), deviceBean, !item.isActivate(), position);
            }
        });
    }

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu rightMenu, SwipeMenu rightMenu2, int viewType) {

            // The delete button's width comes from a dimension resource, and its height matches
            // the row.
            int width = getResources().getDimensionPixelSize(R.dimen.x200);

            SwipeMenuItem rightMenu1 = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            // The item goes into the second menu argument only, so the first menu stays empty.
            rightMenu2.addMenuItem(rightMenu1);
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            // The menu is closed first, whether or not the row still has an item.
            menuBridge.closeMenu();

            int adapterPosition = menuBridge.getAdapterPosition();
            // The adapter position is passed to the presenter with the timer index; showIndex
            // removes a row by such a position.
            TimeBean item = adapter.getItem(adapterPosition);
            if (null != item) {
                ((TimeListPresenter) presenter).deleteTimeItem(application.getToken(), switchIndex,
                        item.getTimeIndex(), deviceBean, adapterPosition);
            }
        }
    };

    /**
     * 显示定时列表
     */
    @Override
    public void showTimers(List<TimeBean> data, List<Integer> indexes) {
        // The cast requires an ArrayList, the type the field keeps for AddTimeActivity.start.
        timeIndexes = (ArrayList<Integer>) indexes;
        adapter.setNewData(data);
        // Hiding the stub also hides the placeholder once it has been inflated, because ViewStub
        // forwards visibility changes to the view it inflated.
        if (mViewStub != null) {
            mViewStub.setVisibility(View.GONE);
        }
    }

    public void openAddTime(TimeBean time) {
        // Passes the current index list together with the switch and device; time is null when
        // called from the add icon.
        AddTimeActivity.start(activity, timeIndexes, time, switchIndex, deviceBean);
    }

    @Override
    public void showIndex(int index) {
        TimeBean time = adapter.getItem(index);
        if (null != time) {
            // The cast to Integer selects List.remove(Object), which removes the value: timeIndex
            // 3 removes the entry 3, whereas remove(int) would drop the fourth element.
            timeIndexes.remove((Integer) time.getTimeIndex());
            adapter.remove(index);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void setTimerOpen(int index, boolean activate) {
        // Only the flag of the existing item changes, and notifyItemChanged redraws just that row.
        TimeBean item = adapter.getItem(index);
        if (null != item) {
            item.setActivate(activate);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void tryLoadData() {
        // A failed load shows the load-fail placeholder, because empty is false.
        showPlaceholder(false);
    }

    @Override
    public void hideLoading() {
        // After loading, the placeholder shows the no-timer text; showTimers hides it again when
        // rows arrive.
        showPlaceholder(true);
    }

    private void loadTimeList() {
        ((TimeListPresenter) presenter).loadTimeList(application.getToken(), switchIndex, deviceBean);
    }

    /**
     * Clears the rows and shows the placeholder stub, with empty choosing between the no-timer and
     * the load-fail text and icon.
     */
    private void showPlaceholder(boolean empty) {
        adapter.setNewData(null);
        mViewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        // The listener must be set before the first inflate because it runs inside inflate and
        // sets emptyInflated; a second inflate would throw, since the stub has left the layout.
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflated) {
                emptyInflated = true;
            }
        });
        if (!emptyInflated) {
            emptyView = (TextView) mViewStub.inflate();
            // Tapping the placeholder retries the load.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTimeList();
                }
            });
        }
        if (emptyView != null) {
            Drawable img;
            String text;
            if (empty) {
                text = activity.getString(R.string.tv_empty_timer);
                img = getResources().getDrawable(R.drawable.ic_timer_empty);
            } else {
                text = activity.getString(R.string.tv_load_fail);
                img = getResources().getDrawable(R.drawable.ic_load_fail);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; without bounds the icon would take no space.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            emptyView.setCompoundDrawables(null, img, null, null);
            emptyView.setText(text);
        }
        if (mViewStub != null) {
            // Makes the inflated placeholder visible again after showTimers hid it.
            mViewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Every extra sits inside one Bundle under "bundle", the layout that loadArguments expects.
     */
    public static void start(Activity activity, HomeDataBean.CategoryBean.DatalistBean deviceBean, int switchIndex) {
        Intent intent = new Intent(activity, TimeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putInt("switchIndex", switchIndex);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 添加新的定时
     */
    @OnClick(2131755206)
    public void onViewClicked() {
        // At most 10 timer rows: with 9 rows the editor opens empty, and with 10 the limit message
        // is shown instead.
        if (adapter.getItemCount() < 10) {
            openAddTime(null);
        } else {
            showLoading(getString(R.string.toast_max_time_group));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; other results leave the list as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadTimeList();
            }
        }
    }

    @Override
    public void showEmpty() {
        // Any open dialog is cancelled first, so loadingDialog5 tracks a single progress dialog.
        showSaved();
        try {
            // If creation throws, the error is only printed and loadingDialog5 keeps the previous,
            // already cancelled dialog.
            loadingDialog5 = IosProgressDialog.create(activity, getString(R.string.dialog_msg_request), true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSaved() {
        if (null != loadingDialog5 && loadingDialog5.isShowing()) {
            loadingDialog5.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled and the presenter disposed before the base class tears the
        // activity down.
        showSaved();
        ((TimeListPresenter) presenter).dispose();
        super.onDestroy();
    }
}

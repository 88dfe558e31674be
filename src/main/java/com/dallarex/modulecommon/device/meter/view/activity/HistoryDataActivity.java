/*
 * Lists a device's stored water meter readings ten at a time, loading further pages as the user
 * scrolls and opening the detail screen when a row is tapped. The presenter fetches pages and
 * answers through the View2 callbacks: showHistory receives a page of data, refresh swaps in the
 * load-failure layout, and hideLoading swaps in the empty-content layout. The page field is shared
 * between request and response: each showHistory call advances it, and pull-to-refresh or the
 * reload link resets it to 1 before asking again. Nothing loads unless the launching intent
 * carries a device.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.model.entity.UltrasonicWaterMeterResult;
import com.dallarex.modulecommon.device.meter.model.entity.WaterHistoryData;
import com.dallarex.modulecommon.device.meter.presenter.WaterHistoryPresenter;
import com.dallarex.modulecommon.device.meter.contract.WaterHistoryContract;
import com.dallarex.modulecommon.device.meter.view.adapter.WaterInfoAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class HistoryDataActivity extends RxBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        WaterHistoryContract.View2,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Next page to request, starting at 1; advanced only in showHistory and reset to 1 only in
     * dismissLoading.
     */
    private int page = 1;
    private WaterInfoAdapter adapter;
    /**
     * Read once in onCreate; every later request and the detail screen reuse it.
     */
    private HomeDataBean.CategoryBean.DatalistBean device;

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_history_data;
    }

    /**
     * Base-class hook; it delegates so the presenter is a WaterHistoryPresenter, which requestData
     * casts it back to.
     */
    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    protected WaterHistoryPresenter createPresenter() {
        return new WaterHistoryPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        device = bundle.getParcelable("deviceBean");
        // Without a device the list is never built and no request is sent.
        if (device != null) {
            initViews(device);
            requestData(page);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews(HomeDataBean.CategoryBean.DatalistBean device) {
        tvDeviceId.setText("ID: " + device.getDevno());

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.dallarex.modulecommon.R.color.colorPrimaryDark));
        // A drag of 200 pixels starts a refresh.
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Pull-to-refresh calls onRefresh, which restarts paging from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.tv_historical_data));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration spaceDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        spaceDecoration.setDrawable(getResources().getDrawable(com.dallarex.modulecommon.R.drawable.view_line));
        recyclerView.addItemDecoration(spaceDecoration);

        adapter = new WaterInfoAdapter(com.dallarex.modulecommon.R.layout.item_water_info);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row through the adapter field, which is the same object the callback
                // receives as a parameter.
                UltrasonicWaterMeterResult result = (UltrasonicWaterMeterResult) HistoryDataActivity.this.adapter.getItem(position);
                DataDetailsActivity.start(activity, device, result);
            }
        });
        // Reaching the end of the list calls onLoadMoreRequested, which asks for the current page
        // value.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Stops load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }


    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean device) {
        Intent intent = new Intent(context, HistoryDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", device);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        // Progress messages from the presenter go to the base class loading display.
        showLoading(msg);
    }

    @Override
    public void onRefresh() {
        // Takes the same path as the reload link: spinner on, page reset to 1, fresh request.
        dismissLoading();
    }

    @Override
    public void onLoadMoreRequested() {
        // page already points one past the last page shown, so this fetches the next one; for
        // example, after page 2 arrives, page is 3.
        requestData(page);
    }

    @Override
    public void showHistory(WaterHistoryData data) {
        // Advanced before the checks below for every response handed here.
        page++;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Page 1 replaces the list, so a refresh drops older rows; later pages are appended.
        if (data.getPage() == 1) {
            adapter.setNewData(data.getData());
        } else {
            adapter.addData(data.getData());
        }
        // For example, page 3 of 3 stops further load-more requests, while page 2 of 3 keeps them
        // going.
        if (data.getPage() == data.getTotalPage()) {
            adapter.setEnableLoadMore(false);
        } else {
            adapter.setEnableLoadMore(true);
        }
        // Ends the adapter's loading footer in both cases.
        adapter.loadMoreComplete();
    }

    @Override
    public void refresh() {
        adapter.setEnableLoadMore(true);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Shows the load-failure layout as the adapter's empty view; tapping its text restarts
        // from page 1 through dismissLoading.
        View faileView = getLayoutInflater().inflate(com.dallarex.modulecommon.R.layout.load_fail_layout, null);
        TextView tvReload = (TextView) faileView.findViewById(com.dallarex.modulecommon.R.id.tv_load_fail);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
            }
        });
        faileView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With its data cleared, the adapter shows the empty view set on the next line.
        adapter.setNewData(null);
        adapter.setEmptyView(faileView);
    }

    // loads one page of ten records
    private void requestData(int page) {
        ((WaterHistoryPresenter) presenter).loadHistory(application.getToken(), device, page, 10);
    }

    /**
     * Turns on the refresh spinner, resets paging to page 1 and requests it, then disables
     * load-more so scrolling cannot request another page while this reload is pending.
     */
    private void dismissLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        requestData(page);
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void hideLoading() {
        adapter.setEnableLoadMore(true);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Same steps as refresh, but with the empty-content layout and no reload link.
        View faileView = getLayoutInflater().inflate(com.dallarex.modulecommon.R.layout.empty_content_layout, null);
        faileView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setNewData(null);
        adapter.setEmptyView(faileView);
    }

}

/*
 * Lists the history records of one device. start packs the device bean and a record type into a
 * nested bundle. onCreate then builds the list, reads those extras and asks RecordPresenter for
 * records by device number, and the presenter replies through showRecordLoading, showRecords and
 * showMessage. The order in onCreate matters: initData sets the type on the adapter that
 * initRecyclerView creates, and loadRecords reads the deviceBean that initData sets.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.contract.SensorRecordContract;
import com.dallarex.modulecommon.device.sensor.presenter.RecordPresenter;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorRecordBean;
import com.dallarex.modulecommon.device.sensor.view.adapter.GetRecordRvAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 门禁历史记录
 */

public class GateHistoryRecordActivity extends RxBaseActivity implements SensorRecordContract.RecordView {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;


    private GetRecordRvAdapter recordAdapter;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private int recordType;

    /**
     * Hands back newPresenter's RecordPresenter, the type that loadRecords casts presenter to; an
     * override that returned a different type would make that cast fail.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        initData();
        loadRecords();
    }


    /**
     * Asks for the records of deviceBean's device number, sending the app token with the request.
     */
    private void loadRecords() {
        ((RecordPresenter) presenter).loadRecords(application.getToken(), deviceBean.getDevno());
    }

    private void initData() {
        // Both extras sit in the bundle that start stores under the key "bundle"; if the activity
        // is launched without it, getBundleExtra returns null and this line throws.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        // A missing "type" is read as 0.
        recordType = getIntent().getBundleExtra("bundle").getInt("type");

        // 初始化toolbar
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.history_records));

        // 设置Adapter的类型
        recordAdapter.setType(recordType);
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Draws the view_line drawable as the divider between rows.
        decoration.setDrawable(getResources().getDrawable(com.dallarex.modulecommon.R.drawable.view_line));
        mRecyclerView.addItemDecoration(decoration);

        recordAdapter = new GetRecordRvAdapter(com.dallarex.modulecommon.R.layout.item_door_sensor_records);
        mRecyclerView.setAdapter(recordAdapter);
    }

    protected RecordPresenter newPresenter() {
        return new RecordPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_gate_history_record;
    }

    @Override
    public void showRecordLoading() {
        // The empty label stays visible until showRecords hides it, and the adapter is given null
        // in place of a list.
        mTvEmpty.setVisibility(View.VISIBLE);
        recordAdapter.setNewData(null);
    }

    @Override
    public void showRecords(List<SensorRecordBean> records) {
        mTvEmpty.setVisibility(View.GONE);
        // Sorts the caller's list in place by SensorRecordBean's natural order before the adapter
        // gets it; a null list throws here.
        Collections.sort(records);
        recordAdapter.setNewData(records);
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    /**
     * For example, GassSensorActivity calls this with type 2, which initData reads back and passes
     * to the adapter.
     */
    public static void start(Context context, int type, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent starter = new Intent(context, GateHistoryRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putInt("type", type);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }
}

/*
 * Lets the user pick one action of a smart device and hands it back to the scene editor as either
 * a trigger condition or a task step. One of three start methods opens it: a new pick with a
 * device whose actions are listed at once, or an edit of an existing task or condition. In edit
 * mode the device is not passed in, so the list is filled later through the presenter's
 * showActions callback. A tap builds a DeviceIfJsonBean or DeviceJsonRunBean, posts it on RxBus
 * inside a ValueHolder, then returns to AddOrEditSceneActivity and finishes.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulesmart.contract.ActionSelectContract;
import com.dallarex.modulesmart.holder.ValueHolder;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.dallarex.modulesmart.model.entity.smart.DeviceIfJsonBean;
import com.dallarex.modulesmart.model.entity.smart.DeviceJsonRunBean;
import com.dallarex.modulesmart.presenter.DeviceActionPresenter;
import com.dallarex.modulesmart.view.adapter.TextItemAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行事件activity
 */
public class ExecutableEventActivity extends RxBaseActivity implements ActionSelectContract.ActionSelectView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shows one text row per action, in the same order as actions, so a clicked row index is also
     * an index into actions.
     */
    private TextItemAdapter adapter;
    /**
     * Value 1 makes a click build a condition bean; any other value builds a task bean. In edit
     * mode it is also passed to the presenter when loading actions.
     */
    private int addType;
    private NewSmartDevice.UdListBean smartDevice;
    /**
     * Filled either from smartDevice or by showActions; item clicks read from it, so it must be
     * set before any row can be tapped.
     */
    private List<NewSmartDevice.UdListBean.ActionsBean> actions;
    /**
     * True only when opened through one of the two edit start methods; decides where the device
     * identity of the built bean comes from and the flag in the posted ValueHolder.
     */
    private boolean isModify;
    private DeviceJsonRunBean deviceJsonRunBean;
    private DeviceIfJsonBean deviceIfJsonBean;
    /**
     * Index of the edited entry. The new-pick start does not store it, so Bundle.getInt yields 0
     * there.
     */
    private int position;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist first, because initIntentData writes to tvTitle and the adapter.
        initViews();
        initIntentData();
    }

    protected DeviceActionPresenter newPresenter() {
        return new DeviceActionPresenter(this, this);
    }

    private void initIntentData() {
        // Every start method wraps its extras in this "bundle" entry, so the activity expects to
        // be opened through them.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        addType = bundle.getInt("addType");
        smartDevice = bundle.getParcelable("smartDevice");
        isModify = bundle.getBoolean("isModify", false);
        position = bundle.getInt("position");
        deviceJsonRunBean = (DeviceJsonRunBean) bundle.getSerializable("deviceJsonRunBean");
        deviceIfJsonBean = (DeviceIfJsonBean) bundle.getSerializable("deviceIfJsonBean");
        // Only the new-pick start supplies a device; in edit mode this is null and the list comes
        // from showActions instead.
        if (smartDevice != null) {
            tvTitle.setText(smartDevice.getDevname());
            actions = smartDevice.getActions();
            List<String> actionStr = new ArrayList<>();
            for (final NewSmartDevice.UdListBean.ActionsBean action : actions) {
                // Name and description are joined with no separator, e.g. "A" + "B" shows "AB".
                actionStr.add(action.getPpName() + action.getDescribe());
            }
            adapter.setNewData(actionStr);
        }
        if (isModify) {
            //如果是修改则加载数据
            int languageIndex = LocaleUtils.getLanguageIndex(activity);
            // The condition bean is checked before the task bean; if neither was passed the id
            // sent to the presenter is 0. The stored device name, when not empty, replaces the
            // title.
            int deviceId;
            if (deviceIfJsonBean != null) {
                LogUtils.log("ExecutableEventActivity", "initData: 执行条件");
                deviceId = deviceIfJsonBean.getDeviceID();
                if (!TextUtils.isEmpty(deviceIfJsonBean.getDeviceName())) {
                    tvTitle.setText(deviceIfJsonBean.getDeviceName());
                }
            } else if (deviceJsonRunBean != null) {
                LogUtils.log("ExecutableEventActivity", "initData: 执行任务");
                deviceId = deviceJsonRunBean.getDeviceID();
                if (!TextUtils.isEmpty(deviceJsonRunBean.getDeviceName())) {
                    tvTitle.setText(deviceJsonRunBean.getDeviceName());
                }
            } else {
                deviceId = 0;
            }
            ((DeviceActionPresenter) presenter).loadDeviceActions(application.getToken(), addType, languageIndex, deviceId);
        }
    }

    /**
     * 打开当前activity
     */
    public static void start(Context context, NewSmartDevice.UdListBean smartDevice, int addType) {
        // New pick: isModify stays false and no position is stored.
        final Intent intent = new Intent(context, ExecutableEventActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("smartDevice", smartDevice);
        bundle.putInt("addType", addType);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 打开当前activity 任务
     */
    public static void start(Context context, DeviceJsonRunBean deviceJsonRunBean, int addType, int position) {
        // Edit of a task step: isModify is true and position marks which step to replace.
        final Intent intent = new Intent(context, ExecutableEventActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("deviceJsonRunBean", deviceJsonRunBean);
        bundle.putInt("addType", addType);
        bundle.putInt("position", position);
        bundle.putBoolean("isModify", true);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 打开当前activity 条件
     */
    public static void start(Context context, DeviceIfJsonBean deviceIfJsonBean, int addType, int position) {
        // Edit of a trigger condition: isModify is true and position marks which condition to
        // replace.
        final Intent intent = new Intent(context, ExecutableEventActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("deviceIfJsonBean", deviceIfJsonBean);
        bundle.putInt("addType", addType);
        bundle.putInt("position", position);
        bundle.putBoolean("isModify", true);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulesmart.R.string.tv_smart_device));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Row height does not depend on content, so the list size can be treated as fixed.
        recyclerView.setHasFixedSize(true);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(com.dallarex.modulesmart.R.drawable.view_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new TextItemAdapter(com.dallarex.modulesmart.R.layout.item_text_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Condition branch; the built bean takes its key and ppName from the chosen
                // action.
                if (addType == 1) {
                    final NewSmartDevice.UdListBean.ActionsBean actionsBean = actions.get(position);
                    DeviceIfJsonBean deviceIfJsonBean = new DeviceIfJsonBean();
                    deviceIfJsonBean.setKey(actionsBean.getKey());
                    deviceIfJsonBean.setType("device");
                    deviceIfJsonBean.setPpName(actionsBean.getPpName());
                    // In edit mode smartDevice is null, so the device id, name, place and devno
                    // are copied from the condition being edited; only the action part changes.
                    if (isModify) {
                        deviceIfJsonBean.setDeviceID(ExecutableEventActivity.this.deviceIfJsonBean.getDeviceID());
                        deviceIfJsonBean.setDeviceName(ExecutableEventActivity.this.deviceIfJsonBean.getDeviceName());
                        deviceIfJsonBean.setPlaceName(ExecutableEventActivity.this.deviceIfJsonBean.getPlaceName());
                        deviceIfJsonBean.setDevno(ExecutableEventActivity.this.deviceIfJsonBean.getDevno());

                        // True tells the receiver to replace the entry at position rather than add
                        // one.
                        RxBus.getDefault().post(new ValueHolder(ExecutableEventActivity.this.position, deviceIfJsonBean, true));
                    } else {
                        deviceIfJsonBean.setDeviceID(smartDevice.getUdId());
                        deviceIfJsonBean.setDeviceName(smartDevice.getDevname());
                        deviceIfJsonBean.setPlaceName(smartDevice.getPlaceName());
                        deviceIfJsonBean.setDevno(smartDevice.getDevno());

                        // False means a new entry; position is 0 here because the new-pick start
                        // stores none.
                        RxBus.getDefault().post(new ValueHolder(ExecutableEventActivity.this.position, deviceIfJsonBean, false));
                    }
                } else {
                    // Task branch; same steps as the condition branch but with a task bean.
                    final NewSmartDevice.UdListBean.ActionsBean actionsBean = actions.get(position);
                    DeviceJsonRunBean deviceJsonRunBean = new DeviceJsonRunBean();
                    deviceJsonRunBean.setPpName(actionsBean.getPpName());
                    deviceJsonRunBean.setKey(actionsBean.getKey());
                    deviceJsonRunBean.setType("device");

                    if (isModify) {
                        // Device identity comes from the task being edited, since no device was
                        // passed in edit mode.
                        deviceJsonRunBean.setDeviceID(ExecutableEventActivity.this.deviceJsonRunBean.getDeviceID());
                        deviceJsonRunBean.setDeviceName(ExecutableEventActivity.this.deviceJsonRunBean.getDeviceName());
                        deviceJsonRunBean.setPlaceName(ExecutableEventActivity.this.deviceJsonRunBean.getPlaceName());
                        deviceJsonRunBean.setDevno(ExecutableEventActivity.this.deviceJsonRunBean.getDevno());

                        RxBus.getDefault().post(new ValueHolder(ExecutableEventActivity.this.position, deviceJsonRunBean, true));
                    } else {
                        deviceJsonRunBean.setDeviceID(smartDevice.getUdId());
                        deviceJsonRunBean.setDeviceName(smartDevice.getDevname());
                        deviceJsonRunBean.setPlaceName(smartDevice.getPlaceName());
                        deviceJsonRunBean.setDevno(smartDevice.getDevno());

                        RxBus.getDefault().post(new ValueHolder(ExecutableEventActivity.this.position, deviceJsonRunBean, false));
                    }
                }
                // The event is posted before the editor is brought back, so it is already on the
                // bus when that screen resumes.
                openAddOrEditScene();
            }
        });
    }

    /**
     * 打开添加或者编辑界面
     */
    private void openAddOrEditScene() {
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an AddOrEditSceneActivity already in the task gets this
        // intent and is brought to front with everything above it closed, instead of a new
        // instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // Also closes this screen, in case it was not cleared by the flags.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulesmart.R.layout.activity_executable_event;
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown through the base class's loading display.
        showLoading(message);
    }

    @Override
    public void showActions(List<NewSmartDevice.UdListBean.ActionsBean> actions) {
        // Replacing actions keeps click indices in line with the rows rebuilt just below.
        this.actions = actions;
        List<String> actionStr = new ArrayList<>();
        for (final NewSmartDevice.UdListBean.ActionsBean action : this.actions) {
            actionStr.add(action.getPpName() + action.getDescribe());
        }
        adapter.setNewData(actionStr);
    }
}

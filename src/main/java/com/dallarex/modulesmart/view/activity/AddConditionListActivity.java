/*
 * Screen for choosing what a new scene condition is based on. The timer entry opens
 * TimeConditionActivity, and tapping a device in the list loaded through SmartDevicePresenter
 * opens ExecutableEventActivity for that device. On create, the views are set up and loading
 * starts. The presenter answers through showDevice with the full device and place lists, or
 * through showLoading, which shows a view that reloads when tapped. The place list, with a -10
 * entry added at the front, feeds a bottom popup; choosing a place rebuilds the visible list from
 * the stored full device list without asking the presenter again.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.dallarex.modulesmart.presenter.SmartDevicePresenter;
import com.dallarex.modulesmart.contract.DeviceSelectContract.DeviceSelectView;
import com.dallarex.modulesmart.view.adapter.PlaceRvAdapter;
import com.dallarex.modulesmart.view.adapter.SmartDeviceRvAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 选择条件的设备列表，可按地点筛选
 */
public class AddConditionListActivity extends RxBaseActivity implements DeviceSelectView {

    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_filter)
    TextView mTvFilter;
    private SmartDeviceRvAdapter deviceAdapter;
    private RecyclerView placeRecyclerView;
    private PlaceRvAdapter placeAdapter;
    /**
     * Recreated on every tap of the filter label; the field lets the item and cancel listeners
     * dismiss the current one.
     */
    private PopupWindow popupWindow;
    /**
     * Full lists from the last showDevice call. filterDevicesByPlace always hands the adapter a
     * new list, so deviceList keeps every device and any place can be re-applied from it.
     */
    private List<NewSmartDevice.PlaceListBean> placeList = new ArrayList<>();
    private List<NewSmartDevice.UdListBean> deviceList = new ArrayList<>();

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first so deviceAdapter exists before the load started by dismissLoading
        // can call back into showDevice or showLoading, both of which use it.
        initViews();
        dismissLoading();
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulesmart.R.string.title_select_conditions));
        // The label starts as the tv_filter format filled with tv_all, matching the -10 entry that
        // showDevice puts at the head of placeList.
        mTvFilter.setText(String.format(getString(com.dallarex.modulesmart.R.string.tv_filter),
                getString(com.dallarex.modulesmart.R.string.tv_all)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(com.dallarex.modulesmart.R.drawable.view_line));
        recyclerView.addItemDecoration(divider);
        deviceAdapter = new SmartDeviceRvAdapter(com.dallarex.modulesmart.R.layout.item_smart_device);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, so the check guards
                // against a click arriving after the list has changed.
                NewSmartDevice.UdListBean devices = deviceAdapter.getItem(position);
                if (devices != null) {
                    ExecutableEventActivity.start(activity, devices, 1);
                }
            }
        });
    }

    protected SmartDevicePresenter newPresenter() {
        return new SmartDevicePresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulesmart.R.layout.activity_add_condition_list;
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showDevice(NewSmartDevice device) {
        placeList = device.getPlaceList();
        deviceList = device.getUdList();
        // Prepends the entry with id -10, which filterDevicesByPlace treats as no filter; this
        // modifies the list object returned by getPlaceList.
        placeList.add(0, new NewSmartDevice.PlaceListBean(-10, getString(com.dallarex.modulesmart.R.string.tv_all), "", ""));
        // The adapter gets the full device list, so every device is shown right after loading.
        deviceAdapter.setNewData(deviceList);
        View emptyView = getLayoutInflater().inflate(
                com.dallarex.modulesmart.R.layout.empty_content_layout, null);
        // Set after the data so an empty device list shows empty_content_layout instead of the
        // fail view installed by showLoading.
        deviceAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        deviceAdapter.setNewData(null);
        View loadFailView = getLayoutInflater().inflate(
                com.dallarex.modulesmart.R.layout.load_fail_layout, null);
        deviceAdapter.setEmptyView(loadFailView);
        // Tapping the fail view calls dismissLoading, which requests the devices again.
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
            }
        });
    }

    /**
     * Asks the presenter for devices with the app token and 1; results come back through
     * showDevice or showLoading.
     */
    private void dismissLoading() {
        ((SmartDevicePresenter) presenter).loadSmartDevices(application.getToken(), 1);
    }

    @OnClick({R.id.item_view_timer, R.id.item_view_climate_change, R.id.tv_filter})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.dallarex.modulesmart.R.id.item_view_timer) {
            Intent intent = new Intent(activity, TimeConditionActivity.class);
            startActivity(intent);
        } else if (id == com.dallarex.modulesmart.R.id.item_view_climate_change) {
            // 暂无处理
        } else if (id == com.dallarex.modulesmart.R.id.tv_filter) {
            showFilterPopup();
        }
    }

    /**
     * Builds a new popup, adapter and RecyclerView on every call, bound to the current placeList,
     * so places loaded later appear the next time it opens.
     */
    private void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(com.dallarex.modulesmart.R.layout.pop_device_filter, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置是否能响应外面的触摸事件
        //此属性仅在设置了 setBackgroundDrawable 属性才生效
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(com.dallarex.modulesmart.R.style.ActionSheetDialogAnimation);
        placeRecyclerView = (RecyclerView) popupView.findViewById(com.dallarex.modulesmart.R.id.rv_palce);
        placeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        placeRecyclerView.setItemAnimator(new DefaultItemAnimator());

        placeAdapter = new PlaceRvAdapter(com.dallarex.modulesmart.R.layout.item_place_list);
        placeRecyclerView.setAdapter(placeAdapter);
        placeAdapter.setNewData(placeList);
        placeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popupWindow.dismiss();
                // Position 0 is the -10 entry added in showDevice, so choosing it restores the
                // unfiltered list.
                mTvFilter.setText(String.format(getString(com.dallarex.modulesmart.R.string.tv_filter), placeAdapter.getData().get(position).getPlaceName()));
                filterDevicesByPlace(placeAdapter.getData().get(position).getPlId());
            }
        });
        placeAdapter.setHideLeft(true);
        popupView.findViewById(com.dallarex.modulesmart.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Dims the activity window while the popup is open. The dismiss listener restores full
        // opacity whether the popup closes through a place, cancel or an outside touch.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // getDimension returns pixels, so the popup sits that many pixels above the bottom edge of
        // mLlParent.
        int y = (int) getResources().getDimension(com.dallarex.modulesmart.R.dimen.y20);
        popupWindow.showAtLocation(mLlParent, Gravity.BOTTOM, 0, y);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Rebuilds the visible list for one place from the full deviceList. Example: with devices in
     * places 3, 3 and 7, plId 3 keeps the first two, plId -10 keeps all three, and an id matching
     * none gives an empty list, which shows the adapter's empty view.
     */
    private void filterDevicesByPlace(int plId) {
        List<NewSmartDevice.UdListBean> filterList = new ArrayList<>();
        if (deviceList != null) {
            // -10 表示“全部”地点
            if (plId == -10) {
                filterList.addAll(deviceList);
            } else {
                for (NewSmartDevice.UdListBean device : deviceList) {
                    if (plId == device.getPlId()) {
                        filterList.add(device);
                    }
                }
            }
        }
        deviceAdapter.setNewData(filterList);
        deviceAdapter.notifyDataSetChanged();

    }
}

/*
 * Lists the user's smart devices so one can be picked as a scene task, and offers the other task
 * kinds: executing a scene, enabling or disabling a scene, a delay, or a phone message. onCreate
 * prepares the list and then asks SmartDevicePresenter for devices. The presenter answers through
 * showDevice, which stores the place and device lists, or through showLoading, which shows a retry
 * view. A place popup filters the stored device list without reloading it. A confirmed delay is
 * posted on RxBus as a DelayTimeRunBean before the screen returns to AddOrEditSceneActivity; the
 * scene passed in through start goes on to the scene-related screens.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.TimePickerDialog;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.DeviceSelectContract;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.dallarex.modulesmart.model.entity.NewSmartDevice.PlaceListBean;
import com.dallarex.modulesmart.model.entity.NewSmartDevice.UdListBean;
import com.dallarex.modulesmart.model.entity.smart.DelayTimeRunBean;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.presenter.SmartDevicePresenter;
import com.dallarex.modulesmart.view.adapter.PlaceRvAdapter;
import com.dallarex.modulesmart.view.adapter.SmartDeviceRvAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddTaskListActivity extends RxBaseActivity implements DeviceSelectContract.DeviceSelectView {
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(com.dallarex.cloud.R.id.iv_add)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.btn_login)
    Toolbar mToolbar;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.activity_login)
    TextView mTvOk;
    @BindView(R.id.item_view_delay)
    ItemSettingView mItemViewDelay;
    @BindView(R.id.item_view_execute_scene)
    ItemSettingView mItemViewExecuteScene;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    ItemSettingView mItemViewStatedScene;
    @BindView(com.dallarex.cloud.R.id.item_view_phone)
    RelativeLayout mRlSmartDevice;
    @BindView(com.dallarex.cloud.R.id.tv_indicator)
    ItemSettingView mItemViewMessagePhone;
    @BindView(com.dallarex.cloud.R.id.activity_about_us)
    LinearLayout mLlParent;
    @BindView(com.dallarex.cloud.R.id.tv_privacy_clause)
    TextView mTvFilter;
    @BindView(com.dallarex.cloud.R.id.item_view_version)
    RecyclerView mRecyclerView;
    /**
     * Places shown in the filter popup. The list is empty until showDevice replaces it, so a popup
     * opened before data arrives lists nothing.
     */
    private List<PlaceListBean> placeList = new ArrayList<>();
    /**
     * Full, unfiltered device list from the last showDevice call; filterDevices always builds from
     * this list, never from the adapter's current data.
     */
    private List<UdListBean> deviceList = new ArrayList<>();
    /**
     * Last hour and minute chosen in the delay picker. They are not reset when the dialog opens
     * again, so confirming without touching the picker reuses the previous choice, or 0 and 0 on
     * first use.
     */
    private int hourOffset;
    private int minuteOffset;
    private SmartSceneBean sceneBean;
    private SmartDeviceRvAdapter deviceAdapter;
    private PopupWindow popupWindow;
    private RecyclerView placeRecyclerView;
    private PlaceRvAdapter placeAdapter;

    @Override
    protected MvpPresenter createPresenter() {
        // loadSmartDevices casts presenter to SmartDevicePresenter, so any override of
        // newPresenter must still return that type or the cast throws ClassCastException.
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because it creates deviceAdapter, which showDevice and
        // showLoading write to when the presenter answers.
        initViews();
        loadSmartDevices();
    }

    private void loadSmartDevices() {
        ((SmartDevicePresenter) presenter).loadSmartDevices(application.getToken(), 2);
    }

    /**
     * The scene travels as a Serializable extra under the key smartSceneBean, the same key
     * initViews reads back; opening this screen another way leaves sceneBean null.
     */
    public static void start(Context context, SmartSceneBean sceneBean) {
        Intent intent = new Intent(context, AddTaskListActivity.class);
        intent.putExtra("smartSceneBean", sceneBean);
        context.startActivity(intent);
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_add_task));
        mTvFilter.setText(String.format(getString(R.string.tv_filter), getString(R.string.tv_all)));
        sceneBean = (SmartSceneBean) getIntent().getSerializableExtra("smartSceneBean");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(itemDecoration);
        deviceAdapter = new SmartDeviceRvAdapter(R.layout.item_smart_device);
        mRecyclerView.setAdapter(deviceAdapter);
        // getItem returns null for a position outside the data, hence the check before opening the
        // event screen.
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UdListBean bean = deviceAdapter.getItem(position);
                if (bean != null) {
                    ExecutableEventActivity.start(activity, bean, 2);
                }
            }
        });
    }

    protected SmartDevicePresenter newPresenter() {
        return new SmartDevicePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_task_list;
    }

    @OnClick({2131755204, 2131755205, 2131755206, 2131755207, 2131755188})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.item_view_execute_scene) {
            ExecutableSmartSceneActivity.startWithScene(this.activity, sceneBean);
        } else if (i == R.id.item_view_stated_scene) {
            EnabledAndDisableSceneActivity.start(this.activity, sceneBean);
        } else if (i == R.id.item_view_delay) {
            showDelayDialog();
        } else if (i == R.id.item_view_message_phone) {
            // Started with no extras, so EditNotificationActivity finds no content and a position
            // of -1 and treats the entry as a new notification.
            startActivity(new Intent(this.activity, EditNotificationActivity.class));
        } else if (i == R.id.tv_filter) {
            showFilterPopup();
        }
    }

    private void showFilterPopup() {
        // A fresh popup and place adapter are built on each open and filled from placeList as it
        // stands at that moment.
        View contentView = getLayoutInflater().inflate(R.layout.pop_device_filter, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup; on older
        // platform versions PopupWindow ignores outside touches when it has no background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        placeRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_palce);
        placeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        placeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        placeAdapter = new PlaceRvAdapter(R.layout.item_place_list);
        placeRecyclerView.setAdapter(placeAdapter);
        placeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a place closes the popup, shows that place's name in the filter label
                // and filters by its id; the all entry carries -10, which filterDevices treats as
                // no filter.
                popupWindow.dismiss();
                mTvFilter.setText(String.format(getString(R.string.tv_filter), placeAdapter.getData().get(position).getPlaceName()));
                filterDevices(placeAdapter.getData().get(position).getPlId());
            }
        });
        placeAdapter.setHideLeft(true);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        placeAdapter.setNewData(placeList);
        // Dims the activity window to half while the popup is open. The dismiss listener restores
        // full opacity however the popup closes: by picking an item, by cancel or by an outside
        // touch.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        int margin = (int) getResources().getDimension(R.dimen.y20);
        // Anchored to the root layout at the bottom edge and lifted by the y20 dimension.
        popupWindow.showAtLocation(mLlParent, Gravity.BOTTOM, 0, margin);
    }

    /**
     * Builds a new list instead of filtering in place, so deviceList stays complete for the next
     * choice. Example: devices with plId 3, 5 and 3 filtered by 3 give the first and third;
     * filtered by -10 they give all three. A device whose plId matches no place is shown only
     * under -10.
     */
    private void filterDevices(int plId) {
        List<UdListBean> tempList = new ArrayList<>();
        if (deviceList != null) {
            if (plId == -10) {
                tempList.addAll(deviceList);
            } else {
                for (UdListBean bean : deviceList) {
                    if (plId == bean.getPlId()) {
                        tempList.add(bean);
                    }
                }
            }
        }
        deviceAdapter.setNewData(tempList);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an AddOrEditSceneActivity already in the task,
     * finishing the screens above it and passing it this intent through onNewIntent instead of
     * creating a new instance; finish() also closes this screen.
     */
    private void backToSceneList() {
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        finish();
    }

    private void showDelayDialog() {
        // The button labelled cancel is set as the positive button with no listener, so it only
        // closes the dialog; the button labelled ok is set as the negative button and carries the
        // confirm action.
        new TimePickerDialog.Builder(activity)
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DelayTimeRunBean delayTimeBean = new DelayTimeRunBean();
                        // Converts to seconds. For example, 1 h 30 min gives 1*3600 + 30*60 =
                        // 5400.
                        delayTimeBean.setSecond(hourOffset * 60 * 60 + minuteOffset * 60);
                        delayTimeBean.setType("timing");
                        // Posted on the shared RxBus before navigating, so subscribers receive the
                        // delay before this screen finishes.
                        RxBus.getInstance().post(delayTimeBean);
                        backToSceneList();
                    }
                })
                .setOnTimeChangedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onSelected(int hour, int minute) {
                        hourOffset = hour;
                        minuteOffset = minute;
                    }
                })
                .create()
                .show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Changing lp has no effect on the window until setAttributes applies it.
        getWindow().setAttributes(lp);
    }

    @Override
    public void showDevice(NewSmartDevice device) {
        placeList = device.getPlaceList();
        deviceList = device.getUdList();
        // Inserting at index 0 changes the list taken from device. The entry uses -10 as its id,
        // so choosing it in the popup makes filterDevices return every device.
        placeList.add(0, new NewSmartDevice.PlaceListBean(-10, getString(R.string.tv_all), "", ""));
        deviceAdapter.setNewData(deviceList);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_content_layout, null);
        // With the empty view set, an account with no devices shows empty_content_layout in place
        // of the list.
        deviceAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // Clears the list and shows load_fail_layout as the empty view; tapping that view calls
        // loadSmartDevices again, which answers through showDevice or back here.
        deviceAdapter.setNewData(null);
        View errorView = getLayoutInflater().inflate(R.layout.load_fail_layout, null);
        deviceAdapter.setEmptyView(errorView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSmartDevices();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Passes the text to the inherited showLoading(String) overload, not to the no-argument
        // showLoading above.
        showLoading(message);
    }
}

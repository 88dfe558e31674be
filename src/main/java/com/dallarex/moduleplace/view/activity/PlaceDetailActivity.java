/*
 * Shows one place's settings (name, icon and a checkable device list) and saves them through the
 * presenter, either editing an existing place or creating a new one depending on the "from_page"
 * value in the launching intent. onCreate sets up the list, then reads the place and page type
 * from the intent, then asks the presenter for devices, which come back through showDevices.
 * Clicking a row toggles its check and may open a transfer confirmation; the name and icon are
 * edited in child activities whose results land in onActivityResult. Saving collects checked
 * device numbers into a JSON body and chooses updateScene, addSceneWithImage or addScene.
 */
package com.dallarex.moduleplace.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.CheckBoxDialog;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.event.PlaceRefreshEvent;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.moduleplace.presenter.PlaceDetailPresenter;
import com.dallarex.moduleplace.presenter.contract.PlaceDeviceContract;
import com.dallarex.moduleplace.view.adapter.PlaceDetailDeviceAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetailActivity extends RxBaseActivity<PlaceDetailPresenter> implements PlaceDeviceContract.PlaceDeviceView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_device_count)
    TextView mTvDeviceCount;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.item_view_scene_name)
    ItemSettingView mItemViewSceneName;
    @BindView(R.id.iv_scene_icon)
    ImageView mIvSceneIcon;
    @BindView(R.id.rl_scene_icon)
    LinearLayout mRlSceneIcon;
    /**
     * Holds the device rows; its check flags are the only record of which devices saveScene sends.
     */
    private PlaceDetailDeviceAdapter deviceAdapter;
    /**
     * Set only from the intent extras; its id, icon and image URL feed loading, editing rules and
     * saving.
     */
    private PlaceBean placeBean;
    private int targetPageType;
    /**
     * The -1 default is overwritten in dismissLoading, because Bundle.getInt returns 0 for a
     * missing key, so a launch through start() leaves 0 and saveScene takes the plain addScene
     * branch.
     */
    private int customType = -1;
    /**
     * Once true, checking a device that belongs to another place no longer opens the confirmation
     * dialog for the rest of this screen's life.
     */
    private boolean transferConfirmed;

    @Override
    protected PlaceDetailPresenter createPresenter() {
        return new PlaceDetailPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the adapter must exist before devices arrive, and loadDevices reads
        // targetPageType and placeBean, which dismissLoading sets.
        initView();
        dismissLoading();
        loadDevices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_detail;
    }

    private void initView() {
        mTvOk.setText(getString(R.string.tv_finish));
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_place_setting));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(decoration);

        deviceAdapter = new PlaceDetailDeviceAdapter(R.layout.item_place_device);
        mRecyclerView.setAdapter(deviceAdapter);
        // A tap on any row flips that device's check state and may ask to move it from another
        // place.
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleDevice(position);
            }
        });
        View view = getLayoutInflater().inflate(R.layout.empty_content_layout, null);
        deviceAdapter.setEmptyView(view);
    }

    private void dismissLoading() {
        // Requires the "bundle" extra that start and startWithCustom put into the intent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        placeBean = bundle.getParcelable("placeBean");
        targetPageType = getIntent().getBundleExtra("bundle").getInt("from_page");
        customType = getIntent().getBundleExtra("bundle").getInt("custom");
        if (placeBean != null) {
            mItemViewSceneName.setContent(placeBean.getName());
            // The icon URL is built as image base + "60_60/android/drawable-xhdpi/" + icon name +
            // ".png", so icon "bed" ends in ".../drawable-xhdpi/bed.png".
            ImageLoader.loadImageWithPlaceholder(placeBean.getImgUrl() + "60_60/android/drawable-xhdpi/"
                    + placeBean.getIcon() + ".png", mIvSceneIcon, R.drawable.ic_bedroom);
        }
    }

    private void loadDevices() {
        // Page type 17 requests devices with id -1 and true; 16 requests the devices for this
        // place's id with false; any other value loads nothing and the empty view stays.
        if (targetPageType == 17) {
            presenter.loadDeviceList(application.getToken(), -1, true);
        } else if (targetPageType == 16) {
            presenter.loadDeviceList(application.getToken(), placeBean.getId(), false);
        }
    }

    @OnClick({R.id.tv_ok, R.id.item_view_scene_name, R.id.rl_scene_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                saveScene();
                break;
            case R.id.item_view_scene_name:
                // A place whose id is -1 cannot have its name or icon changed from here.
                if (placeBean.getId() != -1) {
                    SetPlaceNameActivity.start(this);
                }
                break;
            case R.id.rl_scene_icon:
                if (placeBean.getId() != -1) {
                    SceneIconActivity.start(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveScene() {
        // Device numbers follow adapter order, so the saved list keeps the on-screen order.
        ArrayList<String> list = getCheckedDevnos();
        String icon = placeBean.getIcon();
        // An empty or null icon is sent as "default".
        if (TextUtils.isEmpty(icon)) {
            icon = "default";
        }
        // Round-trips the list through a JSON string to get a JSONArray, giving a body such as
        // {"devnos":["A1","B2"]}; with nothing checked it is {"devnos":[]}.
        JSONArray array = JSONArray.parseArray(JSON.toJSONString(list));
        JSONObject object = new JSONObject();
        object.put("devnos", array);
        // Without stored login data nothing is sent and the screen stays open, since the house id
        // comes from it.
        LoginData data = (LoginData) PreferenceUtils.getObject(this.activity, "user_msg_new", LoginData.class);
        if (data != null) {
            // Type 16 updates the existing place by id with type "2"; type 17 adds a new one with
            // type "1"; other values send nothing.
            if (targetPageType == 16) {
                presenter.updateScene(placeBean.getId(), application.getToken(), object.toJSONString(),
                        icon, mItemViewSceneName.getContent(), "2", data.getHouse().getHouseId() + "");
            } else if (targetPageType == 17) {
                // customType 1 (only set through startWithCustom) sends the place's image URL
                // instead of the icon name.
                if (customType == 1) {
                    presenter.addSceneWithImage(mItemViewSceneName.getContent(), application.getToken(),
                            object.toJSONString(), "1", data.getHouse().getHouseId() + "", placeBean.getImgUrl());
                } else {
                    presenter.addScene(mItemViewSceneName.getContent(), application.getToken(), icon,
                            object.toJSONString(), "1", data.getHouse().getHouseId() + "");
                }
            }
        }
    }

    private ArrayList<String> getCheckedDevnos() {
        ArrayList<String> list = new ArrayList<>();
        // Collects the device numbers of every row whose check flag is set.
        List<PlaceDeviceBean> data = deviceAdapter.getData();
        for (PlaceDeviceBean bean : data) {
            if (bean.isCheck()) {
                list.add(bean.getDevno());
            }
        }
        return list;
    }

    @Override
    public void showDevices(List<PlaceDeviceBean> list) {
        deviceAdapter.setNewData(list);
        // The count shown is the total number of devices returned, not the number checked.
        mTvDeviceCount.setText(String.format(getString(R.string.tv_device_count_under_scene), list.size() + ""));
    }

    @Override
    public void clear() {
        showMessage(getString(R.string.modify_success));
        // Both events are posted before finishing so listening screens can reload the place and
        // home data.
        RxBus.getInstance().post(new PlaceRefreshEvent());
        RxBus.getInstance().post(new HomeItemEvent());
        finish();
        // Also closes the device list screen if its static instance is still held.
        if (PlaceDeviceListActivity.instance != null) {
            PlaceDeviceListActivity.instance.finish();
        }
    }

    @Override
    public void showError(String message) {
        showMessage(getString(R.string.toast_add_success));
        // Mirrors clear(), but closes AddPlaceActivity's held instance instead.
        RxBus.getInstance().post(new PlaceRefreshEvent());
        RxBus.getInstance().post(new HomeItemEvent());
        finish();
        if (AddPlaceActivity.instance != null) {
            AddPlaceActivity.instance.finish();
        }
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Launches for a page type without the "custom" key, so customType becomes 0.
     */
    public static void start(Context context, PlaceBean bean, int fromPage) {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeBean", bean);
        bundle.putInt("from_page", fromPage);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 使用自定义背景
     */
    public static void startWithCustom(Context context, PlaceBean bean, int fromPage, int isCustom) {
        // Same extras as start() plus "custom"; passing 1 makes a new place save with its image
        // URL.
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeBean", bean);
        bundle.putInt("custom", isCustom);
        bundle.putInt("from_page", fromPage);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 2 carry an "iconBean", those with 1 carry a "placeName";
        // cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Bundle bundle = data.getBundleExtra("bundle");
                IconBean iconBean = bundle.getParcelable("iconBean");
                if (iconBean != null) {
                    // Storing the new icon value on placeBean is what makes saveScene send it.
                    placeBean.setIcon(iconBean.getValue());
                    ImageLoader.loadImageWithPlaceholder(iconBean.getUrl() + "60_60/android/drawable-xhdpi/"
                            + iconBean.getValue() + ".png", mIvSceneIcon, R.drawable.ic_tab_default_press);
                }
            } else if (requestCode == 1) {
                Bundle bundle = data.getBundleExtra("bundle");
                String placeName = bundle.getString("placeName");
                // Only the view holds the new name; saveScene reads it back from
                // mItemViewSceneName.
                mItemViewSceneName.setContent(placeName);
            }
        }
    }

    private void toggleDevice(int position) {
        // Toggles the flag on the bean itself and redraws just that row.
        PlaceDeviceBean item = (PlaceDeviceBean) deviceAdapter.getItem(position);
        if (item != null) {
            item.setCheck(!item.isCheck());
            deviceAdapter.notifyItemChanged(position);
            // Prompts only for a newly checked device already in a different place; with this
            // place's id 5, a device with plId 3 prompts, while plId -1 or 5 does not.
            if (item.isCheck() && item.getPlId() != -1 && item.getPlId() != placeBean.getId() && !transferConfirmed) {
                confirmTransfer(position, item);
            }
        }
    }

    private void confirmTransfer(int position, PlaceDeviceBean bean) {
        String message = String.format(getString(R.string.dialog_content_change), bean.getName());
        // The button labelled cancel unchecks the device again; the button labelled OK keeps it
        // checked and records the dialog's checkbox.
        new CheckBoxDialog.CheckBoxBuilder(activity)
                .setTitle(message)
                .setMessage(getString(R.string.tv_trans_place_tip))
                .setPositiveButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bean.setCheck(false);
                        // The position captured at toggle time is redrawn, so the row must not
                        // have moved while the dialog was open.
                        deviceAdapter.notifyItemChanged(position);
                    }
                })
                .setNegativeButton(getString(R.string.btn_ok), new CheckBoxDialog.OnCheckedListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which, boolean isChecked) {
                        // A ticked checkbox suppresses further prompts; an unticked one leaves
                        // them on.
                        transferConfirmed = isChecked;
                    }
                })
                .create()
                .show();
    }
}

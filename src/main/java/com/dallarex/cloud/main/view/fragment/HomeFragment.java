/*
 * Shows the home screen of the selected house from a HomePresenter, with a second
 * HouseManagePresenter supplying the house list. lazyLoad is the one refresh path:
 * pull-to-refresh, house selection, a delete result and bus events all call it, and it reads the
 * house id from stored login data before requesting home data, weather and a server address check.
 * showHomeData rebuilds the shared items list from scratch while showWeather patches only its
 * first row, so the two replies may arrive in either order. A bus subscription made in initViews
 * reloads or redraws the list and is disposed in onDestroy.
 */
package com.dallarex.cloud.main.view.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.event.RefreshHomeEvent;
import com.dallarex.cloud.main.contract.HomeContract;
import com.dallarex.cloud.main.contract.HouseListContract;
import com.dallarex.cloud.main.model.entity.HomeMultiItem;
import com.dallarex.cloud.main.presenter.HomePresenter;
import com.dallarex.cloud.main.presenter.HouseManagePresenter;
import com.dallarex.cloud.main.view.activity.AddDeviceActivity;
import com.dallarex.cloud.main.view.activity.HouseManageActivity;
import com.dallarex.cloud.main.view.adapter.HomeMultiItemAdapter;
import com.dallarex.cloud.main.view.adapter.HouseSelectRvAdapter;
import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.TianQiBean;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.entity.SceneBean;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.utils.speech.SpeechCallback;
import com.dallarex.modulecommon.utils.speech.VoiceInput;
import com.dallarex.modulecommon.view.toast.ToastUtils;
import com.dallarex.moduleplace.view.activity.PlaceDeviceListActivity;
import com.dallarex.rxhttp.base.ApiException;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: weather/voice row, usual scenes, one row per device category, house picker.
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.HomeView, HouseListContract.HouseListView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_house)
    TextView mTvHouse;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.btn_edit)
    Button mBtnEdit;
    @BindView(R.id.tv_device_qty)
    TextView mTvDeviceQty;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.ll_top)
    LinearLayout mViewTop;
    @BindView(R.id.iv_house)
    ImageView mIvHouse;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;

    /**
     * The same list object is handed to the adapter at construction and again in setNewData, so it
     * is edited in place and the adapter is then notified.
     */
    private final List<HomeMultiItem> items = new ArrayList<>();
    private HomeMultiItemAdapter adapter;
    /**
     * Cached because weather and home data arrive separately: a rebuild reuses the last weather,
     * which is null until the first reply.
     */
    private TianQiBean weather;
    private HouseManagePresenter housePresenter;
    private Disposable disposable;
    private final VoiceInput voiceInput = new VoiceInput();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getActivity(), this);
    }

    @Override
    public void initViews() {
        // The token is read once here for the adapter; the presenter calls read it afresh each
        // time.
        adapter = new HomeMultiItemAdapter(items, application.getToken());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCategoryItemClickListener(new HomeMultiItemAdapter.OnCategoryItemClickListener() {
            @Override
            public void onItemClick2(BaseQuickAdapter a, View view, HomeDataBean.CategoryBean item, int position) {
                // position indexes the tapped category's datalist, not the items list.
                openDevice(item.getDatalist().get(position));
            }
        });
        adapter.setOnCategoryItemLongClickListener(new HomeMultiItemAdapter.OnCategoryItemLongClickListener() {
            @Override
            public void onItemLongClick2(BaseQuickAdapter a, View view, HomeDataBean.CategoryBean item, int position) {
                presenter.loadDeviceStatus(application.getToken(), item.getDatalist().get(position));
            }
        });
        adapter.setOnDeviceSwitchListener(new HomeMultiItemAdapter.OnDeviceSwitchListener() {
            @Override
            public void onDeviceSwitch(HomeDataBean.CategoryBean.DatalistBean item, boolean isSwitchOpen, int position) {
                presenter.toggleDevice(application.getToken(), isSwitchOpen, 0, item);
            }
        });
        adapter.setOnSceneClickListener(new HomeMultiItemAdapter.OnSceneClickListener() {
            @Override
            public void onSceneClick(SceneBean sceneBean, int position) {
                presenter.executeCommand(application.getToken(), "" + sceneBean.getId(), "");
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Child clicks come from two views: the add-device button opens the same screen as
                // the top add icon, and the voice icon starts recognition, whose text goes to
                // sendVoiceCommand.
                if (view.getId() == R.id.tv_add_device) {
                    startActivity(new Intent(context, AddDeviceActivity.class));
                } else if (view.getId() == R.id.iv_voice) {
                    voiceInput.startRecognition();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses lazyLoad; the spinner is stopped in showHomeData or
                // loadHomeData.
                lazyLoad();
            }
        });
        voiceInput.initRecognizer(context, new SpeechCallback() {
            @Override
            public void onResult(String voiceText) {
                presenter.sendVoiceCommand(voiceText, application.getToken());
            }

            @Override
            public void onError(ApiException apiException) {
                showMessage(apiException.getMessage());
            }
        });
        housePresenter = new HouseManagePresenter(getActivity(), this);
        // ioToMain delivers bus events on the main thread, where the adapter and views can be
        // touched; every object type is received and sorted by instanceof.
        disposable = RxBus.getInstance().toObservable(Object.class).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof RefreshHomeEvent || o instanceof HomeItemEvent || o instanceof DeviceOnlineChangeEvent) {
                            lazyLoad();
                        } else if (o instanceof ArrayList && !((ArrayList) o).isEmpty() && ((ArrayList) o).get(0) instanceof SocketState) {
                            SocketStateManager.setSocketStates(((SocketState) ((ArrayList) o).get(0)).getDevno(), (ArrayList<SocketState>) o);
                            adapter.notifyDataSetChanged();
                        } else if (o instanceof SocketState) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void lazyLoad() {
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // With no stored login or house, an empty house id is sent and the house title is left as
        // it was.
        String houseId = loginData != null && loginData.getHouse() != null ? "" + loginData.getHouse().getHouseId() : "";
        if (loginData != null && loginData.getHouse() != null) mTvHouse.setText(loginData.getHouse().getName());
        presenter.loadHomeData(application.getToken(), houseId);
        presenter.loadWeather();
        presenter.checkServerAddress(application.getToken());
    }

    @OnClick({R.id.iv_add, R.id.btn_edit, R.id.ll_select_house})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_add) {
            startActivity(new Intent(context, AddDeviceActivity.class));
        } else if (view.getId() == R.id.btn_edit) {
            startActivity(new Intent(context, HouseManageActivity.class));
        } else {
            // The third clickable is the house selector; the list request ends in showHouseList,
            // which opens the picker.
            housePresenter.loadHouseList(application.getToken());
        }
    }

    private void openDevice(HomeDataBean.CategoryBean.DatalistBean device) {
        PlaceDeviceListActivity.openDeviceControl(getActivity(), device);
    }

    @Override
    public void showHomeData(HomeDataBean homeDataBean) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Rebuilds from scratch: the weather row comes first even with no weather yet; a type 1
        // category becomes a scene row, any other category becomes a row only if it has devices,
        // and only those devices are counted. Categories [type 1, A with 3 devices, B empty] give
        // rows 17, 18, 19 and a count of 3; with only scenes the rows are 17, 18, 20 and the count
        // is 0.
        items.clear();
        items.add(new HomeMultiItem(17, "", weather));
        int devices = 0;
        List<HomeDataBean.CategoryBean.DatalistBean> homeDevices = new ArrayList<>();
        if (homeDataBean.getCategory() != null) {
            for (HomeDataBean.CategoryBean bean : homeDataBean.getCategory()) {
                if (bean.getType() == 1) {
                    items.add(new HomeMultiItem(18, bean.getName(), bean));
                } else if (bean.getDatalist() != null && bean.getDatalist().size() > 0) {
                    items.add(new HomeMultiItem(19, bean.getName(), bean));
                    devices += bean.getDatalist().size();
                    homeDevices.addAll(bean.getDatalist());
                }
            }
        }
        // The flattened device list is saved on every rebuild, an empty list included.
        PreferenceUtils.putList(context, "home_device_list", homeDevices);
        if (devices == 0) items.add(new HomeMultiItem(20, "", null));
        mTvDeviceQty.setText(getString(R.string.tv_device_num, "" + devices));
        adapter.setNewData(items);
    }

    @Override
    public void showWeather(TianQiBean tianQiBean) {
        weather = tianQiBean;
        // Row 0 is replaced only once a rebuild has made it; before that the weather waits in the
        // field for showHomeData.
        if (!items.isEmpty() && items.get(0).getItemType() == 17) {
            items.set(0, new HomeMultiItem(17, "", weather));
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showDataList(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // A delete result shows a toast and reloads the whole screen.
        showMessage(getString(R.string.toast_delete_success));
        lazyLoad();
    }

    @Override
    public void showToast(boolean result, String msg) {
        // The suffix is chosen by result: the opened text when true, the closed text when false.
        showMessage(msg + (result ? getString(R.string.tv_already_open) : getString(R.string.tv_already_close)));
    }

    @Override
    public void showStatus(String status, Integer progressPercent) {
        // Only the percentage reaches the message; status is not used.
        showMessage(getString(R.string.tv_ble_device_num, "" + progressPercent));
    }

    @Override
    public void showStatusFailed(String devno) {
        showMessage(devno + getString(R.string.tv_already_offline));
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.makeText(context, message, 0).show2();
    }

    @Override
    public void loadHomeData() {
        // Stops the spinner without touching the list.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showServerAddress(ServerAddress serverAddress) {
        showMessage(getString(R.string.dialog_change_server));
    }

    @Override
    public void showSocketState(SocketState socketState) {
        // Reposted to the bus, where the subscriber in initViews picks it up and redraws.
        RxBus.getInstance().post(socketState);
    }

    @Override
    public void showResult(boolean isSuccess, String message) {
        showMessage(message);
    }

    @Override
    public void showHouseList(List<HomeDataBean.HouseListBean> houseListBeans) {
        // A new popup is built for each list reply, shown below the top bar and closed by an
        // outside touch or a choice.
        final PopupWindow popup = new PopupWindow(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        final HouseSelectRvAdapter houseAdapter = new HouseSelectRvAdapter(R.layout.item_house_select);
        houseAdapter.setNewData(houseListBeans);
        houseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                HomeDataBean.HouseListBean house = houseAdapter.getItem(position);
                LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
                // The choice is written into the stored login data before lazyLoad, which reads
                // the house id back from there; without a stored house nothing is saved and the
                // reload keeps the old house.
                if (loginData != null && loginData.getHouse() != null) {
                    loginData.getHouse().setHouseId(house.getId());
                    loginData.getHouse().setName(house.getName());
                    PreferenceUtils.putValue(context, "user_msg_new", loginData);
                }
                popup.dismiss();
                lazyLoad();
            }
        });
        list.setAdapter(houseAdapter);
        popup.setContentView(list);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(mViewTop);
    }

    @Override
    public void loadHouseList() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus subscription is disposed first so no event reloads a destroyed fragment, then
        // both presenters are released.
        if (disposable != null) disposable.dispose();
        if (housePresenter != null) housePresenter.onDestroy();
        if (presenter != null) presenter.dispose();
    }
}

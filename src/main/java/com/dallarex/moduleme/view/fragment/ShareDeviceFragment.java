/*
 * Lists the devices the user can share for the house in the stored login data, and lets the user
 * pick some of them to share. lazyLoad asks MyShareDevicePresenter for the list. The presenter
 * answers through showShareDevices with rows, tryLoadData on failure, or dismissLoading when there
 * is nothing to show, and each of these stops the refresh spinner. Edit mode starts on a long
 * press or on a select event from RxBus, after which the rows carry checked flags. The add-share
 * button passes the checked devices that have a MAC to ShareDeviceActivity. The bus subscription
 * starts in onViewCreated and must be disposed in onDestroyView.
 */
package com.dallarex.moduleme.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;
import com.dallarex.modulecommon.event.EmptyEventP;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.moduleme.model.entity.MyShareDevice;
import com.dallarex.moduleme.pair.NamedCount;
import com.dallarex.moduleme.presenter.MyShareDevicePresenter;
import com.dallarex.moduleme.contract.ShareDeviceContract;
import com.dallarex.moduleme.view.activity.ShareDeviceActivity;
import com.dallarex.moduleme.view.activity.UserUnderDeviceActivity;
import com.dallarex.moduleme.view.adapter.MyShareDeviceAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, ShareDeviceContract.ShareDeviceContractView{

    @BindView(com.dallarex.moduleme.R.id.iv_subtract)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the empty or load-failure text view. It inflates only once, so later status changes
     * reuse the view it produced.
     */
    @BindView(com.dallarex.moduleme.R.id.iv_open_progress)
    ViewStub mViewStub;

    /**
     * Hidden until edit mode starts. Its click goes to onViewClicked, which gathers the checked
     * rows.
     */
    @BindView(R.id.btn_add_share)
    Button mBtnAddShare;

    private MyShareDeviceAdapter mAdapter;

    /**
     * Set by subscribeEvents, which runs from onViewCreated; onDestroyView disposes it.
     */
    private Disposable mDisposable;

    /**
     * The TextView from the first stub inflation. showStatusView reconfigures it on every later
     * call.
     */
    private TextView mEmptyView;
    /**
     * Set to true by the stub's inflate listener so that showStatusView never inflates the stub a
     * second time, because a ViewStub can be inflated only once.
     */
    boolean mViewInflated = false;


    @Override
    protected MvpPresenter createPresenter() {
        // lazyLoad casts the presenter to MyShareDevicePresenter, so any override of
        // createSharePresenter must return that type.
        return createSharePresenter();
    }

    @Override
    public void initViews() {
        // init refresh view
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.dallarex.moduleme.R.color.colorPrimaryDark));
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);// 设置进度圈的背景色
        // 1 is SwipeRefreshLayout.DEFAULT, the normal spinner size; 0 would be LARGE.
        mSwipeRefreshLayout.setSize(1);
        mSwipeRefreshLayout.setOnRefreshListener(this);//refresh listener

        // Content View
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        // 1 is the VERTICAL orientation, matching the vertical LinearLayoutManager above.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        itemDecoration.setDrawable(getResources().getDrawable(com.dallarex.moduleme.R.drawable.view_line));
        mRecyclerView.addItemDecoration(itemDecoration);

        // Adapter
        mAdapter = new MyShareDeviceAdapter(com.dallarex.moduleme.R.layout.item_share_device);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap only toggles the row's checked flag and redraws that row.
                // Otherwise it opens the device's user list with the MAC as stored, colons
                // included, which differs from getCheckedDevices.
                MyShareDevice.DataBean dataBean = (MyShareDevice.DataBean) mAdapter.getItem(position);
                if (dataBean != null) {
                    if (mAdapter.isEditMode()) {
                        dataBean.setChecked(!dataBean.isChecked());
                        mAdapter.notifyItemChanged(position);
                    } else {
                        ShareDevice device = new ShareDevice(dataBean.getDevno(), dataBean.getDevname(),
                                dataBean.getProId(), dataBean.getMac(), dataBean.getBpwd());
                        UserUnderDeviceActivity.start(context, device);
                    }
                }
            }
        });
        // Only the first long press has an effect: it pre-checks the pressed row and turns on edit
        // mode. Returning true consumes the press so the row's click listener does not also run.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (!mAdapter.isEditMode()) {
                    MyShareDevice.DataBean dataBean = (MyShareDevice.DataBean) mAdapter.getItem(position);
                    if (dataBean != null){
                        dataBean.setChecked(true);
                    }
                    mAdapter.setEditMode(true);
                    mBtnAddShare.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // Copies the checkbox's new state into the row's bean, because getCheckedDevices reads the
        // beans and not the views.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyShareDevice.DataBean dataBean = (MyShareDevice.DataBean) mAdapter.getItem(position);
                if (dataBean != null){
                    CheckBox checkBox = (CheckBox) view.findViewById(com.dallarex.moduleme.R.id.checkBox);
                    dataBean.setChecked(checkBox.isChecked());
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // With no login saved under "user_msg_new" nothing is requested. Otherwise the whole list
        // comes in one request, page "1" with size "1000", and there is no load-more.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (null != loginData) {
            ((MyShareDevicePresenter) presenter).loadMyShareDevices(application.getToken(), loginData.getHouse().getHouseId() + "", "1", "1000");
        }
    }

    /**
     * Used both for select-all and for clear. Clearing still leaves edit mode on and the button
     * visible, so the user stays in selection after an unselect-all event.
     */
    public void setAllChecked(boolean isChecked){
        List<MyShareDevice.DataBean> listData = mAdapter.getData();
        for (MyShareDevice.DataBean dataBean : listData){
            dataBean.setChecked(isChecked);
        }
        mAdapter.setEditMode(true);
        mAdapter.notifyDataSetChanged();
        mBtnAddShare.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to btn_add_share by ShareDeviceFragment_ViewBinding. With nothing qualifying, it shows
     * the select-device prompt through showLoading and does not navigate.
     */
    @OnClick(2131755411)
    public void onViewClicked() {

        ArrayList<ShareDevice> shareDeviceList=getCheckedDevices();

        if(shareDeviceList.size()==0){
            showLoading(getString(com.dallarex.moduleme.R.string.toast_select_device));
        }else{

            ShareDeviceActivity.start(getActivity(), shareDeviceList);
        }

    }

    /**
     * A row counts only if it is checked and its MAC is non-empty, so checked rows without a MAC
     * are silently left out. Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
     */
    private ArrayList<ShareDevice> getCheckedDevices(){
        List<MyShareDevice.DataBean> listData = mAdapter.getData();
        ArrayList<ShareDevice> checkedDevices=new ArrayList<>();
        for (MyShareDevice.DataBean dataBean : listData){

            if(dataBean.isChecked()&&!TextUtils.isEmpty(dataBean.getMac())){
                String mac=dataBean.getMac().replace(":","");
                ShareDevice device = new ShareDevice(dataBean.getDevno(), dataBean.getDevname(),
                        dataBean.getProId(), mac, dataBean.getBpwd());

                checkedDevices.add(device);
            }
        }

        return checkedDevices;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Listens to every object posted on the bus. EmptyEventP reloads the list, a NamedCount
        // whose count is exactly 0 is handled as a selection tag, and everything else, including a
        // NamedCount with any other count, is ignored.
        mDisposable = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (o instanceof EmptyEventP) {
                    lazyLoad();
                } else if (o instanceof NamedCount && ((NamedCount)o).getCount() ==0) {
                    String tag=((NamedCount)o).getName();
                    handleSelectTag(tag);
                }
            }
        });
    }

    /**
     * "READY_TAG" and "ALL_UNSELECT_TAG" both clear every row and "ALL_SELECT_TAG" checks every
     * row. Any of the three enters edit mode through setAllChecked, and other names do nothing.
     */
    private void handleSelectTag(String tag){
        if(TextUtils.equals(tag,"READY_TAG")){
            setAllChecked(false);
        }else if(TextUtils.equals(tag,"ALL_SELECT_TAG")){
            setAllChecked(true);

        }else if(TextUtils.equals(tag,"ALL_UNSELECT_TAG")){
            setAllChecked(false);
        }
    }

    @Override
    public int getLayoutId() {
        return com.dallarex.moduleme.R.layout.fragment_share_device;
    }

    public static ShareDeviceFragment newInstance() {
        ShareDeviceFragment fragment = new ShareDeviceFragment();
        return fragment;
    }


    /**
     * A pull to refresh reruns the same full load as the first display.
     */
    @Override
    public void onRefresh() {
        lazyLoad();
    }

    /**
     * Protected so that a subclass can supply its own presenter; it must remain a
     * MyShareDevicePresenter because of the casts in lazyLoad.
     */
    protected MyShareDevicePresenter createSharePresenter() {
        return new MyShareDevicePresenter(getActivity(), this);
    }

    @Override
    public void showShareDevices(List<MyShareDevice.DataBean> list) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // After inflation, a ViewStub forwards setVisibility to the view it inflated, so this
        // hides any empty or failure text shown earlier.
        mViewStub.setVisibility(View.GONE);
        mAdapter.setNewData(list);
    }

    @Override
    public void tryLoadData() {
        // A load failure shows the load-failure view, which is clickable to retry.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        showStatusView(false);
    }

    @Override
    public void dismissLoading() {
        // Nothing to show: shows the empty view, which is not clickable.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        showStatusView(true);
    }

    private void showStatusView(boolean noData) {
        // Clears the rows before the status text appears. Whichever layout is set on the first
        // call is the one that gets inflated. Later calls only change the text and icon: a first
        // failure inflates load_fail_layout_tv, and a later empty result reuses that TextView with
        // tv_no_content and ic_no_device.
        mAdapter.setNewData(null);
        //view stub
        if (noData) {
            mViewStub.setLayoutResource(com.dallarex.moduleme.R.layout.empty_content_layout_tv);
        } else {
            mViewStub.setLayoutResource(com.dallarex.moduleme.R.layout.load_fail_layout_tv);
        }
        // Registered before inflate() so that the flag is already set when the first inflation
        // finishes.
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mViewInflated = true;
            }
        });
        if (!mViewInflated) {
            mEmptyView = (TextView) mViewStub.inflate();
            // Only the failure state takes a tap; the tap calls lazyLoad.
            mEmptyView.setClickable(!noData);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lazyLoad();
                }
            });
        } else {
            if (mEmptyView != null) {
                Drawable dra ;
                String tvName;
                if (noData) {
                    tvName = context.getString(com.dallarex.moduleme.R.string.tv_no_content);
                    mEmptyView.setClickable(false);
                    dra = getResources().getDrawable(com.dallarex.moduleme.R.drawable.ic_no_device);
                } else {
                    tvName = context.getString(com.dallarex.moduleme.R.string.tv_load_fail);
                    mEmptyView.setClickable(true);
                    dra = getResources().getDrawable(com.dallarex.moduleme.R.drawable.ic_load_fail);
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                mEmptyView.setCompoundDrawables(null, dra, null, null);
                mEmptyView.setText(tvName);
            }
        }
        // Shows the inflated status view whether it was just inflated or reused.
        if (mViewStub!= null){
            mViewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages from the presenter go to showLoading, the same call used for the select-device
        // prompt.
        showLoading(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching this fragment after its views are gone.
        mDisposable.dispose();
    }

}

/*
 * A list fragment backed by an MVP presenter, which fetches scenes of type "auto" for the saved
 * user's house. On success the presenter calls showScenes, on failure tryLoadData, and after a
 * switch toggle updateSceneState. initViews must run before any load, because it creates the
 * adapter those callbacks write into and subscribes to the event bus; onDestroyView releases that
 * subscription. Pull-to-refresh, the retry text and bus events all lead to lazyLoad.
 */
package com.dallarex.modulesmart.view.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.event.SwitchStateEvent;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.presenter.SmartScenePresenter;
import com.dallarex.modulesmart.contract.SceneListContract;
import com.dallarex.modulesmart.view.activity.AddOrEditSceneActivity;
import com.dallarex.modulesmart.view.adapter.AutoRvAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Lists automatic scenes and reloads them on pull or on a true switch-state bus event. Each
 * row's switch toggles that scene's enabled state.
 */
public class AutoFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        SceneListContract.SceneListView {

    @BindView(com.dallarex.cloud.R.id.item_view_version)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private AutoRvAdapter adapter;

    /**
     * Holds the bus subscription made in initViews. onDestroyView disposes it, so each view
     * creation subscribes once and the old subscription ends with the old view.
     */
    private Disposable disposable;

    @Override
    protected MvpPresenter createPresenter() {
        return createScenePresenter();
    }

    @Nullable
    @Override
    public void initViews() {
        subscribeEvents();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        // 0xffffffff is fully opaque white, used for the spinner's circle background.
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(0xffffffff);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AutoRvAdapter(R.layout.item_scene_auto);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                //情景选中
                if (view.getId() == R.id.sw_auto) {
                    // The outer adapter field is read here; it is the same adapter this listener
                    // was set on. The null check covers a position with no item.
                    SmartSceneBean bean = AutoFragment.this.adapter.getItem(i);
                    if (bean != null) {
                        // Status 1 means enabled, and the request asks for the opposite state. The
                        // row position is passed along so updateSceneState can redraw that row
                        // when the presenter answers. For example, status 2 at row 3 sends
                        // enable=true with position 3.
                        boolean isEnable = bean.getScStatus() == 1;
                        ((SmartScenePresenter) presenter).enableScene(application.getToken(), bean.getScId(), !isEnable, i);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                SmartSceneBean item = AutoFragment.this.adapter.getItem(i);
                // Tapping the row body, rather than its switch, opens the scene editor in mode 2
                // with the tapped scene.
                if (item != null)
                    AddOrEditSceneActivity.start(context, 2, item);
            }
        });
    }

    @Override
    public void lazyLoad() {

        // The spinner shown here is turned off by showScenes or tryLoadData once the presenter
        // answers.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(true);
        int languageId = LocaleUtils.getLanguageIndex(context);
        // The house id comes from login data stored under the "user_msg_new" key; without that
        // data no request is sent. The house and language ids are sent as strings, each built by
        // appending an empty string.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (loginData != null)
            ((SmartScenePresenter) presenter).loadScenes(application.getToken(), "auto", loginData.getHouse().getHouseId() + "", languageId + "");
    }

    /**
     * 订阅事件
     */
    private void subscribeEvents() {
        // Subscribes to every object type on the bus, so all filtering happens in accept below.
        disposable = RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(@NonNull Object o) {
                        // A switch-state event reloads only when its state is true. An
                        // EmptyEvent (code 5 from this list's own load) does not reload.
                        if (o instanceof SwitchStateEvent) {
                            if (((SwitchStateEvent) o).getState()) {
                                lazyLoad();
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auto;
    }

    public static AutoFragment newInstance() {
        return new AutoFragment();
    }

    protected SmartScenePresenter createScenePresenter() {
        return new SmartScenePresenter(getActivity(), this);
    }

    @Override
    public void showScenes(List<SmartSceneBean> data) {
        // Stops the pull spinner whether the load came from a pull, a bus event or the first lazy
        // load.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        adapter.setNewData(data);
        // The empty-content view is set after the data, so an empty result shows that layout
        // instead of rows. A fresh layout is inflated for each result.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_content_layout, null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void tryLoadData() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // On failure the list is cleared and a failure layout becomes the empty view; tapping its
        // text retries through lazyLoad.
        View emptyView = activity.getLayoutInflater().inflate(R.layout.load_fail_layout, null);

        TextView tvLoadFail = emptyView.findViewById(R.id.tv_load_fail);

        tvLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lazyLoad();
            }
        });
        // Full-size layout params make the failure view fill the list area, since it was inflated
        // with no parent.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void updateSceneState(int position, boolean isEnable) {
        // Runs after the presenter confirms a toggle. Status becomes 1 for enabled and 2 for
        // disabled, matching the check in the switch listener, and only that row is redrawn.
        SmartSceneBean item = adapter.getItem(position);
        if (item != null) {
            item.setScStatus(isEnable ? 1 : 2);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Messages from the presenter are shown through the base class's loading display.
        showLoading(msg);
    }


    @Override
    public void onRefresh() {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the bus subscription together with the view, so later events no longer call
        // lazyLoad.
        disposable.dispose();
    }
}

/*
 * Shows the manual scenes of the logged-in user's house in a pull-to-refresh list, where each
 * scene can be executed from its button or opened for editing by tapping the row. initViews
 * subscribes to RxBus and then configures the refresh layout and the adapter. Swipe refresh, the
 * retry label, and matching bus events all go through lazyLoad, which asks the presenter for the
 * scenes. The presenter answers through showScenes, which fills the list, or through tryLoadData,
 * which swaps in a retry view. The bus subscription is kept in mDisposable and disposed in
 * onDestroyView, so initViews must have run before the view is destroyed.
 */
package com.dallarex.modulesmart.view.fragment;

import android.graphics.Color;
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

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.event.RefreshEvent;
import com.dallarex.modulecommon.event.SwitchStateEvent;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.presenter.SmartScenePresenter;
import com.dallarex.modulesmart.contract.SceneListContract;
import com.dallarex.modulesmart.view.activity.AddOrEditSceneActivity;
import com.dallarex.modulesmart.view.adapter.SceneRvAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * @description: The scene page
 */
public class SceneFragment extends BaseMvpFragment<SmartScenePresenter> implements
        SwipeRefreshLayout.OnRefreshListener, SceneListContract.SceneListView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in initViews; showScenes and tryLoadData replace both its data and its empty view.
     */
    private SceneRvAdapter mAdapter;
    /**
     * The RxBus subscription from subscribeEvents, released in onDestroyView.
     */
    private Disposable mDisposable;

    @Override
    @Nullable
    public void initViews() {
        // Subscribes before the views are configured, so bus events that arrive during setup still
        // trigger a reload.
        subscribeEvents();

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        // The pull has to pass this distance of 200 before onRefresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Every row uses the item_scene_manual layout.
        mAdapter = new SceneRvAdapter(R.layout.item_scene_manual);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the execute button acts; clicks on other child views are ignored.
                if (view.getId() == R.id.btn_execute) {
                    int languageNumber = LocaleUtils.getLanguageIndex(context);
                    SmartSceneBean scene = mAdapter.getItem(position);
                    // getItem returns null for a position with no item, which skips the request.
                    if (scene != null) {
                        // The scene ID and language index are sent as strings, so scene 12 with
                        // index 1 becomes "12" and "1".
                        presenter.executeScene(application.getToken(), scene.getScId() + "", languageNumber + "");
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SmartSceneBean data = mAdapter.getItem(position);
                if (data != null) {
                    // Passes mode 1 with the tapped scene, whereas SmartFragment's add button
                    // passes its page type with null.
                    AddOrEditSceneActivity.start(context, 1, data);
                }
            }
        });
    }

    private void subscribeEvents() {
        // Receives every object posted on the bus; accept filters them by type.
        mDisposable = RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        if (o instanceof SwitchStateEvent) {
                            // A SwitchStateEvent reloads only when its state is false; true is
                            // ignored.
                            if (!((SwitchStateEvent) o).getState()) {
                                lazyLoad();
                            }
                        } else if (o instanceof RefreshEvent) {
                            lazyLoad();
                        }
                    }
                });
    }

    @Override
    public void lazyLoad() {
        // The field is null before binding and after unbind, so the spinner step is skipped then.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        int languageNumber = LocaleUtils.getLanguageIndex(context);
        // Without LoginData saved under "user_msg_new", no request is sent.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (loginData != null) {
            // The house ID comes from the saved login data, and "man" is passed as given.
            presenter.loadScenes(application.getToken(), "man", "" + loginData.getHouse().getHouseId(), languageNumber + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static SceneFragment newInstance() {
        SceneFragment fragment = new SceneFragment();
        return fragment;
    }

    @Override
    protected SmartScenePresenter createPresenter() {
        return createPresenter22();
    }

    protected SmartScenePresenter createPresenter22() {
        // The presenter gets the host activity and this fragment as its view.
        return new SmartScenePresenter(getActivity(), this);
    }

    @Override
    public void showScenes(List<SmartSceneBean> scenes) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Replacing the data clears the spinner first, and the empty view inflated next appears
        // only when the list is empty.
        mAdapter.setNewData(scenes);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_content_layout, null);
        mAdapter.setEmptyView(emptyView);
    }

    /**
     * Left empty, so results reported here change nothing on screen.
     */
    @Override
    public void updateSceneState(int pos, boolean isSuccess) {

    }

    @Override
    public void tryLoadData() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        View emptyView = activity.getLayoutInflater().inflate(R.layout.load_fail_layout, null);
        TextView tag = emptyView.findViewById(R.id.tv_load_fail);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        // Explicit match-parent params are needed because the view was inflated without a parent.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clearing the data makes the adapter show the retry view, and tapping its label runs
        // lazyLoad again.
        mAdapter.setNewData(null);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showMessage(String message) {
        // Messages are passed to the base class's showLoading.
        showLoading(message);
    }

    @Override
    public void onRefresh() {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops bus events from calling lazyLoad once the view is gone.
        mDisposable.dispose();
    }
}

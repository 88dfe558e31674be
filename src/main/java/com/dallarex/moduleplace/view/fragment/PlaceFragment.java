/*
 * Shows the place list in a pull-to-refresh, swipe-to-delete list and loads it through
 * PlacePresenter. lazyLoad starts the spinner and asks the presenter for places using the app
 * token. The view callbacks then either fill the list (showPlaces) or swap it for the empty label
 * (dismissLoading). Reloads come from pull-to-refresh, a tap on the empty label, RxBus
 * PlaceRefreshEvent or EmptyEventJ, and tryLoadData after a delete. The RxBus subscription lives
 * from initViews to onDestroy, while the ButterKnife binding lives only from onCreateView to
 * onDestroyView.
 */
package com.dallarex.moduleplace.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.event.EmptyEventJ;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.event.PlaceRefreshEvent;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.moduleplace.presenter.PlacePresenter;
import com.dallarex.moduleplace.presenter.contract.PlaceListContract;
import com.dallarex.moduleplace.view.activity.AddPlaceActivity;
import com.dallarex.moduleplace.view.activity.PlaceDeviceListActivity;
import com.dallarex.moduleplace.view.adapter.PlaceRvAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PlaceFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, PlaceListContract.PlaceListView {
    @BindView(com.dallarex.cloud.R.id.autoTextView)
    View statusBarFix;
    @BindView(com.dallarex.cloud.R.id.tv_how_set)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.ll_weather_voice_control)
    TextView mTvOk;
    @BindView(com.dallarex.cloud.R.id.edit_user_name)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.item_view_climate_change)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    /**
     * Holds the PlaceBean rows; both the row click and the swipe-menu handler read rows from it by
     * adapter position.
     */
    private PlaceRvAdapter adapter;
    /**
     * The RxBus subscription from registerRxBus, kept so onDestroy can dispose it.
     */
    private Disposable disposable;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to the protected providePresenter, so a subclass can supply its own
        // PlacePresenter.
        return providePresenter();
    }

    @Override
    public void initViews() {
        registerRxBus();
        mTvTitle.setText(getString(R.string.btn_place));
        mImgRight.setImageResource(R.drawable.ic_add_gray);
        mImgRight.setVisibility(View.VISIBLE);
        // Sizes the spacer view to the status bar height so the toolbar content starts below the
        // status bar.
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity())));
        statusBarFix.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        StatusBarUtils.setStatusBarView(statusBarFix);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        // The user must pull 200 pixels before onRefresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this); // 设置下拉刷新的监听
        // menuCreator and menuItemClickListener are field initializers, so they are already set
        // when initViews runs.
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.view_line);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new PlaceRvAdapter(R.layout.item_place);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the callback parameter shadows it.
                PlaceDeviceListActivity.start(getActivity(), (PlaceBean) PlaceFragment.this.adapter.getItem(position));
            }
        });
    }

    /**
     * Listens to every RxBus event and filters by type. PlaceRefreshEvent and EmptyEventJ both
     * reload the list, and other event types are ignored.
     */
    private void registerRxBus() {
        disposable = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aBool) throws Exception {
                        if (aBool instanceof PlaceRefreshEvent) {
                            lazyLoad();
                        } else if (aBool instanceof EmptyEventJ) {
                            lazyLoad();
                        }
                    }
                });
    }

    @Override
    public void lazyLoad() {
        // Null once the view is unbound, since RxBus events keep arriving until onDestroy.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ((PlacePresenter) presenter).getPlaceList(application.getToken());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_place;
    }

    public static PlaceFragment newInstance() {
        return new PlaceFragment();
    }

    @OnClick({R.id.img_right, R.id.tv_empty})
    public void onViewClicked(View view) {
        // The add icon opens AddPlaceActivity, and tapping the empty label retries the load.
        if (view.getId() == R.id.img_right) {
            startActivity(new Intent(getActivity(), AddPlaceActivity.class));
        } else if (view.getId() == R.id.tv_empty) {
            lazyLoad();
        }
    }

    protected PlacePresenter providePresenter() {
        return new PlacePresenter(getActivity(), this);
    }

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Width of the delete button, taken from a dimension resource.
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            // Every row gets the same single red delete item on its right side, whatever the
            // viewType.
            SwipeMenuItem rightItem = new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(rightItem);
        }
    };
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the open menu before acting, so the row slides back whether or not a delete
            // is sent.
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            // A row whose id is -1 is refused with a message and no delete request is sent.
            if (adapter.getData().get(position).getId() == -1) {
                showMessage(getString(R.string.default_scene_cannot_delete));
            } else {
                // The id goes to the presenter as a string, so an id of 12 is sent as "12".
                PlaceBean lightStyleBean = adapter.getItem(position);
                if (lightStyleBean != null) {
                    ((PlacePresenter) presenter).deletePlace(application.getToken(), adapter.getData().get(position).getId() + "");
                }
            }
        }
    };

    @Override
    public void tryLoadData() {
        // Shows the delete-success message, then reloads the list.
        showMessage(getString(R.string.toast_delete_success));
        lazyLoad();
    }

    @Override
    public void showPlaces(List<PlaceBean> list) {
        // A null mTvEmpty means the view was unbound after onDestroyView, so the result is
        // dropped.
        if (mTvEmpty == null) {
            return;
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Shows the list even when it is empty, replacing the adapter rows with the new list.
        mTvEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.setNewData(list);
    }


    @Override
    public void dismissLoading() {
        if (mTvEmpty == null) {
            return;
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Swaps the list for the tappable empty label and clears the adapter rows.
        mTvEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        adapter.setNewData(null);
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown through the base class's showLoading with the given text.
        showLoading(message);
    }

    @Override
    public void onRefresh() {
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        // The subscription outlives the view and is disposed only here, which is why the view
        // callbacks check for unbound fields.
        disposable.dispose();
        super.onDestroy();
    }

    /**
     * Holds this fragment's ButterKnife binding, created in onCreateView and released in
     * onDestroyView.
     */
    Unbinder unbinder2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and the click method to the root view built by the base
        // class.
        unbinder2 = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, which the null checks in lazyLoad,
        // showPlaces and dismissLoading rely on; a second unbind would throw
        // IllegalStateException.
        unbinder2.unbind();
    }
}

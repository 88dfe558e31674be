/*
 * Shows the user's houses in a swipe-menu list and sends them on to HouseAddOrEditActivity for
 * adding or editing. On creation the list is set up, and then HouseManagePresenter is asked for
 * the houses, which arrive through showHouseList. Each row has a right-swipe delete button; it
 * opens a confirmation dialog whose OK action asks the presenter to delete that row's house. After
 * a delete, loadHouseList shows a message and posts RefreshHomeEvent. The add button refuses to
 * open the add screen once ten houses are listed.
 */
package com.dallarex.cloud.main.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.event.RefreshHomeEvent;
import com.dallarex.cloud.main.presenter.HouseManagePresenter;
import com.dallarex.cloud.main.contract.HouseListContract;
import com.dallarex.cloud.main.view.adapter.HouseManageRvAdapter;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 类功能描述：管理家庭界面
 */

public class HouseManageActivity extends RxBaseActivity implements HouseListContract.HouseListView {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.btn_add_house)
    Button mBtnAddHouse;
    @BindView(R.id.activity_house_manage)
    RelativeLayout mActivityHouseManage;
    private HouseManageRvAdapter houseAdapter;

    /**
     * Every presenter call here casts presenter to HouseManagePresenter, so createManagePresenter
     * must return that type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createManagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //先初始化列表，再加载数据
        initViews();
        // Despite its name, this call sends the house-list request, which is why it comes after
        // initViews has built the adapter.
        dismissLoading();
    }

    protected HouseManagePresenter createManagePresenter() {
        return new HouseManagePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_manage;
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.house_manage));

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);//创建菜单的Creator
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器[线性的]。

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        houseAdapter = new HouseManageRvAdapter(R.layout.item_house_manage);
        mRecyclerView.setAdapter(houseAdapter);
        // A tap opens the edit screen with type 2, and the row's id is turned into a string for
        // the launch bundle.
        houseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //查看编辑家庭
                HouseAddOrEditActivity.start(HouseManageActivity.this, "" + houseAdapter.getData().get(position).getId(), 2);
            }
        });
    }

    /**
     * Sends the token to loadHouseList; the result reaches showHouseList.
     */
    private void dismissLoading() {
        ((HouseManagePresenter) presenter).loadHouseList(application.getToken());
    }

    /**
     * RecyclerView的Item创建的时候，调用这个方法，在这里创建菜单
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Called for each row, and it gives every row exactly one right-side delete item that
        // fills the row's height and is as wide as the x200 dimension; no left menu is added.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 只在右侧创建删除菜单
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(deleteItem);
        }

    };


    /**
     * RecyclerView的Item的Menu点击的监听器
     */
    SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        // The menu is closed before the dialog opens, and the adapter position is taken at this
        // moment and passed to showDeleteDialog.
        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            closeable.closeMenu();// 先关闭菜单

            int adapterPosition = closeable.getAdapterPosition();// RecyclerView的Item的position；

            showDeleteDialog(adapterPosition);
        }
    };

    /**
     * The position is fixed when the dialog is built, and the house id is read at that index only
     * when OK is pressed.
     */
    private void showDeleteDialog(final int position) {
        // Labels and roles are crossed: setPositiveButton carries the cancel label with no
        // listener, and setNegativeButton carries the OK label and triggers deleteHouse.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_delete_house))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((HouseManagePresenter) presenter).deleteHouse(application.getToken(), "" + houseAdapter.getData().get(position).getId());
                    }
                })
                .create().show();
    }


    @OnClick(R.id.btn_add_house)
    public void onViewClicked() {
        // The cap counts the rows now in the adapter: with 10 houses a message is shown, and with
        // 9 the add screen opens with an empty id and type 1.
        if (houseAdapter.getData().size() >= 10) {//最大十个家庭
            showMessage(getString(R.string.toast_house_max_num));
        } else {
            HouseAddOrEditActivity.start(HouseManageActivity.this, "", 1);//添加家庭
        }
    }


    /**
     * Replaces every row with the presenter's list.
     */
    @Override
    public void showHouseList(List<HomeDataBean.HouseListBean> houseList) {
        houseAdapter.setNewData(houseList);
    }

    /**
     * Despite its name, this is the callback after a successful delete; it shows the message and
     * posts RefreshHomeEvent, and it does not touch the adapter itself.
     */
    @Override
    public void loadHouseList() {
        showMessage(getString(R.string.toast_delete_success));
        RxBus.getDefault().post(new RefreshHomeEvent());//通知刷新home列表

    }

    /**
     * Passes the text to the base activity's showLoading overload that takes a String.
     */
    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

}

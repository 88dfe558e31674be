/*
 * Shows an upgrade helper screen with a toolbar, a check-upgrade button and a vertical list whose
 * rows are drawn by UpgradeRvAdapter. onCreate first builds the list with its layout manager,
 * animator, divider, adapter and empty view, and then fills it. loadData depends on that order
 * because the adapter is created in initViews.
 */
package com.dallarex.moduleme.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.view.adapter.UpgradeRvAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpgradeHelperActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.tv_select_server)
    TextView mTvOk;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.btn_check_upgrade)
    Button mBtnCheckUpgrade;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_upgrade_helper)
    RelativeLayout mActivityUpgradeHelper;
    /**
     * Created in initViews and null before it, so loadData would fail if it ran first.
     */
    private UpgradeRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        //FakeData Test Demo
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_helper;
    }

    private void initViews() {
        // Toolbar and list setup read bound fields, so this must run after super.onCreate has
        // returned.
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_upgrade_helper));
        //设置RecyclerView显示风格
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置RecyclerView的循环逻辑Anim
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置RecyclerView定制化分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // This drawable replaces the decoration's default divider, so rows are separated by the
        // view_line resource.
        Drawable pDRableDivider = getResources().getDrawable(R.drawable.view_line);
        itemDecoration.setDrawable(pDRableDivider);
        mRecyclerView.addItemDecoration(itemDecoration);
        //初始化Adpter
        adapter = new UpgradeRvAdapter(R.layout.item_upgrade_helper);
        mRecyclerView.setAdapter(adapter);
        //emptyView
        View emptyView = getLayoutInflater().inflate(R.layout.empty_content_layout, null);
        adapter.setEmptyView(emptyView);
    }

    private void loadData() {
        //hard code List数据源
        List<String> mDatas = new ArrayList<>();
        // Builds five identical labels and passes them to the adapter as its whole data set
        // through setNewData.
        for (int i = 0; i < 5; i++) {
            mDatas.add("贴墙插座(离线)");
        }
        adapter.setNewData(mDatas);
    }

    @OnClick(R.id.btn_check_upgrade)
    public void onViewClicked() {

    }
}

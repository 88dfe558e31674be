/*
 * Lets the user pick one place icon from a four-column grid and returns it to the caller. initData
 * asks the presenter for the icon list with the session token, and the icons arrive through
 * showIcons. Tapping a child view in a cell checks that icon and unchecks all the others. The
 * finish text then returns the checked icon in the "bundle" extra under "iconBean" and closes the
 * screen. start() opens it for a result with request code 2.
 */
package com.dallarex.moduleplace.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.GridSpacingItemDecoration;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.presenter.SceneIconPresenter;
import com.dallarex.moduleplace.presenter.contract.SceneIconContract;
import com.dallarex.moduleplace.view.adapter.SceneIconAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * describe:选择场所图标
 */

public class SceneIconActivity extends RxBaseActivity<SceneIconPresenter> implements SceneIconContract.SceneView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_select_scene_icon)
    TextView mTvSelectSceneIcon;
    @BindView(R.id.view_stub)
    ViewStub mViewStub;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private SceneIconAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected SceneIconPresenter createPresenter() {
        return new SceneIconPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_icon;
    }

    private void initData() {
        presenter.getIconList(application.getToken());
    }

    private void initView() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_me_place_icon));
        mTvOk.setText(getString(R.string.tv_finish));
        // Four columns. The spacing decoration uses the same column count together with the y30
        // dimension in pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.y30);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        adapter = new SceneIconAdapter(R.layout.item_scene_icon);
        mRecyclerView.setAdapter(adapter);
        // Selection reacts only to child-view clicks. The loop leaves exactly one icon checked:
        // tapping position 2 in a list of 8 sets index 2 to true and the other seven to false.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IconBean iconBean = (IconBean) SceneIconActivity.this.adapter.getItem(position);
                if (iconBean != null) {
                    for (int i = 0; i < SceneIconActivity.this.adapter.getData().size(); i++)
                        if (i == position)
                            SceneIconActivity.this.adapter.getData().get(i).setCheck(true);
                        else
                            SceneIconActivity.this.adapter.getData().get(i).setCheck(false);
                    SceneIconActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.tv_ok})
    public void onViewClicked() {
        if (adapter != null)
            for (IconBean bean : adapter.getData())
                if (bean.isCheck())
                    returnResult(bean);
    }

    /**
     * The caller reads the icon in onActivityResult from the "bundle" extra under "iconBean".
     */
    private void returnResult(IconBean iconBean) {
        Intent intent = new Intent(this, PlaceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("iconBean", iconBean);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Request code 2 lets the caller's onActivityResult tell this result apart from others.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SceneIconActivity.class);
        context.startActivityForResult(intent, 2);
    }

    @Override
    public void showIcons(List<IconBean> beans) {
        // Replaces the grid's contents with the fetched icons, keeping each icon's own check flag.
        adapter.setNewData(beans);
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }
}

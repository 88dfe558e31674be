/*
 * Shows a four-column grid of scene icons and returns the chosen icon to the screen that started
 * it. The icons load once at start through SmartSceneIconPresenter, which calls showIcons on
 * success or showLoading on failure. On failure a ViewStub is inflated into a text view that
 * reloads the icons on tap. A tap on an icon puts it in a result intent and finishes.
 */
package com.dallarex.modulesmart.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulesmart.contract.SceneIconContract;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.dallarex.modulesmart.presenter.SmartSceneIconPresenter;
import com.dallarex.modulesmart.view.adapter.SmartSceneIconAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 智能场景
 */
public class SmartSceneIconActivity extends RxBaseActivity implements SceneIconContract.SceneIconView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dallarex.modulesmart.R.id.tv_pause_curtain)
    ViewStub viewStub;
    /**
     * Set by the inflate listener; guards against inflating the stub a second time, which ViewStub
     * does not allow.
     */
    boolean inflated = false;

    private SmartSceneIconAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadSceneIcons();
    }

    public static void start(Activity activity) {
        final Intent intent = new Intent(activity, SmartSceneIconActivity.class);
        // Opened for a result with request code 17; the caller reads the icon from the result
        // intent.
        activity.startActivityForResult(intent, 17);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulesmart.R.string.title_smart_scene));

        // Four icons per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Two dividers, vertical and horizontal, draw lines between rows and columns of the grid.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(com.dallarex.modulesmart.R.drawable.view_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(this, LinearLayout.HORIZONTAL);
        dividerItemDecoration1.setDrawable(getResources().getDrawable(com.dallarex.modulesmart.R.drawable.view_line));
        recyclerView.addItemDecoration(dividerItemDecoration1);

        adapter = new SmartSceneIconAdapter(com.dallarex.modulesmart.R.layout.item_smart_scene_icon);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final SmartSceneIcon.IconBean iconBean = SmartSceneIconActivity.this.adapter.getItem(position);
                if (iconBean != null) {
                    // A tap that yields no icon is ignored.
                    returnIcon(iconBean);
                }
            }
        });
    }

    /**
     * 返回图标并关闭当前界面
     *
     * @param iconBean 图标bean
     */
    private void returnIcon(SmartSceneIcon.IconBean iconBean) {
        // This intent is only handed back as result data and not started, so the target class does
        // not matter; the icon sits in a "bundle" extra under "iconBean".
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("iconBean", iconBean);
        intent.putExtra("bundle", bundle);
        // RESULT_OK plus the intent reach the caller's onActivityResult after finish.
        setResult(RESULT_OK, intent);
        finish();
    }

    protected SmartSceneIconPresenter newPresenter() {
        return new SmartSceneIconPresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulesmart.R.layout.activity_smart_scene_icon;
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showIcons(List<SmartSceneIcon.IconBean> icons) {
        // Hides the stub, which also hides the failure text once it has been inflated.
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
        adapter.setNewData(icons);
    }

    @Override
    public void showLoading() {
        // The listener is set before inflating so the flag is already true when the stub is
        // inflated below.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                SmartSceneIconActivity.this.inflated = true;
            }
        });
        if (!inflated) {
            // The stub's layout must have a TextView as its root for this cast to work.
            TextView tvLoadFail = (TextView) viewStub.inflate();
            tvLoadFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新加载
                    loadSceneIcons();
                }
            });
        }
    }

    /**
     * Needs the presenter from createPresenter and the application token; used both at start and
     * for retry.
     */
    private void loadSceneIcons() {
        ((SmartSceneIconPresenter) presenter).loadSceneIcons(application.getToken());
    }
}

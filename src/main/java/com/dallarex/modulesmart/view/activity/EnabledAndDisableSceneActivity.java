/*
 * Lists the tasks of one smart scene and lets the user mark one as enabled or disabled. The scene
 * comes from the intent and the list is loaded by SceneTaskPresenter, which reports back through
 * showTasks, or through showLoading, which shows a retry view. Picking a task and choosing enable
 * or disable posts an EnableRunHolder on RxBus with the optional list position. It then returns to
 * AddOrEditSceneActivity.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.view.dialog.ActionSheetDialog;
import com.dallarex.modulesmart.contract.SceneTaskContract;
import com.dallarex.modulesmart.holder.EnableRunHolder;
import com.dallarex.modulesmart.model.entity.smart.EnableSmartRunBean;
import com.dallarex.modulesmart.model.entity.smart.SceneTaskBean;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.presenter.SceneTaskPresenter;
import com.dallarex.modulesmart.view.adapter.SmartSceneTvAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 启动与停用场景页面
 */

public class EnabledAndDisableSceneActivity extends RxBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SceneTaskContract.SceneTaskView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dallarex.modulesmart.R.id.item_view_time)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Its items are the SceneTaskBean objects last passed to showTasks; the click listener reads
     * the tapped item from it.
     */
    private SmartSceneTvAdapter adapter;
    private SmartSceneBean sceneBean;
    /**
     * Position of the scene in the caller's list, or -1 when the page was opened through start()
     * without one.
     */
    private int position;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and adapter must exist and the scene must be read before refresh, because
        // onRefresh reads sceneBean.getScId() and refresh updates the spinner.
        initViews();
        readIntent();
        refresh();
    }

    private void readIntent() {
        // onRefresh dereferences this bean, so a launch without the "smartSceneBean" extra fails
        // on the first load.
        sceneBean = (SmartSceneBean) this.getIntent().getSerializableExtra("smartSceneBean");
        // 场景列表项位置
        position = this.getIntent().getIntExtra("position", -1);
    }

    public static void start(Context context, SmartSceneBean smartSceneBean) {
        Intent intent = new Intent(context, EnabledAndDisableSceneActivity.class);
        intent.putExtra("smartSceneBean", smartSceneBean);
        context.startActivity(intent);
    }

    /**
     * Use this entry point when the result should be tied to a list row; the position decides the
     * flag passed to EnableRunHolder.
     */
    public static void startWithPosition(Context context, SmartSceneBean smartSceneBean, int position) {
        Intent intent = new Intent(context, EnabledAndDisableSceneActivity.class);
        intent.putExtra("smartSceneBean", smartSceneBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, this.getString(com.dallarex.modulesmart.R.string.tv_stated_scene));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.dallarex.modulesmart.R.color.colorPrimaryDark));
        // The pull distance needed to trigger a refresh is in pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(com.dallarex.modulesmart.R.drawable.view_line));
        recyclerView.addItemDecoration(divider);
        adapter = new SmartSceneTvAdapter(com.dallarex.modulesmart.R.layout.item_text_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter field, not from the callback's parameter; a
                // null item opens no dialog.
                SceneTaskBean bean = EnabledAndDisableSceneActivity.this.adapter.getItem(position);
                if (bean != null) {
                    showEnableDialog(bean);
                }
            }
        });
    }

    /**
     * Also used by createPresenter; onRefresh casts presenter back to this type.
     */
    protected SceneTaskPresenter newPresenter() {
        return new SceneTaskPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulesmart.R.layout.activity_enabled_and_disable_scene;
    }

    @Override
    public void showMessage(String message) {
        this.showLoading(message);
    }

    @Override
    public void showTasks(List<SceneTaskBean> tasks) {
        // Stops the spinner started by refresh or by a pull. The empty view is set after the data,
        // so it shows only when the list is empty.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.setNewData(tasks);
        View contentView = getLayoutInflater().inflate(com.dallarex.modulesmart.R.layout.empty_content_layout, null);
        adapter.setEmptyView(contentView);
    }

    @Override
    public void showLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // This callback shows the load-failure layout, not a spinner; tapping that layout runs
        // refresh again.
        View loadView = getLayoutInflater().inflate(com.dallarex.modulesmart.R.layout.load_fail_layout, null);
        adapter.setEmptyView(loadView);
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void refresh() {
        // SwipeRefreshLayout doesn't call onRefresh when setRefreshing is called in code, so the
        // load is started here directly.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Runs on a pull gesture and from refresh; each run asks the presenter to load again, using
     * the current token and scene id.
     */
    @Override
    public void onRefresh() {
        ((SceneTaskPresenter) presenter).reloadSceneTasks(application.getToken(), sceneBean.getScId());
    }

    private void navigateToEdit() {
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an AddOrEditSceneActivity already in the task,
        // finishing the pages above it, and hands it the intent instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        finish();
    }

    private void showEnableDialog(SceneTaskBean bean) {
        // Holds the chosen task's id and name, with type "enscenes"; the enable flag is set by
        // whichever sheet item is picked.
        final EnableSmartRunBean runBean = new EnableSmartRunBean();
        runBean.setType("enscenes");
        runBean.setSceId(bean.getId());
        runBean.setScName(bean.getName());
        new ActionSheetDialog(this).build().setCancelable(false).setCanceledOnTouchOutside(true).addItem(this
                .getString(com.dallarex.modulesmart.R.string.dialog_btn_enable), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                .OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                runBean.setEnable(true);
                // Position -1 is posted with false and any other position with true, so the
                // receiver can tell whether a list row should be updated.
                if (position == -1) {
                    RxBus.getInstance().post(new EnableRunHolder(position, runBean, false));
                } else {
                    RxBus.getInstance().post(new EnableRunHolder(position, runBean, true));
                }
                navigateToEdit();
            }
        }).addItem(this.getString(com.dallarex.modulesmart.R.string.dialog_btn_disable), ActionSheetDialog.SheetItemColor.Blue, new
                ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        runBean.setEnable(false);
                        if (position == -1) {
                            RxBus.getInstance().post(new EnableRunHolder(position, runBean, false));
                        } else {
                            RxBus.getInstance().post(new EnableRunHolder(position, runBean, true));
                        }
                        navigateToEdit();
                    }
                }).show();
    }
}

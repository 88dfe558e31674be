/*
 * Lists the tasks of one smart scene so the user can pick one as a scene-run step for the scene
 * editor. The scene comes in the intent and its tasks load at start and on every pull-to-refresh
 * through SceneTaskPresenter. showTasks and showLoading (used as the failure callback) stop the
 * refresh indicator and set the list's empty view. A tap posts an ExecuteRunHolder on RxBus,
 * returns to AddOrEditSceneActivity and finishes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulesmart.contract.SceneTaskContract;
import com.dallarex.modulesmart.holder.ExecuteRunHolder;
import com.dallarex.modulesmart.model.entity.smart.ExecuteSmartRunBean;
import com.dallarex.modulesmart.model.entity.smart.SceneTaskBean;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.presenter.SceneTaskPresenter;
import com.dallarex.modulesmart.view.adapter.SmartSceneTvAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 执行智能场景activity
 */
public class ExecutableSmartSceneActivity extends RxBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SceneTaskContract.SceneTaskView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dallarex.modulesmart.R.id.item_view_time)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SmartSceneTvAdapter adapter;
    /**
     * Must be non-null before any load, because onRefresh reads its scId.
     */
    private SmartSceneBean sceneBean;
    /**
     * -1 means a new step; any other value is the index of the step being replaced.
     */
    private int position;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views first, then intent data, because loadScenes touches the refresh
        // layout and onRefresh needs sceneBean.
        initViews();
        initIntentData();
        loadScenes();
    }

    private void initIntentData() {
        sceneBean = (SmartSceneBean) this.getIntent().getSerializableExtra("smartSceneBean");
        // Without a "position" extra this is -1, which marks the pick as a new step.
        position = getIntent().getIntExtra("position", -1);
    }

    /**
     * 打开当前activity
     */
    public static void startWithScene(Context context, SmartSceneBean smartSceneBean) {
        final Intent intent = new Intent(context, ExecutableSmartSceneActivity.class);
        // No position is stored, so the pick is treated as new.
        intent.putExtra("smartSceneBean", smartSceneBean);
        context.startActivity(intent);
    }

    /**
     * 打开当前activity 带位置
     */
    public static void startWithSceneAt(Context context, SmartSceneBean smartSceneBean, int position) {
        final Intent intent = new Intent(context, ExecutableSmartSceneActivity.class);
        intent.putExtra("smartSceneBean", smartSceneBean);
        // A stored position makes the pick replace that step.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    protected SceneTaskPresenter newPresenter() {
        return new SceneTaskPresenter(activity, this);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulesmart.R.string.tv_execute_scene));

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.dallarex.modulesmart.R.color.colorPrimaryDark));
        // A pull of 200 pixels is needed to start a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(com.dallarex.modulesmart.R.drawable.view_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SmartSceneTvAdapter(com.dallarex.modulesmart.R.layout.item_text_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final SceneTaskBean sceneTaskBean = ExecutableSmartSceneActivity.this.adapter.getItem(position);
                // A tap that yields no item is ignored and the screen stays open.
                if (sceneTaskBean != null) {
                    ExecuteSmartRunBean executeSmartRunBean = new ExecuteSmartRunBean();
                    executeSmartRunBean.setType("scenes");
                    executeSmartRunBean.setSceneID(sceneTaskBean.getId());
                    executeSmartRunBean.setScName(sceneTaskBean.getName());
                    // The flag is false only for -1 (add a step); any other position is sent with
                    // true (replace that step).
                    if (ExecutableSmartSceneActivity.this.position == -1) {
                        RxBus.getDefault().post(new ExecuteRunHolder(ExecutableSmartSceneActivity.this.position, executeSmartRunBean, false));
                    } else {
                        RxBus.getDefault().post(new ExecuteRunHolder(ExecutableSmartSceneActivity.this.position, executeSmartRunBean, true));
                    }
                    openAddOrEditScene();
                }
            }
        });
    }

    /**
     * 打开添加或者编辑界面
     */
    private void openAddOrEditScene() {
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        // Brings an existing AddOrEditSceneActivity to front, closing screens above it, instead of
        // starting a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulesmart.R.layout.activity_executable_smart_scene;
    }

    private void loadScenes() {
        // Setting refreshing by code does not call the listener, so onRefresh is called directly
        // to start the load.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showTasks(List<SceneTaskBean> sceneTasks) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.setNewData(sceneTasks);
        // The empty view is shown only when the task list is empty.
        View emptyView = getLayoutInflater().inflate(com.dallarex.modulesmart.R.layout.empty_content_layout, null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // Used as the failure callback: the refresh indicator stops and a failure view, which
        // reloads on tap, replaces the empty view.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        View loadFailView = getLayoutInflater().inflate(com.dallarex.modulesmart.R.layout.load_fail_layout, null);
        adapter.setEmptyView(loadFailView);
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadScenes();
            }
        });
    }

    @Override
    public void onRefresh() {
        ((SceneTaskPresenter) presenter).loadSceneTasks(application.getToken(), sceneBean.getScId());
    }
}

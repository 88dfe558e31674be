/*
 * Lets the user choose how an event repeats: once, every day, workdays, weekend or custom. The
 * choice is returned as a 7-bit weekday mask in the repeat extra. Bit 0 is Monday through bit 5
 * Saturday, and bit 6 is Sunday, so workdays are 0b0011111 (31) and the weekend is 0b1100000 (96).
 * Tapping the last row opens SelfDefineActivity under request code 17, and its result replaces
 * repeat before restoreSelection maps the mask back onto a row. Back and toolbar navigation both
 * run saveAndFinish, which returns RESULT_OK and finishes.
 */
package com.dallarex.modulecommon.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.common.model.entity.CheckBean;
import com.dallarex.modulecommon.common.view.adapter.SelfDefineRvAdapter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RepeatCycleActivity extends BaseActivity {
    @BindView(com.dallarex.cloud.R.id.item_view_time_zone)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.switch_auto_agent)
    TextView mTvOk;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    RecyclerView mRecyclerView;
    private SelfDefineRvAdapter adapter;
    /**
     * Holds the current weekday mask. It starts from the intent extra and is replaced by the
     * custom screen's result.
     */
    private byte repeat = 0;
    /**
     * When true, the custom screen opens with the current mask, so the existing days show as
     * checked.
     */
    private boolean isModify;
    /**
     * Row order fixes the index checks in saveAndFinish and restoreSelection: 0 once, 1 every day,
     * 2 workday, 3 weekend, 4 custom.
     */
    int[] labelResIds = {R.string.tv_execute_once, R.string.tv_every_day, R.string.tv_workday, R.string.tv_weekend, R.string.tv_self_define};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData fills the adapter that initViews creates, so initViews must run first.
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repeat_cycle;
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_repeat));
        // The toolbar back arrow acts like the back key: it saves the selection and returns it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SelfDefineRvAdapter(R.layout.item_repeat_cycle);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckBean checkBean = RepeatCycleActivity.this.adapter.getItem(position);
                if (null != checkBean) {
                    // The tapped row flips, then every other row is cleared, so at most one row
                    // stays checked. Tapping the checked row again leaves no row checked.
                    RepeatCycleActivity.this.adapter.getData().get(position).setCheck(!checkBean.isCheck());
                }
                for (int i = 0; i < RepeatCycleActivity.this.adapter.getData().size(); i++) {
                    if (i != position) {
                        RepeatCycleActivity.this.adapter.getData().get(i).setCheck(false);
                    }
                }
                RepeatCycleActivity.this.adapter.notifyDataSetChanged();
                // The custom row is the last row. Tapping it always launches the custom screen,
                // whatever its new check state is.
                if (position == RepeatCycleActivity.this.adapter.getData().size() - 1) {
                    //自定义跳转
                    if (isModify) {
                        SelfDefineActivity.start(RepeatCycleActivity.this, repeat, true);
                    } else {
                        // Without isModify no extras are passed, so the custom screen starts from
                        // mask 0 with no day checked. Both branches use request code 17, which is
                        // the code onActivityResult waits for.
                        startActivityForResult(new Intent(RepeatCycleActivity.this, SelfDefineActivity.class), 17);
                    }
                }
            }
        });
    }

    private void initData() {
        List<CheckBean> datas = new ArrayList<>();
        for (int i = 0; i < labelResIds.length; i++) {
            // Row 0 starts checked; restoreSelection then moves the check to the row that matches
            // the incoming mask.
            datas.add(i == 0 ? new CheckBean(getString(labelResIds[i]), true) : new CheckBean(getString(labelResIds[i]), false));
        }
        adapter.setNewData(datas);
        repeat = getIntent().getByteExtra("repeat", (byte) 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        // This must run after setNewData, because selectItem walks the adapter's rows.
        restoreSelection();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    /**
     * Maps the checked row to a mask: 0 for once, 0b1111111 (127) for every day, 31 for workdays
     * and 96 for weekend. When the custom row or no row is checked, repeat keeps its current
     * value, which is the mask from the intent or from the custom screen.
     */
    private void saveAndFinish() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            LogUtils.log("RepeatCycleActivity", "onBackPressed: -----" + adapter.getData().get(i).toString());
            if (adapter.getData().get(i).isCheck()) {
                if (i == 0) {//执行一次
                    repeat = 0b0;
                } else if (i == 1) {//每天
                    repeat = 0b1111111;
                } else if (i == 2) {//工作日
                    repeat = 0b0011111;
                } else if (i == 3) {//周末
                    repeat = 0b1100000;
                }
            }
        }
        final Intent data = new Intent();
        // The mask is put as a byte, so the receiver must read it with getByteExtra.
        data.putExtra("repeat", repeat);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both ways of opening the custom screen use request code 17; all other results are
        // ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            byte tempRepeat = data.getByteExtra("repeat", (byte) 0);
            LogUtils.log("RepeatCycleActivity", "onActivityResult: repeat:" + tempRepeat);
            this.repeat = tempRepeat;
            restoreSelection();
        }
    }

    /**
     * Any mask that matches none of the four presets selects the custom row. For example, Monday
     * plus Wednesday is 0b0000101 (5), which checks row 4.
     */
    private void restoreSelection() {
        if (repeat == 0b0) {
            selectItem(0);
        } else if (repeat == 0b1111111) {
            selectItem(1);
        } else if (repeat == 0b011111) {
            // 0b011111 has the same value as 0b0011111, both 31, so this matches the workday mask
            // that saveAndFinish writes.
            selectItem(2);
        } else if (repeat == 0b1100000) {
            selectItem(3);
        } else {
            selectItem(4);
        }
    }

    /**
     * Checks only the row at postion, clears every other row, then redraws the list.
     */
    private void selectItem(int postion) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (i == postion) {
                adapter.getData().get(i).setCheck(true);
            } else {
                adapter.getData().get(i).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the screen under request code 18 with the starting mask and modify flag. The caller
     * reads the chosen mask from the repeat extra in its onActivityResult.
     */
    public static void start(Activity from, byte repeat, boolean isModify) {
        final Intent intent = new Intent(from, RepeatCycleActivity.class);
        intent.putExtra("repeat", repeat);
        intent.putExtra("isModify", isModify);
        from.startActivityForResult(intent, 18);
    }
}

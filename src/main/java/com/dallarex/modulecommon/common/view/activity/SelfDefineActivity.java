/*
 * Shows the seven weekdays, Sunday first, as checkable rows, and converts the checked days to and
 * from the weekday mask that RepeatCycleActivity uses. initData builds the rows unchecked, then
 * restoreSelection checks each day whose bit is set in the incoming repeat extra. Each tap toggles
 * one row independently. Back and toolbar navigation run saveAndFinish, which rebuilds the mask
 * from the checked rows and returns it with RESULT_OK.
 */
package com.dallarex.modulecommon.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class SelfDefineActivity extends BaseActivity {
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
    private byte repeat = 0;
    private boolean isModify;
    /**
     * Rows run Sunday through Saturday. Row 0 maps to bit 6, and rows 1 to 6 map to bits 0 to 5.
     */
    int[] weekdayResIds = {R.string.cb_sunday, R.string.cb_monday, R.string.cb_tuesday, R.string.cb_wednesday, R.string.cb_thursday, R.string.cb_friday, R.string.cb_saturday};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData fills the adapter that initViews creates, so this order is required.
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_define;
    }

    private void initData() {
        List<CheckBean> datas = new ArrayList<>();
        for (int weekdayResId : weekdayResIds) {
            datas.add(new CheckBean(getString(weekdayResId), false));
        }
        adapter.setNewData(datas);
        // A missing extra gives 0, which leaves every day unchecked.
        repeat = getIntent().getByteExtra("repeat", (byte) 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        restoreSelection();
    }

    /**
     * Only sets checks and never clears them, relying on initData having built every row
     * unchecked. For repeat 0b1000001 (65), bit 6 checks Sunday (row 0) and bit 0 checks Monday
     * (row 1).
     */
    private void restoreSelection() {
        // Shifting and then masking with 1 isolates one bit, so each test equals 1 only when that
        // day's bit is set.
        if (1 == ((repeat >> 6) & 0b1)) {//周日
            adapter.getData().get(0).setCheck(true);
        }
        if (1 == (repeat & 0b1)) {//周一
            adapter.getData().get(1).setCheck(true);
        }
        if (1 == ((repeat >> 1) & 0b1)) {//周二
            adapter.getData().get(2).setCheck(true);
        }
        if (1 == ((repeat >> 2) & 0b1)) {//周三
            adapter.getData().get(3).setCheck(true);
        }
        if (1 == ((repeat >> 3) & 0b1)) {//周四
            adapter.getData().get(4).setCheck(true);
        }
        if (1 == ((repeat >> 4) & 0b1)) {//周五
            adapter.getData().get(5).setCheck(true);
        }
        if (1 == ((repeat >> 5) & 0b1)) {//周六
            adapter.getData().get(6).setCheck(true);
        }
        // The list is redrawn once, after all seven bits have been checked.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_self_define));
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
                // The stored flag changes here and the list is redrawn; the mask is built from
                // these flags at save time.
                CheckBean checkBean = SelfDefineActivity.this.adapter.getItem(position);
                if (null != checkBean) {
                    SelfDefineActivity.this.adapter.getData().get(position).setCheck(!checkBean.isCheck());
                    SelfDefineActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    public void saveAndFinish() {
        // The mask is rebuilt from zero, so a day unchecked during this visit drops out instead of
        // keeping its old bit.
        repeat = 0b0;
        //一周开始是星期天
        for (int i = 0; i < adapter.getData().size(); i++) {
            LogUtils.log("SelfDefineActivity", "checkSelected: " + adapter.getData().get(i).toString());
            // Example: Sunday, Tuesday and Saturday checked give 0b01000000 | 0b00000010 |
            // 0b00100000 = 0b01100010 (98). All seven days give 127, which still fits in a byte.
            if (adapter.getData().get(i).isCheck()) {
                if (i == 0) {//周日
                    repeat |= 0b01000000;
                } else if (i == 1) {//周一
                    repeat |= 0b00000001;
                } else if (i == 2) {//周二
                    repeat |= 0b00000010;
                } else if (i == 3) {//周三
                    repeat |= 0b00000100;
                } else if (i == 4) {//周四
                    repeat |= 0b00001000;
                } else if (i == 5) {//周五
                    repeat |= 0b00010000;
                } else if (i == 6) {//周六
                    repeat |= 0b00100000;
                }
            }
        }
        // The mask travels as a byte extra named repeat; RepeatCycleActivity reads it under
        // request code 17.
        final Intent data = new Intent(SelfDefineActivity.this, RepeatCycleActivity.class);
        data.putExtra("repeat", repeat);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Uses request code 17, the code RepeatCycleActivity checks for, and passes the current mask
     * so those days are checked when the screen opens.
     */
    public static void start(Activity from, byte repeat, boolean isModify) {
        final Intent intent = new Intent(from, SelfDefineActivity.class);
        intent.putExtra("repeat", repeat);
        intent.putExtra("isModify", isModify);
        from.startActivityForResult(intent, 17);
    }
}

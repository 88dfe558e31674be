/*
 * Lists the available time zones, marks the device's current one, and lets the user switch to
 * another after confirming in a dialog. start opens it for request code 1 with the device number
 * and current zone id; onCreate reads them and asks TimeZonePresenter for the zones, which
 * showTimeZones puts in the list. selectedIndex tracks the row of the current zone and
 * pendingIndex the row being chosen. A confirmed choice goes to the presenter; showTimeZone
 * returns the new zone to the caller and finishes, while hideLoading moves the check back to the
 * old row.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.TimeZoneBean;
import com.dallarex.modulecommon.control.presenter.TimeZonePresenter;
import com.dallarex.modulecommon.control.contract.TimeZoneContract;
import com.dallarex.modulecommon.control.view.adapter.TimeZoneAdapter;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class TimeZoneActivity extends RxBaseActivity implements TimeZoneContract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dallarex.modulecommon.R.id.imageView3)
    ViewStub viewStub;

    private TimeZoneAdapter adapter;
    private String deviceNo;
    private String zoneId;
    /**
     * Row of the zone whose name equals zoneId; it is left unchanged (initially 0) when no row
     * matches.
     */
    private int selectedIndex;
    /**
     * Row the user picked that has not yet been confirmed or reverted.
     */
    private int pendingIndex;

    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    protected TimeZonePresenter createPresenter() {
        return new TimeZonePresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_time_zone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first so callbacks have an adapter; arguments are read before loading because
        // the request sends zoneId.
        initView();
        loadArguments();
        loadZones();
    }

    public static void start(Activity activity, String devNo, String zoneId) {
        Intent intent = new Intent(activity, TimeZoneActivity.class);
        intent.putExtra("devno", devNo);
        intent.putExtra("zoneId", zoneId);
        // Request code 1 lets the caller recognise the result that showTimeZone sets.
        activity.startActivityForResult(intent, 1);
    }

    private void loadArguments() {
        Intent intent = getIntent();
        deviceNo = intent.getStringExtra("devno");
        zoneId = intent.getStringExtra("zoneId");
    }

    private void loadZones() {
        ((TimeZonePresenter) presenter).loadTimeZones(application.getToken(), zoneId);
    }

    private void initView() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.title_set_time_zone));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(com.dallarex.modulecommon.R.drawable.view_line));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new TimeZoneAdapter(com.dallarex.modulecommon.R.layout.item_time_zone);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TimeZoneBean zone = (TimeZoneBean) TimeZoneActivity.this.adapter.getItem(position);
                if (zone != null) {
                    // Tapping the checked row only redraws it; any other row is remembered as
                    // pending, the dialog is built, and the check moves to that row at once.
                    if (zone.isCheck()) {
                        TimeZoneActivity.this.adapter.notifyItemChanged(position);
                    } else {
                        pendingIndex = position;
                        showConfirmDialog(position);
                        updateCheckedState(position);
                    }
                }
            }
        });
    }

    private void updateCheckedState(int pendingIndex) {
        // Clears every check except pendingIndex and notifies each row: with five rows and
        // pendingIndex 2, row 2 is checked, rows 0, 1, 3 and 4 are unchecked, and all five redraw.
        List<TimeZoneBean> data = adapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            TimeZoneBean zone = data.get(i);
            if (i == pendingIndex) {
                zone.setCheck(true);
                adapter.notifyItemChanged(i);
            } else {
                zone.setCheck(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    private void showConfirmDialog(final int pendingIndex) {
        final TimeZoneBean oldZone = (TimeZoneBean) adapter.getItem(selectedIndex);
        final TimeZoneBean newZone = (TimeZoneBean) adapter.getItem(pendingIndex);
        // If either row is missing, no dialog is shown, and the pending row still ends up checked
        // by updateCheckedState.
        if (oldZone == null || newZone == null) {
            return;
        }
        // The format string takes the new zone's value as its argument.
        String dialogMsg = String.format(getString(com.dallarex.modulecommon.R.string.dialog_set_time_zone), newZone.getValue());
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setContent(dialogMsg)
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive slot carries the cancel label: it puts the check back on
                        // the old row and removes it from the new one.
                        oldZone.setCheck(true);
                        TimeZoneActivity.this.adapter.notifyItemChanged(selectedIndex);
                        newZone.setCheck(false);
                        TimeZoneActivity.this.adapter.notifyItemChanged(pendingIndex);
                    }
                }).setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TimeZonePresenter) presenter).setTimeZone(application.getToken(), deviceNo, newZone);
                    }
                }).create();
        // The back key and outside taps do not close the dialog, so one of the two handlers always
        // decides the check marks.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Set by the stub's inflate listener so that showLoading inflates the placeholder at most
     * once.
     */
    boolean emptyInflated = false;

    @Override
    public void showTimeZones(List<TimeZoneBean> timeZones) {
        for (int i = 0, size = timeZones.size(); i < size; i++) {
            TimeZoneBean zone = timeZones.get(i);
            // TextUtils.equals also treats two nulls as equal; the first match wins.
            if (TextUtils.equals(zone.getName(), zoneId)) {
                selectedIndex = i;
                break;
            }
        }
        // Hides the placeholder, or the view it inflated, before the rows appear.
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
        adapter.setNewData(timeZones);
    }

    @Override
    public void showTimeZone(TimeZoneBean data) {
        Intent intent = new Intent(activity, AboutDeviceActivity.class);
        Bundle bundle = new Bundle();
        // The chosen zone travels back under "zone" inside a Bundle stored as "bundle".
        bundle.putParcelable("zone", data);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        // The listener must be registered before inflate, which calls it and sets emptyInflated;
        // inflating a second time would throw because the stub has left its parent.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflated) {
                emptyInflated = true;
            }
        });
        if (!emptyInflated) {
            TextView emptyView = (TextView) viewStub.inflate();
            // Tapping the placeholder retries the zone load.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadZones();
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Restores the check on the confirmed row and removes it from the pending row: with
        // selectedIndex 0 and pendingIndex 4, row 0 ends checked and row 4 unchecked.
        TimeZoneBean zone = (TimeZoneBean) adapter.getItem(selectedIndex);
        if (zone != null) {
            zone.setCheck(true);
            adapter.notifyItemChanged(selectedIndex);
        }

        zone = (TimeZoneBean) adapter.getItem(pendingIndex);
        if (zone != null) {
            zone.setCheck(false);
            adapter.notifyItemChanged(pendingIndex);
        }
    }
}

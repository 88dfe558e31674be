/*
 * Shows the operation journal as an expandable list of month groups and their entries, loaded 20
 * per page from the presenter. A pull or the first lazy load calls refreshData, which starts again
 * at page 1; reaching the end of the list calls onLoadMoreRequested with the current pageNum. The
 * presenter answers with showJournal, which advances pageNum and then replaces or appends rows. It
 * calls tryLoadData on failure, and dismissLoading or stopRefresh put up the empty layout. The
 * delete button asks for confirmation before the presenter clears all entries.
 */
package com.dallarex.modulesmart.view.fragment;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.journal.JournalData;
import com.dallarex.modulesmart.model.entity.journal.JournalOneData;
import com.dallarex.modulesmart.presenter.JournalPresenter;
import com.dallarex.modulesmart.contract.JournalContract;
import com.dallarex.modulesmart.view.adapter.ExpandableItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class JournalFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        JournalContract.JournalView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(com.dallarex.cloud.R.id.item_view_version)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.dallarex.cloud.R.id.rl_smart_device)
    ImageView btnDelete;
    /**
     * Next page to request. It starts at 1, refreshData resets it to 1, and each page shown raises
     * it by one, so it stays one past the last page received.
     */
    private int pageNum = 1;

    private ExpandableItemAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return createJournalPresenter();
    }

    public static JournalFragment newInstance() {
        JournalFragment fragment = new JournalFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(0xffffffff);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Starts with no data; rows arrive in showJournal.
        adapter = new ExpandableItemAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Turns load-more off when the first page does not fill the screen, so a short list does
        // not keep requesting pages.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void lazyLoad() {
        refreshData();
    }

    /**
     * Always asks for 20 entries per page.
     */
    private void requestJournal(int pageNum) {
        ((JournalPresenter) presenter).loadJournal(application.getToken(), pageNum, 20);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_journal;
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    @Override
    public void showJournal(JournalData journalData) {
        // pageNum rises before the page is handled, so even a page that fails inside the try
        // counts as received. After page 1 it is 2, and the next load-more asks for page 2.
        pageNum++;
        try {
            ArrayList<MultiItemEntity> newData = journalData.getData();
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            // The delete button is visible only while journal data is shown; the failure and empty
            // states hide it.
            if (btnDelete.getVisibility() == View.GONE) {
                btnDelete.setVisibility(View.VISIBLE);
            }
            List<MultiItemEntity> oldData = adapter.getData();
            /*是否是第一页*/
            if (journalData.getPageNum() == 1) {
                // Page 1 replaces everything, which drops any rows left from before a refresh.
                adapter.setNewData(newData);
            } else {
                // Later pages are appended. If the new page's first month group has the same month
                // as the last month group already shown, its children are merged into that group.
                // index stays -1 when no group is found.
                int index = -1;
                /*获得最后一条有月份记录的索引*/
                for (int i = 0; i < oldData.size(); i++) {
                    MultiItemEntity entity = oldData.get(i);
                    if (entity instanceof JournalOneData) {
                        index = i;
                    }
                }

                // Either side is null when there is no month group to merge, and the page is
                // simply appended.
                JournalOneData oldLast = index >= 0 ? (JournalOneData) oldData.get(index) : null;

                JournalOneData newFirst = !newData.isEmpty() && newData.get(0) instanceof JournalOneData
                        ? (JournalOneData) newData.get(0) : null;

                /*二级数据*/
                List newFirstSubItems = newFirst != null ? newFirst.getSubItems() : null;
                /*如果拼接前一个和后一个New First的月份相同*/
                if (oldLast != null && newFirst != null
                        && TextUtils.equals(oldLast.getMonth(), newFirst.getMonth())) {

                    // Example: the shown data ends with a group for month M holding 2 entries, and
                    // the new page starts with month M holding 3. The 3 move into the old group,
                    // which then holds 5.
                    for (int j = 0; j < newFirstSubItems.size(); j++) {
                        ((JournalOneData) oldLast).addSubItem(newFirstSubItems.get(j));
                    }
                    // Redraws the old group's row so its changed contents show.
                    adapter.notifyItemChanged(index);

                    // The new page's first group is removed before appending, so month M gets only
                    // one header.
                    newData.remove(0);
                }
                adapter.addData(newData);
            }
            // Load-more stays on until the page received is the last one; for example, page 3 of 3
            // turns it off.
            if (journalData.getPageNum() == journalData.getTotalPage()) {
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the try, so the load-more footer stops even if handling the page threw.
        adapter.loadMoreComplete();

    }

    @Override
    public void tryLoadData() {
        try {
            // Turns load-more back on after refreshData switched it off.
            adapter.setEnableLoadMore(true);
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            if (btnDelete.getVisibility() == View.VISIBLE) {
                btnDelete.setVisibility(View.GONE);
            }
            View emptyView = activity.getLayoutInflater().inflate(R.layout.load_fail_layout, null);
            TextView tvLoadFail = emptyView.findViewById(R.id.tv_load_fail);
            tvLoadFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshData();
                }
            });
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clearing the data lets the failure view take the list's place; its text starts a new
            // refresh from page 1.
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // Shows the empty state: the spinner stops, the delete button is hidden, and the data
            // is cleared so the empty-content layout shows.
            swipeRefreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            if (btnDelete.getVisibility() == View.VISIBLE) {
                btnDelete.setVisibility(View.GONE);
            }
            View emptyView = activity.getLayoutInflater().inflate(R.layout.empty_content_layout, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRefresh() {
        // Stopping a refresh ends in the same empty state as dismissLoading.
        dismissLoading();
    }

    protected JournalPresenter createJournalPresenter() {
        return new JournalPresenter(context, this);
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        //清除所有日志操作
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        // The cancel text goes on the positive button and the OK text on the negative one. Only
        // the negative button's listener calls the presenter to delete.
        builder.setContent(getString(R.string.dialog_clear_all_journal))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((JournalPresenter) presenter).deleteJournal(application.getToken());
                    }
                }).create().show();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page after the last one shown, and the log records which page was asked
        // for.
        requestJournal(pageNum);
        LogUtils.debug("JournalFragment", "--onLoadMoreRequested-----pageNum--" + pageNum);
    }

    private void refreshData() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        // Back to page 1, so once this page arrives, the next load-more asks for page 2.
        pageNum = 1;
        requestJournal(pageNum);
        // Load-more is off while page 1 is in flight, so a scroll cannot request another page at
        // the same time. showJournal or the failure handlers turn it on again.
        adapter.setEnableLoadMore(false);
        LogUtils.debug("JournalFragment", "--reFreshData-----pageNum--" + pageNum);
    }

}

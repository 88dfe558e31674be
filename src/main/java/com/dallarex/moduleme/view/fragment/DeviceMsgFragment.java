/*
 * Shows a paged, swipe-to-delete list of device messages fetched through MessagePresenter, and
 * reacts to that presenter's view callbacks. Pull-to-refresh, the first load and load-more all
 * funnel into loadPage. showMessages applies each delivered page, replacing the list for page 1
 * and appending later pages, and it tracks the next page number. A swipe delete records the
 * message under its adapter position in pendingRemovals before sending the request, and
 * showUnreadCount later removes that recorded message. When the presenter reports no content or a
 * failure, showEmptyView clears the list and fills a ViewStub with either the no-content layout or
 * the load-failed layout.
 */
package com.dallarex.moduleme.view.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseMvpFragment;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.view.activity.WebActivity;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.MessageData;
import com.dallarex.moduleme.presenter.MessagePresenter;
import com.dallarex.moduleme.contract.MessageContract;
import com.dallarex.moduleme.view.activity.MessageContentActivity;
import com.dallarex.moduleme.view.adapter.ImMsgAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class DeviceMsgFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, MessageContract.MessageContractView, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.iv_delete_msg)
    ImageView ivDelete;
    /**
     * Created in initViews. The presenter callbacks below use it without a null check.
     */
    private ImMsgAdapter messageAdapter;
    /**
     * Messages awaiting a delete reply, keyed by the position sent with the request
     */
    private final Map<Integer, MessageData.MessageBean> pendingRemovals = new HashMap<>();
    /**
     * Set by the ViewStub's inflate listener. Once it is true, showEmptyView reuses emptyView
     * instead of inflating again, because a ViewStub can be inflated only once.
     */
    boolean emptyViewInflated = false;
    /**
     * The inflated stub view, cast to TextView, so both stub layouts must have a TextView as their
     * root or the cast throws.
     */
    private TextView emptyView;
    /**
     * Next page to request. refresh() resets it to 1, and each delivered page sets it to the page
     * after that one.
     */
    private int pageNum = 1;

    /**
     * Delegates to createMessagePresenter, whose MessagePresenter return type is what lets the
     * later casts of presenter succeed.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }

    /*实现左滑删除*/
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        // Adds one red delete item to the right-hand menu of every row, whatever the view type.
        // Its width comes from the x200 dimension and its height matches the row.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.x200);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    /*删除点击事件*/
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first so the row does not stay swiped open while the delete request
            // is outstanding.
            menuBridge.closeMenu();

            final int position = menuBridge.getAdapterPosition();
            // When getItem yields null, nothing is recorded and no request is sent.
            MessageData.MessageBean item = messageAdapter.getItem(position);
            // The position is sent with the request. showUnreadCount removes the message
            // recorded for it.
            if (item != null) {
                // A second delete at the same position before its reply arrives replaces the
                // earlier entry, so a reply for that position removes only the newer message.
                pendingRemovals.put(position, item);
                ((MessagePresenter) presenter).deleteMessage(application.getToken(), item.getId(), position);
            }
        }
    };

    @Override
    public void initViews() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(divider);

        // Items are rendered with the item_message layout.
        messageAdapter = new ImMsgAdapter(R.layout.item_message);
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageData.MessageBean item = messageAdapter.getItem(position);
                if (item != null) {
                    // Only items with status 0 trigger removeMessage. After opening, the status is
                    // set to 1 locally, so a second tap on the same row sends no further request.
                    if (item.getStatus() == 0) {
                        ((MessagePresenter) presenter).removeMessage(application.getToken(), item.getId());
                    }
                    // A non-empty action is opened in WebActivity. Otherwise the message content
                    // is shown in MessageContentActivity.
                    if (!TextUtils.isEmpty(item.getAction())) {
                        WebActivity.start(context, item.getAction(), getString(R.string.title_message_content));
                    } else {
                        MessageContentActivity.start(context, item.getContent());
                    }
                    item.setStatus(1);
                    messageAdapter.notifyItemChanged(position);
                }
            }
        });
        // Load more is later switched off by refresh and switched back on by showMessages,
        // tryLoadData, dismissLoading and finishRefresh.
        messageAdapter.setOnLoadMoreListener(this, mRecyclerView);
        messageAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void lazyLoad() {
        // The first load goes through refresh, so it shows the spinner and starts from page 1.
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_msg;
    }

    public static DeviceMsgFragment newInstance() {
        return new DeviceMsgFragment();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the list from page 1.
        refresh();
    }

    /**
     * Being protected, it can be overridden to supply a different MessagePresenter. The presenter
     * is given this fragment as its view.
     */
    protected MessagePresenter createMessagePresenter() {
        return new MessagePresenter(getActivity(), this);
    }

    @Override
    public void showMessages(MessageData messages) {
        // Set from the delivered page: after page 1 arrives, the next load more asks for page 2.
        pageNum = messages.getPage() + 1;

        // A delivered page means there is content, so the clear-all icon is shown and any inflated
        // empty or failure view is hidden. After inflation, setVisibility on a ViewStub is
        // forwarded to the inflated view.
        ivDelete.setVisibility(View.VISIBLE);
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Page 1 replaces the list, which is how a refresh drops stale rows. Later pages are
        // appended.
        if (messages.getPage() == 1) {
            messageAdapter.setNewData(messages.getData());
        } else {
            messageAdapter.addData(messages.getData());
        }
        // Load more stops once the delivered page equals totalPage, for example page 3 of 3. For
        // page 2 of 3 it stays on, and the next request asks for page 3.
        if (messages.getPage() == messages.getTotalPage()) {
            messageAdapter.setEnableLoadMore(false);
        } else {
            messageAdapter.setEnableLoadMore(true);
        }
        // Ends the footer's loading state for the page just applied.
        messageAdapter.loadMoreComplete();
    }

    @Override
    public void tryLoadData() {
        // Shows the load-failed layout, which also clears the list. The null check covers a
        // refresh layout already set to null by unbind.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        messageAdapter.setEnableLoadMore(true);
        showEmptyView(false);
    }

    @Override
    public void dismissLoading() {
        // Like finishRefresh, this clears the list, hides the clear-all icon and shows the
        // no-content layout.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        ivDelete.setVisibility(View.GONE);
        messageAdapter.setEnableLoadMore(true);
        showEmptyView(true);
    }

    @Override
    public void showUnreadCount(int position) {
        // Removes the message recorded for the position. Removing the last row switches to the
        // empty view.
        int index = messageAdapter.getData().indexOf(pendingRemovals.remove(position));
        // indexOf finds the recorded message wherever it now sits, so earlier removals that
        // shifted rows do not delete the wrong one. With no record for the position, the search is
        // for null, which matches only a null row.
        if (index >= 0) {
            messageAdapter.remove(index);
        }
        if (messageAdapter.getItemCount() == 0) {
            showEmptyView(true);
        }
    }

    @Override
    public void finishRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ivDelete.setVisibility(View.GONE);
        messageAdapter.setEnableLoadMore(true);
        showEmptyView(true);
    }

    @Override
    public void showMessage(String message) {
        // Passes the presenter's text to the base fragment's showLoading.
        showLoading(message);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page stored by the last showMessages. If two load-more calls fire before a
        // reply, both ask for the same page.
        loadPage(pageNum);
        LogUtils.log("DeviceMsgFragment", "--onLoadMoreRequested-----pageNum--" + pageNum);
    }

    /**
     * The parameter shadows the field. The page number is sent as a string together with the token
     * and the fixed arguments "10" and 2.
     */
    private void loadPage(int pageNum) {
        ((MessagePresenter) presenter).loadMessages(application.getToken(), String.valueOf(pageNum), "10", 2);
    }

    @OnClick(R.id.iv_delete_msg)
    public void onViewClicked() {
        // The positive button is labeled cancel and has no listener. Only the negative button,
        // labeled OK, sends deleteAllMessages.
        new ConfirmDialog.Builder(context)
                .setContent(getString(R.string.dialog_clear_all_message))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MessagePresenter) presenter).deleteAllMessages(application.getToken());
                    }
                }).create().show();
    }

    private void showEmptyView(boolean isEmpty) {
        // Clearing the adapter first leaves the empty or failure view as the only content after
        // this call.
        messageAdapter.setNewData(null);
        // The layout choice matters only on the first call, because the stub is inflated once.
        // Later calls restyle the same TextView below.
        if (isEmpty)
            viewStub.setLayoutResource(R.layout.empty_content_layout_tv);
        else
            viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        // The listener is registered before inflate, so the flag is already true when the first
        // inflate returns.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                emptyViewInflated = true;
            }
        });
        if (!emptyViewInflated) {
            // The first inflated view keeps the text of whichever layout was chosen on that call,
            // and tapping it reruns refresh.
            emptyView = (TextView) viewStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        } else if (emptyView != null) {
            String text;
            Drawable drawable;
            // From the second call on, the no-content state is not clickable while the failure
            // state is, so only a failed load can be retried by tapping.
            if (isEmpty) {
                text = context.getString(R.string.tv_no_content);
                emptyView.setClickable(false);
                drawable = getResources().getDrawable(R.drawable.ic_no_device);
            } else {
                emptyView.setClickable(true);
                text = context.getString(R.string.tv_load_fail);
                drawable = getResources().getDrawable(R.drawable.ic_load_fail);
            }
            // setCompoundDrawables draws only within explicit bounds, here set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyView.setCompoundDrawables(null, drawable, null, null);
            emptyView.setText(text);
        }

        // After inflation this is forwarded to the inflated TextView, which shows it again after
        // showMessages hid it.
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        loadPage(pageNum);
        // Load more stays off until the reply, so scrolling cannot request another page while page
        // 1 loads. showMessages or a failure callback turns it back on.
        messageAdapter.setEnableLoadMore(false);
    }
}

/*
 * Shows system messages in pages of 10, with pull-to-refresh, load-more, swipe-to-delete,
 * tap-to-open and a confirmed clear-all. reloadFirstPage and showMessages keep mPageNum in step
 * with the pages delivered, so each load-more asks for the page after the last one shown. A swipe
 * delete stores the message under its adapter position in mPendingRemovals, and the presenter's
 * showUnreadCount callback later removes that message from the list. tryLoadData, dismissLoading
 * and finishRefresh replace the list with a status view from the shared ViewStub. The presenter is
 * cast to MessagePresenter at every call.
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
import com.dallarex.modulecommon.base.MvpPresenter;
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

public class SystemMsgFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener
        ,MessageContract.MessageContractView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(com.dallarex.cloud.R.id.item_view_end)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Clear-all icon, shown while a page of messages is displayed and hidden once the empty state
     * appears.
     */
    @BindView(com.dallarex.cloud.R.id.activity_share_device)
    ImageView ivDelete;

    /**
     * Inflated once into the empty or load-failure text view; later status changes reuse that
     * view.
     */
    @BindView(R.id.view_stub)
    ViewStub viewStub;


    private ImMsgAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Messages awaiting a delete reply, keyed by the position sent with the request
     */
    private final Map<Integer, MessageData.MessageBean> mPendingRemovals = new HashMap<>();

    /**
     * Set by the stub's inflate listener so that showStatusView never calls inflate twice, because
     * a ViewStub can be inflated only once.
     */
    boolean mViewInflated = false;
    /**
     * The next page to request. reloadFirstPage resets it to 1 and each delivered page sets it to
     * the page after that one.
     */
    private int mPageNum = 1;

    @Override
    protected MvpPresenter createPresenter() {
        // Every presenter call casts to MessagePresenter, so an override of
        // createSystemMsgPresenter must return that type.
        return createSystemMsgPresenter();
    }

    @Override
    public void initViews() {

        // init refresh view
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);// 设置进度圈的背景色
        mSwipeRefreshLayout.setSize(1);
        mSwipeRefreshLayout.setOnRefreshListener(this);//refresh listener
        // Both fields are initialised at declaration, which runs during construction, so they
        // already exist when initViews uses them.
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        
        // Content View
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(itemDecoration);

        // Adapter
        mAdapter = new ImMsgAdapter(R.layout.item_message);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A message with status 0 is reported to the presenter by its id. It then opens in
                // a web page if it has an action, or as plain content otherwise. It is marked
                // status 1 and its row is redrawn locally, without waiting for a reply.
                MessageData.MessageBean messageBean = (MessageData.MessageBean) mAdapter.getItem(position);
                if (messageBean == null) {
                    return;
                }

                if (messageBean.getStatus() ==0){//未读
                    ((MessagePresenter) presenter).removeMessage(application.getToken(), messageBean.getId());
                }


                if(!TextUtils.isEmpty(messageBean.getAction())){
                    WebActivity.start(context,messageBean.getAction(),getString(R.string.title_message_content));
                }else{
                    MessageContentActivity.start(context, messageBean.getContent());
                }
                messageBean.setStatus(1);
                mAdapter.notifyItemChanged(position);

            }
        });

        // Load-more requests come back through onLoadMoreRequested, which uses mPageNum.
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();

    }

    @Override
    public void lazyLoad() {
        // The first display starts from page 1, just like a pull to refresh.
        reloadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_msg;
    }

    public static SystemMsgFragment newInstance() {
        SystemMsgFragment fragment = new SystemMsgFragment();
        return fragment;
    }


    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    protected MessagePresenter createSystemMsgPresenter() {
        return new MessagePresenter(getActivity(), this);
    }


    @Override
    public void showMessages(MessageData messageData) {
        // Set from the delivered page: after page 1 arrives, the next request asks for page 2.
        mPageNum = messageData.getPage() + 1;

        // Messages are present, so clear-all is offered.
        ivDelete.setVisibility(View.VISIBLE);

        if (viewStub!= null){
            viewStub.setVisibility(View.GONE);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Page 1 replaces the list and later pages are appended. For example, with totalPage 3,
        // pages 1 and 2 leave load-more on, and page 3 turns it off.
        if(messageData.getPage()==1){
            mAdapter.setNewData(messageData.getData());
        }else{
            mAdapter.addData(messageData.getData());
        }

        int totalPage=messageData.getTotalPage();
        int currPage=messageData.getPage();

        if(currPage==totalPage){
            mAdapter.setEnableLoadMore(false);
        }else{
            mAdapter.setEnableLoadMore(true);
        }
        // Ends the adapter's loading-footer state so that the next scroll to the end can request
        // again.
        mAdapter.loadMoreComplete();

    }

    @Override
    public void tryLoadData() {
        if(mSwipeRefreshLayout !=null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mAdapter.setEnableLoadMore(true);
        showStatusView(false);

    }

    @Override
    public void dismissLoading() {
        if(mSwipeRefreshLayout !=null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        ivDelete.setVisibility(View.GONE);
        mAdapter.setEnableLoadMore(true);
        showStatusView(true);
    }

    @Override
    public void showUnreadCount(int position) {
        // Removes the message recorded for the position sent with the delete. When the last row
        // goes, the empty view replaces the list.
        int index = mAdapter.getData().indexOf(mPendingRemovals.remove(position));
        // If no removal is pending for this position, remove() returns null and nothing is
        // normally found, so the list is left as it is. The empty check below still runs.
        if (index >= 0) {
            mAdapter.remove(index);
        }
        if (mAdapter.getItemCount() ==0){
            showStatusView(true);
        }
    }

    @Override
    public void finishRefresh() {
        if(mSwipeRefreshLayout!=null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        ivDelete.setVisibility(View.GONE);
        mAdapter.setEnableLoadMore(true);
        showStatusView(true);

    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void onLoadMoreRequested() {
        loadPage(mPageNum);
        LogUtils.log("SystemMsgFragment","--onLoadMoreRequested-----pageNum--"+mPageNum);
    }

    /**
     * The page number is sent as a string and the page size is fixed at "10".
     */
    private void loadPage(int pageNum){
        ((MessagePresenter) presenter).loadMessages(application.getToken(),pageNum+"","10",1);
    }

    /**
     * Gives each row a single right-side swipe item: a red Delete button, full row height, with
     * its width taken from the x200 dimension.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width =getResources().getDimensionPixelSize(R.dimen.x200);
            SwipeMenuItem recoveryItem = new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite));
            swipeRightMenu.addMenuItem(recoveryItem);
        }
    };

    /**
     * The menu is closed first. The message is recorded under its adapter position, and the same
     * position goes out with the delete request so that showUnreadCount can match the reply back
     * to this message.
     */
    SwipeMenuItemClickListener mSwipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            MessageData.MessageBean data = (MessageData.MessageBean) mAdapter.getItem(position);
            if (data != null){
               mPendingRemovals.put(position, data);
               ((MessagePresenter) presenter).deleteMessage(application.getToken(),data.getId(),position);
            }
        }
    };



    /**
     * The clear-all request is attached to the button labelled btn_ok, which is set as the
     * dialog's negative button. The btn_cancel button only closes the dialog.
     */
    @OnClick(2131755443)
    public void onViewClicked() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setContent(getString(R.string.dialog_clear_all_message))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MessagePresenter)presenter).deleteAllMessages(application.getToken());
                    }
                })
                .create().show();
    }

    private void showStatusView(boolean noData){
        // Clears the rows first. The first call inflates the layout picked here, and later calls
        // only swap the text, icon and clickability of that same TextView. A tap on it always
        // reloads page 1.
        mAdapter.setNewData(null);
        //view stub
        if (noData){
            viewStub.setLayoutResource(R.layout.empty_content_layout_tv);
        }else{
            viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        }
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mViewInflated = true;
            }
        });
        if(!mViewInflated){
            mEmptyView = (TextView) viewStub.inflate();
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadFirstPage();
                }
            });
        }else{
            if (mEmptyView != null) {
                Drawable dra ;
                String tvName;
                if (noData) {
                    tvName = context.getString(R.string.tv_no_content);
                    mEmptyView.setClickable(false);
                    dra = getResources().getDrawable(R.drawable.ic_no_device);
                } else {
                    mEmptyView.setClickable(true);
                    tvName = context.getString(R.string.tv_load_fail);
                    dra = getResources().getDrawable(R.drawable.ic_load_fail);
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size.
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                mEmptyView.setCompoundDrawables(null, dra, null, null);
                mEmptyView.setText(tvName);
            }
        }
        if (viewStub!= null){
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    private void reloadFirstPage(){
        // Shows the spinner, resets paging to 1 and requests the page. Load-more is turned off
        // while the reload runs, and showMessages turns it back on unless the page is the last
        // one.
        mSwipeRefreshLayout.setRefreshing(true);
        mPageNum=1;
        loadPage(mPageNum);
        mAdapter.setEnableLoadMore(false);

    }
}

/*
 * Lists selectable servers and switches to one after confirmation. onCreate sets up the
 * RecyclerView with a ServerAdapter, whose boolean chooses Chinese or English names, then asks
 * SelectServerPresenter for the list. The list arrives in showServerAddressList; showLoading
 * instead clears it and leaves a tap-to-retry stub. Tapping a different row asks for confirmation.
 * Confirming either selects the server, when launched with tag "login_tag", or logs in against it.
 * showServerAddress returns the address as the activity result, and showEmptyView offers a way
 * back to login.
 */
package com.dallarex.moduleme.view.activity;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.event.LogoutEvent;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.R2;
import com.dallarex.moduleme.presenter.SelectServerPresenter;
import com.dallarex.moduleme.contract.ServerAddressContract;
import com.dallarex.moduleme.view.adapter.ServerAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @desc：选择服务器
 */
public class SelectServerActivity extends RxBaseActivity<SelectServerPresenter> implements ServerAddressContract.ServerAddressContractView {


    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.view_stub)
    ViewStub viewStub;

    private ServerAdapter serverAdapter;
    /**
     * Index of the first row marked checked in the last list received. It stays 0 when none is
     * checked or no list has arrived.
     */
    private int checkedPosition;
    /**
     * Set by the stub's inflate listener so the retry view is inflated at most once; a ViewStub
     * cannot be inflated a second time.
     */
    boolean isViewStubInflated = false;
    /**
     * Launch tag read from the "tag" extra. It decides whether confirming only selects the server
     * or also logs in.
     */
    private String fromTag;

    @Override
    protected SelectServerPresenter createPresenter() {
        return new SelectServerPresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_zone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadServerList();
    }

    private void loadServerList() {
        presenter.loadData();
    }

    private void initView() {
        fromTag = getIntent().getStringExtra("tag");
        initToolbar(toolbar, tvTitle, getString(R.string.title_select_server));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        recyclerView.addItemDecoration(itemDecoration);
        // The boolean tells ServerAdapter whether the language is zh_CN. Any other value,
        // including null, gets false.
        if (TextUtils.equals(LanguageUtils.getLanguage(activity), "zh_CN")) {
            serverAdapter = new ServerAdapter(R.layout.item_time_zone, true);
        } else {
            serverAdapter = new ServerAdapter(R.layout.item_time_zone, false);
        }
        recyclerView.setAdapter(serverAdapter);

        serverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already-checked row only re-marks it and refreshes it; any other row
                // starts the confirm flow. For example, with checkedPosition 0, tapping row 2
                // calls confirmSwitchServer(2, 0).
                ServerAddress address = serverAdapter.getItem(position);
                if (address != null) {
                    if (checkedPosition != position) {
                        confirmSwitchServer(position, checkedPosition);
                    } else {
                        address.setCheck(true);
                        serverAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    /**
     * Unchecks the old row before asking. checkedPosition itself is not updated here, so later
     * taps still compare against the index recorded from the list.
     */
    private void confirmSwitchServer(int position, int oldPosition) {
        final ServerAddress address = serverAdapter.getItem(position);
        final ServerAddress oldAddress = serverAdapter.getItem(oldPosition);
        if (address != null && oldAddress != null) {
            oldAddress.setCheck(false);
            serverAdapter.notifyItemChanged(oldPosition);

            String tip = getString(R.string.dialog_select_server);
            // The prompt is first formatted with the Chinese name, then rebuilt with the English
            // name when the language is not zh_CN.
            String all = String.format(tip, address.getServerName());
            if (!TextUtils.equals(LanguageUtils.getLanguage(activity), "zh_CN")) {
                all = String.format(tip, address.getServerNameEn());
            }
            ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                    .setContent(all)
                    .setPositiveButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            oldAddress.setCheck(true);
                            serverAdapter.notifyItemChanged(position);
                            serverAdapter.notifyItemChanged(oldPosition);
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Coming from login, the presenter only selects the address. Otherwise
                            // the cached login data must exist, and its user's country code is
                            // sent with the token to log in against the new server. With no cached
                            // data, nothing is sent.
                            if (TextUtils.equals("login_tag", fromTag)) {
                                presenter.selectServer(address);
                            } else {
                                LoginData data = (LoginData) PreferenceUtils
                                        .getObject(SelectServerActivity.this.activity, "user_msg_new",
                                                LoginData.class);
                                if (data != null) {
                                    presenter.login(address, application.getToken(),
                                            "11111111", data.getUser().getCountryCode());
                                }
                            }
                        }
                    }).create();
            // Not cancelable, so the dialog ends only through one of its buttons, which either
            // restore the check mark or act on the new server.
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    @Override
    public void showMessage(String message) {
        // The message is shown through the inherited showLoading(String) overload.
        showLoading(message);
    }

    @Override
    public void showServerAddressList(List<ServerAddress> addressList) {
        // Records the first checked entry and stops. An empty list leaves checkedPosition
        // unchanged, and a null list throws here.
        int size = addressList.size();
        for (int i = 0; i < size; i++) {
            if (addressList.get(i).isCheck()) {
                checkedPosition = i;
                break;
            }
        }
        // After inflation, ViewStub forwards visibility to the inflated view, so this hides the
        // retry text left by an earlier showLoading.
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
        serverAdapter.setNewData(addressList);
    }


    @Override
    public void showLoading() {
        // Empties the list before showing the retry text.
        serverAdapter.setNewData(null);
        // The listener must be registered before inflate() so the flag is set during the first
        // inflation; later calls then skip inflating.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isViewStubInflated = true;
            }
        });
        if (!isViewStubInflated) {
            TextView stubView = (TextView) viewStub.inflate();
            stubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the retry text repeats the same presenter request as onCreate.
                    loadServerList();
                }
            });
        }
    }

    /**
     * Nothing to undo here; the retry text is hidden by showServerAddressList instead.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showServerAddress(ServerAddress address) {
        // The address is returned with RESULT_OK, wrapped in a Bundle under "serverAddress" inside
        // the "bundle" extra; callers must unwrap both keys.
        showMessage(getString(R.string.dialog_change_server));
        Intent intent = new Intent(activity, SystemSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("serverAddress", address);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showEmptyView() {
        // Uncancelable dialog with a single button. That button opens the login route, posts a
        // LogoutEvent on RxBus and finishes this screen.
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_change_server_fail))
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ARouter.getInstance().build("/module_home/LoginActivity").navigation();
                        RxBus.getInstance().post(new LogoutEvent());
                        SelectServerActivity.this.finish();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }
}

/*
 * Login screen that binds its widgets with ButterKnife, forwards clicks to a LoginPresenter, and
 * implements ServerContract.View2 so the presenter can fill fields, show errors and move on to
 * MainActivity. The dialing code is kept in areaCode and sent with every password login; area
 * selection updates it through the result of request 16. Text watchers keep the login button
 * enabled only while both trimmed fields hold text. Servers are chosen in a bottom popup, and each
 * pick goes back to the presenter through selectServer.
 */
package com.dallarex.cloud.login.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.contract.ServerContract;
import com.dallarex.cloud.login.presenter.LoginPresenter;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.view.SelectServerAdapter;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 登陆页面
 */
public class LoginActivity extends RxBaseActivity implements ServerContract.View2 {

    @BindView(R.id.tv_select_server)
    TextView mTvSelectServer;
    @BindView(R.id.edit_user_name)
    EditText mEditUserName;
    @BindView(R.id.edit_pass)
    EditText mEditPass;
    @BindView(R.id.checkbox_pass)
    CheckBox mCheckboxPass;
    @BindView(R.id.tv_err_tip)
    TextView mTvErrTip;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_select_area)
    TextView mTvSelectArea;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_forget_pass)
    TextView mTvForgetPass;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    /**
     * Root layout, used as the anchor for the server popup.
     */
    @BindView(R.id.activity_login)
    LinearLayout mActivityLogin;
    @BindView(R.id.iv_wechat_login)
    ImageView mIvWechatLogin;
    /**
     * Given the status bar's height in initViews so the content starts below the translucent
     * status bar.
     */
    @BindView(R.id.status_bar_fix)
    View statusBarFix;

    /**
     * Created anew by each showServerPopup call and held so the item and cancel handlers can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Only a starting value: initViews replaces it from LanguageUtils, then the last login's saved
     * code (showServerError) and a successful area selection replace it again.
     */
    private String areaCode = "+86";

    /**
     * Every presenter call in this class casts to LoginPresenter, so newPresenter must return one.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * initViews runs before initListeners, so text set during initViews does not reach the
     * watchers; initViews sets the button state itself for that reason.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        initViews();
        initListeners();
        ((LoginPresenter) presenter).dispose();
    }

    /**
     * Protected so a subclass can supply a different LoginPresenter.
     */
    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.tv_select_server, R.id.rl_select_area, R.id.btn_login,
            R.id.tv_register, R.id.tv_forget_pass, R.id.iv_wechat_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_server:
                ((LoginPresenter) presenter).loadServerList();
                break;
            case R.id.rl_select_area:
                openAreaSelection();
                break;
            case R.id.btn_login:
                // Clears the previous error before a new attempt, because showMessage leaves the
                // tip visible.
                mTvErrTip.setVisibility(View.INVISIBLE);
                mTvErrTip.setText("");
                ((LoginPresenter) presenter).login(getUserName(), getPassword(), areaCode);
                break;
            case R.id.tv_register:
                // Register and forgot-password open the same RegisterActivity, told apart only by
                // the type argument.
                openRegister(2);
                break;
            case R.id.tv_forget_pass:
                openRegister(1);
                break;
            case R.id.iv_wechat_login:
                ((LoginPresenter) presenter).loginWithWechat();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        ((LoginPresenter) presenter).showServerInfo();
        // Reads the dialing code for the current language setting and shows it in the area field.
        areaCode = LanguageUtils.getAreaCode(activity);
        mTvSelectArea.setText(areaCode);
        StatusBarUtils.setTranslucent(this);
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
        StatusBarUtils.setStatusBarView(statusBarFix);

        // Sets the starting button state from whatever the fields already hold, because the
        // watchers are attached later and react only to edits.
        if (TextUtils.isEmpty(mEditPass.getText().toString().trim())
                || TextUtils.isEmpty(mEditUserName.getText().toString().trim())) {
            updateLoginButton(false);
        } else {
            updateLoginButton(true);
        }
    }

    private void initListeners() {
        bindTextWatchers();
        // Starts with the password hidden.
        mEditPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mCheckboxPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box keeps the password hidden, and unchecking shows it as visible
                // text.
                if (isChecked) {
                    mEditPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mEditPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type moves the cursor, so it is put back at the trimmed
                // password's length.
                mEditPass.setSelection(getPassword().length());
            }
        });
    }

    /**
     * Each watcher tests both fields after trimming, so typing only spaces keeps the button
     * disabled.
     */
    private void bindTextWatchers() {
        mEditUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mEditPass.getText().toString().trim())) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        updateLoginButton(false);
                    } else {
                        updateLoginButton(true);
                    }
                } else {
                    updateLoginButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Mirrors the user-name watcher with the roles of the two fields swapped.
        mEditPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mEditUserName.getText().toString().trim())) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        updateLoginButton(false);
                    } else {
                        updateLoginButton(true);
                    }
                } else {
                    updateLoginButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Swaps the background drawable along with the enabled flag, so a disabled button looks grey.
     */
    private void updateLoginButton(boolean enabled) {
        mBtnLogin.setEnabled(enabled);
        mBtnLogin.setBackgroundResource(enabled ? R.drawable.selector_btn_login : R.drawable.shape_btn_gray_radius);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and then ends the whole process with System.exit, returning
        // true so the event is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            // 清空进程
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the given text into the user-name field.
     */
    @Override
    public void showServerName(String msg) {
        mEditUserName.setText(msg);
    }

    /**
     * Stores the given text as areaCode and shows it in the area field, so the next login sends
     * it.
     */
    @Override
    public void showServerError(String msg) {
        areaCode = msg;
        mTvSelectArea.setText(msg);
    }

    /**
     * Both getters trim, so surrounding spaces never reach the presenter.
     */
    public String getUserName() {
        return mEditUserName.getText().toString().trim();
    }

    public String getPassword() {
        return mEditPass.getText().toString().trim();
    }

    public void openRegister(int regType) {
        RegisterActivity.start(activity, regType);
    }

    /**
     * 16 is the request code that onActivityResult checks for the area result.
     */
    public void openAreaSelection() {
        SelectionAreaActivity.start(activity, 1, 16);
    }

    /**
     * Opens MainActivity and finishes this screen, so pressing back on the main screen does not
     * return here.
     */
    @Override
    public void showServerLoading() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void setServerText(String msg) {
        mTvSelectServer.setText(msg);
    }

    @Override
    public void showServerList(List<ServerAddress> serverList) {
        showServerPopup(serverList);
    }

    /**
     * Shows the change-server loading dialog, then sets the server label; a null server leaves the
     * label unchanged.
     */
    @Override
    public void updateServer(ServerAddress object) {
        showLoading(getString(R.string.dialog_change_server));
        if (object != null) {
            String local = LanguageUtils.getLanguage(activity);
            // A server whose isdefault is 1 gets the recommended suffix. The Chinese name is used
            // only when the language is exactly "zh_CN", and the English name otherwise.
            if (object.getIsdefault() == 1) {
                if (TextUtils.equals(local, "zh_CN")) {
                    mTvSelectServer.setText(object.getServerName()
                            + activity.getString(R.string.tv_server_recommend));
                } else {
                    mTvSelectServer.setText(object.getServerNameEn()
                            + activity.getString(R.string.tv_server_recommend));
                }
            } else {
                if (TextUtils.equals(local, "zh_CN")) {
                    mTvSelectServer.setText(object.getServerName());
                } else {
                    mTvSelectServer.setText(object.getServerNameEn());
                }
            }
        }
    }

    /**
     * Reuses the loading dialog to show the server-unavailable text.
     */
    @Override
    public void showServerUnavailable() {
        showLoading(getString(R.string.toast_server_unavailable));
    }

    /**
     * Shows messages in the inline error tip, which stays until the next login click clears it.
     */
    @Override
    public void showMessage(String msg) {
        mTvErrTip.setVisibility(View.VISIBLE);
        mTvErrTip.setText(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16: {
                // The extras are read only on RESULT_OK; on any other result, areaCode and both
                // labels keep their previous values.
                if (resultCode == RESULT_OK) {
                    String areaName = data.getStringExtra("area_name");
                    areaCode = data.getStringExtra("area_coding");
                    mTvSelectArea.setText(areaCode);
                    mTvCountry.setText(areaName);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a fresh bottom sheet listing serverList on each call.
     */
    private void showServerPopup(final List<ServerAddress> serverList) {
        final View contentView = getLayoutInflater().inflate(R.layout.pop_select_server, null);
        // Focusable, with outside touches enabled, so a tap outside the sheet closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        SelectServerAdapter serverAdapter = new SelectServerAdapter(R.layout.item_select_server, serverList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(serverAdapter);
        // Shown in place of the list when serverList is empty.
        serverAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty_select_server, null));
        // The position indexes the same list given to the adapter, so the picked ServerAddress
        // goes to selectServer before the popup closes.
        serverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((LoginPresenter) presenter).selectServer(serverList.get(position));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity whether the popup closes by a pick, by cancel or by an outside tap.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Raises the popup above the bottom edge by the y20 dimension, converted to pixels.
        int offset = (int) getResources().getDimension(R.dimen.y20);
        popupWindow.showAtLocation(mActivityLogin, Gravity.BOTTOM, 0, offset);
    }

    /**
     * Changes the alpha of the whole activity window, including everything under the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}

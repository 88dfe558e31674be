package com.dallarex.cloud.main.view.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.cloud.main.view.fragment.HomeFragment;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.LogoutEvent;
import com.dallarex.modulecommon.event.ReLoginEvent;
import com.dallarex.modulecommon.event.LanguageChangedEvent;
import com.dallarex.modulecommon.event.ToggleEvent;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.router.RouteNavigator;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.moduleme.view.fragment.MeFragment;
import com.dallarex.moduleplace.view.fragment.PlaceFragment;
import com.dallarex.modulesmart.view.fragment.SmartFragment;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * desc: 首页
 */
public class MainActivity extends BaseActivity {



    /**
     * Holds the most recently created MainActivity. onDestroy clears it only if it still points at
     * this one, so an older instance's teardown cannot wipe a newer one.
     */
    public static MainActivity instance;
    // 选中按钮的下标进行存储
    private final static String INDEX = "position";
    /**
     * The four tab fragments in tab order 0 to 3, which must match tabButtons and the indexes used
     * in onViewClicked and restoreFragments.
     */
    private HomeFragment homeFragment;
    private PlaceFragment placeFragment;
    private SmartFragment smartFragment;
    private MeFragment meFragment;
    // filled from the "action" extra by the ARouter injector
    String intentAction;
    @BindView(R.id.fragment_content)
    FrameLayout mFragmentContent;
    @BindView(R.id.rBtn_home)
    RadioButton mRBtnHome;
    @BindView(R.id.rBtn_place)
    RadioButton mRBtnPlace;
    @BindView(R.id.rBtnSmart)
    RadioButton mRBtnSmart;
    @BindView(R.id.rBtnMe)
    RadioButton mRBtnMe;

    /**
     * Radio buttons in tab order. The saved INDEX is a position in this array, and selectTab
     * indexes into it.
     */
    private RadioButton[] tabButtons;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Created in subscribeEvents and disposed first thing in onDestroy.
     */
    private Disposable subscription;
    @BindView(R.id.iv_unread_point)
    ImageView mIvUnreadPoint;
    /**
     * Created on the first ReLoginEvent and reused afterwards, so repeated events never
     * stack more than one dialog.
     */
    private ConfirmDialog anotherDeviceDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills intentAction from the "action" extra. Only onCreate runs this, so later intents do
        // not update the field.
        ARouter.getInstance().inject(this);

        //初始化按钮
        initTabs();

        checkUpgradeAndPush();

        // Must come after initTabs, because selectTab indexes tabButtons and would fail on a null
        // array.
        restoreFragments(savedInstanceState);

        checkPermissions();

        subscribeEvents();
        instance = this;
        // Paired with SocketStateManager.release in onDestroy, so the manager's lifetime brackets
        // this activity's.
        SocketStateManager.init(this);
    }

    private void initTabs() {
        // The array order fixes the tab indexes: home 0, place 1, smart 2, me 3.
        tabButtons = new RadioButton[]{mRBtnHome, mRBtnPlace, mRBtnSmart,
                mRBtnMe};
    }


    private void checkUpgradeAndPush() {
        //检查升级更新
        Intent intent = getIntent();
        // The "bundle" extra is set by start. When MainActivity is opened another way it is null
        // and the upgrade check is skipped.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            AppVersion appVersion = bundle.getParcelable("AppVersion");
            // An upgrade is offered only when the upgrade number is strictly greater than the
            // installed version code: 12 against 11 shows the dialog, 11 against 11 does not.
            if (appVersion != null && appVersion.getUpgradeNum() > LanguageUtils.getVersionCode(activity)) {
                showUpdateDialog(appVersion);
            }
        }

        //启动推送
        if (JPushInterface.isPushStopped(this)) {
            // showLoginElsewhereDialog stops push, so a freshly created MainActivity turns it back
            // on here.
            JPushInterface.resumePush(this);
        }
    }

    /**
     * Receives every object posted on the shared RxBus, with the threading set by
     * RxSchedulers.applySchedulers, and dispatches on its type. Objects of other types fall
     * through and are ignored.
     */
    private void subscribeEvents() {
        //订阅事件
        subscription = RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (obj instanceof LanguageChangedEvent) {
                            // Recreating reloads resources in the new language. The saved state
                            // then brings back the selected tab through restoreFragments.
                            recreate();
                        } else if (obj instanceof ReLoginEvent) {
                            showLoginElsewhereDialog();
                        } else if (obj instanceof ToggleEvent) {
                            boolean enabled = ((ToggleEvent) obj).getEnabled();
                            if (enabled) {
                            }
                        } else if (obj instanceof BleDataEvent) {
                            byte[] data = ((BleDataEvent) obj).getData();
                            String deviceMac = ((BleDataEvent) obj).getDeviceMac();
                            // The device's type string is looked up by MAC in the application's
                            // string cache. Only devices whose product category is 16 have their
                            // bytes parsed, and the parsed response is posted back on the same bus
                            // for other subscribers.
                            String deviceType = application.getCachedStrings().get(deviceMac);
                            if (ProductCodeUtils.getProductCategory(deviceType) == 16) {
                                Object response = ResponseParser.parseResponse(deviceMac, data);
                                RxBus.getDefault().post(response);
                            }

                        } else if (obj instanceof LogoutEvent) {
                            LogUtils.debug("MainActivity", "accept: 结束main页面");
                            // Finishing leads to onDestroy, which disposes this subscription.
                            finish();
                        }
                    }
                });
    }


    /**
     * 权限判断
     */
    private void checkPermissions() {
        // When the check returns false, the explanation dialog opens, and its button requests the
        // same five permissions.
        boolean result = checkPermissions(new String[]{
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
                READ_PHONE_STATE,
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION,
        });
        if (!result) {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_permission_tip))
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 2 identifies this request in the permission result
                        // callback.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{
                                        READ_PHONE_STATE,
                                        READ_EXTERNAL_STORAGE,
                                        WRITE_EXTERNAL_STORAGE,
                                        ACCESS_COARSE_LOCATION,
                                        ACCESS_FINE_LOCATION,
                                }, 2);
                    }
                }).create();
        confirmDialog.show();
        // Made non-cancelable so back or an outside tap cannot dismiss it without the permission
        // request.
        confirmDialog.setCancelable(false);
    }

    private void restoreFragments(@Nullable Bundle savedInstanceState) {
        // After a restore, the fragment manager has already re-created the fragments. They are
        // fetched by the class-name tags used when they were first added instead of being built
        // again.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            placeFragment = (PlaceFragment) getSupportFragmentManager().findFragmentByTag(PlaceFragment.class.getName());
            smartFragment = (SmartFragment) getSupportFragmentManager().findFragmentByTag((SmartFragment.class.getName()));
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName());
            Fragment[] fragments = new Fragment[]
                    {homeFragment, placeFragment,
                            smartFragment, meFragment};
            // A missing key falls back to tab 0.
            int selectedTabIdx = savedInstanceState.getInt(INDEX, 0);
            selectTab(selectedTabIdx);
            instance = this;
            int length = fragments.length;
            // Each fragment gets its own transaction: the saved index is shown and the other three
            // are hidden.
            for (int i = 0; i < length; i++) {

                if (selectedTabIdx == i)
                    getSupportFragmentManager().beginTransaction().show(fragments[i]).commit();
                else
                    getSupportFragmentManager().beginTransaction().hide(fragments[i]).commit();
            }
        } else {

            // First launch creates all four fragments and adds them under the class-name tags that
            // restoreFragments looks up, with only home visible.
            homeFragment = HomeFragment.newInstance();
            placeFragment = PlaceFragment.newInstance();
            smartFragment = SmartFragment.newInstance();
            meFragment = MeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, homeFragment, HomeFragment.class.getName())
                    .add(R.id.fragment_content, placeFragment, PlaceFragment.class.getName())
                    .add(R.id.fragment_content, smartFragment, SmartFragment.class.getName())
                    .add(R.id.fragment_content, meFragment, MeFragment.class.getName())
                    .show(homeFragment)
                    .hide(placeFragment)
                    .hide(smartFragment)
                    .hide(meFragment)
                    .commit();
            selectTab(0);
        }
    }

    @OnClick({R.id.rBtn_home, R.id.rBtn_place, R.id.rBtnSmart, R.id.rBtnMe})
    public void onViewClicked(View view) {
        // Each case checks its tab's button and shows its own fragment while hiding the other
        // three. The index passed to selectTab must match that fragment's position.
        switch (view.getId()) {
            case R.id.rBtn_home:
                selectTab(0);
                getSupportFragmentManager().beginTransaction().show(homeFragment)
                        .hide(placeFragment).hide(smartFragment).hide(meFragment).commit();
                break;
            case R.id.rBtn_place:
                selectTab(1);
                getSupportFragmentManager().beginTransaction().show(placeFragment)
                        .hide(homeFragment).hide(smartFragment).hide(meFragment).commit();
                break;
            case R.id.rBtnSmart:
                selectTab(2);
                getSupportFragmentManager().beginTransaction().show(smartFragment)
                        .hide(placeFragment).hide(homeFragment).hide(meFragment).commit();
                break;
            case R.id.rBtnMe:
                selectTab(3);
                getSupportFragmentManager().beginTransaction().show(meFragment)
                        .hide(placeFragment).hide(smartFragment).hide(homeFragment).commit();
                break;
        }
    }


    /**
     * 在这里保存当前的按钮的下标
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the index of the checked button. If none is checked nothing is written, and
        // restore falls back to 0.
        int length = tabButtons.length;
        for (int i = 0; i < length; i++) {
            if (tabButtons[i].isChecked())
                outState.putInt(INDEX, i);
        }
    }

    private void selectTab(int index) {
        // Out-of-range indexes leave the current selection alone; for example, 4 changes nothing.
        if (index < 0 || index >= tabButtons.length) {
            return;
        }
        // Every button is unchecked before the chosen one is checked, so exactly one stays
        // checked.
        for (RadioButton tabButton : tabButtons) {
            tabButton.setChecked(false);
        }
        tabButtons[index].setChecked(true);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // intentAction still comes from the first intent, not from this one.
        LogUtils.debug("MainActivity", "===========onNewIntent=========" + intentAction);
        // Only an intent carrying FLAG_ACTIVITY_CLEAR_TOP and action "finish" sends the user to
        // login and closes this screen. ScanQrCodeActivity returns here with CLEAR_TOP but no
        // action, so it just brings this activity to the front.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            String action = intent.getStringExtra("action");
            if (TextUtils.equals(action, "finish")) {
                RouteNavigator.navigate("/module_home/LoginActivity");
                finish();
            }
        }
    }

    /**
     * Passes the version info that checkUpgradeAndPush reads back under the "bundle" and
     * "AppVersion" keys.
     */
    public static void start(Context context, AppVersion appVersion) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("AppVersion", appVersion);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    private void showUpdateDialog(final AppVersion appVersion) {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_update_app))
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the dialog, then opens the download URL in whatever app handles
                        // ACTION_VIEW for that URI.
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appVersion.getDownloadUrl()));
                        startActivity(intent);
                    }
                }).create();
        confirmDialog.setTitle(getString(R.string.dialog_app_update));
        confirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit the app. A press at 10000 shows the hint and records
            // that time; a press at 11500 (1500 ms later) exits; a press at 12500 would only show
            // the hint again.
            if ((currentTime - lastBackPressTime) > 2000) {
                showLoading(getString(R.string.toast_exit_app));
                lastBackPressTime = currentTime;
            } else {
                finish();
                // Finishes the activity and then ends the whole process.
                System.exit(0);
            }
            // Consuming the key stops the default back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        subscription.dispose();
        SocketStateManager.release();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void showLoginElsewhereDialog() {
        // Built once and reused on later calls.
        if (anotherDeviceDialog == null) {

            anotherDeviceDialog = new ConfirmDialog.Builder(activity)
                    .setContent(getString(R.string.user_login_another_device))
                    .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK opens the login screen and closes this one.
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                    }).create();
        }
        // Showing the dialog only when it is hidden keeps repeated ReLoginEvents to one visible
        // dialog. Push is still stopped on every call.
        if (!anotherDeviceDialog.isShowing()) {
            anotherDeviceDialog.show();
            anotherDeviceDialog.setCancelable(false);
        }
        JPushInterface.stopPush(this);
    }
}

/*
 * Builds the profile tab. It shows the saved user's nickname and avatar, sizes a status bar
 * spacer, and opens one activity for each tapped row. onCreateView binds the views, fills them
 * from the login data stored in preferences, and subscribes to the RxBus so that any posted Marker
 * reloads that data. The subscription and the view bindings are created for each view and released
 * in onDestroyView, and onDestroy disposes the subscription again.
 */
package com.dallarex.moduleme.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.pair.Marker;
import com.dallarex.moduleme.view.activity.AboutUsActivity;
import com.dallarex.moduleme.view.activity.FeedBackTypeActivity;
import com.dallarex.moduleme.view.activity.MsgNotiActivity;
import com.dallarex.moduleme.view.activity.PersonInfoActivity;
import com.dallarex.moduleme.view.activity.ShareAndReceiveDeviceActivity;
import com.dallarex.moduleme.view.activity.SystemSettingActivity;
import com.dallarex.moduleme.view.activity.ThirdAccessActivity;
import com.dallarex.moduleme.view.activity.UpgradeHelperActivity;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我
 */

public class MeFragment extends Fragment {
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.ll_person_info)
    LinearLayout mLlPersonInfo;
    @BindView(R.id.tv_share_device)
    TextView mTvShareDevice;
    @BindView(R.id.tv_msg_notification)
    TextView mTvMsgNotification;
    @BindView(R.id.tv_third_access)
    TextView mTvThirdAccess;
    @BindView(R.id.tv_upgrade_helper)
    TextView mTvUpgradeHelper;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.tv_about_us)
    TextView mTvAboutUs;
    @BindView(R.id.status_bar_fix)
    View mStatusBarFix;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    /**
     * The bus subscription, created in each onCreateView. It is disposed in onDestroyView and
     * again in onDestroy, and disposing an RxJava Disposable twice has no further effect.
     */
    private Disposable subscription;

    /**
     * Returned by ButterKnife.bind. Calling unbind clears the bound view fields.
     */
    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initViews must follow bind because it writes to the bound views. subscribeEvents comes
        // after it, so a Marker cannot trigger a reload before the views are filled.
        initViews();
        subscribeEvents();
        return view;
    }

    private void initViews() {
        // The right toolbar text uses the settings tab label, and tapping it opens
        // SystemSettingActivity.
        mTvOk.setText(getString(R.string.tab_setting));
        mTvTitle.setText(getString(R.string.btn_me));
        // Gives the spacer the status bar's height as LinearLayout params and the primary color,
        // then hands it to StatusBarUtils.
        mStatusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity())));
        mStatusBarFix.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        StatusBarUtils.setStatusBarView(mStatusBarFix);
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Reads the LoginData object saved under the "user_msg_new" key. A missing object or user
        // leaves the name and avatar unchanged.
        LoginData loginedData = (LoginData) PreferenceUtils.getObject(getActivity(), "user_msg_new", LoginData.class);
        if (loginedData != null) {
            LoginData.UserBean user = loginedData.getUser();
            if (user != null) {
                mTvUsername.setText(user.getUserNickName());
                // An empty image URL skips loading, so the layout's avatar stays. Otherwise the
                // image is loaded with ic_head_portrait as the fallback.
                if (!TextUtils.isEmpty(user.getImg())) {
                    ImageLoader.loadImageWithFallback(user.getImg(), mIvAvatar, R.drawable.ic_head_portrait);
                }
            }
        }
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    private void subscribeEvents() {
        // Receives bus events as Object and reacts only to Marker instances, by reloading the user
        // info into the current views.
        subscription = RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof Marker) {
                            loadUserInfo();
                        }
                    }
                });
    }

    /**
     * Each id opens one activity. The notification row is matched by its rl_msg_notification
     * container rather than by the bound tv_msg_notification view.
     */
    @OnClick({R.id.ll_person_info, R.id.tv_share_device, R.id.rl_msg_notification, R.id.tv_third_access, R.id.tv_feedback, R.id.tv_about_us, R.id.tv_ok, R.id.tv_upgrade_helper})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_person_info) {
            startActivity(new Intent(getActivity(), PersonInfoActivity.class));
        } else if (id == R.id.tv_share_device) {
            startActivity(new Intent(getActivity(), ShareAndReceiveDeviceActivity.class));
        } else if (id == R.id.rl_msg_notification) {
            startActivity(new Intent(getActivity(), MsgNotiActivity.class));
        } else if (id == R.id.tv_third_access) {
            startActivity(new Intent(getActivity(), ThirdAccessActivity.class));
        } else if (id == R.id.tv_feedback) {
            startActivity(new Intent(getActivity(), FeedBackTypeActivity.class));
        } else if (id == R.id.tv_about_us) {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        } else if (id == R.id.tv_ok) {
            startActivity(new Intent(getActivity(), SystemSettingActivity.class));
        } else if (id == R.id.tv_upgrade_helper) {
            startActivity(new Intent(getActivity(), UpgradeHelperActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bus subscription and the bound view references are released here.
        subscription.dispose();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the dispose from onDestroyView. It has no further effect when the subscription
        // is already disposed.
        subscription.dispose();
    }
}

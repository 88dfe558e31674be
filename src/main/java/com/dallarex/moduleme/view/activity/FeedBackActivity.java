/*
 * Collects a problem description and a contact string, checks the contact's format for the current
 * language, and submits both through FeedBackPresenter for the device chosen on the previous page.
 * start wraps a FeedBackDeviceBean in a Bundle, and initData unpacks it in onCreate, so the page
 * expects to be opened through start. A commit click runs onViewClicked, which validates the
 * contact and calls submitFeedback. The presenter answers through showToggleState, and a true
 * state shows a success message and closes the page.
 */
package com.dallarex.moduleme.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.presenter.FeedBackPresenter;
import com.dallarex.moduleme.contract.ToggleContract;

/**
 * 问题反馈页
 */
public class FeedBackActivity extends RxBaseActivity implements ToggleContract.ToggleContractView {
    /**
     * 页面标题
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * 右侧图标
     */
    @BindView(R.id.img_right)
    ImageView mImgRight;
    /**
     * 确定
     */
    @BindView(com.dallarex.cloud.R.id.tv_select_server)
    TextView mTvOk;
    /**
     * 头部布局
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * 问题描述
     */
    @BindView(R.id.editText_content)
    EditText mEditTextContent;
    /**
     * 联系方式
     */
    @BindView(R.id.editText_contact)
    EditText mEditTextContact;
    /**
     * 选中的设备类型
     */
    private FeedBackDeviceBean feedBackDevice;

    /**
     * Delegates to newPresenter, so a subclass can supply its own presenter there; submitFeedback
     * casts the inherited presenter field to FeedBackPresenter, so the object it holds must be of
     * that type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_feedback));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Precondition: the intent carries the "bundle" extra that start adds; feedBackDevice is
        // set once here and read again on every submit.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        feedBackDevice = bundle.getParcelable("feedBackDeviceBean");
    }

    protected FeedBackPresenter newPresenter() {
        return new FeedBackPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void showToggleState(boolean state) {
        // A false state is ignored and the user stays on the page to try again.
        if (state) {
            //反馈成功
            showMessage(getString(R.string.tv_feedback_success));
            // The success text is passed to showMessage first, then the page closes.
            super.finish();
        }
    }

    @Override
    public void showMessage(String info) {
        // Validation errors, the success text and presenter messages all go through this method to
        // the inherited showLoading.
        showLoading(info);
    }

    /**
     * 提交
     */
    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        //用户输入的联系方式
        String contacts = mEditTextContact.getText().toString().trim();
        //问题描述
        String content = mEditTextContent.getText().toString().trim();
        // A language string of "zh_CN" selects isChinesePhoneNumber for the phone check; every
        // other language uses isPhoneNumber. The email and user-ID checks are the same in both
        // branches, and only the contact is validated, while the trimmed content is passed on as
        // it is.
        if (TextUtils.equals(LanguageUtils.getLanguage(activity), "zh_CN")) {
            //中文环境
            if (LanguageUtils.isChinesePhoneNumber(contacts) || MacUtils.isEmail(contacts) || MacUtils.isUserId(contacts)) {
                //号码、邮箱、ID
                submitFeedback(contacts, content);
            } else {
                //格式错误
                showMessage(getString(R.string.phone_or_email_error));
            }
        } else {
            //其他语言
            if (LanguageUtils.isPhoneNumber(contacts) || MacUtils.isEmail(contacts) || MacUtils.isUserId(contacts)) {
                //号码、邮箱、ID
                submitFeedback(contacts, content);
            } else {
                //格式错误
                showMessage(getString(R.string.phone_or_email_error));
            }
        }
    }

    /**
     * 提交信息
     *
     * @param contacts 手机号码、邮箱或ID
     * @param content  问题描述
     */
    private void submitFeedback(String contacts, String content) {
        //语言字段
        int lang = LocaleUtils.getLanguageIndex(this);
        // A proId of -1 marks the "other" entry that FeedBackTypeActivity adds, and that entry
        // goes through submitFeedbackOther with no product id; any other value is sent as the
        // product id. Both calls pass the same fixed "11111111" string in second place.
        if (feedBackDevice.getProId() == -1) {
            //其他设备
            ((FeedBackPresenter) presenter).submitFeedbackOther(application.getToken(), "11111111", lang, content, contacts);
        } else {
            //指定设备
            ((FeedBackPresenter) presenter).submitFeedback(application.getToken(), "11111111", lang, content, contacts, feedBackDevice.getProId());
        }
    }

    /**
     * Builds the shape initData reads: the device is stored under "feedBackDeviceBean" inside a
     * Bundle, and that Bundle is stored as the extra "bundle".
     */
    public static void start(Context context, FeedBackDeviceBean device) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("feedBackDeviceBean", device);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}

/*
 * Profile screen for avatar, nickname, WeChat binding and a link to change the password. User
 * actions go to PersonInfoPresenter, and results come back through the view callbacks showAvatar,
 * showWxNickname, showWxBindStatus and showMessage. Avatar and nickname changes are also written
 * into the LoginData cached under "user_msg_new", and a Marker is posted on RxBus. The last bind
 * state is held in isBindWechat. It decides whether tapping the WeChat row unbinds or starts
 * authorization.
 */
package com.dallarex.moduleme.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ActionSheetDialog;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.R2;
import com.dallarex.moduleme.model.entity.WxBindResult;
import com.dallarex.moduleme.pair.Marker;
import com.dallarex.moduleme.presenter.PersonInfoPresenter;
import com.dallarex.moduleme.contract.WxBindContract;
import com.dallarex.rxhttp.rx.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * @desc：个人资料
 */
public class PersonInfoActivity extends RxBaseActivity<PersonInfoPresenter> implements WxBindContract.WxBindContractView {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.img_right)
    ImageView mImgRight;
    @BindView(R2.id.tv_ok)
    TextView mTvOk;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R2.id.image_head_portrait)
    ImageView mImageHeadPortrait;
    @BindView(R2.id.ll_modify_head)
    LinearLayout mLlModifyHead;
    @BindView(R2.id.item_view_nick_name)
    ItemSettingView mItemViewNickName;
    @BindView(R2.id.item_view_bind_wechat)
    ItemSettingView mItemViewBindWechat;
    @BindView(R2.id.tv_modify_pass)
    TextView mTvModifyPass;
    @BindView(R2.id.activity_person_info)
    LinearLayout mActivityPersonInfo;
    /**
     * Last state reported by showWxBindStatus. It is false until a non-null result arrives, so a
     * tap before then starts WeChat authorization.
     */
    private boolean isBindWechat;

    @Override
    protected PersonInfoPresenter createPresenter() {
        // The activity is passed as both the context and the view the presenter reports to.
        return new PersonInfoPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Both presenter requests are sent before the toolbar is set up; their results arrive
        // later through the view callbacks.
        presenter.loadData();
        // The application token, not a user name, is sent as the account for the bind lookup.
        String account = application.getToken();
        presenter.loadWechatBindInfo(account);
        initToolbar(mToolbar, mTvTitle, getString(R.string.title_person_msg));
        mItemViewBindWechat.setContentColor(getResources().getColor(R.color.coral_red));
    }

    public void showUnbindWechatDialog() {
        // Unbinding happens only from the positive button; the cancel button is given no listener.
        new ConfirmDialog.Builder(this)
                .setContent(getString(R.string.tv_unbind_wechat_tip))
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .setPositiveButton(getString(R.string.tv_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String account = application.getToken();
                        // isBindWechat is not changed here; it changes only when showWxBindStatus
                        // is called again.
                        presenter.unbindWechat(account);
                    }
                }).create().show();
    }

    /**
     * One handler serves all four clickable views and dispatches on view id. The annotation uses
     * R2 ids while the comparisons below use R ids.
     */
    @OnClick({R2.id.ll_modify_head, R2.id.item_view_nick_name, R2.id.item_view_bind_wechat, R2.id.tv_modify_pass})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_modify_head) {
            showAvatarDialog();
        } else if (id == R.id.item_view_nick_name) {
            showNicknameDialog();
        } else if (id == R.id.item_view_bind_wechat) {
            // The cached state picks the action. When bound, a confirm dialog leads to unbinding;
            // when not bound, authorization is requested at once.
            if (isBindWechat) {
                showUnbindWechatDialog();
            } else {
                presenter.requestWechatAuth();
            }
        } else if (id == R.id.tv_modify_pass) {
            // The route path and the "type" extra are matched by string and key, so they must
            // agree with how the target screen is registered and read.
            ARouter.getInstance().build("/module_home/VerifyCodeActivity").withInt("type", 3).navigation();
        }
    }

    @Override
    public void showAvatar(String url) {
        // The default avatar drawable is passed as the fallback image for the URL.
        ImageLoader.loadImageWithFallback(url, mImageHeadPortrait, R.drawable.ic_me_default_avatar);

        // Keeps the cached login data in step with the new image: the URL is set on its user and
        // the whole object is saved back under the same key. If nothing is cached, only the view
        // changes. The Marker is posted either way.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(this, "user_msg_new", LoginData.class);
        if (loginData != null) {
            loginData.getUser().setImg(url);
            PreferenceUtils.putValue(activity, "user_msg_new", loginData);
        }
        RxBus.getInstance().post(new Marker());
    }

    @Override
    public void showWxNickname(String nickname) {
        // Same update-cache-then-notify sequence as showAvatar, applied to the nickname.
        mItemViewNickName.setContent(nickname);

        LoginData loginData = (LoginData) PreferenceUtils.getObject(this, "user_msg_new", LoginData.class);
        if (loginData != null) {
            loginData.getUser().setUserNickName(nickname);
            PreferenceUtils.putValue(activity, "user_msg_new", loginData);
        }
        RxBus.getInstance().post(new Marker());
    }

    @Override
    public void showLoading() {
        // Instead of showing a progress indicator, this callback requests the WeChat bind status
        // again with the current token.
        presenter.loadWechatBindInfo(application.getToken());
    }

    @Override
    public void hideLoading() {
        // Mirrors showLoading, so a presenter call pair of show and hide sends two bind-status
        // requests.
        presenter.loadWechatBindInfo(application.getToken());
    }

    @Override
    public void showWxBindStatus(WxBindResult wxbind) {
        // A null result leaves both isBindWechat and the row text as they were.
        if (wxbind != null) {
            isBindWechat = wxbind.isBindwx();
            if (isBindWechat) {
                mItemViewBindWechat.setContent(getString(R.string.already_bind));
            } else {
                mItemViewBindWechat.setContent(getString(R.string.not_bind));
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // The message text is handed to the inherited showLoading(String) overload.
        showLoading(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored. Only request code 188 is handled, which is the code both
        // picker paths in showAvatarDialog pass to forResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is used; the gallery path caps selection at one
                    // image.
                    LocalMedia media = selectList.get(0);
                    String path = media.getPath();
                    // Later checks overwrite path, so the compressed file beats the cropped one,
                    // which beats the original. For example, an image that was both cropped and
                    // compressed uploads getCompressPath().
                    if (media.isCut()) {
                        path = media.getCutPath();
                    }
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    }
                    LogUtils.log("PersonInfoActivity", "照片：" + selectList.size() + "--path: " + path);
                    // The final path is handed to the presenter with the token and the literal
                    // "user".
                    presenter.uploadAvatar(application.getToken(), "user", path);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 选择获取图片方式
     */
    private void showAvatarDialog() {
        // Both items start PictureSelector with matching settings: images only, compression on,
        // crop enabled at a 1:1 ratio, crop quality 60, minimum compress size 80. Each returns
        // under request code 188 to onActivityResult.
        new ActionSheetDialog(this).build()
                .setTitle(getString(R.string.select_avatar))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(getString(R.string.pick_photo_from_camera),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                PictureSelector.create(PersonInfoActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .compress(true)
                                        .enableCrop(true)
                                        .withAspectRatio(1, 1)
                                        .cropCompressQuality(60)
                                        .minimumCompressSize(80)
                                        .forResult(188);
                            }
                        })
                .addItem(getString(R.string.pick_photo_from_gallery),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                PictureSelector.create(PersonInfoActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(1)
                                        .compress(true)
                                        .enableCrop(true)
                                        .cropCompressQuality(60)
                                        .withAspectRatio(1, 1)
                                        .minimumCompressSize(80)
                                        .forResult(188);
                            }
                        })
                .show();
    }

    /**
     * 修改昵称
     */
    public void showNicknameDialog() {
        // Prefills the input with the nickname currently on the row. The entered text goes to the
        // presenter as is, and the row changes only when showWxNickname is called.
        InputDialog.show(this, getString(R.string.input_nickname), mItemViewNickName.getContent(),
                new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(Dialog dialog, String newNickname) {
                        presenter.changeNickname(application.getToken(), newNickname);
                    }
                });
    }

}

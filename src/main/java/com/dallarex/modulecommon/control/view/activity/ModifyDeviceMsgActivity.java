/*
 * Shows and edits one device's details: its name, place name and avatar image. A device bean
 * arrives through the intent built by start, is read in onCreate and drives the first display. A
 * click on the name row opens an input dialog, and a click on the avatar area opens a
 * camera-or-gallery picker whose result comes back through onActivityResult. Both edits go to the
 * ModifyDevicePresenter made in createPresenter. The view callbacks showName and showError write
 * the new value into deviceBean, refresh the view and post a HomeItemEvent on RxBus.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.ModifyDevicePresenter;
import com.dallarex.modulecommon.control.contract.NameContract;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ActionSheetDialog;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ModifyDeviceMsgActivity extends RxBaseActivity implements NameContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.item_view_device_name)
    ItemSettingView itemViewDeviceName;
    @BindView(R.id.item_view_scene)
    ItemSettingView mItemViewScene;
    @BindView(R.id.image_head_portrait)
    ImageView mImageHeadPortrait;
    /**
     * Read from the intent in loadDeviceBean and updated in place by the callbacks below, so later
     * dialogs and uploads use the current name, image and device number.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;

    /**
     * Delegates to createDevicePresenter so that every cast of presenter to ModifyDevicePresenter
     * in this class holds; a subclass may override that factory, but its return type still forces
     * a ModifyDevicePresenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createDevicePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before loadDeviceBean, which writes into the bound views.
        ButterKnife.bind(this);
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.device_info));
        loadDeviceBean();
    }

    protected ModifyDevicePresenter createDevicePresenter() {
        return new ModifyDevicePresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_modify_device_msg;
    }


    private void loadDeviceBean() {
        // The keys "bundle" and "deviceBean" must match those written by start.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        if (deviceBean != null) {
            itemViewDeviceName.setContent(deviceBean.getDevname());
            final int transportKind = ProductCodeUtils.getTransportKind(deviceBean.getProtocolCode());
            // the name of these kinds of device can't be edited here
            if (transportKind == 1 || transportKind == 3) {
                itemViewDeviceName.setClickable(false);
                itemViewDeviceName.setTvContentDrawableEnd(null);
            }
            if (!TextUtils.isEmpty(deviceBean.getPlaceName())) {
                mItemViewScene.setContent(deviceBean.getPlaceName());
            }
            ImageLoader.loadImageWithFallback(deviceBean.getImage(), mImageHeadPortrait,
                    com.dallarex.modulecommon.R.drawable.ic_item_switch);
        }
    }


    /**
     * Puts the parcelable bean in a nested Bundle under "bundle" rather than on the intent
     * directly; loadDeviceBean reads it back the same way.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, ModifyDeviceMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Both ids are resolved through com.dallarex.modulecommon.R in the body. The annotation ids and
     * the body's comparisons must name the same views.
     */
    @OnClick({R.id.item_view_device_name, R.id.ll_modify_head})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.dallarex.modulecommon.R.id.ll_modify_head) {
            showAvatarPicker();
        } else if (id == com.dallarex.modulecommon.R.id.item_view_device_name) {
            showDeviceNameDialog();
        }
    }

    private void showDeviceNameDialog() {
        // Pre-fills the dialog with the current name. The entered text goes to the presenter with
        // the session token and the device number, and in this class the shown name changes only
        // when showError runs.
        InputDialog.show(this, getString(com.dallarex.modulecommon.R.string.dialog_input_device_name), deviceBean.getDevname(), new InputDialog.OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String inputText) {
                ((ModifyDevicePresenter)presenter).renameDevice(application.getToken(),deviceBean.getDevno(),inputText);
            }
        });
    }

    @Override
    public void showName(String url) {
        // Stores the new image url on deviceBean before reloading, so the bean matches the
        // displayed avatar; the HomeItemEvent is then posted for any RxBus subscriber.
        deviceBean.setImage(url);
        ImageLoader.loadImageWithFallback(url, mImageHeadPortrait, com.dallarex.modulecommon.R.drawable.ic_item_switch);
        RxBus.getInstance().post(new HomeItemEvent());
    }

    @Override
    public void showError(final String newName) {
        // Treats the string as the device's new name. The bean and the name row are updated
        // locally, then renameBleDevice receives the updated bean, and a HomeItemEvent is posted.
        deviceBean.setDevname(newName);
        itemViewDeviceName.setContent(newName);
        ((ModifyDevicePresenter) presenter).renameBleDevice(deviceBean,newName);
        RxBus.getInstance().post(new HomeItemEvent());
    }

    @Override
    public void showMessage(String msg) {
        // Shows msg through the base activity's loading indicator.
        showLoading(msg);

    }

    /**
     * Both sheet items launch PictureSelector with the same crop and compression settings and
     * request code 188, which onActivityResult matches; the gallery item also limits selection to
     * one image.
     */
    private void showAvatarPicker() {
        new ActionSheetDialog(this).build()
                .setTitle(getString(com.dallarex.modulecommon.R.string.select_avatar))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(getString(com.dallarex.modulecommon.R.string.pick_photo_from_camera),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                // Crops to a 1:1 aspect ratio, with crop quality 60 and a minimum
                                // compress size of 80 passed to the selector.
                                PictureSelector.create(ModifyDeviceMsgActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .compress(true)
                                        .enableCrop(true)
                                        .withAspectRatio(1, 1)
                                        .cropCompressQuality(60)
                                        .minimumCompressSize(80)
                                        .forResult(188);
                            }
                        })
                .addItem(getString(com.dallarex.modulecommon.R.string.pick_photo_from_gallery),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                PictureSelector.create(ModifyDeviceMsgActivity.this)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled picks are ignored, so no upload starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used; the gallery picker is limited to one image.
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getPath();
                    // Path precedence is original, then crop, then compressed. For example, an
                    // image that is both cropped and compressed uploads the compressed file.
                    if (localMedia.isCut()) {
                        path = localMedia.getCutPath();
                    }

                    if (localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    }
                    LogUtils.log("ModifyDeviceMsgActivity", "照片：" + selectList.size() + "--path: " + path);
                    ((ModifyDevicePresenter)presenter).uploadFile(application.getToken(),"device",path,deviceBean.getDevno());
                    break;
                default:
                    break;
            }
        }
    }
}

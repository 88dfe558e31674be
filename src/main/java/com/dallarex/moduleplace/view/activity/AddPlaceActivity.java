/*
 * Screen for adding a place: it shows a four-column grid of preset icons and also lets the user
 * pick a custom image from the gallery. Both paths build a PlaceBean and open PlaceDetailActivity
 * with request code 17; a preset fills name, image URL and icon value, while a custom pick fills a
 * fixed name and the local file path. A public static field holds the live activity, and onDestroy
 * clears it only while it still points at this one.
 */
package com.dallarex.moduleplace.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.GridSpacingItemDecoration;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.moduleplace.presenter.AddPlacePresenter;
import com.dallarex.moduleplace.presenter.contract.IconContract;
import com.dallarex.moduleplace.view.adapter.AddSceneAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 场景添加界面
 */
public class AddPlaceActivity extends RxBaseActivity implements IconContract.IconView {
    @BindView(com.dallarex.cloud.R.id.item_view_climate_change)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_stub)
    ViewStub mViewStub;
    @BindView(com.dallarex.cloud.R.id.edit_user_name)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.tv_how_set)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.ll_weather_voice_control)
    TextView mTvOk;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.view_stub)
    TextView mTvCreateDevice;
    public static AddPlaceActivity instance;
    private AddSceneAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_place;
    }

    @Override
    protected AddPlacePresenter createPresenter() {
        return new AddPlacePresenter(this, this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the icons load, because showIcons writes into the adapter that
        // initViews creates.
        initViews();
        ((AddPlacePresenter) presenter).loadIcons(application.getToken());
    }

    private void initViews() {
        instance = AddPlaceActivity.this;
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_add_scene));
        // The right icon picks a custom image, whose result (188) opens the detail screen.
        mImgRight.setImageResource(R.drawable.ic_add_gray);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(AddPlaceActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .compress(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .forResult(188);
            }
        });

        // Four columns; the spacing decoration below is given the same count of 4 and the y30
        // dimension as its gap.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        int spanSpace = getResources().getDimensionPixelSize(R.dimen.y30);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spanSpace, false));
        adapter = new AddSceneAdapter(R.layout.item_scene_manage);
        mRecyclerView.setAdapter(adapter);
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same entry is read twice: getItem for the null check, then
                // getData().get(position) for name, URL and icon value.
                IconBean scenesListBean = (IconBean) AddPlaceActivity.this.adapter.getItem(position);
                if (scenesListBean != null) {
                    PlaceBean placeBean = new PlaceBean();
                    placeBean.setName(AddPlaceActivity.this.adapter.getData().get(position).getName());
                    placeBean.setImgUrl(AddPlaceActivity.this.adapter.getData().get(position).getUrl());
                    placeBean.setIcon(AddPlaceActivity.this.adapter.getData().get(position).getValue());
                    // Both this path and the custom image path open the detail screen with request
                    // code 17, which onActivityResult here does not handle.
                    PlaceDetailActivity.start(AddPlaceActivity.this, placeBean, 17);
                }
            }
        });
    }

    @Override
    public void showIcons(List<IconBean> iconBeans) {
        // setNewData replaces the whole grid with the fetched icons.
        adapter.setNewData(iconBeans);
    }

    @Override
    protected void onDestroy() {
        // The check keeps an older instance, destroyed after a newer one has started, from wiping
        // the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK results are processed.
        if (resultCode == RESULT_OK) {
            //获取path路径
            switch (requestCode) {
                // Result of the gallery picker opened from the right-hand icon; maxSelectNum(1)
                // limits it to one image, so only the first entry is read.
                case 188:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    LocalMedia media = images.get(0);
                    String path = media.getPath();
                    if (media.isCut()) {
                        path = media.getCutPath();
                    }
                    //是否压缩
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    }
                    LogUtils.log("AddPlaceActivity", "照片：" + images.size() + "--path: " + path);
                    PlaceBean placeBean = new PlaceBean();
                    // A custom pick gets a fixed display name and no icon value, and
                    // startWithCustom receives an extra argument of 1 that the preset path does
                    // not pass.
                    placeBean.setName("自定义");
                    placeBean.setImgUrl(path);
                    PlaceDetailActivity.startWithCustom(this, placeBean, 17, 1);
                    break;
                default:
                    break;
            }
        }
    }
}

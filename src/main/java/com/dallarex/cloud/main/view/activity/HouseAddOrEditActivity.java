/*
 * Lets the user add a new house or edit an existing one: its name, weather switch, background
 * image and which categories are chosen and in what order. The launch bundle from start sets
 * houseId and editType, and loadHouseData uses them to ask HouseEditPresenter for either the
 * category list or the full house detail. The presenter answers through the HouseDetailView
 * callbacks, which fill the category and background adapters, the name row and the switch.
 * saveHouse turns the screen state into JSON for addHouse, and loadHouseDetail then closes the
 * screen. A picked or shot photo is uploaded from onActivityResult, and its path comes back
 * through showToast.
 */
package com.dallarex.cloud.main.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dallarex.cloud.R;
import com.dallarex.cloud.event.RefreshHomeEvent;
import com.dallarex.cloud.main.model.entity.AddOrEditHouseBean;
import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.dallarex.cloud.main.presenter.HouseEditPresenter;
import com.dallarex.cloud.main.contract.HouseDetailContract;
import com.dallarex.cloud.main.view.adapter.BgPicRvAdapter;
import com.dallarex.cloud.main.view.adapter.CategoryRvAdapter;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ActionSheetDialog;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类功能描述：添加、编辑家庭
 */

public class HouseAddOrEditActivity extends RxBaseActivity implements HouseDetailContract.HouseDetailView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_title)
    ItemSettingView mItemTitle;
    @BindView(R.id.ll_weather_voice_control)
    LinearLayout mLlWeatherVoiceControl;
    @BindView(R.id.rv_category)
    SwipeMenuRecyclerView mRvCategory;
    @BindView(R.id.item_diy_bg)
    ItemSettingView mItemDiyBg;
    @BindView(R.id.rv_bgPic)
    RecyclerView mRvBgPic;
    @BindView(R.id.iv_weather_voice_control)
    SwitchCompat mIvWeatherVoiceControl;
    /**
     * Starts as an empty list in initViews and is replaced by the presenter's list in
     * showImageList, which also hands it to bgPicAdapter; showToast edits this list and then
     * redraws bgPicAdapter.
     */
    private List<HouseDetailBean.ImgListBean> bgPicList;//预设背景图片列表
    private CategoryRvAdapter categoryAdapter;
    private BgPicRvAdapter bgPicAdapter;
    private String houseId;//家庭id
    private int editType;//编辑类型（1、添加家庭，2、编辑家庭）
    /**
     * Holds either a preset's getValue from a tap in the background list or the path passed to
     * showToast; it stays null until one of these happens, and saveHouse sends it as the family
     * image either way.
     */
    private String selectedBgImage;//选择的图片的id

    /**
     * Nests houseId and type in a Bundle stored under the key "bundle", which is the exact key and
     * layout loadHouseData reads back, so the screen should be opened only through this method.
     */
    public static void start(Context context, String houseId, int type) {
        Intent intent = new Intent(context, HouseAddOrEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putInt("type", type);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Each presenter call in this class casts presenter to HouseEditPresenter, so
     * createEditPresenter, and any override of it, must return that type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createEditPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before loadHouseData so that both adapters exist before the
        // presenter's callbacks call setNewData on them.
        dismissLoading();
        initViews();
        loadHouseData();
    }

    protected HouseEditPresenter createEditPresenter() {
        return new HouseEditPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_edit;
    }

    /**
     * Has an empty body, so the call to it in onCreate does nothing.
     */
    private void dismissLoading() {
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.title_house_edit));
        mTvOk.setText(getString(R.string.tv_finish));
        // This fresh list is not given to bgPicAdapter; only showImageList connects bgPicList to
        // the adapter.
        bgPicList = new ArrayList<>();

        initBgPicList();
        initCategoryList();
    }

    /**
     * Type 1 (add) loads the category list with an empty house id, and type 2 (edit) loads the
     * house detail; any other type sends no request, and the screen keeps its empty lists.
     */
    private void loadHouseData() {
        //intent接受数据
        Bundle bundle = getIntent().getBundleExtra("bundle");
        houseId = bundle.getString("houseId");
        editType = bundle.getInt("type");

        if (editType == 1) {//添加家庭
            ((HouseEditPresenter) presenter).loadCategoryList(application.getToken(), "");
        } else if (editType == 2) {//编辑家庭
            ((HouseEditPresenter) presenter).loadHouseDetail(application.getToken(), houseId);//获取家庭详情
        }
    }

    /**
     * 初始化分类列表
     */
    private void initCategoryList() {
        mRvCategory.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRvCategory.addItemDecoration(dividerItemDecoration);
        mRvCategory.setHasFixedSize(true);
        categoryAdapter = new CategoryRvAdapter(R.layout.item_category);
        mRvCategory.setAdapter(categoryAdapter);
        // A tap flips the item's isSelect flag, and saveHouse later sends only the items whose
        // flag is 1.
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                LogUtils.d("HouseAddOrEditActivity", "onItemClick: pos:" + position);
                HouseDetailBean.DataBean category = (HouseDetailBean.DataBean) categoryAdapter.getData().get(position);
                // Any value other than 1 becomes 1, and 1 becomes 0, so a flag of 0 or 2 both turn
                // into selected.
                category.setIsSelect(category.getIsSelect() == 1 ? 0 : 1);

                categoryAdapter.notifyDataSetChanged();

            }
        });

        // Drag reordering starts only after a long press on the item's iv_move handle; this
        // listener only ever enables drag and never turns it back off.
        categoryAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_move) {
                    mRvCategory.setLongPressDragEnabled(true);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mRvCategory.setOnItemMoveListener(onItemMoveListener);
    }

    /*
     * 当Item移动的时候。
     */
    OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        // Reorders the adapter's own data list, so the new order is exactly what saveHouse reads
        // when it numbers the sort values; returning true accepts the move.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 此方法在Item拖拽交换位置时被调用。
            // 第一个参数是要交换为之的Item的ViewHolder，
            // 第二个参数是目标位置的Item的ViewHolder。
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            Collections.swap(categoryAdapter.getData(), fromPosition, toPosition);
            categoryAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };


    /**
     * 初始化预设背景图片列表
     */
    private void initBgPicList() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBgPic.setLayoutManager(mLinearLayoutManager);
        mRvBgPic.setHasFixedSize(true);
        bgPicAdapter = new BgPicRvAdapter(R.layout.item_bg_pic);
        mRvBgPic.setAdapter(bgPicAdapter);

        // Selection is single-choice: every image is cleared and then only the tapped one is
        // marked, and its value becomes the image that saveHouse sends.
        bgPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<HouseDetailBean.ImgListBean> imgList = bgPicAdapter.getData();
                //把数据都重置未选中状态
                for (HouseDetailBean.ImgListBean bean : imgList) {
                    bean.setSelect(false);
                }
                //设置选中状态
                imgList.get(position).setSelect(true);
                //存储选中的图片id
                selectedBgImage = imgList.get(position).getValue();

                // Passes the same list back to the adapter, which makes it redraw the new
                // selection marks.
                bgPicAdapter.setNewData(imgList);
            }
        });

    }

    /**
     * Reached through the click listeners set up in HouseAddOrEditActivity_ViewBinding for the
     * name row, the custom background row and the finish button.
     */
    @OnClick({R.id.item_title, R.id.item_diy_bg, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_title:
                showHouseNameDialog();
                break;
            case R.id.item_diy_bg:
                showBgPicDialog();
                break;
            case R.id.tv_ok:
                saveHouse();
                break;
        }
    }

    /**
     * 保存添加或编辑的家庭
     */
    private void saveHouse() {
        // Both add and edit go through this same path and the same addHouse request; editType is
        // not read here, and houseId is empty when the screen was opened for adding.
        AddOrEditHouseBean house = new AddOrEditHouseBean();
        AddOrEditHouseBean.FamilyBean family = new AddOrEditHouseBean.FamilyBean();
        family.setId(houseId);//id
        family.setIsWeather(mIvWeatherVoiceControl.isChecked() ? "1" : "0");//是否开启天气
        // The name is rejected only when the row still shows the exact input_house_name prompt
        // text; any other content is sent as the name.
        if (TextUtils.equals(mItemTitle.getContent(), getString(R.string.input_house_name))) {//家庭名字不能为空
            showMessage(getString(R.string.toast_house_name_cannot_be_empty));
            return;
        } else {
            family.setName(mItemTitle.getContent());//名字
        }
        family.setImage(selectedBgImage);//存储选中的图片id

        List<AddOrEditHouseBean.CategoryBean> updateList = new ArrayList<>();
        if (categoryAdapter != null && !categoryAdapter.getData().isEmpty()) {
            // The user id comes from the first category, so it is only set once at least one
            // category is loaded.
            family.setUserId(categoryAdapter.getData().get(0).getUser_id() + "");
            for (int i = 0; i < categoryAdapter.getData().size(); i++) {
                LogUtils.d("HouseAddOrEditActivity", "onViewClicked: name:" + categoryAdapter.getData().get(i).getName());
                HouseDetailBean.DataBean itemCategory = categoryAdapter.getData().get(i);
                AddOrEditHouseBean.CategoryBean category = new AddOrEditHouseBean.CategoryBean();
                category.setName(itemCategory.getName());
                category.setPlaceId(itemCategory.getPlaceId() + "");
                category.setType(itemCategory.getType() + "");
                // Sort is the row's position among all rows, counting unselected ones; for
                // example, with A selected, B not selected and C selected, only A (sort 0) and C
                // (sort 2) are sent.
                category.setSort(i + "");//排序
                //如果是选中的，添加到修改list里
                if (itemCategory.getIsSelect() == 1) {
                    updateList.add(category);
                }
            }
        }

        house.setFamily(family);
        house.setCategory(updateList);

        // fastjson serializes the whole house object, and the resulting JSON string is what
        // addHouse sends together with the token.
        String toJson = JSON.toJSONString(house);
        LogUtils.d("HouseAddOrEditActivity", "onViewClicked: json:" + toJson);
        ((HouseEditPresenter) presenter).addHouse(application.getToken(), toJson);
    }

    /**
     * Replaces the category rows with the presenter's list, whether it came from the add-mode
     * category request or from the edit-mode detail.
     */
    @Override
    public void showDataList(List<HouseDetailBean.DataBean> categoryList) {
        LogUtils.d("HouseAddOrEditActivity", "toShowCategoryList: " + categoryList.size());
        categoryAdapter.setNewData(categoryList);
    }

    /**
     * Despite its name, this sets only the weather switch from the flag the presenter supplies;
     * saveHouse later reads the switch back as "1" or "0".
     */
    @Override
    public void showLoading(boolean weatherState) {
        mIvWeatherVoiceControl.setChecked(weatherState);
    }

    /**
     * Despite its name, this writes the house name the presenter supplies into the title row.
     */
    @Override
    public void showError(String name) {
        mItemTitle.setContent(name);//显示家庭名字
    }

    /**
     * Runs after a save succeeds: it posts RefreshHomeEvent on RxBus so listeners can reload,
     * shows a success message and closes the screen.
     */
    @Override
    public void loadHouseDetail() {//保存完成
        RxBus.getDefault().post(new RefreshHomeEvent());
        showMessage(getString(R.string.toast_edit_success));
        finish();
    }

    /**
     * Receives the uploaded background path and makes it both the selected image and the first
     * entry of the background list.
     */
    @Override
    public void showToast(String path) {

        selectedBgImage = path;

        // With more than three entries, slot 0 is overwritten; otherwise a new entry is inserted
        // at the front. For example, three presets grow to four on the first upload, and a second
        // upload then replaces slot 0, so the count stays at four.
        if (bgPicAdapter.getData().size() > 3) {
            bgPicList.set(0, new HouseDetailBean.ImgListBean("", path, 0, 0, 0, true));
        } else {
            bgPicList.add(0, new HouseDetailBean.ImgListBean("", path, 0, 0, 0, true));
        }

        //除第一张外都重置为未选中状态
        for (int i = 0; i < bgPicAdapter.getData().size(); i++) {
            // Index 0 keeps the selection state it was built with, so the newest image stays the
            // only one marked.
            if (i != 0) {
                bgPicAdapter.getData().get(i).setSelect(false);
            }
        }

        // bgPicList is changed directly, so this full redraw is what makes the adapter show the
        // change.
        bgPicAdapter.notifyDataSetChanged();

        //压缩后的图片也需要删掉
        PictureFileUtils.deleteCacheDirFile(this);
    }

    /**
     * From this point, bgPicList and the adapter's data are the same list, and showToast depends
     * on that when it changes bgPicList and then reads bgPicAdapter.
     */
    @Override
    public void showImageList(List<HouseDetailBean.ImgListBean> imgList) {
        bgPicList = imgList;
        bgPicAdapter.setNewData(bgPicList);
    }


    /**
     * Passes the text to the base activity's showLoading overload that takes a String, not to the
     * boolean overload defined here.
     */
    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    /**
     * Only a successful CHOOSE_REQUEST result is handled; cancelled results and other request
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://拍照或图库选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Both picker modes in showBgPicDialog return one image (camera capture, or a
                    // gallery with maxSelectNum 1), so only the first entry is read.
                    LocalMedia media = selectList.get(0);
                    String path;
                    if (media.isCut()) {
                        //裁剪过
                        path = media.getCutPath();
                    } else {
                        //压缩过,或者没有压缩
                        path = media.getPath();
                    }
                    // A compressed path takes priority over the crop path; for example, an image
                    // that was both cropped and compressed is uploaded from getCompressPath.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    }

                    // The chosen path is uploaded with the category "house", and the server's
                    // reply comes back through showToast.
                    LogUtils.d("HouseAddOrEditActivity", "照片path: " + path);

                    //上传图片到服务器
                    ((HouseEditPresenter) presenter).uploadBackground(application.getToken(), "house", path);

                    break;
            }
        }
    }

    /**
     * Both sheet items open the picker with the same request code, so either choice ends in
     * onActivityResult with a 9:16 crop and compression turned on.
     */
    private void showBgPicDialog() {

        new ActionSheetDialog(this).build().setTitle(getString(R.string.select_bg_img))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(getString(R.string.pick_photo_from_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Camera mode takes a single shot, so it sets no selection limit.
                        PictureSelector.create(HouseAddOrEditActivity.this)
                                .openCamera(PictureMimeType.ofImage())//单独拍照
                                .compress(true)//压缩
                                .enableCrop(true)//裁剪
                                .withAspectRatio(9, 16)
                                .cropCompressQuality(60)
                                .minimumCompressSize(80)
                                .freeStyleCropEnabled(true)//裁剪框允许拖动
                                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    }
                }).addItem(getString(R.string.pick_photo_from_gallery), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // maxSelectNum(1) keeps the gallery result to one image, which matches
                // onActivityResult reading only the first entry.
                PictureSelector.create(HouseAddOrEditActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .compress(true)//压缩
                        .enableCrop(true)//裁剪
                        .cropCompressQuality(60)//裁剪后的图片的质量
                        .withAspectRatio(9, 16)//裁剪比例
                        .minimumCompressSize(80)//小于80k non compress
                        .freeStyleCropEnabled(true)//裁剪框允许拖动
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        }).show();
    }


    /**
     * The dialog is prefilled with the row's current content, which is the prompt text until a
     * name has been set.
     */
    public void showHouseNameDialog() {
        InputDialog.show(this, getString(R.string.input_house_name), mItemTitle.getContent(), new InputDialog.OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String inputStr) {
                // The typed text is stored without any check; saveHouse only checks it later
                // against the prompt string.
                mItemTitle.setContent(inputStr);
            }
        });
    }

}

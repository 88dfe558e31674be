/*
 * Binds place rows with a display name, a device-count line and an icon. Places with id -1 and id
 * -2 get translated names when the app language is not zh_CN. convert passes each item to
 * fillPlace.
 */
package com.dallarex.moduleplace.view.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlaceRvAdapter extends BaseQuickAdapter<PlaceBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, PlaceBean item) {
        fillPlace(helper, item);
    }

    public PlaceRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 设置Item 数据
     */
    @SuppressWarnings("deprecation")
    protected void fillPlace(BaseViewHolder helper, PlaceBean bean) {
        String placeName = bean.getName();
        // The language code decides whether the two special ids are translated.
        String lan = LanguageUtils.getLanguage(mContext);
        // For id -1 with language "en", the row shows tv_default_place. Under zh_CN, the bean's
        // own name is kept for both special ids.
        if (bean.getId() == -1 && !TextUtils.equals(lan, "zh_CN")) {
            //默认房间进行翻译
            placeName = mContext.getString(R.string.tv_default_place);
        } else if (bean.getId() == -2 && !TextUtils.equals(lan, "zh_CN")) {
            //共享设备进行翻译
            placeName = mContext.getString(R.string.tv_share_devices);
        }
        helper.setText(R.id.tv_place_name, placeName);

        // The count is turned into a string and placed into the tv_device_num format. A count of 3
        // passes "3" as the format argument.
        String deviceCount = "" + bean.getCount();
        String deviceAmount = String.format(mContext.getString(R.string.tv_device_num), deviceCount);
        helper.setText(R.id.tv_device_qty, deviceAmount);

        ImageView ivPlace = helper.itemView.findViewById(R.id.iv_place);
        // Same URL scheme as the scene icons, but with a 60_60 size path. For base U and icon
        // "bed", it loads U + "60_60/android/drawable-xhdpi/bed.png", with ic_switch while
        // loading.
        ImageLoader.loadImageWithPlaceholder(bean.getImgUrl() + "60_60/android/drawable-xhdpi/" + bean.getIcon() + ".png",
                ivPlace, R.drawable.ic_switch);

    }
}

/*
 * Binds place entries to rows with a name, a left icon and a place image. When the app language is
 * not zh_CN, names for place ids -1 and -2 come from string resources. The image URL is built from
 * the place's base URL and its icon name.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlaceRvAdapter extends BaseQuickAdapter<NewSmartDevice.PlaceListBean, BaseViewHolder> {

    private boolean hideLeft;

    public PlaceRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewSmartDevice.PlaceListBean item) {
        convertPlace(helper, item);
    }

    protected void convertPlace(BaseViewHolder helper, NewSmartDevice.PlaceListBean item) {
        // With language zh_CN, ids -1 and -2 use the name from the bean like any other place.
        String language = LanguageUtils.getLanguage(mContext);
        if (item.getPlId() == -1 && !TextUtils.equals(language, "zh_CN"))
            helper.setText(R.id.tv_place_name, mContext.getString(R.string.tv_default_place));
        else if (item.getPlId() == -2 && !TextUtils.equals(language, "zh_CN"))
            helper.setText(R.id.tv_place_name, mContext.getString(R.string.tv_share_devices));
        else helper.setText(R.id.tv_place_name, item.getPlaceName());
        ImageView ivLeft = (ImageView) helper.itemView.findViewById(R.id.iv_left);
        // When hideLeft is set, the left icon becomes invisible but keeps its space, for every
        // place except id -10.
        ivLeft.setVisibility(hideLeft && item.getPlId() != -10 ? View.INVISIBLE : View.VISIBLE);
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_place);
        // The URL is the base, then the path 60_60/android/drawable-xhdpi/, then the icon and
        // .png, so icon "x" yields a path ending in drawable-xhdpi/x.png.
        ImageLoader.loadImageWithPlaceholder(item.getImgUrl() + "60_60/android/drawable-xhdpi/" + item.getIcon() + ".png",
                imageView, R.drawable.ic_house_all);
    }

    /**
     * Does not refresh the list; rows pick up the flag the next time they are bound.
     */
    public void setHideLeft(boolean hideLeft) {
        this.hideLeft = hideLeft;
    }
}

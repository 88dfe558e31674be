/*
 * Binds the users of a shared device: the remark is shown as the user name, and the head image
 * goes to ImageLoader with ic_head_portrait as the fallback. The activity's row clicks and swipe
 * menu read these same UserUnderDevice items back by position.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.UserUnderDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserUnderDeviceAdapter extends BaseQuickAdapter<UserUnderDevice, BaseViewHolder> {

    public UserUnderDeviceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserUnderDevice item) {
        holder.setText(R.id.tv_user_name, item.getRemark());
        ImageView imgHead = (ImageView) holder.itemView.findViewById(R.id.image_head_portrait);
        ImageLoader.loadImageWithFallback(item.getImg(), imgHead, R.drawable.ic_head_portrait);
    }
}

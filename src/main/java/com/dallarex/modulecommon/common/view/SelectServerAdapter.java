/*
 * Binds each server address to one list row. The last row gets a rounded-bottom background, and
 * each row shows the Chinese or English server name depending on the current language, with a
 * recommend suffix for the default server. convert hands every row to convertServer, which
 * subclasses can override.
 */
package com.dallarex.modulecommon.common.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectServerAdapter extends BaseQuickAdapter<ServerAddress, BaseViewHolder> {
    /**
     * This is the same list reference handed to the base adapter; convertServer uses its size to
     * find the last row.
     */
    private final List<ServerAddress> serverAddresses;

    public SelectServerAdapter(@LayoutRes int layoutResId, @Nullable List<ServerAddress> data) {
        super(layoutResId, data);
        this.serverAddresses = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerAddress item) {
        convertServer(helper, item);
    }

    protected void convertServer(BaseViewHolder helper, ServerAddress item) {
        // With three servers, the row at adapter position 2 gets the bottom-radius selector, and
        // rows 0 and 1 get the flat dark-white color.
        if (helper.getAdapterPosition() == serverAddresses.size() - 1) {
            helper.setBackgroundRes(R.id.parent, R.drawable.selector_white_bottom_radius);
        } else {
            helper.setBackgroundRes(R.id.parent, R.color.colorDarkWhite);
        }
        // When the device URL is empty, this method sets no text on the row.
        if (!TextUtils.isEmpty(item.getDeviceUrl())) {
            String codeLanguage = LanguageUtils.getLanguage(mContext);
            // An isdefault value of 1 marks the recommended server, whose name is followed by the
            // recommend string.
            if (item.getIsdefault() == 1) {
                // Only the exact language code zh_CN picks the Chinese name; every other code
                // falls to the English name.
                if (TextUtils.equals(codeLanguage, "zh_CN")) {
                    helper.setText(R.id.textView, item.getServerName() + mContext.getString(R.string.tv_server_recommend));
                } else {
                    helper.setText(R.id.textView, item.getServerNameEn() + mContext.getString(R.string.tv_server_recommend));
                }
            } else {
                if (TextUtils.equals(codeLanguage, "zh_CN")) {
                    helper.setText(R.id.textView, item.getServerName());
                } else {
                    helper.setText(R.id.textView, item.getServerNameEn());
                }
            }
        }
    }
}

/*
 * Lists Bluetooth LE devices found by a scan. Each row shows the product name, or an
 * unknown-device label, along with the device's Bluetooth address and an icon. Devices arrive one
 * at a time through addDevice, which skips duplicates and keeps the list sorted with the strongest
 * signal first.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.BleScanDevice;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.Comparator;

public class AddBleDeviceRvAdapter extends BaseQuickAdapter {
    /**
     * 按照Rssi进行排序
     */
    private Comparator<BleScanDevice> comparator = new Comparator<BleScanDevice>() {
        @Override
        public int compare(BleScanDevice o1, BleScanDevice o2) {
            return compareRssi(o1, o2);
        }

        //比较Rssi
        public int compareRssi(BleScanDevice o1, BleScanDevice o2) {
            return o2.getRssi()- o1.getRssi();
        }
    };

    public AddBleDeviceRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so every item must be a BleScanDevice or this cast throws
        // ClassCastException.
        bindDevice(helper, (BleScanDevice) item);
    }

    /**
     * 数据绑定
     */
    protected void bindDevice(BaseViewHolder helper, BleScanDevice bleScanDevice) {
        // A null or empty product name falls back to the unknown-device string.
        helper.setText(R.id.tv_device_name, TextUtils.isEmpty(bleScanDevice.getDeviceTypeBean().getProductName()) ? mContext.getString(R.string.tv_unkown_device) : bleScanDevice.getDeviceTypeBean().getProductName());//设备名称
        helper.setText(R.id.tv_bind_state, bleScanDevice.getBluetoothDevice().getAddress());
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_device);
        if (TextUtils.isEmpty(bleScanDevice.getDeviceTypeBean().getProductIcon())) {
            // With no icon URL, device type 4 gets the socket drawable and any other type gets the
            // switch drawable.
            if (bleScanDevice.getDeviceTypeBean().getDeviceType() == 4) {
                ImageLoader.loadResourceWithPlaceholder(R.drawable.ic_item_socket, imageView,R.drawable.ic_item_socket);
            } else {
                ImageLoader.loadResourceWithPlaceholder(R.drawable.ic_item_switch, imageView,R.drawable.ic_item_switch);
            }
        } else {
            // A remote icon loads with the socket drawable as its placeholder.
            ImageLoader.loadImageWithPlaceholder(bleScanDevice.getDeviceTypeBean().getProductIcon(), imageView, R.drawable.ic_item_socket);
        }
    }

    /**
     * 动态添加设备
     */
    public void addDevice(BleScanDevice bleScanDevice) {
        //判断蓝牙设备是否已经添加到列表中，如果未添加，就将该蓝牙设备添加到列表中
        if (mData.contains(bleScanDevice) == false) {
            // Duplicates are judged by BleScanDevice.equals through contains; a device already
            // listed leaves the list and view untouched.
            mData.add(bleScanDevice);
            // The whole list is re-sorted and fully refreshed on every new device, so rows may
            // shift position as stronger devices appear.
            Collections.sort(mData,comparator);
            notifyDataSetChanged();
        }
    }
}

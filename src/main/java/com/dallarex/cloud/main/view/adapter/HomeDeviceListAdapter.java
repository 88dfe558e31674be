/*
 * Binds each device cell in the home screen's device grid: name, room, image, switch state, status
 * dot and state text. The switch state comes from the SocketStateManager cache when it holds an
 * entry for the device's devno or mac. Otherwise it comes from the item's status object, which
 * updateSwitchState converts and then posts as SocketState events on RxBus. The online/offline
 * block runs after the switch block and can overwrite its text, colour and switch visibility. The
 * switch listener is detached at the start of each bind and reattached at the end, so setChecked
 * calls made during binding never reach OnSwitchCheckedListener.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallarex.cloud.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeMultiItemAdapter子项适配器-设备列表类型Item的设备子项的适配器
 */
public class HomeDeviceListAdapter extends BaseQuickAdapter<HomeDataBean.CategoryBean.DatalistBean, BaseViewHolder> {
    private final String token;

    /**
     * Must be set before any cell can be toggled, because the checked-change callback set in
     * convertDevice calls it without a null check.
     */
    private OnSwitchCheckedListener switchListener;


    /**
     * Fires only for toggles made after binding finishes; position is the holder's position at the
     * moment of the toggle.
     */
    public interface OnSwitchCheckedListener {
        void onSwitchChanged(boolean isOn, int position);
    }

    public void setOnSwitchListener(OnSwitchCheckedListener listener) {
        switchListener = listener;
    }


    /**
     * The layout must contain every view id that convertDevice looks up; the token argument is
     * only kept in a field.
     */
    public HomeDeviceListAdapter(@LayoutRes int layoutResId, @Nullable List<HomeDataBean.CategoryBean.DatalistBean> data, String token) {
        super(layoutResId, data);
        this.token = token;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.CategoryBean.DatalistBean item) {
        convertDevice(helper, item);
    }

    /**
     * 绑定设备名称、开关状态与在线状态
     *
     * @param helper viewholder
     * @param item   设备
     */
    protected void convertDevice(BaseViewHolder helper, HomeDataBean.CategoryBean.DatalistBean item) {
        helper.setText(R.id.tv_device_name, item.getDevname());
        helper.setText(R.id.tv_place, item.getPlaceName());
        ImageView iv_device = helper.itemView.findViewById(R.id.iv_device);
        SwitchCompat switchCompat = helper.itemView.findViewById(R.id.iv_switch);
        // Holders are recycled, so the previous item's listener is removed first. Otherwise the
        // setChecked calls below would fire it and report a toggle the user never made.
        switchCompat.setOnCheckedChangeListener(null);
        final ConstraintLayout parent = helper.itemView.findViewById(R.id.parent);
        TextView tv_device_state = helper.itemView.findViewById(R.id.tv_device_state);
        // The layout's original text colours are cached once on the view, with its own id as the
        // tag key. The offline branch turns the text red, and restoring the colours on every bind
        // keeps a recycled cell from staying red.
        if (tv_device_state.getTag(R.id.tv_device_state) == null) {
            tv_device_state.setTag(R.id.tv_device_state, tv_device_state.getTextColors());
        }
        tv_device_state.setTextColor((ColorStateList) tv_device_state.getTag(R.id.tv_device_state));
        ImageLoader.loadImageWithFallback(item.getImage(), iv_device, R.drawable.ic_switch);
        // A cache entry under either key wins; the item's status decides only when both mac and
        // devno miss. An exception from either path is printed and the rest of the bind still
        // runs.
        try {
            //根据缓存状态判断开关状态
            if (SocketStateManager.getSocketStates(item.getMac()) == null && SocketStateManager.getSocketStates(item.getDevno()) == null) {
                // A null status leaves the switch exactly as the recycled view last had it.
                if (item.getStatus() != null) {
                    // The round trip through JSON text turns whatever value the status field holds
                    // into a typed StatusBean.
                    String json = JSON.toJSONString(item.getStatus());
                    HomeDataBean.StatusBean statusBean = JSON.parseObject(json, HomeDataBean.StatusBean.class);
                    if (statusBean != null) {
                        updateSwitchState(helper, item, statusBean);
                    } else {
                        helper.setVisible(R.id.iv_switch, false);
                    }
                }
            } else {
                // Cached state is applied only for product categories 16 and 32; for any other
                // category this branch changes nothing.
                boolean isGprs = 16 == ProductCodeUtils.getProductCategory(item.getProtocolCode());
                boolean isStainlessSteel = 32 == ProductCodeUtils.getProductCategory(item.getProtocolCode());
                if (isGprs || isStainlessSteel) {
                    helper.setVisible(R.id.iv_switch, true);
                    List<SocketState> socketStates = new ArrayList<>();
                    if (SocketStateManager.getSocketStates(item.getDevno()) != null) {
                        socketStates = SocketStateManager.getSocketStates(item.getDevno());
                    } else if (SocketStateManager.getSocketStates(item.getMac()) != null) {
                        socketStates = SocketStateManager.getSocketStates(item.getMac());
                    }
                    try {
                        switch (ProductCodeUtils.getTransportKind(item.getProtocolCode())) {
                            // Kinds 4 and 2 count only entries with switch id 0 or 1. If several
                            // entries match, the last one in the list sets the checked state,
                            // background and text.
                            case 4:
                            case 2:
                                for (SocketState socketState : socketStates) {
                                    if (socketState.getSwitchId() == 1 || socketState.getSwitchId() == 0) {
                                        boolean status = socketState.isState();
                                        helper.setChecked(R.id.iv_switch, status);
                                        parent.setBackgroundResource(status ?
                                                R.drawable.shape_radius_white : R.drawable.shape_radius_white_transparent);
                                        helper.setText(R.id.tv_device_state, status ?
                                                mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                                    }
                                }
                                break;
                            // Kinds 1 and 3 merge the channels. A lone entry with id 0 gives its
                            // own state; otherwise the cell is on if any entry with a non-zero id
                            // is on. Example: (0,on),(2,off) gives off, because the id-0 entry is
                            // ignored when the list has two items. An empty list gives off.
                            case 1:
                            case 3:
                                boolean status1 = false;
                                for (SocketState socketState : socketStates) {
                                    if (socketState.getSwitchId() == 0 && socketStates.size() == 1) {
                                        status1 = socketState.isState();
                                    } else {
                                        if (socketState.isState() && socketState.getSwitchId() != 0) {
                                            status1 = true;
                                        }
                                    }
                                }
                                helper.setChecked(R.id.iv_switch, status1);
                                parent.setBackgroundResource(status1 ?
                                        R.drawable.shape_radius_white : R.drawable.shape_radius_white_transparent);
                                helper.setText(R.id.tv_device_state, status1 ?
                                        mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a network the bean itself is marked offline, so every cell takes the offline
        // styling below and the flag stays on the item.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            item.setOnline(false);
        }
        ImageView view_status = helper.itemView.findViewById(R.id.iv_status_point);
        // Made visible on every bind because one offline branch hides it and views are recycled.
        view_status.setVisibility(View.VISIBLE);
        if (item.isOnline()) {
            // Gateway "DALLAREX1001" shows its gateway state text instead of the green dot. This
            // overwrites the open/closed text set above.
            if (item.getProtocolCode().equals("DALLAREX1001")) {
                //网关获取氛围状态显示
                String state = item.getGatewayState();
                helper.setText(R.id.tv_device_state, state);
            } else {
                view_status.setImageResource(R.drawable.ic_point_press);
            }
        } else {
            //离线状态下如果是蓝牙
            boolean isBle = item.isBleConnection();
            // HomeMultiItemAdapter fills this flag from BleManager before building this adapter.
            // An offline BLE device keeps its switch and text and only swaps the dot drawable.
            if (isBle) {
                view_status.setImageResource(R.drawable.ic_point_ble_press);
            } else {
                // Hides the switch even if the status branches above made it visible.
                helper.setVisible(R.id.iv_switch, false);
                // Offline "DALLAREX1019" hides the dot and shows "GPRS" instead of the red offline
                // text.
                if (!item.getProtocolCode().equals("DALLAREX1019")) {
                    view_status.setImageResource(R.drawable.ic_point_normal);
                    helper.setText(R.id.tv_device_state, mContext.getString(R.string.tv_already_offline));
                    helper.setTextColor(R.id.tv_device_state, mContext.getResources().getColor(R.color.colorRed));
                } else {
                    view_status.setVisibility(View.INVISIBLE);
                    helper.setText(R.id.tv_device_state, "GPRS");
                }
            }

        }

        // Attached last, after all programmatic setChecked calls. A user toggle recolours the
        // background at once and forwards the new state with the holder's current position. The
        // state text is left as bound.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                parent.setBackgroundResource(isChecked ?
                        R.drawable.shape_radius_white : R.drawable.shape_radius_white_transparent);
                switchListener.onSwitchChanged(isChecked, helper.getPosition());
            }
        });
        // Also reports switch taps through the base adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_switch);
    }

    /**
     * 根据status字段设置开关状态，并通过RxBus发送开关状态
     */
    private void updateSwitchState(BaseViewHolder helper, HomeDataBean.CategoryBean.DatalistBean item, HomeDataBean.StatusBean statusBean) {
        final ConstraintLayout parent = helper.itemView.findViewById(R.id.parent);
        boolean isGprs = 16 == ProductCodeUtils.getProductCategory(item.getProtocolCode());
        // Any transport kind other than 1 to 4 leaves the switch as the view had it and posts
        // nothing.
        switch (ProductCodeUtils.getTransportKind(item.getProtocolCode())) {
            // Kinds 4 and 2 use status1 alone and always post it with switch id 0. The key is mac
            // for an offline category-16 device and devno otherwise.
            case 4:
            case 2:
                helper.setVisible(R.id.iv_switch, true);
                boolean status1 = statusBean.isStatus1();
                helper.setChecked(R.id.iv_switch, status1);
                parent.setBackgroundResource(status1 ?
                        R.drawable.shape_radius_white : R.drawable.shape_radius_white_transparent);
                helper.setText(R.id.tv_device_state, status1 ?
                        mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                if (isGprs && !item.isOnline()) {
                    RxBus.getDefault().post(new SocketState(item.getMac(), status1, 0));
                } else {
                    RxBus.getDefault().post(new SocketState(item.getDevno(), status1, 0));
                }
                break;
            // Kinds 1 and 3 show on if any of status1 to status3 is on, and post only an on state.
            // An offline category-16 device posts under mac, and any other category posts under
            // devno. An online category-16 device posts nothing.
            case 1:
            case 3:
                helper.setVisible(R.id.iv_switch, true);
                boolean status = statusBean.isStatus1() || statusBean.isStatus2() || statusBean.isStatus3();
                helper.setChecked(R.id.iv_switch, status);
                parent.setBackgroundResource(status ?
                        R.drawable.shape_radius_white : R.drawable.shape_radius_white_transparent);
                helper.setText(R.id.tv_device_state, status ?
                        mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                if (status && isGprs && !item.isOnline()) {
                    RxBus.getDefault().post(new SocketState(item.getMac(), true, 0));
                } else {
                    if (!isGprs && status) {
                        RxBus.getDefault().post(new SocketState(item.getDevno(), true, 0));
                    }
                }
                break;
        }
    }
}

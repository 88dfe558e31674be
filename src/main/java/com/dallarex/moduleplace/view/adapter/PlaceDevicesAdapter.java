/*
 * Binds a place's device rows with name, icon, an on/off switch, a status line and an online dot.
 * Switch state comes first from live socket states in SocketStateManager, looked up by devno or
 * mac. Without those, it comes from the bean's stored status converted to HomeDataBean.StatusBean
 * through setSwitchStatus. The online flag, the BLE connection recorded on the bean, and the
 * protocol codes DALLAREX1001 and DALLAREX1019 then pick the dot and may overwrite the status
 * text. Taps on the switch reach the owner as item child clicks.
 */
package com.dallarex.moduleplace.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleplace.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

public class PlaceDevicesAdapter extends BaseQuickAdapter<PlaceDeviceBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, PlaceDeviceBean item) {
        fillDevice(helper, item);
    }

    public PlaceDevicesAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 设置Item 数据
     */
    @SuppressWarnings("deprecation")
    protected void fillDevice(BaseViewHolder helper, PlaceDeviceBean bean) {
        helper.setVisible(R.id.iv_status_point, true);
        helper.setVisible(R.id.checkBox, false);

        helper.setText(R.id.tv_device_name, bean.getDevname());
        ImageView ivDeviceIcon = helper.itemView.findViewById(R.id.iv_device);
        ImageLoader.loadImageWithFallback(bean.getImage(), ivDeviceIcon, R.drawable.ic_switch);

        // The switch tap is delivered to the adapter's item-child-click listener. The
        // checked-change listener set at the end of this method does nothing.
        helper.addOnClickListener(R.id.iv_switch);
        // The BLE result is written back to the bean and read again below in the offline branch.
        bean.setBleConnection(BleManager.getInstance().isConnected(bean.getMac()));
        try {
            // Live socket state, from either key, takes precedence over the bean's stored status.
            if (null != SocketStateManager.getSocketStates(bean.getMac()) || null != SocketStateManager.getSocketStates(bean.getDevno())) {
                // Only product categories 16 and 32 use the live state. Other categories with live
                // state skip this block and leave the switch and text as they are here.
                boolean is16 = 16 == ProductCodeUtils.getProductCategory(bean.getProtocolCode());
                boolean is32 = 32 == ProductCodeUtils.getProductCategory(bean.getProtocolCode());
                if (is16 || is32) {
                    helper.setVisible(R.id.iv_switch, true);
                    List<SocketState> listSocketState = new ArrayList<>();
                    try {
                        // When both keys have state, the devno entry wins.
                        if (null != SocketStateManager.getSocketStates(bean.getDevno())) {
                            listSocketState = SocketStateManager.getSocketStates(bean.getDevno());
                        } else if (null != SocketStateManager.getSocketStates(bean.getMac())) {
                            listSocketState = SocketStateManager.getSocketStates(bean.getMac());
                        }
                        // Kinds 4 and 2 use the entry with switchId 0 or 1. If several entries
                        // match, the last one in the list sets the switch and the text.
                        switch (ProductCodeUtils.getTransportKind(bean.getProtocolCode())) {
                            case 4:
                                for (SocketState socketState : listSocketState) {
                                    if (socketState.getSwitchId() == 1 || socketState.getSwitchId() == 0) {
                                        boolean isState = socketState.isState();
                                        helper.setChecked(R.id.iv_switch, isState);
                                        helper.setText(R.id.tv_place, isState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                                    }
                                }
                                break;
                            case 2:
                                for (SocketState socketState : listSocketState) {
                                    if (socketState.getSwitchId() == 1 || socketState.getSwitchId() == 0) {
                                        boolean isState = socketState.isState();
                                        helper.setChecked(R.id.iv_switch, isState);
                                        helper.setText(R.id.tv_place, isState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                                    }
                                }
                                break;
                            case 1:
                            case 3:
                                // Kinds 1 and 3 show "open" when any channel is open. For
                                // [switchId 0: true] the result is on. For [0: false, 1: false, 2:
                                // true] it is on, because a non-zero channel is open. An entry
                                // with switchId 0 counts only when it is the sole entry, and an
                                // empty list gives off.
                                boolean carryOpenState = false;
                                for (SocketState socketState : listSocketState) {
                                    if (socketState.getSwitchId() == 0 && listSocketState.size() == 1) {
                                        carryOpenState = socketState.isState();
                                    } else {
                                        if (socketState.isState() && socketState.getSwitchId() != 0) {
                                            carryOpenState = true;
                                        }
                                    }
                                }
                                helper.setChecked(R.id.iv_switch, carryOpenState);
                                helper.setText(R.id.tv_place, carryOpenState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (bean.getStatus() != null) {
                // The stored status is serialized to JSON and parsed back into StatusBean, to
                // convert it whatever its runtime type.
                HomeDataBean.StatusBean status =
                        JSON.parseObject(JSON.toJSONString(bean.getStatus()), HomeDataBean.StatusBean.class);
                if (status != null) {
                    setSwitchStatus(helper, bean, status);
                } else {
                    helper.setVisible(R.id.iv_switch, false);
                }
            } else {
                // With no live or stored state, the switch is hidden and the status text is
                // cleared.
                helper.setVisible(R.id.iv_switch, false);
                helper.setText(R.id.tv_place, "");
            }
        } catch (Exception e) {
            // Failures here are only logged. The dot and text handling below still runs for the
            // row.
            e.printStackTrace();
        }

        ImageView ivStatusPoint = helper.itemView.findViewById(R.id.iv_status_point);
        // Gray is reset on every bind because the offline branch turns the text red, and holders
        // are reused.
        helper.setTextColor(R.id.tv_place, mContext.getResources().getColor(R.color.colorGray));
        if (bean.isOnline()) {
            ivStatusPoint.setImageResource(R.drawable.ic_point_press);
            // 设备在线
            if ("DALLAREX1001".equals(bean.getProtocolCode())) {//如果为网关的话，得判断网关的辅助插座
                helper.setText(R.id.tv_place, bean.getGatewayState());
            } else {
                ivStatusPoint.setImageResource(R.drawable.ic_point_press);
            }
        } else {
            // 设备离线
            if (bean.isBleConnection()) {
                ivStatusPoint.setImageResource(R.drawable.ic_point_ble_press);
            } else {
                // An offline device without BLE has its switch hidden, whatever was decided above.
                helper.setVisible(R.id.iv_switch, false);
                if ("DALLAREX1019".equals(bean.getProtocolCode())) {
                    // DALLAREX1019 shows "GPRS" instead of offline. INVISIBLE keeps the dot's space
                    // so the text does not shift.
                    ivStatusPoint.setVisibility(View.INVISIBLE);
                    helper.setText(R.id.tv_place, "GPRS");
                } else {
                    ivStatusPoint.setImageResource(R.drawable.ic_point_normal);
                    helper.setText(R.id.tv_place, mContext.getString(R.string.tv_already_offline));
                    helper.setTextColor(R.id.tv_place, mContext.getResources().getColor(R.color.colorRed));
                }
            }
        }
        SwitchCompat ivSwitch = helper.itemView.findViewById(R.id.iv_switch);
        // Replacing the listener on every bind leaves no listener from an earlier bind on a reused
        // switch.
        ivSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }

        });
    }

    /**
     * Maps stored status to the switch by transport kind. Kinds 4 and 2 use status1 only. Kinds 1
     * and 3 are on if any of status1 to status3 is on, so status1 = false and status3 = true shows
     * open. Any other kind leaves the switch and text untouched.
     */
    private void setSwitchStatus(BaseViewHolder helper, PlaceDeviceBean bean, HomeDataBean.StatusBean status) {
        int transportKindFlag = ProductCodeUtils.getTransportKind(bean.getProtocolCode());
        if (transportKindFlag == 4) {
            helper.setVisible(R.id.iv_switch, true);
            boolean isState = status.isStatus1();

            helper.setChecked(R.id.iv_switch, isState);
            helper.setText(R.id.tv_place, isState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
        } else if (transportKindFlag == 1) {
            helper.setVisible(R.id.iv_switch, true);
            boolean isState = status.isStatus1() || status.isStatus2() || status.isStatus3();
            helper.setChecked(R.id.iv_switch, isState);
            helper.setText(R.id.tv_place, isState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
        } else if (transportKindFlag == 2) {
            helper.setVisible(R.id.iv_switch, true);
            boolean isState = status.isStatus1();
            helper.setChecked(R.id.iv_switch, isState);
            helper.setText(R.id.tv_place, isState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
        } else if (transportKindFlag == 3) {
            helper.setVisible(R.id.iv_switch, true);
            boolean isState = status.isStatus1() || status.isStatus2() || status.isStatus3();
            helper.setChecked(R.id.iv_switch, isState);
            helper.setText(R.id.tv_place, isState ? mContext.getString(R.string.tv_already_open) : mContext.getString(R.string.tv_already_close));
        }
    }

}

package com.clj.fastble.scan;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;

@TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
public class ProtocolScanner extends BleScanner {
    /**
     * This buffer is reused for bytes 17 to 24 on each call.
     */
    private byte[] header = new byte[8];

    public ProtocolScanner(BleScanCallback callback) {
        super(callback);
    }

    /**
     * 只保留广播数据第17字节起为协议头且第25字节为0的设备
     */
    @Override
    public BleDevice filter(BleDevice deviceWrapper) {
        byte[] scanData = deviceWrapper.getScanRecord();
        // Requiring more than 25 bytes keeps reads of bytes 17 to 25 in range.
        if (scanData != null && scanData.length > 25) {
            System.arraycopy(scanData, 17, header, 0, header.length);
            // Decodes with the platform default charset.
            String head = new String(header);
            if (TextUtils.equals(head, "DALLAREX") && scanData[25] == 0) {
                return super.filter(deviceWrapper);
            }
        }
        return null;
    }
}

/*
 * Represents one Bluetooth LE scan result: the platform BluetoothDevice, its signal strength, a
 * product id and an optional DeviceTypeBean. Identity depends only on the device's hardware
 * address, so repeated sightings of one device compare equal and collapse in hash-based sets even
 * when rssi differs. It is Parcelable, writing the BluetoothDevice as a nested Parcelable and the
 * DeviceTypeBean through Java serialization.
 */
package com.dallarex.cloud.main.model.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BleScanDevice implements Parcelable {


    private int rssi;
    private int productID;
    private BluetoothDevice bluetoothDevice;
    private DeviceTypeBean deviceTypeBean;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BleScanDevice() {
    }

    public BleScanDevice(int rssi, BluetoothDevice bluetoothDevice) {
        this.rssi = rssi;
        this.bluetoothDevice = bluetoothDevice;
    }

    public BleScanDevice(int rssi,int productID, BluetoothDevice bluetoothDevice) {
        this.rssi = rssi;
        this.productID = productID;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Two instances are equal when their BluetoothDevice addresses match; both must hold a
     * non-null bluetoothDevice, because the address is read without a null check.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof BleScanDevice) {
            BleScanDevice device = (BleScanDevice) obj;
            return Objects.equals(device.bluetoothDevice.getAddress(), bluetoothDevice.getAddress());
        }
        return false;
    }

    /**
     * Hashes the same address that equals compares, keeping the equals and hashCode contract; an
     * instance with no device hashes to 0.
     */
    @Override
    public int hashCode() {
        return bluetoothDevice == null ? 0 : Objects.hashCode(bluetoothDevice.getAddress());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor: rssi, productID, bluetoothDevice,
     * deviceTypeBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rssi);
        dest.writeInt(this.productID);
        dest.writeParcelable(this.bluetoothDevice, flags);
        // DeviceTypeBean implements Serializable rather than Parcelable, so it goes through
        // writeSerializable; a null value comes back as null.
        dest.writeSerializable(deviceTypeBean);
    }

    protected BleScanDevice(Parcel in) {
        this.rssi = in.readInt();
        this.productID = in.readInt();
        this.bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.deviceTypeBean = (DeviceTypeBean) in.readSerializable();
    }

    public static final Parcelable.Creator<BleScanDevice> CREATOR = new Parcelable.Creator<BleScanDevice>() {
        @Override
        public BleScanDevice createFromParcel(Parcel source) {
            return new BleScanDevice(source);
        }

        @Override
        public BleScanDevice[] newArray(int size) {
            return new BleScanDevice[size];
        }
    };
}

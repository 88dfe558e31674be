/*
 * Product type record tied to JSON through fastjson annotations and carried between Android
 * components as a Parcelable. The JSON key id lands in productID, transport_type in transportType
 * and protype_id in proTypeId, and the other fields bind by name. The Parcel writer and reader
 * share one custom field order, which differs from the declaration order.
 */
package com.dallarex.modulecommon.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备产品类型对象
 */
public class ProductTypeBean implements Parcelable {
    @JSONField(name = "id")
    private int productID;
    @JSONField(name = "transport_type")
    private int transportType;
    private int group;
    private String icon;
    private String protocolCode;
    @JSONField(name = "protype_id")
    private int proTypeId;
    private String proName;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public int getProTypeId() {
        return proTypeId;
    }

    public void setProTypeId(int proTypeId) {
        this.proTypeId = proTypeId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    @Override
    public String toString() {
        // productID is left out, so two objects that differ only in productID print the same.
        return "ProductTypeBean{" +
                "group=" + group +
                ", icon='" + icon + '\'' +
                ", protocolCode='" + protocolCode + '\'' +
                ", proTypeId=" + proTypeId +
                ", proName='" + proName + '\'' +
                ", transportType=" + transportType +
                '}';
    }

    /**
     * Fields stay at null or 0 until set.
     */
    public ProductTypeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is group, icon, protocolCode, proTypeId, proName, transportType, productID.
        // The Parcel constructor reads exactly this sequence, so any field that is added or moved
        // must change both places.
        dest.writeInt(this.group);
        dest.writeString(this.icon);
        dest.writeString(this.protocolCode);
        dest.writeInt(this.proTypeId);
        dest.writeString(this.proName);
        dest.writeInt(this.transportType);
        dest.writeInt(this.productID);
    }

    /**
     * Mirrors writeToParcel step for step; productID, written last, is also read last.
     */
    protected ProductTypeBean(Parcel in) {
        this.group = in.readInt();
        this.icon = in.readString();
        this.protocolCode = in.readString();
        this.proTypeId = in.readInt();
        this.proName = in.readString();
        this.transportType = in.readInt();
        this.productID = in.readInt();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ProductTypeBean> CREATOR = new Parcelable.Creator<ProductTypeBean>() {
        @Override
        public ProductTypeBean createFromParcel(Parcel source) {
            return new ProductTypeBean(source);
        }

        @Override
        public ProductTypeBean[] newArray(int size) {
            return new ProductTypeBean[size];
        }
    };
}

/*
 * Holds the product catalogue returned by queryMfrsProducts as two lists of ProductBean, one under
 * device and one under product. fastjson maps the JSON keys onto the fields, and @JSONField
 * renames id, protype_id and transport_type to the Java names. Only ProductBean is Parcelable, so
 * a chosen product can be passed between Android components while the outer bean cannot.
 */
package com.dallarex.cloud.main.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AddDeviceBean {


    /**
     * Both lists come straight from the response and stay null when their key is absent; no getter
     * substitutes an empty list.
     */
    private List<ProductBean> device;
    private List<ProductBean> product;

    public List<ProductBean> getDevice() {
        return device;
    }

    public void setDevice(List<ProductBean> device) {
        this.device = device;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public static class ProductBean implements Parcelable {

        private String icon;

        /**
         * Read from the JSON key id; because the field is an int, a missing key leaves it at 0.
         */
        @JSONField(name = "id")
        private int productID;

        private String proName;

        private String protocolCode;

        @JSONField(name = "protype_id")
        private int proTypeId;

        @JSONField(name = "transport_type")
        private int transportType;


        public ProductBean() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them (icon, productID, proName,
         * protocolCode, proTypeId, transportType); reordering one side without the other shifts
         * every later value.
         */
        protected ProductBean(Parcel in) {
            icon = in.readString();
            productID = in.readInt();
            proName = in.readString();
            protocolCode = in.readString();
            proTypeId = in.readInt();
            transportType = in.readInt();
        }

        /**
         * Android looks up this static CREATOR field by name when unparcelling ProductBean, so it
         * has to stay public static final.
         */
        public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
            @Override
            public ProductBean createFromParcel(Parcel in) {
                return new ProductBean(in);
            }

            @Override
            public ProductBean[] newArray(int size) {
                return new ProductBean[size];
            }
        };

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getProtocolCode() {
            return protocolCode;
        }

        public void setProtocolCode(String protocolCode) {
            this.protocolCode = protocolCode;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public void setProTypeId(int proTypeId) {
            this.proTypeId = proTypeId;
        }

        public void setTransportType(int transportType) {
            this.transportType = transportType;
        }

        public int getProductID() {
            return productID;
        }

        public int getProTypeId() {
            return proTypeId;
        }

        public int getTransportType() {
            return transportType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeInt(productID);
            dest.writeString(proName);
            dest.writeString(protocolCode);
            dest.writeInt(proTypeId);
            dest.writeInt(transportType);
        }
    }
}

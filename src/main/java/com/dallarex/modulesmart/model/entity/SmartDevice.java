/*
 * Parcelable device model with a flat list of actions, for passing one device and its actions
 * through an Android Parcel. Unlike NewSmartDevice.UdListBean it has no plId or proId and writes
 * its fields in a different order, so a parcel written by one cannot be read as the other. Its
 * nested ActionsBean has the same fields and parcel layout as NewSmartDevice's but is a separate
 * class.
 */
package com.dallarex.modulesmart.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartDevice implements Parcelable {

    private String image;
    private String devname;
    private int udId;
    private String placeName;
    /**
     * Null unless set or filled from data; writeTypedList keeps null as null across a parcel.
     */
    private List<ActionsBean> actions;
    private String devno;
    private int transportType;


    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getDevno() {
        return devno;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public int getTransportType() {
        return transportType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public int getUdId() {
        return udId;
    }

    public void setUdId(int udId) {
        this.udId = udId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    /**
     * Empty instance to fill through setters; the Parcel constructor is protected and reached
     * through CREATOR.
     */
    public SmartDevice() {
    }

    /**
     * 0 as no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is image, devname, udId, placeName, actions, devno, transportType, with the list in
     * the middle rather than last; the constructor below must follow it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.devname);
        dest.writeInt(this.udId);
        dest.writeString(this.placeName);
        dest.writeTypedList(this.actions);
        dest.writeString(this.devno);
        dest.writeInt(this.transportType);
    }

    /**
     * Reads in writeToParcel's order; moving devno ahead of actions, for example, would make the
     * list read consume the string slot and misplace everything after it.
     */
    protected SmartDevice(Parcel in) {
        this.image = in.readString();
        this.devname = in.readString();
        this.udId = in.readInt();
        this.placeName = in.readString();
        // A null list, written as length -1, comes back null rather than empty.
        this.actions = in.createTypedArrayList(ActionsBean.CREATOR);
        this.devno = in.readString();
        this.transportType = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR, so it must remain public, static and final.
     */
    public static final Creator<SmartDevice> CREATOR = new Creator<SmartDevice>() {
        @Override
        public SmartDevice createFromParcel(Parcel source) {
            return new SmartDevice(source);
        }

        @Override
        public SmartDevice[] newArray(int size) {
            return new SmartDevice[size];
        }
    };

    /**
     * Action entry with fields and parcel layout identical to
     * NewSmartDevice.UdListBean.ActionsBean; lists of one cannot be assigned to the other, so data
     * moving between the two models needs a field-by-field copy.
     */
    public static class ActionsBean implements Parcelable {

        private String protocol;
        private String protocolCode;
        private String ppName;
        private int sorting;
        private int eveSource;
        private String describe;
        private String key;
        private int operator;
        private int ppId;
        /**
         * Held as raw text with no parsing here.
         */
        private String uptime;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getProtocolCode() {
            return protocolCode;
        }

        public void setProtocolCode(String protocolCode) {
            this.protocolCode = protocolCode;
        }

        public String getPpName() {
            return ppName;
        }

        public void setPpName(String ppName) {
            this.ppName = ppName;
        }

        public int getSorting() {
            return sorting;
        }

        public void setSorting(int sorting) {
            this.sorting = sorting;
        }

        public int getEveSource() {
            return eveSource;
        }

        public void setEveSource(int eveSource) {
            this.eveSource = eveSource;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getOperator() {
            return operator;
        }

        public void setOperator(int operator) {
            this.operator = operator;
        }

        public int getPpId() {
            return ppId;
        }

        public void setPpId(int ppId) {
            this.ppId = ppId;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public ActionsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Six strings and four ints in declaration order; the Parcel constructor must read the
         * same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.protocol);
            dest.writeString(this.protocolCode);
            dest.writeString(this.ppName);
            dest.writeInt(this.sorting);
            dest.writeInt(this.eveSource);
            dest.writeString(this.describe);
            dest.writeString(this.key);
            dest.writeInt(this.operator);
            dest.writeInt(this.ppId);
            dest.writeString(this.uptime);
        }

        /**
         * Kept in step with writeToParcel; one reordered read shifts every later field.
         */
        protected ActionsBean(Parcel in) {
            this.protocol = in.readString();
            this.protocolCode = in.readString();
            this.ppName = in.readString();
            this.sorting = in.readInt();
            this.eveSource = in.readInt();
            this.describe = in.readString();
            this.key = in.readString();
            this.operator = in.readInt();
            this.ppId = in.readInt();
            this.uptime = in.readString();
        }

        /**
         * Used by SmartDevice's Parcel constructor to rebuild each element of actions.
         */
        public static final Creator<ActionsBean> CREATOR = new Creator<ActionsBean>() {
            @Override
            public ActionsBean createFromParcel(Parcel source) {
                return new ActionsBean(source);
            }

            @Override
            public ActionsBean[] newArray(int size) {
                return new ActionsBean[size];
            }
        };
    }
}

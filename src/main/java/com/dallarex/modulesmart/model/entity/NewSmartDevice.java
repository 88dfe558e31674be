/*
 * Response model for the device query: a list of places and a list of devices, each device with
 * its own list of actions. The outer class and PlaceListBean are plain holders, while UdListBean
 * and its nested ActionsBean implement Parcelable so a device and its actions can be passed
 * through an Android Parcel, for example in an Intent extra or Bundle. Each Parcelable pairs
 * writeToParcel with a protected Parcel constructor that reads the same fields in the same order,
 * reached through its static CREATOR.
 */
package com.dallarex.modulesmart.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description: 获取设备，bean类
 */

public class NewSmartDevice {

    /**
     * Neither list is initialized, so either getter returns null until it is set or filled from a
     * response that has that field.
     */
    private List<PlaceListBean> placeList;
    private List<UdListBean> udList;

    public List<PlaceListBean> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<PlaceListBean> placeList) {
        this.placeList = placeList;
    }

    public List<UdListBean> getUdList() {
        return udList;
    }

    public void setUdList(List<UdListBean> udList) {
        this.udList = udList;
    }

    /**
     * Place entry; not Parcelable, so unlike UdListBean it cannot be written to a Parcel.
     */
    public static class PlaceListBean {

        private int plId;
        private String placeName;
        private String icon;
        private String imgUrl;

        public PlaceListBean() {
        }

        public PlaceListBean(int plId, String placeName, String icon, String imgUrl) {
            this.plId = plId;
            this.placeName = placeName;
            this.icon = icon;
            this.imgUrl = imgUrl;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getIcon() {
            return icon;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPlId() {
            return plId;
        }

        public void setPlId(int plId) {
            this.plId = plId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }
    }

    /**
     * Device entry with its actions; it also holds plId and placeName, the same fields
     * PlaceListBean has, so it can be parcelled without the place list.
     */
    public static class UdListBean implements Parcelable {

        private String devname;
        private String devno;
        private String image;
        private int plId;
        private int proId;
        private int transportType;
        private int udId;
        private String placeName;
        private List<ActionsBean> actions;

        /**
         * Empty instance to fill through setters; the Parcel constructor stays protected and is
         * reached through CREATOR.
         */
        public UdListBean() {
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public String getDevno() {
            return devno;
        }

        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getPlId() {
            return plId;
        }

        public void setPlId(int plId) {
            this.plId = plId;
        }

        public int getProId() {
            return proId;
        }

        public void setProId(int proId) {
            this.proId = proId;
        }

        public int getTransportType() {
            return transportType;
        }

        public void setTransportType(int transportType) {
            this.transportType = transportType;
        }

        public int getUdId() {
            return udId;
        }

        public void setUdId(int udId) {
            this.udId = udId;
        }

        public List<ActionsBean> getActions() {
            return actions;
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
        }

        /**
         * 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is devname, devno, image, then the four ints plId, proId, transportType,
         * udId, then placeName and the actions list. The constructor below must read in exactly
         * this order and type; adding a field means inserting its write and its read at the same
         * place in both, or every later value shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.devname);
            dest.writeString(this.devno);
            dest.writeString(this.image);
            dest.writeInt(this.plId);
            dest.writeInt(this.proId);
            dest.writeInt(this.transportType);
            dest.writeInt(this.udId);
            dest.writeString(this.placeName);
            // A null actions list is written as length -1, which createTypedArrayList reads back
            // as null, so null survives the round trip rather than becoming an empty list.
            dest.writeTypedList(this.actions);
        }

        /**
         * Mirror of writeToParcel; reading placeName before udId, for instance, would turn an int
         * slot into a string read and garble every field after it.
         */
        protected UdListBean(Parcel in) {
            this.devname = in.readString();
            this.devno = in.readString();
            this.image = in.readString();
            this.plId = in.readInt();
            this.proId = in.readInt();
            this.transportType = in.readInt();
            this.udId = in.readInt();
            this.placeName = in.readString();
            // Each element is rebuilt through ActionsBean.CREATOR, the same class writeTypedList
            // wrote.
            this.actions = in.createTypedArrayList(ActionsBean.CREATOR);
        }

        /**
         * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
         * static and final.
         */
        public static final Creator<UdListBean> CREATOR = new Creator<UdListBean>() {
            @Override
            public UdListBean createFromParcel(Parcel source) {
                return new UdListBean(source);
            }

            // Used to build typed arrays of this class, such as for Parcel array reads.
            @Override
            public UdListBean[] newArray(int size) {
                return new UdListBean[size];
            }
        };

        /**
         * Action entry of a device and the element type of SceneApi.queryDeviceActions. It is a
         * separate class from SmartDevice.ActionsBean even though the fields match, so the two are
         * not assignable to each other.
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
             * uptime is kept as raw text; nothing here parses it.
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
             * Writes six strings and four ints in declaration order: protocol, protocolCode,
             * ppName, sorting, eveSource, describe, key, operator, ppId, uptime; the constructor
             * below reads them back in that same order.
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
             * Must stay in step with writeToParcel field for field; a skipped or reordered read
             * shifts all later values.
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
             * Passed to createTypedArrayList in UdListBean's Parcel constructor to rebuild each
             * action.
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
}

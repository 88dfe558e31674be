/*
 * Models the home screen reply as a list of categories, each with a name, a type and a list of
 * entries. One entry class, DatalistBean, serves both devices and scenes: device rows use devno,
 * mac, devname and the state flags, while scene rows use name, icon and id. DatalistBean is the
 * only Parcelable type here, because it is the object that device screens receive in their intent.
 * CheckWaterActivity reads its mac, online and bind values to filter callbacks and choose its
 * actions. StatusBean and HouseListBean are plain holders with no parcel support.
 */
package com.dallarex.modulecommon.control.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 首页数据：设备/场景分类列表
 */
public class HomeDataBean {

    /**
     * Stays null until setCategory is called, so callers should expect null as well as an empty
     * list.
     */
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * One group on the home screen; its type says how the entries in datalist should be read.
     */
    public static class CategoryBean {
        private String name;
        private int type;   //1 场景分类
        private List<DatalistBean> datalist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DatalistBean> datalist) {
            this.datalist = datalist;
        }

        /**
         * 设备(或场景)条目，作为 "deviceBean" 在页面间传递
         */
        public static class DatalistBean implements Parcelable {
            private String devno;
            /**
             * CheckWaterActivity matches callbacks to this device by this value; TextUtils.equals
             * treats two nulls as equal.
             */
            private String mac;
            private String devname;
            private String bpwd;
            private int proId;
            private String protocolCode;
            private String proName;
            private String placeName;
            private String image;
            /**
             * CheckWaterActivity removes the device with unbindMeter when this is 1 and with
             * deleteMeter for any other value, including the default 0.
             */
            private int bind;
            /**
             * Chooses how CheckWaterActivity queries status: true sends the query through the
             * server with the token, false sends it straight to the device.
             */
            private boolean online;
            private boolean bleConnection;
            private boolean check;
            private int user_id;
            /**
             * Typed as Object, so it is parcelled with writeValue and readValue; it must hold a
             * type Parcel knows how to write, otherwise writeValue throws.
             */
            private Object status;
            private String gatewayState;
            private String name;    //场景名称
            private String icon;    //场景图标
            private int id;         //场景id

            public DatalistBean() {
            }

            public String getDevno() {
                return devno;
            }

            public void setDevno(String devno) {
                this.devno = devno;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getDevname() {
                return devname;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public String getBpwd() {
                return bpwd;
            }

            public void setBpwd(String bpwd) {
                this.bpwd = bpwd;
            }

            public int getProId() {
                return proId;
            }

            public void setProId(int proId) {
                this.proId = proId;
            }

            public String getProtocolCode() {
                return protocolCode;
            }

            public void setProtocolCode(String protocolCode) {
                this.protocolCode = protocolCode;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public String getPlaceName() {
                return placeName;
            }

            public void setPlaceName(String placeName) {
                this.placeName = placeName;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getBind() {
                return bind;
            }

            public void setBind(int bind) {
                this.bind = bind;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public boolean isBleConnection() {
                return bleConnection;
            }

            public void setBleConnection(boolean bleConnection) {
                this.bleConnection = bleConnection;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public String getGatewayState() {
                return gatewayState;
            }

            public void setGatewayState(String gatewayState) {
                this.gatewayState = gatewayState;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Field order below is the parcel layout and must match the Parcel constructor
                // step for step; the scene fields name, icon and id come last.
                dest.writeString(devno);
                dest.writeString(mac);
                dest.writeString(devname);
                dest.writeString(bpwd);
                dest.writeInt(proId);
                dest.writeString(protocolCode);
                dest.writeString(proName);
                dest.writeString(placeName);
                dest.writeString(image);
                dest.writeInt(bind);
                // Each boolean is one byte, 1 or 0; on reading, any nonzero byte means true.
                dest.writeByte((byte) (online ? 1 : 0));
                dest.writeByte((byte) (bleConnection ? 1 : 0));
                dest.writeByte((byte) (check ? 1 : 0));
                dest.writeInt(user_id);
                // writeValue tags the value with its type first, so readValue can rebuild a
                // String, Integer, Map or other supported type, or null.
                dest.writeValue(status);
                dest.writeString(gatewayState);
                dest.writeString(name);
                dest.writeString(icon);
                dest.writeInt(id);
            }

            /**
             * Reads in exactly the order writeToParcel wrote; adding a field to one method but not
             * the other shifts every later read.
             */
            protected DatalistBean(Parcel in) {
                devno = in.readString();
                mac = in.readString();
                devname = in.readString();
                bpwd = in.readString();
                proId = in.readInt();
                protocolCode = in.readString();
                proName = in.readString();
                placeName = in.readString();
                image = in.readString();
                bind = in.readInt();
                online = in.readByte() != 0;
                bleConnection = in.readByte() != 0;
                check = in.readByte() != 0;
                user_id = in.readInt();
                // The class loader of DatalistBean is passed so that a Parcelable value inside
                // status can be found when it is rebuilt.
                status = in.readValue(DatalistBean.class.getClassLoader());
                gatewayState = in.readString();
                name = in.readString();
                icon = in.readString();
                id = in.readInt();
            }

            /**
             * Bundle.getParcelable in CheckWaterActivity uses this creator to rebuild the bean
             * from the intent.
             */
            public static final Creator<DatalistBean> CREATOR = new Creator<DatalistBean>() {
                @Override
                public DatalistBean createFromParcel(Parcel source) {
                    return new DatalistBean(source);
                }

                @Override
                public DatalistBean[] newArray(int size) {
                    return new DatalistBean[size];
                }
            };
        }
    }

    /**
     * Three independent flags with no parcel support; all are false until set.
     */
    public static class StatusBean {
        private boolean status1;
        private boolean status2;
        private boolean status3;

        public boolean isStatus1() {
            return status1;
        }

        public void setStatus1(boolean status1) {
            this.status1 = status1;
        }

        public boolean isStatus2() {
            return status2;
        }

        public void setStatus2(boolean status2) {
            this.status2 = status2;
        }

        public boolean isStatus3() {
            return status3;
        }

        public void setStatus3(boolean status3) {
            this.status3 = status3;
        }
    }

    /**
     * One house with its id, name, room count and device count; the numbers default to 0 and the
     * name to null until set.
     */
    public static class HouseListBean {
        private int id;
        private String name;
        private int roomCount;
        private int devCount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public void setRoomCount(int roomCount) {
            this.roomCount = roomCount;
        }

        public int getDevCount() {
            return devCount;
        }

        public void setDevCount(int devCount) {
            this.devCount = devCount;
        }
    }
}

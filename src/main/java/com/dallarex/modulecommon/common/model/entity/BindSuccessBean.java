/*
 * Holds the device details and suggested rooms from a successful bind, and lets them travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form one
 * pair: they must move the same fields in the same order and with the same types, or each later
 * read picks up the wrong bytes. The nested RoomrBean follows the same rule for its two strings,
 * and the room list is written and rebuilt through RoomrBean.CREATOR.
 */
package com.dallarex.modulecommon.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 绑定设备成功返回的设备信息及推荐房间
 */
public class BindSuccessBean implements Parcelable {

    private String devno;
    private String devname;
    private String mac;
    private String bpwd;
    /**
     * Plain int, so it reads 0 until set.
     */
    private int proId;
    private String proName;
    private String protocolCode;
    private List<RoomrBean> roomr;  //推荐房间

    public BindSuccessBean() {
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public List<RoomrBean> getRoomr() {
        return roomr;
    }

    public void setRoomr(List<RoomrBean> roomr) {
        this.roomr = roomr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: devno, devname, mac, bpwd, proId, proName,
        // protocolCode, then the room list. Any new field must go in the same place in both this
        // method and the constructor below.
        dest.writeString(devno);
        dest.writeString(devname);
        dest.writeString(mac);
        dest.writeString(bpwd);
        dest.writeInt(proId);
        dest.writeString(proName);
        dest.writeString(protocolCode);
        // A null room list is written as the length -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(roomr);
    }

    protected BindSuccessBean(Parcel in) {
        devno = in.readString();
        devname = in.readString();
        mac = in.readString();
        bpwd = in.readString();
        proId = in.readInt();
        proName = in.readString();
        protocolCode = in.readString();
        // Each room is rebuilt by RoomrBean.CREATOR, so a change to RoomrBean's own parcel layout
        // changes what this list reads.
        roomr = in.createTypedArrayList(RoomrBean.CREATOR);
    }

    public static final Creator<BindSuccessBean> CREATOR = new Creator<BindSuccessBean>() {
        @Override
        public BindSuccessBean createFromParcel(Parcel source) {
            return new BindSuccessBean(source);
        }

        @Override
        public BindSuccessBean[] newArray(int size) {
            return new BindSuccessBean[size];
        }
    };

    /**
     * One suggested room: a place name and an icon, parcelled as two strings in that order.
     */
    public static class RoomrBean implements Parcelable {
        private String place_name;
        private String icon;

        public RoomrBean() {
        }

        public String getPlace_name() {
            return place_name;
        }

        public void setPlace_name(String place_name) {
            this.place_name = place_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(place_name);
            dest.writeString(icon);
        }

        protected RoomrBean(Parcel in) {
            place_name = in.readString();
            icon = in.readString();
        }

        public static final Creator<RoomrBean> CREATOR = new Creator<RoomrBean>() {
            @Override
            public RoomrBean createFromParcel(Parcel source) {
                return new RoomrBean(source);
            }

            @Override
            public RoomrBean[] newArray(int size) {
                return new RoomrBean[size];
            }
        };
    }
}

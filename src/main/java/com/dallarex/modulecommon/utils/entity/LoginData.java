/*
 * Holds the result of a login: a token, a voice URL read from the JSON key voice_url, and nested
 * user and house records. All three classes are parcelable, so the whole login can be passed
 * between Android components. LoginData writes its two strings first and then each nested bean
 * through writeParcelable, which hands off to that bean's own writeToParcel; the Parcel
 * constructor reverses this using each bean's class loader. The nested beans keep their own fixed
 * field order and map the JSON key id onto userId and houseId, and the key user onto userNickName.
 */
package com.dallarex.modulecommon.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录信息
 */
public class LoginData implements Parcelable {

    private String token;
    private UserBean user;

    /**
     * May be absent; writeParcelable and readParcelable carry a null through the parcel as null.
     */
    private HouseBean house;
    /**
     * JSON key voice_url fills voiceUrl.
     */
    @JSONField(name = "voice_url")
    private String voiceUrl;

    /**
     * A no-argument constructor for code that builds the object empty and fills it through
     * setters.
     */
    public LoginData() {
    }

    /**
     * Reads token, voiceUrl, user and house, matching writeToParcel.
     */
    protected LoginData(Parcel in) {
        this.token = in.readString();
        this.voiceUrl = in.readString();
        // readParcelable resolves the class name stored in the parcel, and passing the nested
        // class's loader lets it find that class and its CREATOR.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.house = in.readParcelable(HouseBean.class.getClassLoader());
    }

    public void setHouse(HouseBean house) {
        this.house = house;
    }

    public HouseBean getHouse() {
        return house;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing parcelled here holds a file descriptor.
        return 0;
    }

    /**
     * The order token, voiceUrl, user then house must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.voiceUrl);
        // The incoming flags are passed unchanged to each nested bean's writeToParcel.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.house, flags);
    }

    /**
     * The platform uses CREATOR to rebuild a LoginData through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel source) {
            return new LoginData(source);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };

    @Override
    public String toString() {
        // Prints token, user and voiceUrl; the house is not included in this text.
        return "LoginData{" +
                "token='" + token + '\'' +
                ", user=" + user +
                ", voiceUrl='" + voiceUrl + '\'' +
                '}';
    }

    /**
     * The house part of the login data. It is parcelled on its own and through LoginData.
     */
    public static class HouseBean implements Parcelable {

        /**
         * Kept as a long because the parcel writes and reads it with writeLong and readLong.
         */
        private long createDttm;
        private int isWeather;
        private int operator;
        private int userId;
        private String name;
        /**
         * JSON key id fills houseId.
         */
        @JSONField(name = "id")
        private int houseId;

        /**
         * A no-argument constructor for filling the bean through setters.
         */
        public HouseBean() {
        }

        public void setCreateDttm(long createDttm) {
            this.createDttm = createDttm;
        }

        public void setIsWeather(int isWeather) {
            this.isWeather = isWeather;
        }

        public void setOperator(int operator) {
            this.operator = operator;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public long getCreateDttm() {
            return createDttm;
        }

        public int getIsWeather() {
            return isWeather;
        }

        public int getOperator() {
            return operator;
        }

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public int getHouseId() {
            return houseId;
        }

        @Override
        public String toString() {
            return "HouseBean{" +
                    "createDttm='" + createDttm + '\'' +
                    ", isWeather=" + isWeather +
                    ", operator='" + operator + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userId=" + userId +
                    ", name=" + name +
                    ", houseId='" + houseId + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A long, four ints, a string and an int, in this order. A Parcel carries no field
            // names, so the constructor below must read the same types in the same sequence.
            dest.writeLong(this.createDttm);
            dest.writeInt(this.isWeather);
            dest.writeInt(this.operator);
            dest.writeInt(this.userId);
            dest.writeString(this.name);
            dest.writeInt(this.houseId);
        }

        /**
         * Mirrors writeToParcel field for field; reordering either side puts values into the wrong
         * fields.
         */
        protected HouseBean(Parcel in) {
            this.createDttm = in.readLong();
            this.isWeather = in.readInt();
            this.operator = in.readInt();
            this.userId = in.readInt();
            this.name = in.readString();
            this.houseId = in.readInt();
        }

        /**
         * Used by LoginData's readParcelable when the house is nested, and directly when a
         * HouseBean is parcelled by itself.
         */
        public static final Creator<HouseBean> CREATOR = new Creator<HouseBean>() {
            @Override
            public HouseBean createFromParcel(Parcel source) {
                return new HouseBean(source);
            }

            @Override
            public HouseBean[] newArray(int size) {
                return new HouseBean[size];
            }
        };
    }

    /**
     * The user part of the login data. It is parcelled inside LoginData through writeParcelable
     * and can also be parcelled alone through its own CREATOR.
     */
    public static class UserBean implements Parcelable {

        private String appKey;
        private int casUserId;
        private String country;
        private String countryCode;
        /**
         * JSON key id fills userId.
         */
        @JSONField(name = "id")
        private int userId;
        private int page;
        private String pushPwd;
        private String pushUser;
        private String img;
        private long regTime;
        private int rows;
        /**
         * JSON key user fills this string, so user here is a nickname value and not a nested
         * object.
         */
        @JSONField(name = "user")
        private String userNickName;

        /**
         * A no-argument constructor for filling the bean through setters.
         */
        public UserBean() {
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getImg() {
            return img;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public int getCasUserId() {
            return casUserId;
        }

        public void setCasUserId(int casUserId) {
            this.casUserId = casUserId;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getPushPwd() {
            return pushPwd;
        }

        public void setPushPwd(String pushPwd) {
            this.pushPwd = pushPwd;
        }

        public String getPushUser() {
            return pushUser;
        }

        public void setPushUser(String pushUser) {
            this.pushUser = pushUser;
        }

        public long getRegTime() {
            return regTime;
        }

        public void setRegTime(long regTime) {
            this.regTime = regTime;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        @Override
        public String toString() {
            return "UserBean{" +
                    "appKey='" + appKey + '\'' +
                    ", casUserId=" + casUserId +
                    ", country='" + country + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", userId=" + userId +
                    ", page=" + page +
                    ", pushPwd='" + pushPwd + '\'' +
                    ", pushUser='" + pushUser + '\'' +
                    ", img='" + img + '\'' +
                    ", regTime=" + regTime +
                    ", rows=" + rows +
                    ", userNickName='" + userNickName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and numbers are interleaved in a fixed order that the Parcel constructor
            // must repeat exactly; regTime is the only long.
            dest.writeString(this.appKey);
            dest.writeInt(this.casUserId);
            dest.writeString(this.country);
            dest.writeString(this.countryCode);
            dest.writeInt(this.userId);
            dest.writeInt(this.page);
            dest.writeString(this.pushPwd);
            dest.writeString(this.pushUser);
            dest.writeString(this.img);
            dest.writeLong(this.regTime);
            dest.writeInt(this.rows);
            dest.writeString(this.userNickName);
        }

        /**
         * Reads in the same order as writeToParcel above.
         */
        protected UserBean(Parcel in) {
            this.appKey = in.readString();
            this.casUserId = in.readInt();
            this.country = in.readString();
            this.countryCode = in.readString();
            this.userId = in.readInt();
            this.page = in.readInt();
            this.pushPwd = in.readString();
            this.pushUser = in.readString();
            this.img = in.readString();
            this.regTime = in.readLong();
            this.rows = in.readInt();
            this.userNickName = in.readString();
        }

        /**
         * Lets LoginData's readParcelable and any direct parcel read rebuild a UserBean through
         * the Parcel constructor.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

    }

}

/*
 * Plain mutable holder for a house detail reply: the house itself, a list of category entries and
 * a list of image choices, each a nested static bean with getters and setters. Unlike
 * AddOrEditHouseBean, the numeric fields here are ints, so isWeather, placeId, type and sort read
 * as 0 until set, while strings and lists stay null.
 */
package com.dallarex.cloud.main.model.entity;

import java.util.List;

/**
 * Reply of queryUserHouseDetail: the house, its categories and the preset background images.
 */
public class HouseDetailBean {

    private HouseBean house;
    private List<DataBean> data;
    private List<ImgListBean> imglist;

    public HouseBean getHouse() { return house; }
    public void setHouse(HouseBean house) { this.house = house; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public List<ImgListBean> getImglist() { return imglist; }
    public void setImglist(List<ImgListBean> imglist) { this.imglist = imglist; }

    /**
     * House header; isWeather is an int here but a String in AddOrEditHouseBean.FamilyBean, so
     * moving values between the two needs a conversion.
     */
    public static class HouseBean {
        private int isWeather;
        private String name;
        private String image;

        public int getIsWeather() { return isWeather; }
        public void setIsWeather(int isWeather) { this.isWeather = isWeather; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
    }

    /**
     * One category entry with its selection flag as an int and its owner in the snake_case user_id
     * field, whose accessors keep the underscore.
     */
    public static class DataBean {
        private String name;
        private int isSelect;
        private int user_id;
        private int placeId;
        private int type;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getIsSelect() { return isSelect; }
        public void setIsSelect(int isSelect) { this.isSelect = isSelect; }
        public int getUser_id() { return user_id; }
        public void setUser_id(int user_id) { this.user_id = user_id; }
        public int getPlaceId() { return placeId; }
        public void setPlaceId(int placeId) { this.placeId = placeId; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }

    public static class ImgListBean {
        private String name;
        private String value;
        private int id;
        private int type;
        private int sort;
        private boolean select;

        /**
         * Every field keeps its default (null, 0, false) until a setter runs.
         */
        public ImgListBean() {
        }

        /**
         * Builds a complete entry in code, with select giving its initial selection state.
         */
        public ImgListBean(String name, String value, int id, int type, int sort, boolean select) {
            this.name = name;
            this.value = value;
            this.id = id;
            this.type = type;
            this.sort = sort;
            this.select = select;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getSort() { return sort; }
        public void setSort(int sort) { this.sort = sort; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}

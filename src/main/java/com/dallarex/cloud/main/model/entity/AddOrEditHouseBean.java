/*
 * Mutable request body with two parts: one FamilyBean for the house and a list of CategoryBeans,
 * each exposed through plain getters and setters and null until set. Every nested field is a
 * String, numbers such as isWeather and sort included, so callers convert values to text before
 * setting them.
 */
package com.dallarex.cloud.main.model.entity;

import java.util.List;

/**
 * Sent as the json field of addOrEditHouseInfo_v2: {"family":{...},"category":[...]}.
 */
public class AddOrEditHouseBean {

    private FamilyBean family;
    private List<CategoryBean> category;

    public FamilyBean getFamily() { return family; }
    public void setFamily(FamilyBean family) { this.family = family; }
    public List<CategoryBean> getCategory() { return category; }
    public void setCategory(List<CategoryBean> category) { this.category = category; }

    /**
     * House part of the body; id, name, image, userId and the weather flag are all carried as
     * text.
     */
    public static class FamilyBean {
        private String id;
        private String isWeather;
        private String name;
        private String image;
        private String userId;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getIsWeather() { return isWeather; }
        public void setIsWeather(String isWeather) { this.isWeather = isWeather; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
    }

    /**
     * One category entry, tied to a place by placeId; its type and its sort order are text as
     * well.
     */
    public static class CategoryBean {
        private String name;
        private String placeId;
        private String type;
        private String sort;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPlaceId() { return placeId; }
        public void setPlaceId(String placeId) { this.placeId = placeId; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getSort() { return sort; }
        public void setSort(String sort) { this.sort = sort; }
    }
}

/*
 * Immutable scene entry: display name, image URL and numeric id, all fixed by the constructor with
 * no setters or validation.
 */
package com.dallarex.modulecommon.utils.entity;

/**
 * One scene shown on a home scene page.
 */
public class SceneBean {
    private String name;
    private String imgUrl;
    private int id;

    public SceneBean(String name, String imgUrl, int id) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getId() {
        return this.id;
    }
}

/*
 * Mutable holder for one country entry: its name, its code and a sort key, all strings that start
 * null and have plain getters and setters.
 */
package com.dallarex.cloud.login.model.entity;

/**
 * 国家及区号；sortLetters由客户端按拼音首字母填写
 */
public class AreaBean {
    private String country;
    private String code;
    private String sortLetters;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

/*
 * Plain mutable holder of five company-related strings, each with a getter and a setter and no
 * validation. Because only the implicit no-argument constructor exists, every field is null until
 * it is set.
 */
package com.dallarex.modulecommon.common.model.entity;

public class CompanyInfoBean {

   private String appVersion;
   private String company;
   private String helpline;
   private String logo;
   private String website;

    /**
     * The getters return the stored reference as is, null included; nothing is trimmed or
     * defaulted.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getHelpline() {
        return helpline;
    }

    public void setHelpline(String helpline) {
        this.helpline = helpline;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}

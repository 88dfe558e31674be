/*
 * Wraps the weather reply in one nested object; getTianqi returns null until setTianqi is called,
 * so readers of the inner fields must check it first.
 */
package com.dallarex.modulecommon.control.model.entity;

/**
 * 天气信息 {tianqi:{wendu, aqi_level, city_info}}
 */
public class TianQiBean {

    private TianqiBean tianqi;

    public TianqiBean getTianqi() {
        return tianqi;
    }

    public void setTianqi(TianqiBean tianqi) {
        this.tianqi = tianqi;
    }

    /**
     * wendu is an int, so it defaults to 0; the two strings default to null.
     */
    public static class TianqiBean {
        private int wendu;          //温度，0 为未知
        private String aqi_level;   //空气质量
        private String city_info;   //城市

        public int getWendu() {
            return wendu;
        }

        public void setWendu(int wendu) {
            this.wendu = wendu;
        }

        public String getAqi_level() {
            return aqi_level;
        }

        public void setAqi_level(String aqi_level) {
            this.aqi_level = aqi_level;
        }

        public String getCity_info() {
            return city_info;
        }

        public void setCity_info(String city_info) {
            this.city_info = city_info;
        }
    }
}

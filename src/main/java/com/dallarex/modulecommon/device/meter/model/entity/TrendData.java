/*
 * Holds two chart series for trend display, each a list of points with a String x label and a
 * float y value.
 */
package com.dallarex.modulecommon.device.meter.model.entity;

import java.util.List;

/**
 * desc 趋势数据
 */

public class TrendData {

    private List<XAndY> instantValue;
    private List<XAndY> positiveValue;

    /**
     * Both lists are kept as the same references passed in, so later changes to the caller's lists
     * show through here, and a null argument stays null.
     */
    public TrendData(List<XAndY> instantValue, List<XAndY> positiveValue) {
        this.instantValue = instantValue;
        this.positiveValue = positiveValue;
    }

    public List<XAndY> getInstantValue() {
        return instantValue;
    }

    public void setInstantValue(List<XAndY> instantValue) {
        this.instantValue = instantValue;
    }

    public List<XAndY> getPositiveValue() {
        return positiveValue;
    }

    public void setPositiveValue(List<XAndY> positiveValue) {
        this.positiveValue = positiveValue;
    }

    @Override
    public String toString() {
        return "TrendData{" +
                "instantValue=" + instantValue +
                ", positiveValue=" + positiveValue +
                '}';
    }

    /**
     * One series point, where toString quotes the x text but not the float y; the outer toString
     * prints each point through it.
     */
    public static class XAndY{

        private String xValue;
        private float yValue;

        public XAndY(String xValue, float yValue) {
            this.xValue = xValue;
            this.yValue = yValue;
        }

        public String getxValue() {
            return xValue;
        }

        public void setxValue(String xValue) {
            this.xValue = xValue;
        }

        public float getyValue() {
            return yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }

        @Override
        public String toString() {
            return "XAndY{" +
                    "xValue='" + xValue + '\'' +
                    ", yValue=" + yValue +
                    '}';
        }
    }
}

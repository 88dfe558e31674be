/*
 * Holds one meter reading as five display-ready Strings: two flow values, two unit strings and a
 * time. The constructor sets them, setters can change them, and nothing is parsed or checked.
 */
package com.dallarex.modulecommon.device.meter.model.entity;

public class WaterMeterResult {
    private String currentFlow;
    private String unit1;
    private String negativeCumulativeFlow;
    private String unit2;
    private String time;

    /**
     * Because every parameter is a String, swapping two arguments still compiles and quietly puts
     * a value in the wrong field; nulls are stored as given.
     */
    public WaterMeterResult(String currentFlow, String unit1, String negativeCumulativeFlow, String unit2, String time) {
        this.currentFlow = currentFlow;
        this.unit1 = unit1;
        this.negativeCumulativeFlow = negativeCumulativeFlow;
        this.unit2 = unit2;
        this.time = time;
    }

    public void setCurrentFlow(String currentFlow) {
        this.currentFlow = currentFlow;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public void setNegativeCumulativeFlow(String negativeCumulativeFlow) {
        this.negativeCumulativeFlow = negativeCumulativeFlow;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCurrentFlow() {
        return currentFlow;
    }

    public String getUnit1() {
        return unit1;
    }

    public String getNegativeCumulativeFlow() {
        return negativeCumulativeFlow;
    }

    public String getUnit2() {
        return unit2;
    }

    public String getTime() {
        return time;
    }
}

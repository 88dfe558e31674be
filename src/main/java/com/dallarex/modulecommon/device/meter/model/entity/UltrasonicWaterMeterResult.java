/*
 * Carries one ultrasonic meter reading as 22 fields, 16 ints and 6 Strings, filled through setters
 * and readable through getters. It implements Parcelable so it can cross Android component
 * boundaries, for example inside an Intent or Bundle. writeToParcel flattens the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Because a Parcel stores only values and no field names, the writer and the reader must change
 * together. toString gives a readable dump for logging.
 */
package com.dallarex.modulecommon.device.meter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc 超声波水表数据
 */

public class UltrasonicWaterMeterResult implements Parcelable {

    /**
     * Every numeric reading is a plain int, so an unset value reads as 0 and cannot be told from a
     * real 0, while unset String fields stay null.
     */
    private int ai1;
    private String assetcode;
    private int batteryVol;
    private int di1;
    private int flowRate;
    private int flowUnit;
    private int gprsSignal;
    private int lat;
    private int lng;
    private int mbatteryVol;
    /**
     * As ints, the accumulator totals top out at 2,147,483,647, and a larger value cannot be held
     * here.
     */
    private int netflowAccumulator;
    private int nflowAccumulator;
    private int pflowAccumulator;
    private String protocol;
    private String recordat;
    private String reportat;
    private String sampleat;
    private int signalQuality;
    private int signalStrength1;
    private int signalStrength2;
    private int valid;

    /**
     * ip is declared apart from the other fields and takes the last slot in the parcel layout;
     * toString leaves it out.
     */
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getAi1() {
        return ai1;
    }

    public void setAi1(int ai1) {
        this.ai1 = ai1;
    }

    public String getAssetcode() {
        return assetcode;
    }

    public void setAssetcode(String assetcode) {
        this.assetcode = assetcode;
    }

    public int getBatteryVol() {
        return batteryVol;
    }

    public void setBatteryVol(int batteryVol) {
        this.batteryVol = batteryVol;
    }

    public int getDi1() {
        return di1;
    }

    public void setDi1(int di1) {
        this.di1 = di1;
    }

    public int getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(int flowRate) {
        this.flowRate = flowRate;
    }

    public int getFlowUnit() {
        return flowUnit;
    }

    public void setFlowUnit(int flowUnit) {
        this.flowUnit = flowUnit;
    }

    public int getGprsSignal() {
        return gprsSignal;
    }

    public void setGprsSignal(int gprsSignal) {
        this.gprsSignal = gprsSignal;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLng() {
        return lng;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }

    public int getMbatteryVol() {
        return mbatteryVol;
    }

    public void setMbatteryVol(int mbatteryVol) {
        this.mbatteryVol = mbatteryVol;
    }

    public int getNetflowAccumulator() {
        return netflowAccumulator;
    }

    public void setNetflowAccumulator(int netflowAccumulator) {
        this.netflowAccumulator = netflowAccumulator;
    }

    public int getNflowAccumulator() {
        return nflowAccumulator;
    }

    public void setNflowAccumulator(int nflowAccumulator) {
        this.nflowAccumulator = nflowAccumulator;
    }

    public int getPflowAccumulator() {
        return pflowAccumulator;
    }

    public void setPflowAccumulator(int pflowAccumulator) {
        this.pflowAccumulator = pflowAccumulator;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getRecordat() {
        return recordat;
    }

    public void setRecordat(String recordat) {
        this.recordat = recordat;
    }

    public String getReportat() {
        return reportat;
    }

    public void setReportat(String reportat) {
        this.reportat = reportat;
    }

    public String getSampleat() {
        return sampleat;
    }

    public void setSampleat(String sampleat) {
        this.sampleat = sampleat;
    }

    public int getSignalQuality() {
        return signalQuality;
    }

    public void setSignalQuality(int signalQuality) {
        this.signalQuality = signalQuality;
    }

    public int getSignalStrength1() {
        return signalStrength1;
    }

    public void setSignalStrength1(int signalStrength1) {
        this.signalStrength1 = signalStrength1;
    }

    public int getSignalStrength2() {
        return signalStrength2;
    }

    public void setSignalStrength2(int signalStrength2) {
        this.signalStrength2 = signalStrength2;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Prints every field except ip and quotes the String ones, so a null String shows as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "UltrasonicWaterMeterResult{" +
                "ai1=" + ai1 +
                ", assetcode='" + assetcode + '\'' +
                ", batteryVol=" + batteryVol +
                ", di1=" + di1 +
                ", flowRate=" + flowRate +
                ", flowUnit=" + flowUnit +
                ", gprsSignal=" + gprsSignal +
                ", lat=" + lat +
                ", lng=" + lng +
                ", mbatteryVol=" + mbatteryVol +
                ", netflowAccumulator=" + netflowAccumulator +
                ", nflowAccumulator=" + nflowAccumulator +
                ", pflowAccumulator=" + pflowAccumulator +
                ", protocol='" + protocol + '\'' +
                ", recordat='" + recordat + '\'' +
                ", reportat='" + reportat + '\'' +
                ", sampleat='" + sampleat + '\'' +
                ", signalQuality=" + signalQuality +
                ", signalStrength1=" + signalStrength1 +
                ", signalStrength2=" + signalStrength2 +
                ", valid=" + valid +
                '}';
    }

    /**
     * Leaves every int at 0 and every String null, so values come only from the setters.
     */
    public UltrasonicWaterMeterResult() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ai1);
        // writeString accepts null and readString gives it back as null, so unset String fields
        // survive the round trip.
        dest.writeString(this.assetcode);
        dest.writeInt(this.batteryVol);
        dest.writeInt(this.di1);
        dest.writeInt(this.flowRate);
        dest.writeInt(this.flowUnit);
        dest.writeInt(this.gprsSignal);
        dest.writeInt(this.lat);
        dest.writeInt(this.lng);
        dest.writeInt(this.mbatteryVol);
        dest.writeInt(this.netflowAccumulator);
        dest.writeInt(this.nflowAccumulator);
        dest.writeInt(this.pflowAccumulator);
        dest.writeString(this.protocol);
        dest.writeString(this.recordat);
        dest.writeString(this.reportat);
        dest.writeString(this.sampleat);
        dest.writeInt(this.signalQuality);
        dest.writeInt(this.signalStrength1);
        dest.writeInt(this.signalStrength2);
        dest.writeInt(this.valid);
        dest.writeString(this.ip);
    }

    /**
     * Reads the values back in the same order writeToParcel wrote them. Any mismatch shifts every
     * later value: if a new int were written right after ai1 but not read here, the slot meant for
     * that int would be read as assetcode, and every following field would take its neighbour's
     * value.
     */
    protected UltrasonicWaterMeterResult(Parcel in) {
        this.ai1 = in.readInt();
        this.assetcode = in.readString();
        this.batteryVol = in.readInt();
        this.di1 = in.readInt();
        this.flowRate = in.readInt();
        this.flowUnit = in.readInt();
        this.gprsSignal = in.readInt();
        this.lat = in.readInt();
        this.lng = in.readInt();
        this.mbatteryVol = in.readInt();
        this.netflowAccumulator = in.readInt();
        this.nflowAccumulator = in.readInt();
        this.pflowAccumulator = in.readInt();
        this.protocol = in.readString();
        this.recordat = in.readString();
        this.reportat = in.readString();
        this.sampleat = in.readString();
        this.signalQuality = in.readInt();
        this.signalStrength1 = in.readInt();
        this.signalStrength2 = in.readInt();
        this.valid = in.readInt();
        this.ip = in.readString();
    }

    /**
     * Android unparceling looks up this public static field by the exact name CREATOR, and without
     * it a parcelled instance cannot be rebuilt.
     */
    public static final Creator<UltrasonicWaterMeterResult> CREATOR = new Creator<UltrasonicWaterMeterResult>() {
        @Override
        public UltrasonicWaterMeterResult createFromParcel(Parcel source) {
            return new UltrasonicWaterMeterResult(source);
        }

        @Override
        public UltrasonicWaterMeterResult[] newArray(int size) {
            return new UltrasonicWaterMeterResult[size];
        }
    };
}

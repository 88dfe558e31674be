/*
 * Mutable date and time settings: a result code, a time type, the time as a string, an int
 * time-zone index and a flag for that zone, each held in a plain property.
 */
package com.ralnoto.sdk.setting;

public class DateTimeInfo {
	private int nResult;
	private int nTimeType;
	/**
	 * Held as text; this class fixes no format and parses nothing.
	 */
	private String strTime;
	private int nTimeZoneIndex;
	private boolean timeZoneEnable;

	public int getnResult() { return nResult; }
	public void setnResult(int v) { nResult = v; }
	public int getnTimeType() { return nTimeType; }
	public void setnTimeType(int v) { nTimeType = v; }
	public String getStrTime() { return strTime; }
	public void setStrTime(String v) { strTime = v; }
	public int getnTimeZoneIndex() { return nTimeZoneIndex; }
	public void setnTimeZoneIndex(int v) { nTimeZoneIndex = v; }
	public boolean isTimeZoneEnable() { return timeZoneEnable; }
	public void setTimeZoneEnable(boolean v) { timeZoneEnable = v; }
}

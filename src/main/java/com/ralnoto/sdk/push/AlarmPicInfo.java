/*
 * Mutable parameters describing the alarm pictures to fetch for one device: its credentials, a
 * maximum count, the last refresh time, a save ID with a position flag, the alarm time, the image
 * server IP, and a start and end time. Fields are independent plain properties with no validation.
 */
package com.ralnoto.sdk.push;

public class AlarmPicInfo {
	private int deviceID;
	private int maxCount;
	private String strUserName;
	private String strPassword;
	/**
	 * Kept as a long like alarmTime, startTime and endTime; this class fixes no unit or time zone
	 * for any of them, so writers and readers must agree on one.
	 */
	private long lLastFreshTime;
	private int saveID;
	/**
	 * Stored separately from saveID, and this class never links the two, so a caller that changes
	 * one has to set the other too.
	 */
	private boolean hasPosition;
	private long alarmTime;
	private String strImageIP;
	/**
	 * No check keeps startTime before endTime, so an inverted range passes through unchanged.
	 */
	private long startTime;
	private long endTime;

	public int getDeviceID() { return deviceID; }
	public void setDeviceID(int v) { deviceID = v; }
	public int getMaxCount() { return maxCount; }
	public void setMaxCount(int v) { maxCount = v; }
	public String getStrUserName() { return strUserName; }
	public void setStrUserName(String v) { strUserName = v; }
	public String getStrPassword() { return strPassword; }
	public void setStrPassword(String v) { strPassword = v; }
	public long getlLastFreshTime() { return lLastFreshTime; }
	public void setlLastFreshTime(long v) { lLastFreshTime = v; }
	public int getSaveID() { return saveID; }
	public void setSaveID(int v) { saveID = v; }
	public boolean isHasPosition() { return hasPosition; }
	public void setHasPosition(boolean v) { hasPosition = v; }
	public long getAlarmTime() { return alarmTime; }
	public void setAlarmTime(long v) { alarmTime = v; }
	public String getStrImageIP() { return strImageIP; }
	public void setStrImageIP(String v) { strImageIP = v; }
	public long getStartTime() { return startTime; }
	public void setStartTime(long v) { startTime = v; }
	public long getEndTime() { return endTime; }
	public void setEndTime(long v) { endTime = v; }
}

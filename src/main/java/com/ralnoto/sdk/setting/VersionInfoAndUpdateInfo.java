/*
 * Mutable holder for the version and firmware-update information read from one device. It pairs
 * app, kernel and hardware version strings with date strings, and adds two update indicators, the
 * new version's name, and old and new version records made of a number, a name and an update time,
 * plus text describing the new version. The class compares and parses nothing, so a caller
 * deciding whether to update must compare nOldVersionNum with nNewVersionNum itself.
 */
package com.ralnoto.sdk.setting;

public class VersionInfoAndUpdateInfo {
	private int nResult;
	/**
	 * Each version is paired with a date field, and both are plain strings with no format fixed
	 * here.
	 */
	private String strAPPVersion;
	private String strAPPVersionDate;
	private String strKelVersion;
	private String strKelVersionDate;
	private String strHWVersion;
	private String strHWVersionDate;
	/**
	 * Two separate int indicators about updates; this class defines no values for them and does
	 * not relate them to each other.
	 */
	private int nDeviceVersionUpdateInformation;
	private int nDeviceVersionUpdate;
	private String strDeviceNewVersionName;
	/**
	 * The old version is stored as a number, a name and an update time; the three fields below
	 * hold the new version in the same layout.
	 */
	private int nOldVersionNum;
	private String strOldVersionName;
	private String strOldVersionUpdateTime;
	private int nNewVersionNum;
	private String strNewVersionName;
	private String strNewVersionUpdateTime;
	/**
	 * Free text, stored as it is received.
	 */
	private String strNewVersionFunction;

	public int getnResult() { return nResult; }
	public void setnResult(int v) { nResult = v; }
	public String getStrAPPVersion() { return strAPPVersion; }
	public void setStrAPPVersion(String v) { strAPPVersion = v; }
	public String getStrAPPVersionDate() { return strAPPVersionDate; }
	public void setStrAPPVersionDate(String v) { strAPPVersionDate = v; }
	public String getStrKelVersion() { return strKelVersion; }
	public void setStrKelVersion(String v) { strKelVersion = v; }
	public String getStrKelVersionDate() { return strKelVersionDate; }
	public void setStrKelVersionDate(String v) { strKelVersionDate = v; }
	public String getStrHWVersion() { return strHWVersion; }
	public void setStrHWVersion(String v) { strHWVersion = v; }
	public String getStrHWVersionDate() { return strHWVersionDate; }
	public void setStrHWVersionDate(String v) { strHWVersionDate = v; }
	public int getnDeviceVersionUpdateInformation() { return nDeviceVersionUpdateInformation; }
	public void setnDeviceVersionUpdateInformation(int v) { nDeviceVersionUpdateInformation = v; }
	public int getnDeviceVersionUpdate() { return nDeviceVersionUpdate; }
	public void setnDeviceVersionUpdate(int v) { nDeviceVersionUpdate = v; }
	public String getStrDeviceNewVersionName() { return strDeviceNewVersionName; }
	public void setStrDeviceNewVersionName(String v) { strDeviceNewVersionName = v; }
	public int getnOldVersionNum() { return nOldVersionNum; }
	public void setnOldVersionNum(int v) { nOldVersionNum = v; }
	public String getStrOldVersionName() { return strOldVersionName; }
	public void setStrOldVersionName(String v) { strOldVersionName = v; }
	public String getStrOldVersionUpdateTime() { return strOldVersionUpdateTime; }
	public void setStrOldVersionUpdateTime(String v) { strOldVersionUpdateTime = v; }
	public int getnNewVersionNum() { return nNewVersionNum; }
	public void setnNewVersionNum(int v) { nNewVersionNum = v; }
	public String getStrNewVersionName() { return strNewVersionName; }
	public void setStrNewVersionName(String v) { strNewVersionName = v; }
	public String getStrNewVersionUpdateTime() { return strNewVersionUpdateTime; }
	public void setStrNewVersionUpdateTime(String v) { strNewVersionUpdateTime = v; }
	public String getStrNewVersionFunction() { return strNewVersionFunction; }
	public void setStrNewVersionFunction(String v) { strNewVersionFunction = v; }
}

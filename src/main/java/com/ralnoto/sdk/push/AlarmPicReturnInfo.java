/*
 * Alarm-picture reply: a result code followed by the fields of one alarm record, which covers IDs,
 * type, version, message, times, image IP, an AI flag, an OSS ID and four int values. The fields
 * are set only by the constructors and have no setters, so an instance does not change after it is
 * built.
 */
package com.ralnoto.sdk.push;

public class AlarmPicReturnInfo {
	private int nResult;
	private int nDesc;
	private int nID;
	private int nAID;
	private int nDeviceID;
	private int nType;
	private int nVer;
	private String strMsg;
	private String strAlarmTime;
	/**
	 * The alarm time is held twice: as the string strAlarmTime and as this long, and nothing here
	 * keeps the two in agreement.
	 */
	private long lImageTime;
	private String strIP;
	private boolean bAI;
	private int nOssID;
	private int nCType;
	private int nCX;
	private int nCY;
	private int nCR;

	/**
	 * Carries only the result code; every other field stays at 0, false or null.
	 */
	public AlarmPicReturnInfo(int nResult) {
		this.nResult = nResult;
	}

	/**
	 * Arguments follow the field order exactly; most are ints, so passing two neighbouring values
	 * in the wrong order still compiles and only shows up as wrong data at run time.
	 */
	public AlarmPicReturnInfo(int nResult, int nDesc, int nID, int nAID, int nDeviceID, int nType, int nVer, String strMsg, String strAlarmTime, long lImageTime, String strIP, boolean bAI, int nOssID, int nCType, int nCX, int nCY, int nCR) {
		this.nResult = nResult;
		this.nDesc = nDesc;
		this.nID = nID;
		this.nAID = nAID;
		this.nDeviceID = nDeviceID;
		this.nType = nType;
		this.nVer = nVer;
		this.strMsg = strMsg;
		this.strAlarmTime = strAlarmTime;
		this.lImageTime = lImageTime;
		this.strIP = strIP;
		this.bAI = bAI;
		this.nOssID = nOssID;
		this.nCType = nCType;
		this.nCX = nCX;
		this.nCY = nCY;
		this.nCR = nCR;
	}

	public int getnResult() { return nResult; }
	public int getnDesc() { return nDesc; }
	public int getnID() { return nID; }
	public int getnAID() { return nAID; }
	public int getnDeviceID() { return nDeviceID; }
	public int getnType() { return nType; }
	public int getnVer() { return nVer; }
	public String getStrMsg() { return strMsg; }
	public String getStrAlarmTime() { return strAlarmTime; }
	public long getlImageTime() { return lImageTime; }
	public String getStrIP() { return strIP; }
	public boolean isbAI() { return bAI; }
	public int getnOssID() { return nOssID; }
	public int getnCType() { return nCType; }
	public int getnCX() { return nCX; }
	public int getnCY() { return nCY; }
	public int getnCR() { return nCR; }
}

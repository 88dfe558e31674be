/*
 * Immutable result of one large alarm-picture request: a result code, the device and save IDs, an
 * image string, and a count and a set string that travel with it.
 */
package com.ralnoto.sdk.push;

public class AlarmLargePicInfo {
	private final int nResult, nDeviceID, nSaveID, pCount;
	private final String strImage, pSet;

	/**
	 * Carries only a result code: both IDs and pCount are 0, and strImage and pSet are null, so
	 * callers must check the result before reading them.
	 */
	public AlarmLargePicInfo(int nResult) {
		this(nResult, 0, 0, null, 0, null);
	}

	public AlarmLargePicInfo(int nResult, int nDeviceID, int nSaveID, String strImage, int pCount, String pSet) {
		this.nResult = nResult;
		this.nDeviceID = nDeviceID;
		this.nSaveID = nSaveID;
		this.strImage = strImage;
		this.pCount = pCount;
		this.pSet = pSet;
	}

	public int getnResult() { return nResult; }
	public int getnDeviceID() { return nDeviceID; }
	public int getnSaveID() { return nSaveID; }
	public String getStrImage() { return strImage; }
	public int getpCount() { return pCount; }
	public String getpSet() { return pSet; }
}

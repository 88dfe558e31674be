/*
 * Mutable snapshot of a device's recording settings: a result code, auto and alarm recording
 * switches, an int full-disk option, frame size, two audio fields, disk total and free sizes,
 * seven resolution flags, a record status and an SD-card formatting flag. Fields are independent,
 * with no validation and no derived values.
 */
package com.ralnoto.sdk.setting;

public class RecordInfo {
	private int nResult;
	private boolean bAutoRecord;
	private boolean bAlarmRecord;
	/**
	 * An int code with no named values defined here.
	 */
	private int nFullRecordOP;
	private int nFrameSize;
	/**
	 * Audio is held twice, as the int nAudioEnable and the boolean audioEnable, and the two are
	 * set separately, so they can disagree.
	 */
	private int nAudioEnable;
	private boolean audioEnable;
	/**
	 * Neither disk size has a unit, and no check keeps nDiskRemainSize at or below nDiskSize.
	 */
	private int nDiskSize;
	private int nDiskRemainSize;
	/**
	 * Seven independent resolution flags; any mix, including none or all, can be stored.
	 */
	private boolean is1080PEnable;
	private boolean is720Enable;
	private boolean d1Enable;
	private boolean vGAEnable;
	private boolean cIFEnable;
	private boolean qVGAEnable;
	private boolean qCIFEnable;
	/**
	 * An int status code with no named values defined here.
	 */
	private int nRecordStat;
	private boolean sDCardFormatting;

	public int getnResult() { return nResult; }
	public void setnResult(int v) { nResult = v; }
	public boolean isbAutoRecord() { return bAutoRecord; }
	public void setbAutoRecord(boolean v) { bAutoRecord = v; }
	public boolean isbAlarmRecord() { return bAlarmRecord; }
	public void setbAlarmRecord(boolean v) { bAlarmRecord = v; }
	public int getnFullRecordOP() { return nFullRecordOP; }
	public void setnFullRecordOP(int v) { nFullRecordOP = v; }
	public int getnFrameSize() { return nFrameSize; }
	public void setnFrameSize(int v) { nFrameSize = v; }
	public int getnAudioEnable() { return nAudioEnable; }
	public void setnAudioEnable(int v) { nAudioEnable = v; }
	public boolean isAudioEnable() { return audioEnable; }
	public void setAudioEnable(boolean v) { audioEnable = v; }
	public int getnDiskSize() { return nDiskSize; }
	public void setnDiskSize(int v) { nDiskSize = v; }
	public int getnDiskRemainSize() { return nDiskRemainSize; }
	public void setnDiskRemainSize(int v) { nDiskRemainSize = v; }
	/**
	 * The getter has the same name as its field, which Java allows because fields and methods live
	 * in separate namespaces; the 720 getter below does the same.
	 */
	public boolean is1080PEnable() { return is1080PEnable; }
	public void setIs1080PEnable(boolean v) { is1080PEnable = v; }
	public boolean is720Enable() { return is720Enable; }
	public void setIs720Enable(boolean v) { is720Enable = v; }
	public boolean isD1Enable() { return d1Enable; }
	public void setD1Enable(boolean v) { d1Enable = v; }
	public boolean isVGAEnable() { return vGAEnable; }
	public void setVGAEnable(boolean v) { vGAEnable = v; }
	public boolean isCIFEnable() { return cIFEnable; }
	public void setCIFEnable(boolean v) { cIFEnable = v; }
	public boolean isQVGAEnable() { return qVGAEnable; }
	public void setQVGAEnable(boolean v) { qVGAEnable = v; }
	public boolean isQCIFEnable() { return qCIFEnable; }
	public void setQCIFEnable(boolean v) { qCIFEnable = v; }
	public int getnRecordStat() { return nRecordStat; }
	public void setnRecordStat(int v) { nRecordStat = v; }
	public boolean isSDCardFormatting() { return sDCardFormatting; }
	public void setSDCardFormatting(boolean v) { sDCardFormatting = v; }
}

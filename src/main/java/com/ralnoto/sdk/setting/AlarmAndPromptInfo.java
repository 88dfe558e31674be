/*
 * Mutable snapshot of a device's alarm and prompt settings: a result code, voice-prompt options,
 * an external IO mode, alarm switches for motion, PIR and smoke, a grid size, and three timed
 * alarm windows. Each window is seven separate ints: a switch, then start and end hour, minute and
 * second. Every field is an independent get/set pair, so this class enforces no link between a
 * group and the flag in front of it, and no range on any number.
 */
package com.ralnoto.sdk.setting;

public class AlarmAndPromptInfo {
	private int nResult;
	/**
	 * hasVoicePromptsConfig, hasExIOConfig and hasAlarmConfig sit in front of their groups, but
	 * nothing here ties them to the values that follow; code that treats a group as present only
	 * when its flag is true must check the flag itself.
	 */
	private boolean hasVoicePromptsConfig;
	private boolean bVoicePromptsMainSwitch;
	private boolean bAlarmVoiceSwitch;
	/**
	 * A plain int code; this class defines no set of valid languages.
	 */
	private int nLanguage;
	private boolean hasExIOConfig;
	/**
	 * An int mode with no range or named values defined here.
	 */
	private int nIOMode;
	private boolean hasAlarmConfig;
	private boolean bMainAlarmSwitch;
	private boolean bMotionAlarmSwitch;
	private boolean bPIRAlarmSwitch;
	private boolean bSmokeAlarmSwitch;
	/**
	 * Kept as an int rather than a boolean like the switches above, so any nonzero value passes
	 * through as it stands.
	 */
	private int canSetTime;
	/**
	 * alarmrows and alarmcolumns are two unchecked ints; zero or negative sizes are stored without
	 * complaint.
	 */
	private int alarmrows;
	private int alarmcolumns;
	/**
	 * Window 1: an int switch and then start and end times split into hour, minute and second. For
	 * example, 08:30:00 to 18:00:00 is starthour1=8, startmin1=30, startsec1=0, endhour1=18,
	 * endmin1=0, endsec1=0.
	 */
	private int serverAlarmSwitch1;
	/**
	 * None of the hour, minute or second fields is range-checked, so a value such as 25 or 61 is
	 * stored as given.
	 */
	private int starthour1;
	private int startmin1;
	private int startsec1;
	private int endhour1;
	private int endmin1;
	private int endsec1;
	/**
	 * Window 2 uses the same seven-field layout as window 1, with the suffix 2.
	 */
	private int serverAlarmSwitch2;
	private int starthour2;
	private int startmin2;
	private int startsec2;
	private int endhour2;
	private int endmin2;
	private int endsec2;
	/**
	 * Window 3 repeats the layout with the suffix 3; a fourth window would need seven new fields
	 * and fourteen new accessors.
	 */
	private int serverAlarmSwitch3;
	private int starthour3;
	private int startmin3;
	private int startsec3;
	private int endhour3;
	private int endmin3;
	private int endsec3;

	public int getnResult() { return nResult; }
	public void setnResult(int v) { nResult = v; }
	public boolean isHasVoicePromptsConfig() { return hasVoicePromptsConfig; }
	public void setHasVoicePromptsConfig(boolean v) { hasVoicePromptsConfig = v; }
	public boolean isbVoicePromptsMainSwitch() { return bVoicePromptsMainSwitch; }
	public void setbVoicePromptsMainSwitch(boolean v) { bVoicePromptsMainSwitch = v; }
	public boolean isbAlarmVoiceSwitch() { return bAlarmVoiceSwitch; }
	public void setbAlarmVoiceSwitch(boolean v) { bAlarmVoiceSwitch = v; }
	public int getnLanguage() { return nLanguage; }
	public void setnLanguage(int v) { nLanguage = v; }
	public boolean isHasExIOConfig() { return hasExIOConfig; }
	public void setHasExIOConfig(boolean v) { hasExIOConfig = v; }
	public int getnIOMode() { return nIOMode; }
	public void setnIOMode(int v) { nIOMode = v; }
	public boolean isHasAlarmConfig() { return hasAlarmConfig; }
	public void setHasAlarmConfig(boolean v) { hasAlarmConfig = v; }
	public boolean isbMainAlarmSwitch() { return bMainAlarmSwitch; }
	public void setbMainAlarmSwitch(boolean v) { bMainAlarmSwitch = v; }
	public boolean isbMotionAlarmSwitch() { return bMotionAlarmSwitch; }
	public void setbMotionAlarmSwitch(boolean v) { bMotionAlarmSwitch = v; }
	public boolean isbPIRAlarmSwitch() { return bPIRAlarmSwitch; }
	public void setbPIRAlarmSwitch(boolean v) { bPIRAlarmSwitch = v; }
	public boolean isbSmokeAlarmSwitch() { return bSmokeAlarmSwitch; }
	public void setbSmokeAlarmSwitch(boolean v) { bSmokeAlarmSwitch = v; }
	public int getCanSetTime() { return canSetTime; }
	public void setCanSetTime(int v) { canSetTime = v; }
	public int getAlarmrows() { return alarmrows; }
	public void setAlarmrows(int v) { alarmrows = v; }
	public int getAlarmcolumns() { return alarmcolumns; }
	public void setAlarmcolumns(int v) { alarmcolumns = v; }
	public int getServerAlarmSwitch1() { return serverAlarmSwitch1; }
	public void setServerAlarmSwitch1(int v) { serverAlarmSwitch1 = v; }
	public int getStarthour1() { return starthour1; }
	public void setStarthour1(int v) { starthour1 = v; }
	public int getStartmin1() { return startmin1; }
	public void setStartmin1(int v) { startmin1 = v; }
	public int getStartsec1() { return startsec1; }
	public void setStartsec1(int v) { startsec1 = v; }
	public int getEndhour1() { return endhour1; }
	public void setEndhour1(int v) { endhour1 = v; }
	public int getEndmin1() { return endmin1; }
	public void setEndmin1(int v) { endmin1 = v; }
	public int getEndsec1() { return endsec1; }
	public void setEndsec1(int v) { endsec1 = v; }
	public int getServerAlarmSwitch2() { return serverAlarmSwitch2; }
	public void setServerAlarmSwitch2(int v) { serverAlarmSwitch2 = v; }
	public int getStarthour2() { return starthour2; }
	public void setStarthour2(int v) { starthour2 = v; }
	public int getStartmin2() { return startmin2; }
	public void setStartmin2(int v) { startmin2 = v; }
	public int getStartsec2() { return startsec2; }
	public void setStartsec2(int v) { startsec2 = v; }
	public int getEndhour2() { return endhour2; }
	public void setEndhour2(int v) { endhour2 = v; }
	public int getEndmin2() { return endmin2; }
	public void setEndmin2(int v) { endmin2 = v; }
	public int getEndsec2() { return endsec2; }
	public void setEndsec2(int v) { endsec2 = v; }
	public int getServerAlarmSwitch3() { return serverAlarmSwitch3; }
	public void setServerAlarmSwitch3(int v) { serverAlarmSwitch3 = v; }
	public int getStarthour3() { return starthour3; }
	public void setStarthour3(int v) { starthour3 = v; }
	public int getStartmin3() { return startmin3; }
	public void setStartmin3(int v) { startmin3 = v; }
	public int getStartsec3() { return startsec3; }
	public void setStartsec3(int v) { startsec3 = v; }
	public int getEndhour3() { return endhour3; }
	public void setEndhour3(int v) { endhour3 = v; }
	public int getEndmin3() { return endmin3; }
	public void setEndmin3(int v) { endmin3 = v; }
	public int getEndsec3() { return endsec3; }
	public void setEndsec3(int v) { endsec3 = v; }
}

/*
 * Mutable account record holding a result code, a username, a password and a numeric user ID,
 * exposed through plain getters and setters with no checks.
 */
package com.ralnoto.sdk.setting;

public class AccountInfo {
	private int nResult;
	private String strUserName;
	private String strPassword;
	private int nUserID;

	public int getnResult() { return nResult; }
	public void setnResult(int v) { nResult = v; }
	public String getStrUserName() { return strUserName; }
	public void setStrUserName(String v) { strUserName = v; }
	public String getStrPassword() { return strPassword; }
	public void setStrPassword(String v) { strPassword = v; }
	public int getnUserID() { return nUserID; }
	public void setnUserID(int v) { nUserID = v; }
}

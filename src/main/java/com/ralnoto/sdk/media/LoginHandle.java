/*
 * Mutable record of one device login: a protocol version, a long handle, the device ID and port,
 * its LAN IP or domain, and the username and password. Fields are set one by one through plain
 * setters with no checks, so anything not yet set reads as 0 or null.
 */
package com.ralnoto.sdk.media;

public class LoginHandle {
	/**
	 * Compared with Functions.SETTING_VERSION to choose the frame format; the default of 0 means
	 * every login sorts below any positive setting version.
	 */
	private int version;
	private long lHandle;
	private int nDeviceID;
	private int nPort;
	private String strLanIP;
	private String strDomain;
	private String strUsername;
	private String strPassword;

	public int getVersion() { return version; }
	public void setVersion(int v) { version = v; }
	public long getlHandle() { return lHandle; }
	public void setlHandle(long v) { lHandle = v; }
	public int getnDeviceID() { return nDeviceID; }
	public void setnDeviceID(int v) { nDeviceID = v; }
	public int getnPort() { return nPort; }
	public void setnPort(int v) { nPort = v; }
	public String getStrLanIP() { return strLanIP; }
	public void setStrLanIP(String v) { strLanIP = v; }
	public String getStrDomain() { return strDomain; }
	public void setStrDomain(String v) { strDomain = v; }
	public String getStrUsername() { return strUsername; }
	public void setStrUsername(String v) { strUsername = v; }
	public String getStrPassword() { return strPassword; }
	public void setStrPassword(String v) { strPassword = v; }
}

/*
 * Mutable description of how to reach one device: its ID, a direct address given as IP or domain
 * plus a port, login credentials, and a relay (MR) host and port. Each field is a plain get/set
 * pair with no checks, so unset strings stay null and unset numbers stay zero.
 */
package com.ralnoto.sdk.custom;

public class DeviceInfo {
	private int nDevID;
	private int nPort;
	private String strUsername;
	private String strPassword;
	private String strIP;
	private String strDomain;
	/**
	 * If this host and nMRPort are passed to Functions.connectToMRServer, a null host or a port of
	 * zero or less makes it fall back to the relay set through Functions.setMRServer.
	 */
	private String strMRServer;
	private int nMRPort;

	public int getnDevID() { return nDevID; }
	public void setnDevID(int v) { nDevID = v; }
	public int getnPort() { return nPort; }
	public void setnPort(int v) { nPort = v; }
	public String getStrUsername() { return strUsername; }
	public void setStrUsername(String v) { strUsername = v; }
	public String getStrPassword() { return strPassword; }
	public void setStrPassword(String v) { strPassword = v; }
	public String getStrIP() { return strIP; }
	public void setStrIP(String v) { strIP = v; }
	public String getStrDomain() { return strDomain; }
	public void setStrDomain(String v) { strDomain = v; }
	public String getStrMRServer() { return strMRServer; }
	public void setStrMRServer(String v) { strMRServer = v; }
	public int getnMRPort() { return nMRPort; }
	public void setnMRPort(int v) { nMRPort = v; }
}

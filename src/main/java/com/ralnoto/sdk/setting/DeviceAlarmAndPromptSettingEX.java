/*
 * Reads and writes a device's alarm and voice-prompt settings, and switches all alarms on or off
 * in one step, by exchanging fixed-size binary packets over TCP. Each public method first checks
 * the device record. It then picks the handle-based packets or the older credential-based ones
 * from loginhandle.getVersion(), and tries a direct connection when the stored IP is a literal
 * address. It falls back to a relay-server variant when that yields null or -257 (0 or -257 for
 * the one-key switch). Every private worker connects, fills one of two shared static byte arrays,
 * writes it, polls up to five times a second apart for the whole reply, and maps the reply's
 * status words to a result code, 256 meaning success. The workers are private and only called from
 * the synchronized public methods, so one exchange at a time uses the shared arrays.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has only static members; the three public methods are synchronized on the class, which
 * serializes every use of buffer, buffer_EX and ServerAlarmAreaList by the workers below.
 */
public class DeviceAlarmAndPromptSettingEX {

	/**
	 * Length of every request written by the older direct workers and the length of buffer itself.
	 * The relay workers build in the same array but write only 256 bytes, or 320 for
	 * setAlarmAndPromptMRServerEX, so those lengths must stay at or below this one.
	 */
	private static final int COMMUNICATIONS_BUFFER_SIZE = 412; // 用于与服务器进行通信的缓冲区大小
	/**
	 * Reply length the older direct workers and all relay workers wait for: available() must
	 * report at least 412 bytes before one read is made, so a shorter reply leaves the result at
	 * -257 after the five polls.
	 */
	private static final int SERVER_RETURN_BUFFER_SIZE = 412; // 服务器带回查询结果缓冲区大小
	/**
	 * Request length for every relay worker except setAlarmAndPromptMRServerEX; anything placed in
	 * buffer at offset 256 or later by those workers is built but never sent.
	 */
	private static final int MR_COMMUNICATIONS_BUFFER_SIZE = 256; // 用于与mrserver进行通信的缓冲区大小
	/**
	 * Shared scratch array for all old-protocol and relay packets. Each worker zero-fills it
	 * before building a request and again before reading the reply, so each request starts from
	 * zeros and reply bytes a read leaves untouched read as zero rather than leftover request
	 * data.
	 */
	private static byte[] buffer = new byte[COMMUNICATIONS_BUFFER_SIZE]; // 用于与服务器进行通信的缓冲区
	
	/**
	 * Length of every new-protocol direct request and of buffer_EX; getAlarmAndPropmtServerEX and
	 * setOneKeyAlarmSetServerEX also wait for a reply of this full length.
	 */
	private static final int COMMUNICATIONS_BUFFER_SIZE_EX = 256; // 用于与服务器进行通信的新缓冲区大小
	/**
	 * Reply length waited for only by setAlarmAndPromptServerEX; 32 bytes cover the three status
	 * words it reads at 0, 4 and 8.
	 */
	private static final int SERVER_RETURN_BUFFER_SIZE_EX = 32; // 服务器带回设置结果缓冲区大小
	/**
	 * Request length written by setAlarmAndPromptMRServerEX from buffer rather than buffer_EX; its
	 * ciphertext tail starts at offset 261, past 256, and 320 still fits inside buffer's 412
	 * bytes.
	 */
	private static final int MR_COMMUNICATIONS_BUFFER_SIZE_EX = 320; // 用于与mrserver进行通信的新缓冲区大小
	/**
	 * Shared scratch array for the new-protocol direct packets, reset with Arrays.fill before
	 * building and again before reading, just like buffer.
	 */
	private static byte[] buffer_EX = new byte[COMMUNICATIONS_BUFFER_SIZE_EX]; // 用于与服务器进行通信的新缓冲区

	/**
	 * Replaced, not appended to, by each successful settings read with a fresh list of the area
	 * cells from the reply. A failed read leaves the previous list in place, so readers may see
	 * cells from an earlier call or another device.
	 */
	public static ArrayList<Integer> ServerAlarmAreaList = new ArrayList<Integer>();//服务器移动报警区域
	
	/**
	 * 获取报警与提示音配置信息
	 * @param deviceInfo
	 */
	public static synchronized AlarmAndPromptInfo getAlarmAndPropmt(DeviceInfo deviceInfo, LoginHandle loginhandle) {
		// Stays null when deviceInfo is null or its device id or port is not positive, so callers
		// must handle a null result as well as the error codes.
		AlarmAndPromptInfo alarmAndPromptInfo = null;
		if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
			// A null or empty user name is answered with -273 without any network traffic; for a
			// valid record loginhandle is dereferenced next, so it must not be null.
			if (deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
				
				//判断新旧协议
				if (loginhandle.getVersion() >= Functions.SETTING_VERSION) {
					// IP形式
					if(Functions.isIpAddress(deviceInfo.getStrIP())){
						// The direct query is tried only when the stored IP is a literal address;
						// a host name skips straight to the relay attempt below.
						alarmAndPromptInfo = getAlarmAndPropmtServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(), loginhandle, deviceInfo.getnDevID());	
					}else{
						alarmAndPromptInfo = null;
					}
					// Null (no direct attempt) or -257 (no connection, failed write, no full reply
					// within five polls, or a wrong command word) triggers the relay query. Any
					// other code, including a device-reported error such as -258, is kept as is.
					if (alarmAndPromptInfo == null || alarmAndPromptInfo.getnResult() == -257) {
						// The relay query receives the domain and device port as the target
						// fields, and null and 0 as the relay address and port.
						alarmAndPromptInfo = getAlarmAndPromptMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(),
								null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
					}
				}else{
					// IP形式
					if(Functions.isIpAddress(deviceInfo.getStrIP())){
						// Old protocol direct query, which carries the user name and password in
						// plain form with command 121.
						alarmAndPromptInfo = getAlarmAndPropmtServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
								deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());	
					}else{
						alarmAndPromptInfo = null;
					}
					if (alarmAndPromptInfo == null || alarmAndPromptInfo.getnResult() == -257) {
						// Old relay query; unlike the old direct query it sends the password
						// encrypted with a per-request key.
						alarmAndPromptInfo = getAlarmAndPromptMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(),
								null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
					}
				}	
					
				// 域名形式的获取尝试
				if (alarmAndPromptInfo == null || alarmAndPromptInfo.getnResult() == -257) {
					// Final attempt with the old relay query if the result is still null or -257.
					// Under the old protocol this repeats the query made just above, adding
					// another round of up to five one-second polls.
					alarmAndPromptInfo = getAlarmAndPromptMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(),
							null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
				}
			} else {
				// Result carrying only -273, so a missing user name can be told apart from an
				// unreachable device (-257) or an invalid record (null).
				alarmAndPromptInfo = new AlarmAndPromptInfo();
				alarmAndPromptInfo.setnResult(-273);
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 设置一键布防
	 * 
	 * @param deviceInfo
	 * @param enableAllAlarm
	 * @param loginhandle 
	 * @return
	 */
	public static synchronized int setOneKeyAlarmSetting(DeviceInfo deviceInfo, boolean enableAllAlarm, LoginHandle loginhandle) {
		// Zero means no attempt yet. It is returned unchanged for an invalid record or empty user
		// name, and it lets a non-IP address fall through to the relay call because the check
		// below treats 0 like -257.
		int nSuccess = 0;
		// Zero is neither success (256) nor any failure code the workers produce (-257 to -261,
		// -276), so callers can recognise a rejected record.
		if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
			if (deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
				
				//判断新旧协议
				if (loginhandle.getVersion() >= Functions.SETTING_VERSION) {
					// IP形式
					if(Functions.isIpAddress(deviceInfo.getStrIP())){
						// New protocol direct switch, identified by the login handle instead of
						// credentials.
						nSuccess = setOneKeyAlarmSetServerEX(deviceInfo, enableAllAlarm, loginhandle);	
					}
					// Unlike the other two entry points, no further attempt follows this branch,
					// so the relay worker's code is the final answer.
					if (nSuccess == 0 || nSuccess == -257) {
						// New relay switch with the encrypted password; it reads the relay address
						// and port from deviceInfo itself.
						nSuccess = setOneKeyAlarmSetMRServerEX(deviceInfo, enableAllAlarm);
					}
				}else{
					// IP形式
					if(Functions.isIpAddress(deviceInfo.getStrIP())){
						// Old protocol direct switch, carrying the user name and password in plain
						// form.
						nSuccess = setOneKeyAlarmSetServer(deviceInfo, enableAllAlarm);		
					}
					if (nSuccess == 0 || nSuccess == -257) {
						// The old relay switch sends the password in plain form at offset 94,
						// while setOneKeyAlarmSetMRServerEX puts a marker, key and ciphertext
						// there.
						nSuccess = setOneKeyAlarmSetMRServer(deviceInfo, enableAllAlarm);
					}
				}	
											
			}
		}
		return nSuccess;
	}

	/**
	 * 设置报警与提示音配置信息
	 * 
	 * @param deviceInfo
	 * @param bAlarmVoiceSwitch
	 *            报警主开关
	 * @param bVoicePromptsMainSwitch
	 *            报警提示音开关，报警主开关打开时有效
	 * @param hasVoicePromptsConfig
	 *            提示音总开关
	 * @param bPIRVoicePromptsSwitch
	 *            PIR侦测提示音开关
	 * @param bMotionVoicePromptsSwitch
	 *            移动侦测提示音开关
	 * @param iLanguage
	 *            提示音语言
	 * @param bExIOVoicePromptsSwitch
	 *            外部IO报警开关
	 * @param iExIOVoicePromptsLanguage
	 *            外部IO报警提示音语言
	 * @param bAlarmMainSwitch
	 *            报警开关
	 * @param nReserved
	 *            保留参数，未使用
	 * @param alarmArea
	 *            电池型ipc 移动侦测报警区域
	 * @param serverAlarmSwitch1
	 *           电池型ipc 移动侦测报警时间段1 开关 0不可选1可选 
	 * @param starthour1
	 *           电池型ipc 移动侦测报警时间段1 开始时 
	 * @param startmin1
	 *           电池型ipc 移动侦测报警时间段1 开始分
	 * @param startsec1
	 *           电池型ipc 移动侦测报警时间段1 开始秒
	 * @param endhour1
	 *           电池型ipc 移动侦测报警时间段1 结束时
	 * @param endmin1
	 *           电池型ipc 移动侦测报警时间段1 结束分
	 * @param endsec1
	 *           电池型ipc 移动侦测报警时间段1 结束秒
	 * @param serverAlarmSwitch2
	 *           电池型ipc 移动侦测报警时间段2 开关 0不可选1可选 
	 * @param starthour2
	 *           电池型ipc 移动侦测报警时间段2 开始时 
	 * @param startmin2
	 *           电池型ipc 移动侦测报警时间段2 开始分
	 * @param startsec2
	 *           电池型ipc 移动侦测报警时间段2 开始秒
	 * @param endhour2
	 *           电池型ipc 移动侦测报警时间段2 结束时
	 * @param endmin2
	 *           电池型ipc 移动侦测报警时间段2 结束分
	 * @param endsec2
	 *           电池型ipc 移动侦测报警时间段2 结束秒
	 * @param serverAlarmSwitch3
	 *           电池型ipc 移动侦测报警时间段3 开关 0不可选1可选 
	 * @param starthour3
	 *           电池型ipc 移动侦测报警时间段3 开始时 
	 * @param startmin3
	 *           电池型ipc 移动侦测报警时间段3 开始分
	 * @param startsec3
	 *           电池型ipc 移动侦测报警时间段3 开始秒
	 * @param endhour3
	 *           电池型ipc 移动侦测报警时间段3 结束时
	 * @param endmin3
	 *           电池型ipc 移动侦测报警时间段3 结束分
	 * @param endsec3
	 *           电池型ipc 移动侦测报警时间段3 结束秒
	 * @param servers
	 *           电池型ipc 移动侦测报警区域序列
	 * @param loginhandle
	 * @return 操作结果
	 */
	public static synchronized AlarmAndPromptInfo setAlarmAndPropmt(DeviceInfo deviceInfo, boolean bAlarmVoiceSwitch,
			boolean bVoicePromptsMainSwitch, boolean hasVoicePromptsConfig, boolean bPIRVoicePromptsSwitch,
			boolean bMotionVoicePromptsSwitch, int iLanguage, boolean bExIOVoicePromptsSwitch,
			int iExIOVoicePromptsLanguage, boolean bAlarmMainSwitch, int nReserved,
			int alarmArea,int serverAlarmSwitch1,int starthour1,int startmin1,
			int startsec1,int endhour1,int endmin1,int endsec1,int serverAlarmSwitch2,int starthour2,int startmin2,
			int startsec2,int endhour2,int endmin2,int endsec2,int serverAlarmSwitch3,int starthour3,int startmin3,
			int startsec3,int endhour3,int endmin3,int endsec3,List servers,LoginHandle loginhandle
			) {
		// Null for an invalid record, -273 for a missing user name, otherwise the code of the last
		// attempt made.
		AlarmAndPromptInfo alarmAndPromptInfo = null;
		if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
			if (deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
				// servers is a raw List passed on to workers typed List<Integer>; it must be
				// non-null and hold Integer elements, since every worker calls size() and unboxes
				// each element into the packet.
				if (loginhandle.getVersion() >= Functions.SETTING_VERSION) {
					// IP形式
					if(Functions.isIpAddress(deviceInfo.getStrIP())){
						// Direct new-protocol write for a literal IP; every argument, including
						// the reserved one, is forwarded unchanged.
						alarmAndPromptInfo = setAlarmAndPromptServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(), loginhandle,
								deviceInfo.getnDevID(), bAlarmVoiceSwitch, bVoicePromptsMainSwitch, hasVoicePromptsConfig, bPIRVoicePromptsSwitch,
								bMotionVoicePromptsSwitch, iLanguage, bExIOVoicePromptsSwitch, iExIOVoicePromptsLanguage,
								bAlarmMainSwitch, nReserved,
								alarmArea, serverAlarmSwitch1, starthour1, startmin1, startsec1, endhour1, endmin1, endsec1,
								serverAlarmSwitch2, starthour2, startmin2, startsec2, endhour2, endmin2, endsec2,
								serverAlarmSwitch3, starthour3, startmin3, startsec3, endhour3, endmin3, endsec3,
								servers);	
					}
					// Falls back to the new relay setter when the direct write was skipped or
					// ended with -257; device-reported codes such as -258 to -261 or -276 are
					// kept.
					if (alarmAndPromptInfo == null || alarmAndPromptInfo.getnResult() == -257) {
						// This relay packet is 320 bytes with an encrypted password; its
						// ciphertext tail at 261 overwrites any area cell past the 64th.
						alarmAndPromptInfo = setAlarmAndPromptMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
								deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(),
								bAlarmVoiceSwitch, bVoicePromptsMainSwitch, hasVoicePromptsConfig, bPIRVoicePromptsSwitch,
								bMotionVoicePromptsSwitch, iLanguage, bExIOVoicePromptsSwitch, iExIOVoicePromptsLanguage,
								bAlarmMainSwitch, nReserved,
								alarmArea, serverAlarmSwitch1, starthour1, startmin1, startsec1, endhour1, endmin1, endsec1,
								serverAlarmSwitch2, starthour2, startmin2, startsec2, endhour2, endmin2, endsec2,
								serverAlarmSwitch3, starthour3, startmin3, startsec3, endhour3, endmin3, endsec3,
								servers);
					}
				} else {
					// IP形式
					if(Functions.isIpAddress(deviceInfo.getStrIP())){
						// Old protocol direct write carrying credentials in plain form; the caller
						// has only checked the user name, so a null password would fail inside the
						// worker.
						alarmAndPromptInfo = setAlarmAndPromptServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
								deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(),
								bAlarmVoiceSwitch, bVoicePromptsMainSwitch, hasVoicePromptsConfig, bPIRVoicePromptsSwitch,
								bMotionVoicePromptsSwitch, iLanguage, bExIOVoicePromptsSwitch, iExIOVoicePromptsLanguage,
								bAlarmMainSwitch, nReserved,
								alarmArea, serverAlarmSwitch1, starthour1, startmin1, startsec1, endhour1, endmin1, endsec1,
								serverAlarmSwitch2, starthour2, startmin2, startsec2, endhour2, endmin2, endsec2,
								serverAlarmSwitch3, starthour3, startmin3, startsec3, endhour3, endmin3, endsec3,
								servers);
					}
					if (alarmAndPromptInfo == null || alarmAndPromptInfo.getnResult() == -257) {
						// Old relay setter; its 256-byte request carries only the cells that land
						// at offsets 197 to 255, at most 59 of them.
						alarmAndPromptInfo = setAlarmAndPromptMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
								deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(),
								bAlarmVoiceSwitch, bVoicePromptsMainSwitch, hasVoicePromptsConfig, bPIRVoicePromptsSwitch,
								bMotionVoicePromptsSwitch, iLanguage, bExIOVoicePromptsSwitch, iExIOVoicePromptsLanguage,
								bAlarmMainSwitch, nReserved,
								alarmArea, serverAlarmSwitch1, starthour1, startmin1, startsec1, endhour1, endmin1, endsec1,
								serverAlarmSwitch2, starthour2, startmin2, startsec2, endhour2, endmin2, endsec2,
								serverAlarmSwitch3, starthour3, startmin3, startsec3, endhour3, endmin3, endsec3,
								servers);
					}
				}
				// 域名形式的设置尝试
				if (alarmAndPromptInfo == null || alarmAndPromptInfo.getnResult() == -257) {
					// Last attempt with the old relay setter for any case still null or -257.
					// Under the old protocol this resends the same packet as the call just above.
					alarmAndPromptInfo = setAlarmAndPromptMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
							deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(),
							bAlarmVoiceSwitch, bVoicePromptsMainSwitch, hasVoicePromptsConfig, bPIRVoicePromptsSwitch,
							bMotionVoicePromptsSwitch, iLanguage, bExIOVoicePromptsSwitch, iExIOVoicePromptsLanguage,
							bAlarmMainSwitch, nReserved,
							alarmArea, serverAlarmSwitch1, starthour1, startmin1, startsec1, endhour1, endmin1, endsec1,
							serverAlarmSwitch2, starthour2, startmin2, startsec2, endhour2, endmin2, endsec2,
							serverAlarmSwitch3, starthour3, startmin3, startsec3, endhour3, endmin3, endsec3,
							servers);
				}
			} else {
				// Built without any connection when the user name is missing.
				alarmAndPromptInfo = new AlarmAndPromptInfo();
				alarmAndPromptInfo.setnResult(-273);
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 设置报警与提示音配置信息服务器形式	
	 * 
	 * @return 操作结果，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo setAlarmAndPromptServer(String strServer, int nPort, String username,
            String password, int nDevID, boolean bAlarmVoiceSwitch,
            boolean bVoicePromptsMainSwitch, boolean hasVoicePromptsConfig, boolean bPIRVoicePromptsSwitch,
            boolean bMotionVoicePromptsSwitch, int iLanguage, boolean bExIOVoicePromptsSwitch, int iExIOVoicePromptsLanguage,
            boolean bAlarmMainSwitch, int nReserved, int alarmArea,int serverAlarmSwitch1,int starthour1,int startmin1,
			int startsec1,int endhour1,int endmin1,int endsec1,int serverAlarmSwitch2,int starthour2,int startmin2,
			int startsec2,int endhour2,int endmin2,int endsec2,int serverAlarmSwitch3,int starthour3,int startmin3,
			int startsec3,int endhour3,int endmin3,int endsec3,List<Integer> servers) {
	    // Old direct write: builds a 412-byte request in buffer with credentials, 1000/1001 switch
	    // words and the motion-area block. It sends the request, then waits for a 412-byte reply
	    // whose command word must be 222.
	    OutputStream out = null;
	    InputStream in = null;
	    boolean bReady = false, bGetData = false;
	    AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
	    // -257 is the default that survives a failed connection, a failed write, a missing or
	    // short reply or a wrong command word, which is what lets the caller fall back to the
	    // relay server.
	    alarmAndPromptInfo.setnResult(-257);
	    // A null socket skips all work and leaves -257.
	    Socket socket = Functions.connectToServer(strServer, nPort, 2000);
	    if (socket != null) {
	        try {
	            // If isConnected() is false or opening a stream throws, bReady stays false, so no
	            // packet is built and -257 is returned.
	            if (socket.isConnected()) {
	                out = socket.getOutputStream();
	                in = socket.getInputStream();
	                bReady = true;
	            }
	        } catch (IOException e1) {
	        }
	        if (bReady) {
	            // Zeroing first means unused bytes, such as the gap at 104 to 111 and every word a
	            // false flag leaves unset, go out as zero.
	            Arrays.fill(buffer, (byte) 0);
	            Functions.IntToBytes(122, buffer, 0);
	            // User name fills the 32-byte slot 4 to 35 and password 36 to 67, encoded with the
	            // platform default charset. A name over 32 bytes runs into the password slot, and
	            // both strings must be non-null here.
	            System.arraycopy(username.getBytes(), 0, buffer, 4, username.getBytes().length);
	            System.arraycopy(password.getBytes(), 0, buffer, 36, password.getBytes().length);
	            // Each switch is a 4-byte word, 1000 for on and 1001 for off. When
	            // hasVoicePromptsConfig is false only offset 68 is written, and the motion, PIR
	            // and language words at 72 to 83 stay zero.
	            if (hasVoicePromptsConfig) {
	                Functions.IntToBytes(1000L, buffer, 68);
	            
	                // 提示音配置
	                // 移动侦测
	                if (bMotionVoicePromptsSwitch) {
	                Functions.IntToBytes(1000L, buffer, 72);
	                } else {
	                Functions.IntToBytes(1001L, buffer, 72);
	                }
	                
	                // PIR侦测
	                if (bPIRVoicePromptsSwitch) {
	                Functions.IntToBytes(1000L, buffer, 76);
	                } else {
	                Functions.IntToBytes(1001L, buffer, 76);
	                }
	                
	            	Functions.IntToBytes(iLanguage, buffer, 80);
	            } else {
	            Functions.IntToBytes(1001L, buffer, 68);
	            }
	            
	            // 外部IO报警
	            if (bExIOVoicePromptsSwitch) {
	            // The external IO language at 88 is written only when its switch is on; otherwise
	            // it stays zero.
	            Functions.IntToBytes(1000L, buffer, 84);
	            Functions.IntToBytes(iExIOVoicePromptsLanguage, buffer, 88);
	            } else {
	            Functions.IntToBytes(1001L, buffer, 84);
	            }
	            
	            // 主开关
	            if (bAlarmVoiceSwitch) {
	            // The alarm-prompt word at 96 follows bVoicePromptsMainSwitch only while
	            // bAlarmVoiceSwitch is on; with that switch off, offset 96 stays zero whatever the
	            // flag says.
	            Functions.IntToBytes(1000L, buffer, 92);
	            
	            // 报警提示音
	            if (bVoicePromptsMainSwitch) {
	            Functions.IntToBytes(1000L, buffer, 96);
	            } else {
	            Functions.IntToBytes(1001L, buffer, 96);
	            }
	            } else {
	            Functions.IntToBytes(1001L, buffer, 92);
	            }
	            // 报警开关
	            if (bAlarmMainSwitch) {
	            Functions.IntToBytes(1000L, buffer, 100);
	            } else {
	            Functions.IntToBytes(1001L, buffer, 100);
	            }           
	            //基本参数 device id
	            Functions.IntToBytes(nDevID, buffer, 112);
	            // Fixed 1 at 116, then the area value at 117 and three seven-byte schedule windows
	            // at 118, 125 and 132, each laid out as switch, then start and end hour, minute
	            // and second.
	            buffer[116] = 1;
	            //报警区域 	
	            buffer[117] = (byte)alarmArea;
	            //时间核对1
	            buffer[118] = (byte)serverAlarmSwitch1;
	            buffer[119] = (byte)starthour1;
	            buffer[120] = (byte)startmin1;
	            buffer[121] = (byte)startsec1;
	            buffer[122] = (byte)endhour1;
	            buffer[123] = (byte)endmin1;
	            buffer[124] = (byte)endsec1;
	            //时间核对2
	            buffer[125] = (byte)serverAlarmSwitch2;
	            buffer[126] = (byte)starthour2;
	            buffer[127] = (byte)startmin2;
	            buffer[128] = (byte)startsec2;
	            buffer[129] = (byte)endhour2;
	            buffer[130] = (byte)endmin2;
	            buffer[131] = (byte)endsec2;
	            //时间核对3
	            buffer[132] = (byte)serverAlarmSwitch3;
	            buffer[133] = (byte)starthour3;
	            buffer[134] = (byte)startmin3;
	            buffer[135] = (byte)startsec3;
	            buffer[136] = (byte)endhour3;
	            buffer[137] = (byte)endmin3;
	            buffer[138] = (byte)endsec3;
	            //报警区域数据
	            for(int i=0;i<servers.size();i++) {
	            	int bit = servers.get(i);
	            	// Each cell is narrowed to one byte, keeping the low 8 bits (300 goes out as
	            	// 44). Cells start at 139, so the 412-byte buffer holds at most 273 of them; a
	            	// 10 by 10 grid of 100 cells fills 139 to 238.
	            	buffer[i+139] = (byte)bit;
	            }
	            
	            try {
	                // The whole 412-byte array is written, not just the filled part.
	                out.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
	                out.flush();
	            } catch (IOException e) {
	                // On a write failure everything is closed and in is set to null. That skips
	                // the reply loop and leaves -257.
	                if (out != null) {
	                    try {
	                        out.close();
	                    } catch (IOException e1) {
	                    }
	                    out = null;
	                }
	                if (in != null) {
	                    try {
	                        in.close();
	                    } catch (IOException e1) {
	                    }
	                    in = null;
	                }
	                if (socket != null) {
	                    try {
	                        socket.close();
	                    } catch (IOException e1) {
	                    }
	                    socket = null;
	                }
	            }
	            // Cleared so that bytes a read does not fill are zero instead of request data.
	            Arrays.fill(buffer, (byte) 0);
	            // Polls at most five times. Each pass either finds all 412 bytes available and
	            // reads once, ending the loop by setting nIter to 5, or sleeps one second. A reply
	            // that never reaches 412 bytes ends the loop after about five seconds with
	            // bGetData false.
	            int nIter = 0;
	            while (in != null && nIter != 5) {
	                try {
	                    if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
	                        in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
	                        nIter = 5;
	                        bGetData = true;
	                    } else {
	                        try {
	                            // An interrupt is printed and the pass still counts, so the loop
	                            // never makes more than five passes.
	                            Thread.sleep(1000);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                        nIter++;
	                    }
	                } catch (IOException e) {
	                    bGetData = false;
	                    e.printStackTrace();
	                    break;
	                }
	            }
	            if (bGetData) {
	                int n1 = Functions.BytesToInt(buffer, 0);// 指令
	                int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
	                int n3 = Functions.BytesToInt(buffer, 8);// 错误码
	                // Only a 222 reply is interpreted; any other command word leaves -257 so the
	                // caller tries the relay. changeMRParam is called with false as soon as the
	                // command matches, before the status is checked, so it also runs when the
	                // device reports a failure.
	                if (n1 == 222) {
	                	Functions.changeMRParam(nDevID,false);
	                    // Status 1001 in the second word gives 256. Otherwise the third word is
	                    // mapped: 1011 to -260, 1012 to -261, 1013 to -259, anything else to -258.
	                    if (n2 == 1001) {
	                        alarmAndPromptInfo.setnResult(256);
	                    }
	                    else {
	                        switch (n3) {
	                        case 1011:
	                            alarmAndPromptInfo.setnResult(-260);
	                            break;
	                        case 1012:
	                            alarmAndPromptInfo.setnResult(-261);
	                            break;
	                        case 1013:
	                            alarmAndPromptInfo.setnResult(-259);
	                            break;
	                        default:
	                            alarmAndPromptInfo.setnResult(-258);
	                            break;
	                        }
	                    }
	                }
	            }
	            // Normal-path cleanup; streams and socket already nulled after a write failure are
	            // skipped.
	            try {
	                if (out != null) {
	                    out.close();
	                }
	                if (in != null) {
	                    in.close();
	                }
	                if (socket != null) {
	                    socket.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    return alarmAndPromptInfo;
	}
	
	/**
	 * 设置报警与提示音配置信息服务器形式 新接口
	 * 
	 * @return 操作结果，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo setAlarmAndPromptServerEX(String strServer, int nPort, LoginHandle loginhandle, int nDevID,
			boolean bAlarmVoiceSwitch, boolean bVoicePromptsMainSwitch, boolean hasVoicePromptsConfig, boolean bPIRVoicePromptsSwitch,
			boolean bMotionVoicePromptsSwitch, int iLanguage, boolean bExIOVoicePromptsSwitch, int iExIOVoicePromptsLanguage,
			boolean bAlarmMainSwitch, int nReserved, int alarmArea,
			int serverAlarmSwitch1, int starthour1, int startmin1, int startsec1, int endhour1, int endmin1, int endsec1,
			int serverAlarmSwitch2, int starthour2, int startmin2, int startsec2, int endhour2, int endmin2, int endsec2,
			int serverAlarmSwitch3, int starthour3, int startmin3, int startsec3, int endhour3, int endmin3, int endsec3,
			List<Integer> servers) {
		// New direct write: the same settings as the old packet, addressed by device id and login
		// handle instead of credentials. The settings are laid out from offset 0 of the 256-byte
		// buffer_EX, and the device answers with a 32-byte reply whose command word must be 422.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		Socket socket = Functions.connectToServer(strServer, nPort, 2000);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer_EX, (byte) 0);
				Functions.IntToBytes(322, buffer_EX, 0);//指令 00-03	
				Functions.IntToBytes(nDevID, buffer_EX, 4);//设备id	4-7
				// The single network-type byte at 8 shifts every later word off 4-byte alignment,
				// so the handle occupies 9 to 12 and the settings start at 13.
				buffer_EX[8] = 1; //网络类型 8
				// The handle from loginhandle.getlHandle() identifies the login in place of the
				// user name and password the old packet carries.
				Functions.IntToBytes(loginhandle.getlHandle(), buffer_EX, 9);//登录句柄	9-12
				// Same 1000/1001 convention as the old packet, at 13, 17 and 21 with the language
				// at 25; words a false flag skips stay zero.
				if (hasVoicePromptsConfig) {
					Functions.IntToBytes(1000L, buffer_EX, 13);// 提示音总开关 13-16
					// 提示音配置
					if (bMotionVoicePromptsSwitch) { // 移动侦测 17-20
						Functions.IntToBytes(1000L, buffer_EX, 17);
					} else {
						Functions.IntToBytes(1001L, buffer_EX, 17);
					}
					if (bPIRVoicePromptsSwitch) { // PIR侦测 21-24
						Functions.IntToBytes(1000L, buffer_EX, 21);
					} else {
						Functions.IntToBytes(1001L, buffer_EX, 21);
					}
					Functions.IntToBytes(iLanguage, buffer_EX, 25);//25-28
				} else {
					Functions.IntToBytes(1001L, buffer_EX, 13);
				}
				// The IO language at 33 to 36 is written only when the IO switch is on.
				if (bExIOVoicePromptsSwitch) { // 外部IO报警 29-32
					Functions.IntToBytes(1000L, buffer_EX, 29);
					Functions.IntToBytes(iExIOVoicePromptsLanguage, buffer_EX, 33);// 外部IO提示音语音
				} else {
					Functions.IntToBytes(1001L, buffer_EX, 29);
				}

				// 主开关
				if (bAlarmVoiceSwitch) {
					// As in the old packet, the alarm-prompt word at 41 is set only while the main
					// voice switch is on.
					Functions.IntToBytes(1000L, buffer_EX, 37); //37-40
					// 报警提示音
					if (bVoicePromptsMainSwitch) {
						Functions.IntToBytes(1000L, buffer_EX, 41);//41-44
					} else {
						Functions.IntToBytes(1001L, buffer_EX, 41);
					}
				} else {
					Functions.IntToBytes(1001L, buffer_EX, 37);
				}
				// 报警开关
				if (bAlarmMainSwitch) {
					Functions.IntToBytes(1000L, buffer_EX, 45);//45-48
				} else {
					Functions.IntToBytes(1001L, buffer_EX, 45);
				}
				//基本参数设置
				buffer_EX[57] = 1;
				//报警区域         
				buffer_EX[58] = (byte)alarmArea;
				//时间核对1
				buffer_EX[59] = (byte)serverAlarmSwitch1;
				// Motion block after the fixed 1 at 57 and the area value at 58, with bytes 49 to
				// 56 left zero: three seven-byte windows at 59, 66 and 73, each holding switch,
				// start and end time.
				buffer_EX[60] = (byte)starthour1;
				buffer_EX[61] = (byte)startmin1;
				buffer_EX[62] = (byte)startsec1;
				buffer_EX[63] = (byte)endhour1;
				buffer_EX[64] = (byte)endmin1;
				buffer_EX[65] = (byte)endsec1;
				//时间核对2
				buffer_EX[66] = (byte)serverAlarmSwitch2;
				buffer_EX[67] = (byte)starthour2;
				buffer_EX[68] = (byte)startmin2;
				buffer_EX[69] = (byte)startsec2;
				buffer_EX[70] = (byte)endhour2;
				buffer_EX[71] = (byte)endmin2;
				buffer_EX[72] = (byte)endsec2;
				//时间核对3
				buffer_EX[73] = (byte)serverAlarmSwitch3;
				buffer_EX[74] = (byte)starthour3;
				buffer_EX[75] = (byte)startmin3;
				buffer_EX[76] = (byte)startsec3;
				buffer_EX[77] = (byte)endhour3;
				buffer_EX[78] = (byte)endmin3;
				buffer_EX[79] = (byte)endsec3;
				//报警区域数据
				for(int i=0;i<servers.size();i++) {
					int bit = servers.get(i);
					// Cells start at 80, so buffer_EX fits at most 176 of them; each is narrowed
					// to its low byte.
					buffer_EX[i+80] = (byte)bit;
				}

				try {
					// All 256 bytes of buffer_EX are sent.
					out.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);// 写入数据
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer_EX, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						// Waits for only 32 bytes, unlike the new direct getter, which needs the
						// full 256-byte reply.
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE_EX) {
							// One read of 32 bytes; only the status words at 0, 4 and 8 are used.
							in.read(buffer_EX, 0, SERVER_RETURN_BUFFER_SIZE_EX);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer_EX, 0);// 指令
					int n2 = Functions.BytesToInt(buffer_EX, 4);// 访问是否成功
					int n3 = Functions.BytesToInt(buffer_EX, 8);// 设置结果
					// 422 is the only accepted reply. changeMRParam gets false here, as in the
					// other three direct settings workers; the one-key workers never call it.
					if (n1 == 422) {
						Functions.changeMRParam(nDevID, false);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
						} else {
							// New-protocol mapping adds -11 and -12, both becoming -276; the
							// remaining cases match the old table.
							switch (n3) {
							case -12:
							case -11:
								alarmAndPromptInfo.setnResult(-276);
								break;
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 设置报警与提示音配置信息中转服务器形式
	 * 
	 * @return 操作结果，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo setAlarmAndPromptMRServer(String strServer, int nPort, String strMRServer, int nMRPort,
			String username, String password, int nDevID, boolean bAlarmVoiceSwitch, boolean bVoicePromptsMainSwitch,
			boolean hasVoicePromptsConfig, boolean bPIRVoicePromptsSwitch, boolean bMotionVoicePromptsSwitch,
			int iLanguage, boolean bExIOVoicePromptsSwitch, int iExIOVoicePromptsLanguage,
			boolean bAlarmMainSwitch, int nReserved,
			int alarmArea, int serverAlarmSwitch1, int starthour1, int startmin1, int startsec1, int endhour1,
			int endmin1, int endsec1, int serverAlarmSwitch2, int starthour2, int startmin2, int startsec2, int endhour2,
			int endmin2, int endsec2, int serverAlarmSwitch3, int starthour3, int startmin3, int startsec3, int endhour3,
			int endmin3, int endsec3, List<Integer> servers) {
		// Old relay write: wraps the settings in a relay envelope (command 122, word 1002, target
		// host and port, credentials) and sends the first 256 bytes of buffer. The reply is the
		// same 412-byte, command-222 message as in the direct form.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		// Both callers pass null and 0 as the relay address and port, with the device id as the
		// last argument.
		Socket socket = Functions.connectToMRServer(strMRServer, nMRPort, 8000, nDevID);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(122, buffer, 0);
				// Word 1002 at offset 4 follows the command word in every relay packet in this
				// class.
				Functions.IntToBytes(1002L,buffer,4);
				// Target host in 8 to 57 (50 bytes) and its port at 58; a null host leaves zeros.
				if (strServer != null) {
					System.arraycopy(strServer.getBytes(), 0, buffer, 8, strServer.getBytes().length);
					}
				Functions.IntToBytes(nPort, buffer, 58);
				if (username != null) {
					System.arraycopy(username.getBytes(), 0, buffer, 62, username.getBytes().length);
				}
				if (password != null) {
					// Password in plain form in the 32-byte slot 94 to 125; the EX relay setter
					// puts a marker, a key and ciphertext there instead.
					System.arraycopy(password.getBytes(), 0, buffer, 94, password.getBytes().length);
				}
				if (hasVoicePromptsConfig) {
					// From here the settings follow the old direct layout shifted by 58 bytes: 68
					// becomes 126, 112 becomes 170, and 139 becomes 197.
					Functions.IntToBytes(1000L, buffer, 126);

					// 提示音配置
					// 移动侦测
					if (bMotionVoicePromptsSwitch) {
						Functions.IntToBytes(1000L, buffer, 130);
					} else {
						Functions.IntToBytes(1001L, buffer, 130);
					}
					// PIR侦测
					if (bPIRVoicePromptsSwitch) {
						Functions.IntToBytes(1000L, buffer, 134);
					} else {
						Functions.IntToBytes(1001L, buffer, 134);
					}
					Functions.IntToBytes(iLanguage, buffer, 138);
				} else {
					Functions.IntToBytes(1001L, buffer, 126);
				}
				// 外部IO报警
				if (bExIOVoicePromptsSwitch) {
					Functions.IntToBytes(1000L, buffer, 142);
					Functions.IntToBytes(iExIOVoicePromptsLanguage, buffer, 146);
				} else {
					Functions.IntToBytes(1001L, buffer, 142);
				}
				// 主开关
				if (bAlarmVoiceSwitch) {
					Functions.IntToBytes(1000L, buffer, 150);
					// 报警提示音
					if (bVoicePromptsMainSwitch) {
						Functions.IntToBytes(1000L, buffer, 154);
					} else {
						Functions.IntToBytes(1001L, buffer, 154);
					}
				} else {
					Functions.IntToBytes(1001L, buffer, 150);
				}
				// 报警开关
				if (bAlarmMainSwitch) {
					Functions.IntToBytes(1000L, buffer, 158);
				} else {
					Functions.IntToBytes(1001L, buffer, 158);
				}
				//基本参数 device id
				Functions.IntToBytes(nDevID, buffer, 170);
				buffer[174] = 1;
				//报警区域 	
				buffer[175] = (byte)alarmArea;
				//时间核对1
				buffer[176] = (byte)serverAlarmSwitch1;
				buffer[177] = (byte)starthour1;
				buffer[178] = (byte)startmin1;
				buffer[179] = (byte)startsec1;
				buffer[180] = (byte)endhour1;
				buffer[181] = (byte)endmin1;
				buffer[182] = (byte)endsec1;
				//时间核对2
				buffer[183] = (byte)serverAlarmSwitch2;
				buffer[184] = (byte)starthour2;
				buffer[185] = (byte)startmin2;
				buffer[186] = (byte)startsec2;
				buffer[187] = (byte)endhour2;
				buffer[188] = (byte)endmin2;
				buffer[189] = (byte)endsec2;
				//时间核对3
				buffer[190] = (byte)serverAlarmSwitch3;
				buffer[191] = (byte)starthour3;
				buffer[192] = (byte)startmin3;
				buffer[193] = (byte)startsec3;
				buffer[194] = (byte)endhour3;
				buffer[195] = (byte)endmin3;
				buffer[196] = (byte)endsec3;
				//报警区域数据
				for(int i=0;i<servers.size();i++) {
					int bit = servers.get(i);
					// Only 256 bytes are written, so just the cells at 197 to 255 are sent, at
					// most 59. A 6 by 9 grid of 54 fits; an 8 by 8 grid of 64 loses its last 5.
					buffer[i+197] = (byte)bit;
				}

				try {
					out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						// Same 412-byte reply wait as the direct old workers.
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					int n3 = Functions.BytesToInt(buffer, 8);// 错误码
					// changeMRParam gets true here and in the EX relay setter, and false in every
					// other worker that calls it.
					if (n1 == 222) {
						Functions.changeMRParam(nDevID, true);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
						} else {
							switch (n3) {
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 设置报警与提示音配置信息中转服务器形式 新接口
	 * 
	 * @return 操作结果，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo setAlarmAndPromptMRServerEX(String strServer, int nPort, String strMRServer,
			int nMRPort, String username, String password, int nDevID, boolean bAlarmVoiceSwitch,
			boolean bVoicePromptsMainSwitch, boolean hasVoicePromptsConfig, boolean bPIRVoicePromptsSwitch,
			boolean bMotionVoicePromptsSwitch, int iLanguage, boolean bExIOVoicePromptsSwitch,
			int iExIOVoicePromptsLanguage, boolean bAlarmMainSwitch, int nReserved,
			int alarmArea, int serverAlarmSwitch1, int starthour1, int startmin1,
			int startsec1, int endhour1, int endmin1, int endsec1, int serverAlarmSwitch2, int starthour2, int startmin2,
			int startsec2, int endhour2, int endmin2, int endsec2, int serverAlarmSwitch3, int starthour3, int startmin3,
			int startsec3, int endhour3, int endmin3, int endsec3, List<Integer> servers)   {
		// Relay write with an encrypted password. It uses the same envelope and settings layout as
		// setAlarmAndPromptMRServer, but the password slot 94 to 125 carries a marker, a fresh key
		// and the first ciphertext bytes. The rest of the ciphertext goes after the area cells,
		// and 320 bytes are sent.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		Socket socket = Functions.connectToMRServer(strMRServer, nMRPort, 8000, nDevID);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(122, buffer, 0);// 指令头 0-3
				Functions.IntToBytes(1002L,buffer,4);//访问码 4-7
				if (strServer != null) {//服务器 8-57
					System.arraycopy(strServer.getBytes(), 0, buffer, 8, strServer.getBytes().length);
					}
				Functions.IntToBytes(nPort, buffer, 58);//端口 58-61
				if (username != null) {//用户名 62-93
					System.arraycopy(username.getBytes(), 0, buffer, 62, username.getBytes().length);
				}
				// Default ciphertext of 112 zero bytes, used as is when password is null or
				// encryption throws, so the tail copy below always has an array to read.
				byte[] encryptpassword = new byte[112];
				Arrays.fill(encryptpassword, (byte) 0);
				if (password != null) {
					//加密标识，表示密码已加密
					buffer[94] = (byte)127;
					buffer[95] = (byte)111;
					buffer[96] = (byte)95;
					buffer[97] = (byte)100;
					// A new 16-character key from Functions.getCharAndNumr is made for each
					// request and copied unchanged into 98 to 113, beside the ciphertext.
					String cryptKey = Functions.getCharAndNumr(16);//生成16位密钥
					System.arraycopy(cryptKey.getBytes(), 0, buffer, 98, cryptKey.getBytes().length);
					// The password is encrypted twice, first with LoginHelperEX.randomkey and then
					// with the new key. Only 12 bytes of the result fit at 114 to 125 before the
					// settings start at 126. If encryption throws, the trace is printed and the
					// default array is kept, with the marker and key still in place.
					try {
						//先用randomkey加密密码，再用随机密钥加密
						encryptpassword = Functions.encrypt(Functions.encrypt(password.getBytes(), LoginHelperEX.randomkey.getBytes()), cryptKey.getBytes());
						System.arraycopy(encryptpassword, 0, buffer, 114, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}
				if (hasVoicePromptsConfig) {
					Functions.IntToBytes(1000L, buffer, 126);// 提示音总开关 126-129

					// 提示音配置
					// 移动侦测
					if (bMotionVoicePromptsSwitch) {// 130-133
						Functions.IntToBytes(1000L, buffer, 130);
					} else {
						Functions.IntToBytes(1001L, buffer, 130);
					}
					// PIR侦测
					if (bPIRVoicePromptsSwitch) {
						Functions.IntToBytes(1000L, buffer, 134);//134-137
					} else {
						Functions.IntToBytes(1001L, buffer, 134);
					}
					Functions.IntToBytes(iLanguage, buffer, 138);//138-141
				} else {
					Functions.IntToBytes(1001L, buffer, 126);
				}
				// 外部IO报警
				if (bExIOVoicePromptsSwitch) {
					Functions.IntToBytes(1000L, buffer, 142);//142-145
					Functions.IntToBytes(iExIOVoicePromptsLanguage, buffer, 146);//146-149
				} else {
					Functions.IntToBytes(1001L, buffer, 142);
				}
				// 主开关
				if (bAlarmVoiceSwitch) {
					Functions.IntToBytes(1000L, buffer, 150);//150-153
					// 报警提示音
					if (bVoicePromptsMainSwitch) {
						Functions.IntToBytes(1000L, buffer, 154);//154-157
					} else {
						Functions.IntToBytes(1001L, buffer, 154);
					}
				} else {
					Functions.IntToBytes(1001L, buffer, 150);
				}
				// 报警开关
				if (bAlarmMainSwitch) {
					Functions.IntToBytes(1000L, buffer, 158);//158-161
				} else {
					Functions.IntToBytes(1001L, buffer, 158);
				}
				//基本参数 device id
				Functions.IntToBytes(nDevID, buffer, 170);
				buffer[174] = 1;
				//报警区域         
				buffer[175] = (byte)alarmArea;
				//时间核对1
				buffer[176] = (byte)serverAlarmSwitch1;
				buffer[177] = (byte)starthour1;
				buffer[178] = (byte)startmin1;
				buffer[179] = (byte)startsec1;
				buffer[180] = (byte)endhour1;
				buffer[181] = (byte)endmin1;
				buffer[182] = (byte)endsec1;
				//时间核对2
				buffer[183] = (byte)serverAlarmSwitch2;
				buffer[184] = (byte)starthour2;
				buffer[185] = (byte)startmin2;
				buffer[186] = (byte)startsec2;
				buffer[187] = (byte)endhour2;
				buffer[188] = (byte)endmin2;
				buffer[189] = (byte)endsec2;
				//时间核对3
				buffer[190] = (byte)serverAlarmSwitch3;
				buffer[191] = (byte)starthour3;
				buffer[192] = (byte)startmin3;
				buffer[193] = (byte)startsec3;
				buffer[194] = (byte)endhour3;
				buffer[195] = (byte)endmin3;
				buffer[196] = (byte)endsec3;
				//报警区域数据
				for(int i=0;i<servers.size();i++) {
					int bit = servers.get(i);
					buffer[i+197] = (byte)bit;
				}
				// The remaining ciphertext starts at 261, after the cells, and is copied last, so
				// it overwrites any cell past the 64th (197 + 64 = 261). With the 112-byte
				// default, bytes 261 to 360 are written but only up to 319 are sent, which is 59
				// bytes of the tail.
				System.arraycopy(encryptpassword, 12, buffer, 261, encryptpassword.length - 12);//密文剩余部分

				try {
					// 320 bytes from buffer, the only relay request longer than 256 bytes.
					out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE_EX);
					out.flush();
				} catch (IOException e) {
					// Same cleanup as the other workers; in and out end up null, so the polling
					// loop is skipped and -257 kept.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
					}
					in = null;
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
					out = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					int n3 = Functions.BytesToInt(buffer, 8);// 错误码
					if (n1 == 222) {
						// true, matching the old relay setter.
						Functions.changeMRParam(nDevID, true);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
						} else {
							switch (n3) {
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}
	
	/**
	 * 获取报警与提示音配置信息服务器形式
	 * 
	 * @return 配置信息，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo getAlarmAndPropmtServer(String strServer, int nPort, String username,
			String password, int nDevID) {
		// Old direct read: sends command 121 with credentials and the device id at 68. It waits
		// for a 412-byte reply with command word 221 and, on status 1001, decodes the settings
		// into the returned AlarmAndPromptInfo.
		OutputStream out = null;
		InputStream in = null;
		// Filled only on a successful reply and then published as ServerAlarmAreaList.
		ArrayList<Integer> array = new ArrayList<Integer>();
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		Socket socket = Functions.connectToServer(strServer, nPort, 2000);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(121, buffer, 0);
				// Credentials in plain form at 4 to 35 and 36 to 67; both must be non-null here,
				// while the relay workers check for null.
				System.arraycopy(username.getBytes(), 0, buffer, 4, username.getBytes().length);
				System.arraycopy(password.getBytes(), 0, buffer, 36, password.getBytes().length);
				// Device id at 68 is the last field; the rest of the 412 bytes go out as zeros.
				Functions.IntToBytes(nDevID, buffer, 68);
				try {
					out.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					if (n1 == 221) {
						Functions.changeMRParam(nDevID, false);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
							// Reply words from 8 to 48 are 4-byte values. Each switch counts as on
							// only when it equals exactly 1000, so 1001, zero or any other value
							// reads as off.
							int hasVoicePromptsConfig = Functions.BytesToInt(buffer, 8);// 是否有提示音配置
							int bVoicePromptsMainSwitch = Functions.BytesToInt(buffer, 12);// 提示音息主开关
							int bAlarmVoiceSwitch = Functions.BytesToInt(buffer, 16);// 报警提示音开关
							// Language and IO mode are passed on as raw numbers, without
							// conversion.
							int iLanguage = Functions.BytesToInt(buffer, 20);// 提示音语音
							int hasExIOConfig = Functions.BytesToInt(buffer, 24);// 是否带有外部IO
							int nIOMode = Functions.BytesToInt(buffer, 28);// 外接IO输入模式
							int hasAlarmConfig = Functions.BytesToInt(buffer, 32);// 是否有报警推送配置
							int bMainAlarmSwitch = Functions.BytesToInt(buffer, 36);// 报警主开关
							int bMotionAlarmSwitch = Functions.BytesToInt(buffer, 40);// 移动侦测报警开关
							int bPIRAlarmSwitch = Functions.BytesToInt(buffer, 44);// PIR报警开关
							int bSmokeAlarmSwitch = Functions.BytesToInt(buffer, 48);// 烟感报警开关
							
							// Schedule bytes 52 to 74 are copied raw; Java bytes are signed, so a
							// value above 127 arrives negative (200 becomes -56).
							byte canSetTime = buffer[52];
							byte tempara1 = buffer[53];
							byte serverAlarmSwitch1 = buffer[54];
							byte starthour1 = buffer[55];
							byte startmin1 = buffer[56];
							byte startsec1 = buffer[57];
							byte endhour1 = buffer[58];
							byte endmin1 = buffer[59];
							byte endsec1 = buffer[60];
							byte serverAlarmSwitch2 = buffer[61];
							byte starthour2 = buffer[62];
							byte startmin2 = buffer[63];
							byte startsec2 = buffer[64];
							byte endhour2 = buffer[65];
							byte endmin2 = buffer[66];
							byte endsec2 = buffer[67];
							byte serverAlarmSwitch3 = buffer[68];
							byte starthour3 = buffer[69];
							byte startmin3 = buffer[70];
							byte startsec3 = buffer[71];
							byte endhour3 = buffer[72];
							byte endmin3 = buffer[73];
							byte endsec3 = buffer[74];
							// Grid size bytes. The cell count is rows times columns, so 4 rows by
							// 6 columns gives 24 cells read from 77 to 100.
							byte alarmrows = buffer[75];
							byte alarmcolumns = buffer[76];
							int index = 77;
							// Stops at rows*columns cells or at the end of the 412-byte buffer,
							// whichever comes first, so at most 335 cells are read; a zero or
							// negative product gives an empty list.
							for(int i = index ; i < alarmrows*alarmcolumns+index && i < buffer.length;i++) {
								// add(i - index, …) inserts at positions 0, 1, 2 in turn, which
								// appends because the list starts empty.
								array.add(i-index,(int) buffer[i]);
							}
							// The shared list is swapped for this call's list only on a successful
							// 221/1001 reply.
							ServerAlarmAreaList = array;
							
							alarmAndPromptInfo.setCanSetTime(canSetTime);
							alarmAndPromptInfo.setAlarmcolumns(alarmcolumns);
							alarmAndPromptInfo.setAlarmrows(alarmrows);
							alarmAndPromptInfo.setServerAlarmSwitch1(serverAlarmSwitch1);
							alarmAndPromptInfo.setServerAlarmSwitch2(serverAlarmSwitch2);
							alarmAndPromptInfo.setServerAlarmSwitch3(serverAlarmSwitch3);
							alarmAndPromptInfo.setStarthour1(starthour1);
							alarmAndPromptInfo.setStarthour2(starthour2);
							alarmAndPromptInfo.setStarthour3(starthour3);
							alarmAndPromptInfo.setStartmin1(startmin1);
							alarmAndPromptInfo.setStartmin2(startmin2);
							alarmAndPromptInfo.setStartmin3(startmin3);
							alarmAndPromptInfo.setStartsec1(startsec1);
							alarmAndPromptInfo.setStartsec2(startsec2);
							alarmAndPromptInfo.setStartsec3(startsec3);
							
							alarmAndPromptInfo.setEndhour1(endhour1);
							alarmAndPromptInfo.setEndhour2(endhour2);
							alarmAndPromptInfo.setEndhour3(endhour3);
							alarmAndPromptInfo.setEndmin1(endmin1);
							alarmAndPromptInfo.setEndmin2(endmin2);
							alarmAndPromptInfo.setEndmin3(endmin3);
							alarmAndPromptInfo.setEndsec1(endsec1);
							alarmAndPromptInfo.setEndsec2(endsec2);
							alarmAndPromptInfo.setEndsec3(endsec3);
							
							if (hasVoicePromptsConfig == 1000) {
								alarmAndPromptInfo.setHasVoicePromptsConfig(true);
							} else {
								alarmAndPromptInfo.setHasVoicePromptsConfig(false);
							}

							if (bVoicePromptsMainSwitch == 1000) {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(true);
							} else {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(false);
							}

							if (bAlarmVoiceSwitch == 1000) {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(true);
							} else {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(false);
							}

							if (hasExIOConfig == 1000) {
								alarmAndPromptInfo.setHasExIOConfig(true);
							} else {
								alarmAndPromptInfo.setHasExIOConfig(false);
							}

							alarmAndPromptInfo.setnLanguage(iLanguage);

							alarmAndPromptInfo.setnIOMode(nIOMode);

							if (hasAlarmConfig == 1000) {
								alarmAndPromptInfo.setHasAlarmConfig(true);
							} else {
								alarmAndPromptInfo.setHasAlarmConfig(false);
							}

							if (bMainAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMainAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMainAlarmSwitch(false);
							}

							if (bMotionAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMotionAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMotionAlarmSwitch(false);
							}

							if (bPIRAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbPIRAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbPIRAlarmSwitch(false);
							}

							if (bSmokeAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(false);
							}
						} else {
							// The error word is read only on failure, since on success offset 8
							// holds the first setting.
							int n3 = Functions.BytesToInt(buffer, 8);// 错误码
							switch (n3) {
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 获取报警与提示音配置信息服务器形式 新接口
	 * 
	 * @return 配置信息，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo getAlarmAndPropmtServerEX(String strServer, int nPort, LoginHandle loginhandle,
			int nDevID) {
		// New direct read: sends command 321 with the device id, the network byte and the login
		// handle. It waits for a full 256-byte reply with command 421 and decodes the same
		// settings as the old reply, shifted one byte later.
		OutputStream out = null;
		InputStream in = null;
		ArrayList<Integer> array = new ArrayList<Integer>();
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		Socket socket = Functions.connectToServer(strServer, nPort, 2000);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer_EX, (byte) 0);
				Functions.IntToBytes(321, buffer_EX, 0);// 指令头
				Functions.IntToBytes(nDevID, buffer_EX, 4);// 设备id
				buffer_EX[8] = (byte) 1; // 网络类型
				// Handle at 9 to 12 stands in for the credentials of the old request; nothing
				// follows it.
				Functions.IntToBytes(loginhandle.getlHandle(), buffer_EX, 9);// 登录句柄
				try {
					out.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);// 写入数据
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer_EX, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						// Waits until all 256 bytes are available; a shorter reply runs out the
						// five polls and returns -257.
						if (in.available() >= COMMUNICATIONS_BUFFER_SIZE_EX) {
							in.read(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer_EX, 0);// 指令
					int n2 = Functions.BytesToInt(buffer_EX, 4);// 是否成功
					if (n1 == 421) {
						// changeMRParam(false) runs on every 421 reply, success or not.
						Functions.changeMRParam(nDevID, false);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
							
							// The reply has a single byte at 8 before the words, so each setting
							// sits one byte later than in the old reply: 8 becomes 9, 52 becomes
							// 53 and 77 becomes 78.
							byte deviceType = buffer_EX[8];
							
							// Same rule as the old reply: a switch is on only when its word equals
							// exactly 1000.
							int hasVoicePromptsConfig = Functions.BytesToInt(buffer_EX, 9);// 是否有提示音配置
							int bVoicePromptsMainSwitch = Functions.BytesToInt(buffer_EX, 13);// 提示音息主开关
							int bAlarmVoiceSwitch = Functions.BytesToInt(buffer_EX, 17);// 报警提示音开关
							int iLanguage = Functions.BytesToInt(buffer_EX, 21);// 提示音语音
							int hasExIOConfig = Functions.BytesToInt(buffer_EX, 25);// 是否带有外部IO
							int nIOMode = Functions.BytesToInt(buffer_EX, 29);// 外接IO输入模式
							int hasAlarmConfig = Functions.BytesToInt(buffer_EX, 33);// 是否有报警推送配置
							int bMainAlarmSwitch = Functions.BytesToInt(buffer_EX, 37);// 报警主开关
							int bMotionAlarmSwitch = Functions.BytesToInt(buffer_EX, 41);// 移动侦测报警开关
							int bPIRAlarmSwitch = Functions.BytesToInt(buffer_EX, 45);// PIR报警开关
							int bSmokeAlarmSwitch = Functions.BytesToInt(buffer_EX, 49);// 烟感报警开关
							
							byte canSetTime = buffer_EX[53];
							byte tempara1 = buffer_EX[54];
							byte serverAlarmSwitch1 = buffer_EX[55];
							byte starthour1 = buffer_EX[56];
							byte startmin1 = buffer_EX[57];
							byte startsec1 = buffer_EX[58];
							byte endhour1 = buffer_EX[59];
							byte endmin1 = buffer_EX[60];
							byte endsec1 = buffer_EX[61];
							byte serverAlarmSwitch2 = buffer_EX[62];
							byte starthour2 = buffer_EX[63];
							byte startmin2 = buffer_EX[64];
							byte startsec2 = buffer_EX[65];
							byte endhour2 = buffer_EX[66];
							byte endmin2 = buffer_EX[67];
							byte endsec2 = buffer_EX[68];
							byte serverAlarmSwitch3 = buffer_EX[69];
							byte starthour3 = buffer_EX[70];
							byte startmin3 = buffer_EX[71];
							byte startsec3 = buffer_EX[72];
							byte endhour3 = buffer_EX[73];
							byte endmin3 = buffer_EX[74];
							byte endsec3 = buffer_EX[75];
							byte alarmrows = buffer_EX[76];
							byte alarmcolumns = buffer_EX[77];
							int index = 78;
							// Cells start at 78, so at most 178 are read from the 256-byte buffer.
							for(int i = index ; i < alarmrows*alarmcolumns+index && i < buffer_EX.length;i++) {
								array.add(i-index,(int) buffer_EX[i]);
							}
							// Published only on a successful 421/1001 reply, replacing whatever an
							// earlier read stored.
							ServerAlarmAreaList = array;
							
							alarmAndPromptInfo.setCanSetTime(canSetTime);
							alarmAndPromptInfo.setAlarmcolumns(alarmcolumns);
							alarmAndPromptInfo.setAlarmrows(alarmrows);
							alarmAndPromptInfo.setServerAlarmSwitch1(serverAlarmSwitch1);
							alarmAndPromptInfo.setServerAlarmSwitch2(serverAlarmSwitch2);
							alarmAndPromptInfo.setServerAlarmSwitch3(serverAlarmSwitch3);
							alarmAndPromptInfo.setStarthour1(starthour1);
							alarmAndPromptInfo.setStarthour2(starthour2);
							alarmAndPromptInfo.setStarthour3(starthour3);
							alarmAndPromptInfo.setStartmin1(startmin1);
							alarmAndPromptInfo.setStartmin2(startmin2);
							alarmAndPromptInfo.setStartmin3(startmin3);
							alarmAndPromptInfo.setStartsec1(startsec1);
							alarmAndPromptInfo.setStartsec2(startsec2);
							alarmAndPromptInfo.setStartsec3(startsec3);
							
							alarmAndPromptInfo.setEndhour1(endhour1);
							alarmAndPromptInfo.setEndhour2(endhour2);
							alarmAndPromptInfo.setEndhour3(endhour3);
							alarmAndPromptInfo.setEndmin1(endmin1);
							alarmAndPromptInfo.setEndmin2(endmin2);
							alarmAndPromptInfo.setEndmin3(endmin3);
							alarmAndPromptInfo.setEndsec1(endsec1);
							alarmAndPromptInfo.setEndsec2(endsec2);
							alarmAndPromptInfo.setEndsec3(endsec3);
							

							if (hasVoicePromptsConfig == 1000) {
								alarmAndPromptInfo.setHasVoicePromptsConfig(true);
							} else {
								alarmAndPromptInfo.setHasVoicePromptsConfig(false);
							}

							if (bVoicePromptsMainSwitch == 1000) {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(true);
							} else {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(false);
							}

							if (bAlarmVoiceSwitch == 1000) {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(true);
							} else {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(false);
							}

							if (hasExIOConfig == 1000) {
								alarmAndPromptInfo.setHasExIOConfig(true);
							} else {
								alarmAndPromptInfo.setHasExIOConfig(false);
							}

							alarmAndPromptInfo.setnLanguage(iLanguage);

							alarmAndPromptInfo.setnIOMode(nIOMode);

							if (hasAlarmConfig == 1000) {
								alarmAndPromptInfo.setHasAlarmConfig(true);
							} else {
								alarmAndPromptInfo.setHasAlarmConfig(false);
							}

							if (bMainAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMainAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMainAlarmSwitch(false);
							}

							if (bMotionAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMotionAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMotionAlarmSwitch(false);
							}

							if (bPIRAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbPIRAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbPIRAlarmSwitch(false);
							}

							if (bSmokeAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(false);
							}
						} else {
							// On failure the error word is read from 8 to 11, the same bytes whose
							// first one was read as deviceType above; -11 and -12 map to -276.
							int n3 = Functions.BytesToInt(buffer_EX, 8);// 错误码
							switch (n3) {
							case -12:
							case -11:
								alarmAndPromptInfo.setnResult(-276);
								break;
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 获取报警与提示音配置信息中转服务器形式
	 * 
	 * @return 配置信息，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo getAlarmAndPromptMRServer(String strServer, int nPort, String strMRServer,
			int nMRPort, String username, String password, int nDevID) {
		// Old relay read: command 121 in the relay envelope, with the encrypted-password scheme of
		// setAlarmAndPromptMRServerEX and the first 256 bytes sent. The reply is parsed exactly
		// like the old direct reply with command 221.
		OutputStream out = null;
		InputStream in = null;
		ArrayList<Integer> array = new ArrayList<Integer>();
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		// The relay address and port come from the caller; getAlarmAndPropmt passes null and 0.
		Socket socket = Functions.connectToMRServer(strMRServer, nMRPort, 8000, nDevID);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(121, buffer, 0);
				Functions.IntToBytes(1002L,buffer,4);
				if (strServer != null) {
					System.arraycopy(strServer.getBytes(), 0, buffer, 8, strServer.getBytes().length);
					}
				Functions.IntToBytes(nPort, buffer, 58);
				if (username != null) {
					System.arraycopy(username.getBytes(), 0, buffer, 62, username.getBytes().length);
				}
				// Default of 112 zero bytes, kept when the password is null or encryption throws.
				byte[] encryptpassword = new byte[112];
				Arrays.fill(encryptpassword, (byte) 0);
				if (password != null) {
					//加密标识，表示密码已加密
					buffer[94] = (byte)127;
					buffer[95] = (byte)111;
					buffer[96] = (byte)95;
					buffer[97] = (byte)100;
					// Fresh 16-character key per request, copied unchanged into 98 to 113.
					String cryptKey = Functions.getCharAndNumr(16);//生成16位密钥
					System.arraycopy(cryptKey.getBytes(), 0, buffer, 98, cryptKey.getBytes().length);
					try {
						//先用randomkey加密密码，再用随机密钥加密
						encryptpassword = Functions.encrypt(Functions.encrypt(password.getBytes(), LoginHelperEX.randomkey.getBytes()), cryptKey.getBytes());
						System.arraycopy(encryptpassword, 0, buffer, 114, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}
				// The device id at 126 sits between the first 12 ciphertext bytes (114 to 125) and
				// the rest, which starts at 130. With the 112-byte default the tail fills 130 to
				// 229, inside the 256 bytes sent.
				Functions.IntToBytes(nDevID, buffer, 126);
				System.arraycopy(encryptpassword, 12, buffer, 130, encryptpassword.length - 12);
				try {
					out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
					}
					// All three references are nulled after a write failure whether or not each
					// close succeeded, which skips the reply loop and keeps -257.
					socket = null;
					in = null;
					out = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					if (n1 == 221) {
						// changeMRParam gets false here even though this exchange goes through the
						// relay; only the two relay setters pass true.
						Functions.changeMRParam(nDevID, false);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
							int hasVoicePromptsConfig = Functions.BytesToInt(buffer, 8);// 是否有提示音配置
							int bVoicePromptsMainSwitch = Functions.BytesToInt(buffer, 12);// 提示音息主开关
							int bAlarmVoiceSwitch = Functions.BytesToInt(buffer, 16);// 报警提示音开关
							int iLanguage = Functions.BytesToInt(buffer, 20);// 提示音语音
							int hasExIOConfig = Functions.BytesToInt(buffer, 24);// 是否带有外部IO
							int nIOMode = Functions.BytesToInt(buffer, 28);// 外接IO输入模式
							int hasAlarmConfig = Functions.BytesToInt(buffer, 32);// 是否有报警推送配置
							int bMainAlarmSwitch = Functions.BytesToInt(buffer, 36);// 报警主开关
							int bMotionAlarmSwitch = Functions.BytesToInt(buffer, 40);// 移动侦测报警开关
							int bPIRAlarmSwitch = Functions.BytesToInt(buffer, 44);// PIR报警开关
							int bSmokeAlarmSwitch = Functions.BytesToInt(buffer, 48);// 烟感报警开关
							
							byte canSetTime = buffer[52];
							byte tempara1 = buffer[53];
							byte serverAlarmSwitch1 = buffer[54];
							byte starthour1 = buffer[55];
							byte startmin1 = buffer[56];
							byte startsec1 = buffer[57];
							byte endhour1 = buffer[58];
							byte endmin1 = buffer[59];
							byte endsec1 = buffer[60];
							byte serverAlarmSwitch2 = buffer[61];
							byte starthour2 = buffer[62];
							byte startmin2 = buffer[63];
							byte startsec2 = buffer[64];
							byte endhour2 = buffer[65];
							byte endmin2 = buffer[66];
							byte endsec2 = buffer[67];
							byte serverAlarmSwitch3 = buffer[68];
							byte starthour3 = buffer[69];
							byte startmin3 = buffer[70];
							byte startsec3 = buffer[71];
							byte endhour3 = buffer[72];
							byte endmin3 = buffer[73];
							byte endsec3 = buffer[74];
							byte alarmrows = buffer[75];
							byte alarmcolumns = buffer[76];

							int index = 77;
							
							// Up to 335 cells from offset 77, bounded by the 412-byte buffer.
							for(int i = index ; i < alarmrows*alarmcolumns+index && i < buffer.length;i++) {
								array.add(i-index,(int) buffer[i]);
							}
							ServerAlarmAreaList = array;
							
							alarmAndPromptInfo.setCanSetTime(canSetTime);
							alarmAndPromptInfo.setAlarmcolumns(alarmcolumns);
							alarmAndPromptInfo.setAlarmrows(alarmrows);
							alarmAndPromptInfo.setServerAlarmSwitch1(serverAlarmSwitch1);
							alarmAndPromptInfo.setServerAlarmSwitch2(serverAlarmSwitch2);
							alarmAndPromptInfo.setServerAlarmSwitch3(serverAlarmSwitch3);
							alarmAndPromptInfo.setStarthour1(starthour1);
							alarmAndPromptInfo.setStarthour2(starthour2);
							alarmAndPromptInfo.setStarthour3(starthour3);
							alarmAndPromptInfo.setStartmin1(startmin1);
							alarmAndPromptInfo.setStartmin2(startmin2);
							alarmAndPromptInfo.setStartmin3(startmin3);
							alarmAndPromptInfo.setStartsec1(startsec1);
							alarmAndPromptInfo.setStartsec2(startsec2);
							alarmAndPromptInfo.setStartsec3(startsec3);
							
							alarmAndPromptInfo.setEndhour1(endhour1);
							alarmAndPromptInfo.setEndhour2(endhour2);
							alarmAndPromptInfo.setEndhour3(endhour3);
							alarmAndPromptInfo.setEndmin1(endmin1);
							alarmAndPromptInfo.setEndmin2(endmin2);
							alarmAndPromptInfo.setEndmin3(endmin3);
							alarmAndPromptInfo.setEndsec1(endsec1);
							alarmAndPromptInfo.setEndsec2(endsec2);
							alarmAndPromptInfo.setEndsec3(endsec3);
							

							if (hasVoicePromptsConfig == 1000) {
								alarmAndPromptInfo.setHasVoicePromptsConfig(true);
							} else {
								alarmAndPromptInfo.setHasVoicePromptsConfig(false);
							}

							if (bVoicePromptsMainSwitch == 1000) {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(true);
							} else {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(false);
							}

							if (bAlarmVoiceSwitch == 1000) {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(true);
							} else {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(false);
							}

							if (hasExIOConfig == 1000) {
								alarmAndPromptInfo.setHasExIOConfig(true);
							} else {
								alarmAndPromptInfo.setHasExIOConfig(false);
							}

							alarmAndPromptInfo.setnLanguage(iLanguage);

							alarmAndPromptInfo.setnIOMode(nIOMode);

							if (hasAlarmConfig == 1000) {
								alarmAndPromptInfo.setHasAlarmConfig(true);
							} else {
								alarmAndPromptInfo.setHasAlarmConfig(false);
							}

							if (bMainAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMainAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMainAlarmSwitch(false);
							}

							if (bMotionAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMotionAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMotionAlarmSwitch(false);
							}

							if (bPIRAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbPIRAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbPIRAlarmSwitch(false);
							}

							if (bSmokeAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(false);
							}
						} else {
							int n3 = Functions.BytesToInt(buffer, 8);// 错误码
							switch (n3) {
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 获取报警与提示音配置信息中转服务器形式 新接口
	 * 
	 * @return 配置信息，nResult为256表示成功
	 */
	private static AlarmAndPromptInfo getAlarmAndPromptMRServerEX(String strServer, int nPort, String strMRServer,
			int nMRPort, String username, String password, int nDevID) {
		// Builds the same 256-byte request and parses the same 221 reply as
		// getAlarmAndPromptMRServer. getAlarmAndPropmt calls this one under the new protocol and
		// the other under the old protocol and as its last attempt.
		OutputStream out = null;
		InputStream in = null;
		ArrayList<Integer> array = new ArrayList<Integer>();
		boolean bReady = false, bGetData = false;
		AlarmAndPromptInfo alarmAndPromptInfo = new AlarmAndPromptInfo();
		alarmAndPromptInfo.setnResult(-257);
		Socket socket = Functions.connectToMRServer(strMRServer, nMRPort, 8000, nDevID);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(121, buffer, 0);// 指令头 0-3
				Functions.IntToBytes(1002L,buffer,4);//访问码 4-7
				if (strServer != null) {//服务器 8-57
					System.arraycopy(strServer.getBytes(), 0, buffer, 8, strServer.getBytes().length);
					}
				Functions.IntToBytes(nPort, buffer, 58);//端口 58-61
				if (username != null) {//用户名 62-93
					System.arraycopy(username.getBytes(), 0, buffer, 62, username.getBytes().length);
				}
				byte[] encryptpassword = new byte[112];
				Arrays.fill(encryptpassword, (byte) 0);
				if (password != null) {
					//加密标识，表示密码已加密
					buffer[94] = (byte)127;//94
					buffer[95] = (byte)111;
					buffer[96] = (byte)95;
					buffer[97] = (byte)100;
					String cryptKey = Functions.getCharAndNumr(16);//生成16位密钥
					System.arraycopy(cryptKey.getBytes(), 0, buffer, 98, cryptKey.getBytes().length);//98-113 16
					try {
						//先用randomkey加密密码，再用随机密钥加密
						encryptpassword = Functions.encrypt(Functions.encrypt(password.getBytes(), LoginHelperEX.randomkey.getBytes()), cryptKey.getBytes());
						System.arraycopy(encryptpassword, 0, buffer, 114, 12);//114-125  12
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}
				Functions.IntToBytes(nDevID, buffer, 126);//设备id 126-129
				// Tail of the ciphertext from 130; with the 112-byte default it ends at 229,
				// within the 256 bytes written.
				System.arraycopy(encryptpassword, 12, buffer, 130, encryptpassword.length - 12);//密文剩余部分
				try {
					out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
					}
					socket = null;
					in = null;
					out = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					if (n1 == 221) {
						Functions.changeMRParam(nDevID, false);
						if (n2 == 1001) {
							alarmAndPromptInfo.setnResult(256);
							int hasVoicePromptsConfig = Functions.BytesToInt(buffer, 8);// 是否有提示音配置
							int bVoicePromptsMainSwitch = Functions.BytesToInt(buffer, 12);// 提示音息主开关
							int bAlarmVoiceSwitch = Functions.BytesToInt(buffer, 16);// 报警提示音开关
							int iLanguage = Functions.BytesToInt(buffer, 20);// 提示音语音
							int hasExIOConfig = Functions.BytesToInt(buffer, 24);// 是否带有外部IO
							int nIOMode = Functions.BytesToInt(buffer, 28);// 外接IO输入模式
							int hasAlarmConfig = Functions.BytesToInt(buffer, 32);// 是否有报警推送配置
							int bMainAlarmSwitch = Functions.BytesToInt(buffer, 36);// 报警主开关
							int bMotionAlarmSwitch = Functions.BytesToInt(buffer, 40);// 移动侦测报警开关
							int bPIRAlarmSwitch = Functions.BytesToInt(buffer, 44);// PIR报警开关
							int bSmokeAlarmSwitch = Functions.BytesToInt(buffer, 48);// 烟感报警开关
							
							byte canSetTime = buffer[52];
							byte tempara1 = buffer[53];
							byte serverAlarmSwitch1 = buffer[54];
							byte starthour1 = buffer[55];
							byte startmin1 = buffer[56];
							byte startsec1 = buffer[57];
							byte endhour1 = buffer[58];
							byte endmin1 = buffer[59];
							byte endsec1 = buffer[60];
							byte serverAlarmSwitch2 = buffer[61];
							byte starthour2 = buffer[62];
							byte startmin2 = buffer[63];
							byte startsec2 = buffer[64];
							byte endhour2 = buffer[65];
							byte endmin2 = buffer[66];
							byte endsec2 = buffer[67];
							byte serverAlarmSwitch3 = buffer[68];
							byte starthour3 = buffer[69];
							byte startmin3 = buffer[70];
							byte startsec3 = buffer[71];
							byte endhour3 = buffer[72];
							byte endmin3 = buffer[73];
							byte endsec3 = buffer[74];
							byte alarmrows = buffer[75];
							byte alarmcolumns = buffer[76];
							
							int index = 77;
							
							// Same cell bound as the other getters: rows times columns, capped by
							// the 412-byte buffer, starting at 77.
							for(int i = index ; i < alarmrows*alarmcolumns+index && i < buffer.length;i++) {
								array.add(i-index,(int) buffer[i]);
							}
							// Replaces the shared list only on a successful reply.
							ServerAlarmAreaList = array;
							
							alarmAndPromptInfo.setCanSetTime(canSetTime);
							alarmAndPromptInfo.setAlarmcolumns(alarmcolumns);
							alarmAndPromptInfo.setAlarmrows(alarmrows);
							alarmAndPromptInfo.setServerAlarmSwitch1(serverAlarmSwitch1);
							alarmAndPromptInfo.setServerAlarmSwitch2(serverAlarmSwitch2);
							alarmAndPromptInfo.setServerAlarmSwitch3(serverAlarmSwitch3);
							alarmAndPromptInfo.setStarthour1(starthour1);
							alarmAndPromptInfo.setStarthour2(starthour2);
							alarmAndPromptInfo.setStarthour3(starthour3);
							alarmAndPromptInfo.setStartmin1(startmin1);
							alarmAndPromptInfo.setStartmin2(startmin2);
							alarmAndPromptInfo.setStartmin3(startmin3);
							alarmAndPromptInfo.setStartsec1(startsec1);
							alarmAndPromptInfo.setStartsec2(startsec2);
							alarmAndPromptInfo.setStartsec3(startsec3);
							
							alarmAndPromptInfo.setEndhour1(endhour1);
							alarmAndPromptInfo.setEndhour2(endhour2);
							alarmAndPromptInfo.setEndhour3(endhour3);
							alarmAndPromptInfo.setEndmin1(endmin1);
							alarmAndPromptInfo.setEndmin2(endmin2);
							alarmAndPromptInfo.setEndmin3(endmin3);
							alarmAndPromptInfo.setEndsec1(endsec1);
							alarmAndPromptInfo.setEndsec2(endsec2);
							alarmAndPromptInfo.setEndsec3(endsec3);
							

							if (hasVoicePromptsConfig == 1000) {
								alarmAndPromptInfo.setHasVoicePromptsConfig(true);
							} else {
								alarmAndPromptInfo.setHasVoicePromptsConfig(false);
							}

							if (bVoicePromptsMainSwitch == 1000) {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(true);
							} else {
								alarmAndPromptInfo.setbVoicePromptsMainSwitch(false);
							}

							if (bAlarmVoiceSwitch == 1000) {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(true);
							} else {
								alarmAndPromptInfo.setbAlarmVoiceSwitch(false);
							}

							if (hasExIOConfig == 1000) {
								alarmAndPromptInfo.setHasExIOConfig(true);
							} else {
								alarmAndPromptInfo.setHasExIOConfig(false);
							}

							alarmAndPromptInfo.setnLanguage(iLanguage);

							alarmAndPromptInfo.setnIOMode(nIOMode);

							if (hasAlarmConfig == 1000) {
								alarmAndPromptInfo.setHasAlarmConfig(true);
							} else {
								alarmAndPromptInfo.setHasAlarmConfig(false);
							}

							if (bMainAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMainAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMainAlarmSwitch(false);
							}

							if (bMotionAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbMotionAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbMotionAlarmSwitch(false);
							}

							if (bPIRAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbPIRAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbPIRAlarmSwitch(false);
							}

							if (bSmokeAlarmSwitch == 1000) {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(true);
							} else {
								alarmAndPromptInfo.setbSmokeAlarmSwitch(false);
							}
						} else {
							int n3 = Functions.BytesToInt(buffer, 8);// 错误码
							switch (n3) {
							case 1011:
								alarmAndPromptInfo.setnResult(-260);
								break;
							case 1012:
								alarmAndPromptInfo.setnResult(-261);
								break;
							case 1013:
								alarmAndPromptInfo.setnResult(-259);
								break;
							default:
								alarmAndPromptInfo.setnResult(-258);
								break;
							}
						}
					}
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmAndPromptInfo;
	}

	/**
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param enableAllAlarm
	 *            是否开启所有报警
	 * @return 256:保存成功，其他:保存失败
	 */
	private static int setOneKeyAlarmSetServer(DeviceInfo deviceInfo, boolean enableAllAlarm) {
		// Old direct one-key switch: command 144 with credentials, the device id at 68 and one
		// on/off word at 72. A 412-byte reply with command 244 is expected, and a plain int code
		// is returned rather than an AlarmAndPromptInfo.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		// -257 is the default and is also set explicitly for a wrong command word or no reply,
		// which is what makes the caller try the relay.
		int nSuccess = -257;
		Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(144, buffer, 0);// 控制报警设置命令号 C_CTRLALARMSETTING
				// With these null checks a missing password goes out as zeros; the caller has
				// already made sure the user name is non-empty.
				if (deviceInfo.getStrUsername() != null) {
					System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, buffer, 4,
							deviceInfo.getStrUsername().getBytes().length);
				}
				if (deviceInfo.getStrPassword() != null) {
					System.arraycopy(deviceInfo.getStrPassword().getBytes(), 0, buffer, 36,
							deviceInfo.getStrPassword().getBytes().length);
				}
				Functions.IntToBytes(deviceInfo.getnDevID(), buffer, 68);// 设备id
				// 1000 enables every alarm and 1001 disables them; no other setting is in the
				// packet.
				if (enableAllAlarm) {
					Functions.IntToBytes(1000L, buffer, 72);
				} else {
					Functions.IntToBytes(1001L, buffer, 72);
				}
				try {
					out.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					int n3 = Functions.BytesToInt(buffer, 8);// 失败时的错误码
					// Unlike the settings workers, the one-key workers never call changeMRParam.
					if (n1 == 244) {// S_CTRLALARMSETTING
						if (n2 == 1001) {// 设置成功
							nSuccess = 256;
						} else {
							// Same error table as the old settings workers: 1011 to -260, 1012 to
							// -261, 1013 to -259, others to -258.
							switch (n3) {
							case 1011:
								nSuccess = -260;
								break;
							case 1012:
								nSuccess = -261;
								break;
							case 1013:
								nSuccess = -259;
								break;
							default:
								nSuccess = -258;
								break;
							}
						}
					} else {
						nSuccess = -257;
					}
				} else {
					nSuccess = -257;
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return nSuccess;
	}

	/**
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param enableAllAlarm
	 *            是否开启所有报警
	 * @return 256:保存成功，其他:保存失败
	 */
	private static int setOneKeyAlarmSetServerEX(DeviceInfo deviceInfo, boolean enableAllAlarm, LoginHandle loginHandle) {
		// New direct one-key switch: command 344, device id, network byte, login handle at 9 and
		// the on/off word at 13. The reply must be a full 256 bytes with command 444.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		int nSuccess = -257;
		Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
		if (socket != null) {
			
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer_EX, (byte) 0);
				Functions.IntToBytes(344, buffer_EX, 0);// 控制报警设置命令号
				Functions.IntToBytes(deviceInfo.getnDevID(), buffer_EX, 4);// 设备id
				buffer_EX[8] = 1; // 网路类型
				// The handle replaces the user name and password the old switch sends.
				Functions.IntToBytes(loginHandle.getlHandle(), buffer_EX, 9);// 登录句柄				
				if (enableAllAlarm) {
					Functions.IntToBytes(1000L, buffer_EX, 13);
				} else {
					Functions.IntToBytes(1001L, buffer_EX, 13);
				}
				
				try {
					out.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer_EX, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						// Waits for all 256 bytes of buffer_EX to be available, although only the
						// first 12 are read as status.
						if (in.available() >= COMMUNICATIONS_BUFFER_SIZE_EX) {
							in.read(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer_EX, 0);// 指令
					int n2 = Functions.BytesToInt(buffer_EX, 4);// 是否成功
					int n3 = Functions.BytesToInt(buffer_EX, 8);// 失败时的错误码
					if (n1 == 444) {
						if (n2 == 1001) {// 设置成功
							nSuccess = 256;
						} else {
							// -11 and -12 map to -276, as in the other new-protocol direct
							// workers.
							switch (n3) {
							case -12:
							case -11:
								nSuccess = -276;
								break;
							case 1011:
								nSuccess = -260;
								break;
							case 1012:
								nSuccess = -261;
								break;
							case 1013:
								nSuccess = -259;
								break;
							default:
								nSuccess = -258;
								break;
							}
						}
					} else {
						nSuccess = -257;
					}
				} else {
					nSuccess = -257;
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return nSuccess;
	}

	/**
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param enableAllAlarm
	 *            是否开启所有报警
	 * @return 256:保存成功，其他:保存失败
	 */
	private static int setOneKeyAlarmSetMRServer(DeviceInfo deviceInfo, boolean enableAllAlarm) {
		// Old relay one-key switch: a relay envelope with command 881, the target domain and port,
		// plain credentials and the device id at 126. The inner command 144 follows at 130 and the
		// switch word at 134; 256 bytes are sent and a 412-byte reply with command 244 is
		// expected.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		int nSuccess = -257;
		// Unlike the relay settings workers, which receive null and 0, this one takes the relay
		// address and port from deviceInfo.
		Socket socket = Functions.connectToMRServer(deviceInfo.getStrMRServer(), deviceInfo.getnMRPort(), 8000, deviceInfo.getnDevID());
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				// 881 heads the one-key relay envelope, where the relay settings packets use 122
				// and 121.
				Functions.IntToBytes(881, buffer, 0);
				Functions.IntToBytes(1002L,buffer,4);
				if (deviceInfo.getStrDomain() != null) {
					System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, buffer, 8,
							deviceInfo.getStrDomain().getBytes().length);
				}
				Functions.IntToBytes(deviceInfo.getnPort(), buffer, 58);
				if (deviceInfo.getStrUsername() != null) {
					System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, buffer, 62,
							deviceInfo.getStrUsername().getBytes().length);
				}
				// Plain password at 94, in the slot where the EX variant puts the marker, key and
				// ciphertext.
				if (deviceInfo.getStrPassword() != null) {
					System.arraycopy(deviceInfo.getStrPassword().getBytes(), 0, buffer, 94,
							deviceInfo.getStrPassword().getBytes().length);
				}
				Functions.IntToBytes(deviceInfo.getnDevID(), buffer, 126);// 设备id
				// The command number the direct switch sends at offset 0 is embedded here at 130,
				// after the envelope.
				Functions.IntToBytes(144, buffer, 130);// 控制报警设置命令号 C_CTRLALARMSETTING
				if (enableAllAlarm) {
					Functions.IntToBytes(1000L, buffer, 134);
				} else {
					Functions.IntToBytes(1001L, buffer, 134);
				}
				try {
					out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
						out = null;
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
						in = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if (bGetData) {
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					int n3 = Functions.BytesToInt(buffer, 8);// 失败时的错误码
					if (n1 == 244) {// S_CTRLALARMSETTING
						if (n2 == 1001) {// 设置成功
							nSuccess = 256;
						} else {
							switch (n3) {
							case 1011:
								nSuccess = -260;
								break;
							case 1012:
								nSuccess = -261;
								break;
							case 1013:
								nSuccess = -259;
								break;
							default:
								nSuccess = -258;
								break;
							}
						}
					} else {
						nSuccess = -257;
					}
				} else {
					nSuccess = -257;
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return nSuccess;
	}

	/**
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param enableAllAlarm
	 *            是否开启所有报警
	 * @return 256:保存成功，其他:保存失败
	 */
	private static int setOneKeyAlarmSetMRServerEX(DeviceInfo deviceInfo, boolean enableAllAlarm) {
		// Relay one-key switch with an encrypted password. It uses the envelope of
		// setOneKeyAlarmSetMRServer, with the password slot replaced by the marker, a per-request
		// key and the first 12 ciphertext bytes, and the rest of the ciphertext at 216.
		OutputStream out = null;
		InputStream in = null;
		boolean bReady = false, bGetData = false;
		// Prints a fixed trace line to standard output on each call.
		System.out.println("setOneKeyAlarmSetMRServerEX");
		int nSuccess = -257;
		// Relay address and port taken from deviceInfo, as in the plain relay switch.
		Socket socket = Functions.connectToMRServer(deviceInfo.getStrMRServer(), deviceInfo.getnMRPort(), 8000, deviceInfo.getnDevID());
		if (socket != null) {
			try {
				if (socket.isConnected()) {
					out = socket.getOutputStream();
					in = socket.getInputStream();
					bReady = true;
				}
			} catch (IOException e1) {
			}
			if (bReady) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(881, buffer, 0);
				Functions.IntToBytes(1002L,buffer,4);
				if (deviceInfo.getStrDomain() != null) {
					System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, buffer, 8,
							deviceInfo.getStrDomain().getBytes().length);
				}
				Functions.IntToBytes(deviceInfo.getnPort(), buffer, 58);
				if (deviceInfo.getStrUsername() != null) {
					System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, buffer, 62,
							deviceInfo.getStrUsername().getBytes().length);
				}
				
				byte[] encryptpassword = new byte[112];
				Arrays.fill(encryptpassword, (byte) 0);
				// Same two-step encryption as the other EX relay packets; if it throws, the zero
				// default is kept while the marker and key are still sent.
				if (deviceInfo.getStrPassword() != null) {
					//加密标识，表示密码已加密
					buffer[94] = (byte)127;
					buffer[95] = (byte)111;
					buffer[96] = (byte)95;
					buffer[97] = (byte)100;
					String cryptKey = Functions.getCharAndNumr(16);//生成16位密钥
					System.arraycopy(cryptKey.getBytes(), 0, buffer, 98, cryptKey.getBytes().length);
					try {
						//先用randomkey加密密码，再用随机密钥加密
						encryptpassword = Functions.encrypt(Functions.encrypt(deviceInfo.getStrPassword().getBytes(), LoginHelperEX.randomkey.getBytes()), cryptKey.getBytes());
						System.arraycopy(encryptpassword, 0, buffer, 114, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				// Device id at 126 and inner command at 130 keep the offsets of the plain relay
				// switch.
				Functions.IntToBytes(deviceInfo.getnDevID(), buffer, 126);// 设备id
				
				Functions.IntToBytes(144, buffer, 130);// 控制报警设置命令号 C_CTRLALARMSETTING
				if (enableAllAlarm) {
					Functions.IntToBytes(1000L, buffer, 134);
				} else {
					Functions.IntToBytes(1001L, buffer, 134);
				}
				// Tail copied to 216, after the switch word at 134. Only 216 to 255 is sent, so 40
				// of the 100 default tail bytes go out and the rest stay in the array.
				System.arraycopy(encryptpassword, 12, buffer, 216, encryptpassword.length - 12);//密文剩余部分
				try {
					// Only 256 bytes are written, unlike the 320 of setAlarmAndPromptMRServerEX.
					out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					out.flush();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
						}
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
					}
					socket = null;
					in = null;
					out = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nIter = 0;
				while (in != null && nIter != 5) {
					try {
						if (in.available() >= SERVER_RETURN_BUFFER_SIZE) {
							in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							nIter = 5;
							bGetData = true;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							nIter++;
						}
					} catch (IOException e) {
						bGetData = false;
						e.printStackTrace();
						break;
					}
				}
				if(bGetData)
				{
					int n1 = Functions.BytesToInt(buffer, 0);// 指令
					int n2 = Functions.BytesToInt(buffer, 4);// 是否成功
					int n3 = Functions.BytesToInt(buffer, 8);// 失败时的错误码
					if (n1 == 244) {// S_CTRLALARMSETTING
						if (n2 == 1001) {// 设置成功
							nSuccess = 256;
						} else {
							switch (n3) {
							case 1011:
								nSuccess = -260;
								break;
							case 1012:
								nSuccess = -261;
								break;
							case 1013:
								nSuccess = -259;
								break;
							default:
								nSuccess = -258;
								break;
							}
						}
					} else {
						nSuccess = -257;
					}
				}
				else {
					nSuccess = -257;
				}	
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return nSuccess;
	}

}

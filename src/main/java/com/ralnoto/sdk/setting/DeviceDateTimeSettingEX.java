/*
 * Reads and sets a device's date, time type and time-zone settings over TCP, sending a fixed-size
 * binary request and parsing a fixed-layout reply. The two public entry points check the
 * DeviceInfo, then choose the EX request formats when the LoginHandle version reaches
 * Functions.SETTING_VERSION. They try a direct connection when the device IP string is an IP
 * address. When that yields null or -257, they fall back to a request through
 * Functions.connectToMRServer. Every private method starts its result at -257 and overwrites it
 * only for a reply with the expected code. The private methods share two static byte arrays, and
 * they are reached only through the synchronized public methods, so those arrays are never used by
 * two calls at once.
 */
package com.ralnoto.sdk.setting;

import android.util.Log;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class DeviceDateTimeSettingEX
{
	/**
	 * Length of every direct non-EX request and of the buffer array. The non-EX readers also pass
	 * it as the read length.
	 */
	private static final int COMMUNICATIONS_BUFFER_SIZE = 412;
	/**
	 * Length of each direct EX request sent from buffer_EX. getDateTimeServerEX also waits for and
	 * reads this many reply bytes.
	 */
	private static final int COMMUNICATIONS_BUFFER_SIZE_EX = 256;
	/**
	 * MR requests are built in the 412-byte buffer, but only its first 256 bytes are written to
	 * the socket.
	 */
	private static final int MR_COMMUNICATIONS_BUFFER_SIZE = 256;
	/**
	 * Byte count that must be available before the set-time readers (direct and MR) read a reply.
	 * The read itself asks for COMMUNICATIONS_BUFFER_SIZE bytes.
	 */
	private static final int SERVER_RETURN_BUFFER_SIZE = 412;
	/**
	 * The direct EX set reply is awaited and read as exactly 32 bytes.
	 */
	private static final int SERVER_RETURN_BUFFER_SIZE_EX = 32;

	/**
	 * Holds every non-EX request and reply, and also the MR EX ones. It is zero-filled before each
	 * request is built and again before each reply is read, so no bytes from an earlier call
	 * survive into a field left unwritten.
	 */
	private static byte[] buffer = new byte[COMMUNICATIONS_BUFFER_SIZE];
    /**
     * Used only by the two direct EX methods, so their 256-byte frames never touch the 412-byte
     * buffer.
     */
    private static byte[] buffer_EX = new byte[COMMUNICATIONS_BUFFER_SIZE_EX];
	
	/**
	 * Returns null when the device is null or its id or port is not positive, and a result of -273
	 * when the username is null or empty. Otherwise the result comes from the direct attempt or
	 * from the MR fallback. handle is dereferenced without a check, so callers must pass a
	 * non-null LoginHandle.
	 */
	public static synchronized DateTimeInfo getDateTime(DeviceInfo aDevice, LoginHandle handle){
		//反回的结果
		DateTimeInfo dateinfo = null;
		//检查设备ID与端口号
		if(aDevice == null || aDevice.getnDevID() <= 0 || aDevice.getnPort() <=0)
		{
			return dateinfo;
		}
		//检查用户名
		if(aDevice.getStrUsername() == null || aDevice.getStrUsername().length() <= 0) 
		{
			dateinfo = new DateTimeInfo();
			dateinfo.setnResult(-273);
			return dateinfo;
		}
		
		// Example: with a handle version equal to SETTING_VERSION, the EX pair runs; with a lower
		// version, the non-EX pair runs.
		if (handle.getVersion() >= Functions.SETTING_VERSION) {
			// If the IP string is not an IP address, no direct attempt is made and dateinfo stays
			// null. That forces the MR path below.
			if(Functions.isIpAddress(aDevice.getStrIP()))
			{
				dateinfo = getDateTimeServerEX(aDevice.getStrIP(), aDevice.getnPort(), handle, aDevice.getnDevID());
			}
			
			//若直连不成功，使用MR提交
	        if(dateinfo == null || dateinfo.getnResult() == -257)
	        {
	        	// The domain and device port go into the request body. The connection itself is
	        	// requested from Functions.connectToMRServer with a null address, port 0 and the
	        	// device id. Only -257, and not other negative codes, triggers this fallback.
	        	dateinfo = getDateTimeMRServerEX(aDevice.getStrDomain(), aDevice.getnPort(), null, 0, 
	        			aDevice.getStrUsername(), aDevice.getStrPassword(), aDevice.getnDevID());
	        }
		}else{
			if(Functions.isIpAddress(aDevice.getStrIP()))
			{
				dateinfo = getDateTimeServer(aDevice.getStrIP(), aDevice.getnPort(), aDevice.getStrUsername(),
						aDevice.getStrPassword(), aDevice.getnDevID());
			}
			//若直连不成功，使用MR提交
	        if(dateinfo == null || dateinfo.getnResult() == -257)
	        {
	        	dateinfo = getDateTimeMRServer(aDevice.getStrDomain(), aDevice.getnPort(), null, 0, 
	        			aDevice.getStrUsername(), aDevice.getStrPassword(), aDevice.getnDevID());
	        }
		}
		return dateinfo;
	}
	
	/**
	 * Same checks and fallback order as getDateTime. The direct EX path authenticates with
	 * handle.getlHandle(), while the MR EX path sends the username and an encrypted password
	 * instead. datetime is converted with getBytes() once a connection is made, so it must not be
	 * null.
	 */
	public static synchronized DateTimeInfo setDateTime(DeviceInfo aDevice, String datetime, int timetype, boolean timezone, int TimeZoneIndex, LoginHandle handle ){
		//反回的结果
		DateTimeInfo dateinfo = null;
		Log.w("setDateTime", datetime);
		//检查设备ID与端口号
		if(aDevice == null || aDevice.getnDevID() <= 0 || aDevice.getnPort() <=0)
			return dateinfo;
		//检查用户名
		if(aDevice.getStrUsername() == null || aDevice.getStrUsername().length() <= 0) 
		{
			dateinfo = new DateTimeInfo();
			dateinfo.setnResult(-273);
			return dateinfo;
		}
		if (handle.getVersion() >= Functions.SETTING_VERSION) {
			if(Functions.isIpAddress(aDevice.getStrIP()))
			{
				dateinfo = setDateTimeServerEX(aDevice.getStrIP(), aDevice.getnPort(), handle.getlHandle(), aDevice.getnDevID(), datetime,
						timetype, timezone, TimeZoneIndex, aDevice);
			}
	        
	        //若直连不成功，使用MR提交
	        if(dateinfo == null || dateinfo.getnResult() == -257)
	        {
	        	dateinfo = setDateTimeMRServerEX(aDevice.getStrDomain(), aDevice.getnPort(), null, 0, 
	        			aDevice.getStrUsername(), aDevice.getStrPassword(), aDevice.getnDevID(), datetime, timetype, timezone, TimeZoneIndex);
	        }
		}else{
			if(Functions.isIpAddress(aDevice.getStrIP()))
			{
				dateinfo = setDateTimeServer(aDevice.getStrIP(), aDevice.getnPort(), aDevice.getStrUsername(),
						aDevice.getStrPassword(), aDevice.getnDevID(), datetime, timetype, timezone, TimeZoneIndex);
			}
	        
	        //若直连不成功，使用MR提交
	        if(dateinfo == null || dateinfo.getnResult() == -257)
	        {
	        	dateinfo = setDateTimeMRServer(aDevice.getStrDomain(), aDevice.getnPort(), null, 0, 
	        			aDevice.getStrUsername(), aDevice.getStrPassword(), aDevice.getnDevID(), datetime, timetype, timezone, TimeZoneIndex);
	        }
		}
		return dateinfo;
	}
	
	
	/**
	 * Legacy direct request 116 layout. The user starts at 4, the password at 36 and the time type
	 * at 68. The date-time string starts at 72, the id at 104, the time-zone index at 108 and the
	 * enable flag byte at 112. Each string therefore has 32 bytes before the next field begins.
	 */
	private static DateTimeInfo setDateTimeServer(String ip, int port, String user, String pass, int id, String dateTime, int timetype, boolean timezone, int TimeZoneIndex){
		DateTimeInfo dateinfo = new DateTimeInfo();
		// Default result. It survives a failed connect, a failed write, a reply not received in
		// time, a reply code other than 216, and an unknown subresult. In each of these cases
		// setDateTime then tries the MR path.
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("set server IP:" + ip + " Port: " + port);
		clientSocket = Functions.connectToServer(ip, port, 2000);
		if(clientSocket != null){
			try {
				if(clientSocket.isConnected()){
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				}else
					return dateinfo;
			} catch (IOException e) {
			}
			// If fetching the streams threw, isConnect stays false and the -257 default is
			// returned.
			if(isConnect){
				Arrays.fill(buffer, (byte)0);
				// Integers are written by Functions.IntToBytes, which defines their byte order.
				Functions.IntToBytes(116, buffer, 0);
				
				System.arraycopy(user.getBytes(), 0, buffer, 4, user.getBytes().length);
				System.arraycopy(pass.getBytes(), 0, buffer, 36, pass.getBytes().length);
				
				Functions.IntToBytes(timetype, buffer, 68);
				System.arraycopy(dateTime.getBytes(), 0, buffer, 72, dateTime.getBytes().length);
				Functions.IntToBytes(id, buffer, 104);
				// The index is written only when the time zone is enabled. Otherwise offsets 108
				// to 111 keep the zeros from the fill.
				if(timezone){
					Functions.IntToBytes(TimeZoneIndex, buffer, 108);
					buffer[112] = 1;
				}else{
					buffer[112] = 0;
				}
				try {
					writer.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				// Cleared again so that a short read cannot leave request bytes where reply fields
				// are parsed.
				Arrays.fill(buffer, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				// Checks available() up to five times with a one-second sleep after each miss. A
				// reply already buffered within about four seconds is read; otherwise nCount stays
				// 0. Example: a reply arriving 2.5 s in is seen on the fourth check, at about 3 s.
				// An IOException from available() or read() ends the polling at once.
				while (reader != null && nReadCount < 5) {
					try {
						// Reads only after the full reply size is buffered, so one read call is
						// expected to return the whole frame.
						if (reader.available() >= SERVER_RETURN_BUFFER_SIZE) {
							retCount = COMMUNICATIONS_BUFFER_SIZE;
							nCount = reader.read(buffer, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				// Reply header: the reply code is at offset 0, the result at 4 and the subresult
				// at 8.
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer, 0);
					int nResultValue = Functions.BytesToInt(buffer, 4);
					int nsubresult = Functions.BytesToInt(buffer, 8);
					// Only reply code 216 is accepted for request 116; any other code leaves -257.
					if(ret == 216){
						// Called for every reply carrying the expected code, whether the device
						// reports success or failure.
						Functions.changeMRParam(id, false);
						// 1001 maps to 256. Otherwise subresults 1011, 1012 and 1013 map to -260,
						// -261 and -259, and any other subresult keeps -257.
						if(nResultValue == 1001){
							dateinfo.setnResult(256);
						}else{
							switch(nsubresult){
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
								default:
									break;
							}
						}
					}
				}				
				// Reached on every path where the streams were obtained. Members nulled after a
				// write failure are skipped.
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null) 
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}
	
	/**
	 * EX direct request 316 layout, with no credentials. The id is at 4, a byte 1 at 8 and the
	 * session handle at 9. The time type is at 13, the date-time string at 17 (32 bytes up to 49),
	 * the time-zone index at 49 and the enable flag at 53. Fields are packed without alignment.
	 * The request is sent as 256 bytes from buffer_EX.
	 */
	private static DateTimeInfo setDateTimeServerEX(String ip, int port, long lhandle,
			int id, String dateTime, int timetype, boolean timezone,
			int TimeZoneIndex, DeviceInfo aDevice) {
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("set server IP:" + ip + " Port: " + port);
		clientSocket = Functions.connectToServer(ip, port, 2000);
		if (clientSocket != null) {
			try {
				if (clientSocket.isConnected()) {
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				} else
					return dateinfo;
			} catch (IOException e) {
			}
			if (isConnect) {
				Arrays.fill(buffer_EX, (byte)0);
				Functions.IntToBytes(316, buffer_EX, 0);
				Functions.IntToBytes(id, buffer_EX, 4);
				buffer_EX[8] = 1;
				// The long handle uses the long overload of IntToBytes. The next field starts at
				// 13, so four bytes are reserved for it.
				Functions.IntToBytes(lhandle, buffer_EX, 9);
				Functions.IntToBytes(timetype, buffer_EX, 13);
				System.arraycopy(dateTime.getBytes(), 0, buffer_EX, 17, dateTime.getBytes().length);
				if(timezone){
					Functions.IntToBytes(TimeZoneIndex, buffer_EX, 49);
					buffer_EX[53] = 1;
				}else{
					buffer_EX[53] = 0;
				}
				try {
					writer.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				// The 32-byte EX reply is read into the same zero-filled array.
				Arrays.fill(buffer_EX, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						if (reader.available() >= SERVER_RETURN_BUFFER_SIZE_EX) {
							retCount = SERVER_RETURN_BUFFER_SIZE_EX;
							nCount = reader.read(buffer_EX, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer_EX, 0);
					int nResultValue = Functions.BytesToInt(buffer_EX, 4);
					System.out.println("nResultValue = +" + nResultValue);
					int nsubresult = Functions.BytesToInt(buffer_EX, 8);
					// Only reply code 416 is accepted for request 316.
					if (ret == 416) {
						Functions.changeMRParam(id, false);
						if (nResultValue == 1001) {
							dateinfo.setnResult(256);
						} else {
							switch (nsubresult) {
							// Subresults -11 and -12 both map to -276. This mapping appears only
							// in the EX direct methods.
							case -12:
							case -11:
								dateinfo.setnResult(-276);
								break;
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
							default:
								break;
							}
						}
					}
				}
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null)
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}

	
	/**
	 * MR set request 116 layout. A long 1002 is at 4, the domain at 8 (50 bytes up to 58), the
	 * device port at 58 and the user at 62. The plain password is at 94, the time type at 126, the
	 * date-time string at 130 and the id at 162. The time-zone index is at 166 and the flag at
	 * 170. A null domain, user or password leaves its field zeroed, but dateTime is used
	 * unchecked.
	 */
	private static DateTimeInfo setDateTimeMRServer(String domain, int mdport, String ip, int port, String user, 
			String pass, int id, String dateTime, int timetype, boolean timezone, int TimeZoneIndex){
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("MR set server IP" + ip + " Port: " + port);
		// The target address and port come from the caller, which passes null and 0;
		// Functions.connectToMRServer also receives the device id.
		clientSocket = Functions.connectToMRServer(ip, port, 8000, id);
		if(clientSocket != null){
			try {
				if(clientSocket.isConnected()){
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				}else
					return dateinfo;
			} catch (IOException e) {
			}
			if(isConnect){
				Arrays.fill(buffer, (byte)0);
				Functions.IntToBytes(116, buffer, 0);
				
				Functions.IntToBytes(1002L, buffer, 4);
				if (domain != null)
					System.arraycopy(domain.getBytes(), 0, buffer, 8, domain.getBytes().length);
				Functions.IntToBytes(mdport, buffer, 58);
				if (user != null)
					System.arraycopy(user.getBytes(), 0, buffer, 62, user.getBytes().length);
				if (pass != null)
					System.arraycopy(pass.getBytes(), 0, buffer, 94, pass.getBytes().length);
				Functions.IntToBytes(timetype, buffer, 126);
				System.arraycopy(dateTime.getBytes(), 0, buffer, 130, dateTime.getBytes().length);
				Functions.IntToBytes(id, buffer, 162);
				if(timezone){
					Functions.IntToBytes(TimeZoneIndex, buffer, 166);
					buffer[170] = 1;
				}else{
					buffer[170] = 0;
				}
				try {
					writer.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						// Reply handling matches setDateTimeServer: it waits for 412 bytes and
						// accepts only code 216.
						if (reader.available() >= SERVER_RETURN_BUFFER_SIZE) {
							retCount = COMMUNICATIONS_BUFFER_SIZE;
							nCount = reader.read(buffer, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer, 0);
					int nResultValue = Functions.BytesToInt(buffer, 4);
					int nsubresult = Functions.BytesToInt(buffer, 8);
					if(ret == 216){
						Functions.changeMRParam(id, false);
						if(nResultValue == 1001){
							dateinfo.setnResult(256);
						}else{
							switch(nsubresult){
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
								default:
									break;
							}
						}
					}
				}				
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null) 
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}
	
	/**
	 * Same layout as setDateTimeMRServer except for the password. Offsets 94 to 97 get a fixed
	 * marker, 98 to 113 a generated string, and 114 to 125 the first 12 bytes of the
	 * double-encrypted password. The rest of the ciphertext follows the time-zone flag, starting
	 * at 171.
	 */
	private static DateTimeInfo setDateTimeMRServerEX(String domain,
			int mdport, String ip, int port, String user, String pass, int id,
			String dateTime, int timetype, boolean timezone, int TimeZoneIndex) {
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("MR set server IP" + ip + " Port: " + port);
		clientSocket = Functions.connectToMRServer(ip, port, 8000, id);
		if (clientSocket != null) {
			try {
				if (clientSocket.isConnected()) {
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				} else
					return dateinfo;
			} catch (IOException e) {
			}
			if (isConnect) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(116, buffer, 0);

				Functions.IntToBytes(1002L, buffer, 4);
				if (domain != null)
					System.arraycopy(domain.getBytes(), 0, buffer, 8,
							domain.getBytes().length);
				Functions.IntToBytes(mdport, buffer, 58);
				if (user != null)
					System.arraycopy(user.getBytes(), 0, buffer, 62,
							user.getBytes().length);

				//密码经两次加密后分段写入
				byte[] pwd_encrypt = new byte[112];
				// If pass is null or encryption throws, pwd_encrypt keeps these 112 zero bytes.
				// The trailing copy below then writes 100 zeros starting at offset 171.
				Arrays.fill(pwd_encrypt, (byte) 0);

				if (pass != null) {
					// Fixed four-byte marker written only when a password is present. The plain
					// password is never placed in this request.
					buffer[94] = '\177';
					buffer[95] = 'o';
					buffer[96] = '_';
					buffer[97] = 'd';

					// Functions.getCharAndNumr(16) supplies the string. When it encodes to 16
					// bytes, it ends at 113, just before the ciphertext starts at 114. The same
					// string is also the outer encryption key.
					final String rand_buff = Functions.getCharAndNumr(16);
					System.arraycopy(rand_buff.getBytes(), 0, buffer, 98,
							rand_buff.getBytes().length);

					// The password is first encrypted with LoginHelperEX.randomkey, then that
					// output is encrypted with the generated string. A failure is only printed,
					// leaving the marker and string in place with zeroed ciphertext slots.
					try {
						pwd_encrypt = Functions.encrypt(
								Functions.encrypt(pass.getBytes(),
										LoginHelperEX.randomkey.getBytes()),
								rand_buff.getBytes());
						// The ciphertext must be at least 12 bytes long for this copy, and also
						// for the tail copy below.
						System.arraycopy(pwd_encrypt, 0, buffer, 114, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				Functions.IntToBytes(timetype, buffer, 126);
				System.arraycopy(dateTime.getBytes(), 0, buffer, 130,
						dateTime.getBytes().length);
				Functions.IntToBytes(id, buffer, 162);
				if (timezone) {
					Functions.IntToBytes(TimeZoneIndex, buffer, 166);
					buffer[170] = 1;
				} else {
					buffer[170] = 0;
				}
				// Copies the ciphertext from index 12 to its end, starting at 171. Only bytes
				// below 256 are transmitted.
				System.arraycopy(pwd_encrypt, 12, buffer, 171, pwd_encrypt.length - 12);
				try {
					writer.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						if (reader.available() >= SERVER_RETURN_BUFFER_SIZE) {
							retCount = COMMUNICATIONS_BUFFER_SIZE;
							nCount = reader.read(buffer, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				// Reply handling matches the other MR set method: it needs code 216 and maps 1001
				// to 256.
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer, 0);
					int nResultValue = Functions.BytesToInt(buffer, 4);
					int nsubresult = Functions.BytesToInt(buffer, 8);
					if (ret == 216) {
						Functions.changeMRParam(id, false);
						if (nResultValue == 1001) {
							dateinfo.setnResult(256);
						} else {
							switch (nsubresult) {
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
							default:
								break;
							}
						}
					}
				}
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null)
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}

	/**
	 * Legacy direct get request 115: user at 4, password at 36, id at 68. A reply coded 215 with
	 * result 1001 carries the time type at 8, the time string at 12 (up to 32 bytes), the
	 * time-zone index at 44 and the enable flag byte at 48.
	 */
	private static DateTimeInfo getDateTimeServer(String ip, int port, String user, String pass, int id){
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("get server IP:" + ip + " Port: " + port);
		clientSocket = Functions.connectToServer(ip, port, 2000);
		if(clientSocket != null){
			try {
				if(clientSocket.isConnected()){
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				}else
					return dateinfo;
			} catch (IOException e) {
			}
			if(isConnect){
				Arrays.fill(buffer, (byte)0);
				Functions.IntToBytes(115, buffer, 0);
				
				System.arraycopy(user.getBytes(), 0, buffer, 4, user.getBytes().length);
				System.arraycopy(pass.getBytes(), 0, buffer, 36, pass.getBytes().length);
				Functions.IntToBytes(id, buffer, 68);
				try {
					writer.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						// Waits until all 412 reply bytes are buffered before reading.
						if (reader.available() >= COMMUNICATIONS_BUFFER_SIZE) {
							retCount = COMMUNICATIONS_BUFFER_SIZE;
							nCount = reader.read(buffer, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer, 0);
					int nResultValue = Functions.BytesToInt(buffer, 4);
					if(ret == 215){
						Functions.changeMRParam(id, false);
						if(nResultValue == 1001){
							dateinfo.setnResult(256);
							dateinfo.setnTimeType(Functions.BytesToInt(buffer, 8));
							int index = 0;
							// Counts bytes up to the first zero, at most 32. Example: 'a', 'b', 0
							// gives index 2 and the string "ab"; 32 non-zero bytes give the full
							// 32.
							while(index < 32){
								if(((char)buffer[12+index]) == '\0')
									break;
								++index;
							}
							byte[] dateTime = new byte[index];
							Arrays.fill(dateTime, (byte) 0);
							System.arraycopy(buffer, 12, dateTime, 0, index);
							// new String uses the platform default charset.
							dateinfo.setStrTime(new String(dateTime));
							dateinfo.setnTimeZoneIndex(Functions.BytesToInt(buffer, 44));
							// Only a flag byte of exactly 1 enables the time zone; any other value
							// disables it.
							if(buffer[48] == 1)
								dateinfo.setTimeZoneEnable(true);
							else
								dateinfo.setTimeZoneEnable(false);
						}else{
							// On failure the subresult is read from offset 8, where a success
							// reply holds the time type.
							switch(Functions.BytesToInt(buffer, 8)){
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
								default:
									break;
							}
						}
					}
				}
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null) 
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}

	/**
	 * EX direct get request 315: id at 4, a byte 1 at 8 and the session handle at 9, with no
	 * credentials. The 256-byte reply coded 415 shifts every field one byte later than the legacy
	 * layout. On success the time type is at 9, the string at 13, the index at 45 and the flag at
	 * 49.
	 */
	private static DateTimeInfo getDateTimeServerEX(String ip, int port,
			LoginHandle handle, int id) {
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("get server IP:" + ip + " Port: " + port);
		clientSocket = Functions.connectToServer(ip, port, 2000);
		if (clientSocket != null) {
			try {
				if (clientSocket.isConnected()) {
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				} else
					return dateinfo;
			} catch (IOException e) {
			}
			if (isConnect) {
				Arrays.fill(buffer_EX, (byte) 0);
				Functions.IntToBytes(315, buffer_EX, 0);
				
				Functions.IntToBytes(id, buffer_EX, 4);
				
				buffer_EX[8] = 1;
				
				Functions.IntToBytes(handle.getlHandle(), buffer_EX, 9);

				try {
					writer.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				Arrays.fill(buffer_EX, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						// Waits for a full 256-byte reply and reads exactly that many bytes.
						if (reader.available() >= COMMUNICATIONS_BUFFER_SIZE_EX) {
							retCount = COMMUNICATIONS_BUFFER_SIZE_EX;
							nCount = reader.read(buffer_EX, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer_EX, 0);
					int nResultValue = Functions.BytesToInt(buffer_EX, 4);
					// Only reply code 415 is accepted for request 315.
					if (ret == 415) {
						Functions.changeMRParam(id, false);
						if (nResultValue == 1001) {
							int result = buffer_EX[8];
							dateinfo.setnResult(256);
							dateinfo.setnTimeType(Functions.BytesToInt(buffer_EX,
									9));
							int index = 0;
							while (index < 32) {
								if (((char) buffer_EX[13 + index]) == '\0')
									break;
								++index;
							}
							byte[] dateTime = new byte[index];
							Arrays.fill(dateTime, (byte) 0);
							System.arraycopy(buffer_EX, 13, dateTime, 0, index);
							dateinfo.setStrTime(new String(dateTime));
							dateinfo.setnTimeZoneIndex(Functions.BytesToInt(
									buffer_EX, 45));
							if (buffer_EX[49] == 1)
								dateinfo.setTimeZoneEnable(true);
							else
								dateinfo.setTimeZoneEnable(false);
						} else {
							// The failure subresult is read as an integer at offset 8. The mapping
							// includes -276 for -11 and -12, as in setDateTimeServerEX.
							switch (Functions.BytesToInt(buffer_EX, 8)) {
							case -12:
							case -11:
								dateinfo.setnResult(-276);
								break;
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
							default:
								break;
							}
						}
					}
				}
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null)
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}

	/**
	 * MR get request 115: long 1002 at 4, domain at 8, device port at 58, user at 62, plain
	 * password at 94 and id at 126. Only the first 256 bytes are sent. Reply parsing is the same
	 * as getDateTimeServer, with code 215 and fields at 8, 12, 44 and 48.
	 */
	private static DateTimeInfo getDateTimeMRServer(String domain, int mdport, String ip, int port, String user, String pass, int id){
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("MR get server IP:" + ip + " Port: " + port);
		// Uses a different timeout argument from the MR set methods; the address and port are null
		// and 0 from the caller.
		clientSocket = Functions.connectToMRServer(ip, port, 5000, id);
		if(clientSocket != null){
			try {
				if(clientSocket.isConnected()){
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				}else
					return dateinfo;
			} catch (IOException e) {
			}
			if(isConnect){
				Arrays.fill(buffer, (byte)0);
				Functions.IntToBytes(115, buffer, 0);
				Functions.IntToBytes(1002L, buffer, 4);
				if (domain != null)
					System.arraycopy(domain.getBytes(), 0, buffer, 8, domain.getBytes().length);
				Functions.IntToBytes(mdport, buffer, 58);
				if (user != null)
					System.arraycopy(user.getBytes(), 0, buffer, 62, user.getBytes().length);
				if (pass != null)
					System.arraycopy(pass.getBytes(), 0, buffer, 94, pass.getBytes().length);
				Functions.IntToBytes(id, buffer, 126);
				try {
					writer.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					writer.flush();
				} catch (IOException e) {
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					writer = null;
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						// Waits for all 412 reply bytes before reading, as the direct get does.
						if (reader.available() >= COMMUNICATIONS_BUFFER_SIZE) {
							retCount = COMMUNICATIONS_BUFFER_SIZE;
							nCount = reader.read(buffer, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer, 0);
					int nResultValue = Functions.BytesToInt(buffer, 4);
					if(ret == 215){
						Functions.changeMRParam(id, false);
						if(nResultValue == 1001){
							dateinfo.setnResult(256);
							dateinfo.setnTimeType(Functions.BytesToInt(buffer, 8));
							int index = 0;
							while(index < 32){
								if(((char)buffer[12+index]) == '\0')
									break;
								++index;
							}
							byte[] dateTime = new byte[index];
							Arrays.fill(dateTime, (byte) 0);
							System.arraycopy(buffer, 12, dateTime, 0, index);
							dateinfo.setStrTime(new String(dateTime));
							dateinfo.setnTimeZoneIndex(Functions.BytesToInt(buffer, 44));
							if(buffer[48] == 1)
								dateinfo.setTimeZoneEnable(true);
							else
								dateinfo.setTimeZoneEnable(false);
						}else{
							switch(Functions.BytesToInt(buffer, 8)){
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
								default:
									break;
							}
						}
					}
				}
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null) 
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}

	/**
	 * Same request as getDateTimeMRServer except for the password. The marker, generated string
	 * and first 12 ciphertext bytes occupy 94 to 125, as in setDateTimeMRServerEX, and the
	 * ciphertext tail starts at 130, right after the id.
	 */
	private static DateTimeInfo getDateTimeMRServerEX(String domain,
			int mdport, String ip, int port, String user, String pass, int id) {
		DateTimeInfo dateinfo = new DateTimeInfo();
		dateinfo.setnResult(-257);
		Socket clientSocket = null;
		InputStream reader = null;
		OutputStream writer = null;
		boolean isConnect = false;
		System.out.println("MR get server IP EX:" + ip + " Port: " + port);
		clientSocket = Functions.connectToMRServer(ip, port, 5000, id);
		if (clientSocket != null) {
			try {
				if (clientSocket.isConnected()) {
					writer = clientSocket.getOutputStream();
					reader = clientSocket.getInputStream();
					isConnect = true;
				} else
					return dateinfo;
			} catch (IOException e) {
			}
			if (isConnect) {
				Arrays.fill(buffer, (byte) 0);
				Functions.IntToBytes(115, buffer, 0);
				Functions.IntToBytes(1002L, buffer, 4);
				if (domain != null)
					System.arraycopy(domain.getBytes(), 0, buffer, 8,
							domain.getBytes().length);
				Functions.IntToBytes(mdport, buffer, 58);
				if (user != null)
					System.arraycopy(user.getBytes(), 0, buffer, 62,
							user.getBytes().length);

				//密码经两次加密后分段写入
				byte[] pwd_encrypt = new byte[112];
				// Stays all zeros when pass is null or encryption fails. The tail copy then writes
				// 100 zeros from offset 130, within the 256 bytes sent.
				Arrays.fill(pwd_encrypt, (byte) 0);
	
				if (pass != null) {
					buffer[94] = '\177';
					buffer[95] = 'o';
					buffer[96] = '_';
					buffer[97] = 'd';
	
					final String rand_buff = Functions.getCharAndNumr(16);
					System.arraycopy(rand_buff.getBytes(), 0, buffer, 98,
							rand_buff.getBytes().length);
	
					try {
						pwd_encrypt = Functions.encrypt(
								Functions.encrypt(pass.getBytes(),
										LoginHelperEX.randomkey.getBytes()),
								rand_buff.getBytes());
						System.arraycopy(pwd_encrypt, 0, buffer, 114, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				Functions.IntToBytes(id, buffer, 126);
				
				// The tail starts directly after the four-byte id at 126, since this request has
				// no time fields.
				System.arraycopy(pwd_encrypt, 12, buffer, 130, pwd_encrypt.length - 12);
				
				try {
					writer.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					writer.flush();
				} catch (IOException e) {
					// Closes and nulls all three just like the other methods, so polling is
					// skipped and -257 returned.
					if (writer != null)
						try {
							writer.close();
						} catch (IOException e1) {
						}
					if (reader != null)
						try {
							reader.close();
						} catch (IOException e1) {
						}
					reader = null;
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (IOException e1) {
						}
					}
					clientSocket = null;
					writer = null;
				}
				Arrays.fill(buffer, (byte) 0);
				int nCount = 0, nReadCount = 0;
				int retCount = 0;
				while (reader != null && nReadCount < 5) {
					try {
						if (reader.available() >= COMMUNICATIONS_BUFFER_SIZE) {
							retCount = COMMUNICATIONS_BUFFER_SIZE;
							nCount = reader.read(buffer, 0, retCount);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nReadCount++;
				}
				if (nCount > 0) {
					int ret = Functions.BytesToInt(buffer, 0);
					int nResultValue = Functions.BytesToInt(buffer, 4);
					// Only reply code 215 is accepted. Parsing then matches the other non-EX get
					// methods.
					if (ret == 215) {
						Functions.changeMRParam(id, false);
						if (nResultValue == 1001) {
							dateinfo.setnResult(256);
							dateinfo.setnTimeType(Functions.BytesToInt(buffer, 8));
							int index = 0;
							while (index < 32) {
								if (((char) buffer[12 + index]) == '\0')
									break;
								++index;
							}
							byte[] dateTime = new byte[index];
							Arrays.fill(dateTime, (byte) 0);
							System.arraycopy(buffer, 12, dateTime, 0, index);
							dateinfo.setStrTime(new String(dateTime));
							dateinfo.setnTimeZoneIndex(Functions.BytesToInt(buffer, 44));
							if (buffer[48] == 1)
								dateinfo.setTimeZoneEnable(true);
							else
								dateinfo.setTimeZoneEnable(false);
						} else {
							switch (Functions.BytesToInt(buffer, 8)) {
							case 1011:
								dateinfo.setnResult(-260);
								break;
							case 1012:
								dateinfo.setnResult(-261);
								break;
							case 1013:
								dateinfo.setnResult(-259);
								break;
							default:
								break;
							}
						}
					}
				}
				try {
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
					if (clientSocket != null)
						clientSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dateinfo;
	}
}

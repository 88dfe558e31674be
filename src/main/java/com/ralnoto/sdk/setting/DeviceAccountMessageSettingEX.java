/*
 * Reads and changes a device's account credentials by sending fixed-layout binary requests over a
 * short-lived socket and parsing a fixed-layout reply. The two synchronized public methods check
 * the DeviceInfo and use the login handle's version to choose a request format. They try a direct
 * connection to the device IP first and fall back to the MR connection when that attempt is
 * skipped or ends with the default result -257. Each private method builds its request in one of
 * two static buffers that all methods share, writes it, polls for about five seconds for the
 * reply, maps the reply codes into an AccountInfo and closes the socket. Because the buffers are
 * shared, the class-level synchronization on the public entry points is what stops concurrent
 * calls from overwriting each other's bytes.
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
import java.util.Arrays;

public class DeviceAccountMessageSettingEX {
	/**
	 * Number of bytes the legacy direct requests write, and the length of the shared buffer that
	 * the MR layouts also use.
	 */
	private static final int ACCOUNT_COMMUNICATIONS_BUFFER_SIZE = 412;
	/**
	 * Length of buffer_EX and of every request the versioned direct methods write;
	 * getAccountMessageServerEX also waits for a reply of this size.
	 */
	private static final int ACCOUNT_COMMUNICATIONS_BUFFER_SIZE_EX = 256;
	/**
	 * Reply length that the legacy direct method and all MR methods wait for before reading; it
	 * equals the buffer length, so a reply fills buffer from offset 0.
	 */
	private static final int ACCOUNT_SERVER_RETURN_BUFFER_SIZE = 412;
	/**
	 * Reply length that setAccountMessageServerEX waits for; only its first 12 bytes (command,
	 * result, error) are decoded.
	 */
	private static final int ACCOUNT_SERVER_RETURN_BUFFER_SIZE_EX = 32;
	/**
	 * MR requests are laid out in the 412-byte buffer, but only the first 256 bytes are written to
	 * the socket.
	 */
	private static final int MR_ACCOUNT_COMMUNICATIONS_BUFFER_SIZE = 256;
	/**
	 * Scratch area that every legacy and MR method uses for both the request and the reply. Each
	 * method zero-fills it before building the request and again before receiving, so stale bytes
	 * never appear in a field or in the parsed reply.
	 */
	private static byte[] buffer = new byte[ACCOUNT_COMMUNICATIONS_BUFFER_SIZE];
	/**
	 * Scratch area for the versioned direct requests and replies, zero-filled before each use in
	 * the same way as buffer.
	 */
	private static byte[] buffer_EX = new byte[ACCOUNT_COMMUNICATIONS_BUFFER_SIZE_EX];

	/**
	 * Returns null when deviceInfo is null or its device id or port is not positive. Returns an
	 * AccountInfo with result -273 when no current user name is set. Otherwise loginHandle must be
	 * non-null, because its version is read. Example: a handle at or above SETTING_VERSION with an
	 * IP-literal strIP tries getAccountMessageServerEX; a result of -257 there leads to
	 * getAccountMessageMRServerEX with the stored name and password.
	 */
	public static synchronized AccountInfo getAccountMessage(DeviceInfo deviceInfo, LoginHandle loginHandle) {
		AccountInfo ai = null;
		if ((deviceInfo == null) || (deviceInfo.getnDevID() <= 0) || (deviceInfo.getnPort() <= 0)) {
			return ai;
		}

		if ((deviceInfo.getStrUsername() == null) || (deviceInfo.getStrUsername().length() <= 0)) {
			ai = new AccountInfo();
			ai.setnResult(-273);
			return ai;
		}

		// Newer handles identify the direct request by the handle value instead of sending the
		// user name and password.
		if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
			// A strIP that is not an IP literal skips the direct attempt, leaving ai null so the
			// MR path runs.
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				ai = getAccountMessageServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(), loginHandle,
						deviceInfo.getnDevID());
			}
			// -257 is the value every private method starts with. It therefore covers a failed
			// connect, a failed write, no reply in time, a reply with another command id, and an
			// error code that no switch maps.
			if ((ai == null) || (ai.getnResult() == -257)) {
				// str and mrPort are passed as null and 0; the domain and device port travel
				// inside the request body instead.
				ai = getAccountMessageMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
						deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
			}
		} else {
			// Older handles send the stored user name and password as plain bytes in the direct
			// request.
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				ai = getAccountMessageServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(),
						deviceInfo.getStrPassword(), deviceInfo.getnDevID());
			}
			if ((ai == null) || (ai.getnResult() == -257)) {
				ai = getAccountMessageMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
						deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
			}
		}

		// Never null at this point: each private method returns an AccountInfo, and the fallback
		// runs whenever the direct attempt was skipped.
		return ai;
	}

	/**
	 * Uses the same guards as getAccountMessage; in addition, a null or empty strNewUserName gives
	 * -273. strNewPassword may be null or empty, and nUserID is written into the request
	 * unchanged. On success the returned AccountInfo holds result 256 and the new name and
	 * password as passed in.
	 */
	public static synchronized AccountInfo setAccountMessage(DeviceInfo deviceInfo, String strNewUserName, String strNewPassword, int nUserID, LoginHandle loginHandle) {
		AccountInfo ai = null;
		if ((deviceInfo == null) || (deviceInfo.getnDevID() <= 0) || (deviceInfo.getnPort() <= 0)) {
			return ai;
		}

		if ((deviceInfo.getStrUsername() == null) || (deviceInfo.getStrUsername().length() <= 0)
				|| (strNewUserName == null) || (strNewUserName.length() <= 0)) {
			ai = new AccountInfo();
			ai.setnResult(-273);
			return ai;
		}

		// On this branch the direct attempt runs without the IP-literal check, so connectToServer
		// receives whatever strIP holds.
		if (loginHandle.getVersion() < Functions.SETTING_VERSION) {
			ai = setAccountMessageServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(),
					strNewUserName, deviceInfo.getStrPassword(), strNewPassword, deviceInfo.getnDevID(), nUserID);
			if((ai == null) || (ai.getnResult() == -257)){
				ai = setAccountMessageMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
						deviceInfo.getStrUsername(), strNewUserName, deviceInfo.getStrPassword(), strNewPassword,
						deviceInfo.getnDevID(), nUserID);
			}
		} else {
			// Newer handles send the handle instead of the current credentials and encrypt the new
			// password before sending it.
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				ai = setAccountMessageServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(), loginHandle,
					strNewUserName, strNewPassword, deviceInfo.getnDevID(), nUserID);
			}
			if((ai == null) || (ai.getnResult() == -257)){
				// The MR fallback still sends the current name and password, because the MR
				// request has no handle field.
				ai = setAccountMessageMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
						deviceInfo.getStrUsername(), strNewUserName, deviceInfo.getStrPassword(), strNewPassword,
						deviceInfo.getnDevID(), nUserID); 
			}
		} 

		return ai;
	}

	/**
	 * Sends command 118 over a direct connection with the current and new credentials as plain
	 * bytes and accepts only a reply whose command field is 218. Result 1001 gives 256 plus the
	 * new name and password. Error codes 1011, 1012 and 1013 give -260, -261 and -259. Everything
	 * else leaves -257.
	 */
	private static AccountInfo setAccountMessageServer(String strIP, int nPort, String curUserName, String strNewUserName,
			String curPassword, String strNewPassword, int nDevId, int nUserID) {
		AccountInfo ai = new AccountInfo();
		// Default result, kept on every failure path; the public caller reads it as the cue to
		// retry through MR.
		ai.setnResult(-257);

		Socket wSocket = null;

		System.out.println("set server IP:" + strIP + "Port: " + nPort);
		// The value 2000 goes to connectToServer with the address; a null socket skips all work
		// and returns -257.
		wSocket = Functions.connectToServer(strIP, nPort, 2000);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				// An unconnected socket, or a failure to get either stream, returns -257 before
				// the shared buffer is touched.
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer, (byte) 0);
			// Request layout, with each string copied as default-charset getBytes() output into
			// the zeroed buffer: 0 command, 4 current name, 36 current password, 68 nUserID, 72
			// new name, 104 new password, 136 device id. The text slots are 32 bytes apart, so a
			// shorter string is followed by zero bytes.
			Functions.IntToBytes(118, buffer, 0);

			// A null or empty string leaves its slot all zero.
			if ((curUserName != null) && (curUserName.length() > 0))
				System.arraycopy(curUserName.getBytes(), 0, buffer, 4, curUserName.getBytes().length);

			if ((curPassword != null) && (curPassword.length() > 0))
				System.arraycopy(curPassword.getBytes(), 0, buffer, 36, curPassword.getBytes().length);

			Functions.IntToBytes(nUserID, buffer, 68);

			if ((strNewUserName != null) && (strNewUserName.length() > 0)) {
				System.arraycopy(strNewUserName.getBytes(), 0, buffer, 72, strNewUserName.getBytes().length);
			}

			if ((strNewPassword != null) && (strNewPassword.length() > 0))
				System.arraycopy(strNewPassword.getBytes(), 0, buffer, 104, strNewPassword.getBytes().length);

			Functions.IntToBytes(nDevId, buffer, 136);

			try {
				// All 412 bytes are sent, including the zero padding after offset 140.
				os.write(buffer, 0, ACCOUNT_COMMUNICATIONS_BUFFER_SIZE);
				os.flush();
			} catch (IOException e1) {
				// A failed write closes both streams and the socket and sets is to null. The
				// receive loop therefore never runs, the result stays -257, and the final close
				// block finds nothing left to close.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer, (byte) 0);
			// Polls up to five times, sleeping one second whenever fewer than 412 bytes are
			// buffered, and reads once as soon as enough are available. Example: a reply that
			// arrives after 2.5 s is missed by tries 0, 1 and 2 and read on try 3, about 3 s in.
			// An IOException also ends the loop, with no reply.
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					// The count returned by read is not checked; blnIsRecvOK only records that the
					// read call returned.
					is.read(buffer, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				int result = 0;
				int cmdId = 0;
				int error = 0;

				// Reply header: command id at 0, result at 4, error code at 8, each four bytes
				// decoded by Functions.BytesToInt.
				cmdId = Functions.BytesToInt(buffer, 0);
				result = Functions.BytesToInt(buffer, 4);
				error = Functions.BytesToInt(buffer, 8);

				// A reply with any other command id is ignored and leaves -257.
				if (cmdId == 218) {
					// The direct methods pass false here, while the MR change methods pass true.
					Functions.changeMRParam(nDevId, false);
					if (result == 1001) {
						ai.setnResult(256);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(strNewPassword);
					} else {
						// An error code other than these three leaves the result at -257, which
						// also sends the public caller on to the MR attempt.
						switch (error) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;
						}
					}
				}

			}

			// Closes in order: output, input, socket. An IOException from an earlier close skips
			// the later ones in this block.
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return ai;
	}

	/**
	 * Versioned direct change. It identifies the session by loginHandle's handle value instead of
	 * the current credentials. The new password is encrypted twice, first with
	 * LoginHelperEX.randomkey and then with a fresh 16-character random string that is sent in the
	 * same request. Only a 32-byte reply carrying command 418 is accepted.
	 */
	private static AccountInfo setAccountMessageServerEX(String strIP,int nPort, LoginHandle loginHandle,
			String strNewUserName, String strNewPassword, int nDevId, int nUserID) {
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		Socket wSocket = null;

		System.out.println("set server IP:" + strIP + "Port: " + nPort);
		wSocket = Functions.connectToServer(strIP, nPort, 2000);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer_EX, (byte) 0);
			// Layout in buffer_EX: 0 command 318, 4 device id, 8 the single byte 1, 9 handle, 13
			// new name, 45 random string, 61 encrypted new password. All 256 bytes are sent.
			Functions.IntToBytes(318, buffer_EX, 0);
			Functions.IntToBytes(nDevId, buffer_EX, 4);
			buffer_EX[8] = 1;
			Functions.IntToBytes(loginHandle.getlHandle(), buffer_EX, 9);

			if ((strNewUserName != null) && (strNewUserName.length() > 0)) {
				System.arraycopy(strNewUserName.getBytes(), 0, buffer_EX, 13, strNewUserName.getBytes().length);
			}

			byte[] btPasswordBuffer = new byte[112];
			Arrays.fill(btPasswordBuffer, (byte) 0);

			// A null password leaves the random-string and cipher slots zero; an empty non-null
			// password is still encrypted and sent.
			if (strNewPassword != null) {
				// A new random string is made on each call, so the same password gives different
				// request bytes each time.
				String randomChar = Functions.getCharAndNumr(16);
				System.arraycopy(randomChar.getBytes(), 0, buffer_EX, 45, randomChar.getBytes().length);
				try {
					// Two layers: randomkey is applied first, then randomChar is applied to the
					// result.
					byte[] eText2 = Functions.encrypt(strNewPassword.getBytes(), LoginHelperEX.randomkey.getBytes());
					byte[] eText3 = Functions.encrypt(eText2, randomChar.getBytes());
					// The cipher starts at offset 61. An exception during encryption or copying is
					// only printed, and the request still goes out with whatever was already
					// placed.
					System.arraycopy(eText3, 0, buffer_EX, 61, eText3.length);

					byte[] dText = Functions.decrypt(eText3, randomChar.getBytes());
					byte[] dText1 = Functions.decrypt(dText, LoginHelperEX.randomkey.getBytes());
					Functions.byte2hex(dText1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			try {
				// The write and its failure handling match the legacy direct method; a failed
				// write nulls is, so no reply is awaited.
				os.write(buffer_EX, 0, ACCOUNT_COMMUNICATIONS_BUFFER_SIZE_EX);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer_EX, (byte) 0);
			// Same five-try, one-second poll as the other methods, but it waits for only 32 bytes.
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE_EX) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer_EX, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE_EX);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				int result = 0;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer_EX, 0);
				result = Functions.BytesToInt(buffer_EX, 4);
				error = Functions.BytesToInt(buffer_EX, 8);

				// 418 is the only accepted reply command here; changeMRParam is then called with
				// false before the result is examined.
				if (cmdId == 418) {
					Functions.changeMRParam(nDevId, false);
					if (result == 1001) {
						ai.setnResult(256);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(strNewPassword);

					} else {
						switch (error) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:

							ai.setnResult(-259);
							break;

						// -11 and -12 both map to -276; only the versioned replies check these two
						// codes.
						case -11:
						case -12:
							ai.setnResult(-276);
							break;
						}
					}
				}

			}

			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return ai;
	}

	/**
	 * Legacy change sent through the MR connection. It uses the same command 118 and expected
	 * reply 218 as the direct form. The request also carries the constant 1002, the device domain
	 * and port, and every credential field therefore sits at a later offset. connectToMRServer
	 * receives str, mrPort, 8000 and nDevID.
	 */
	private static AccountInfo setAccountMessageMRServer(String strDomain, int nProt, String str, int mrPort, String szUserNameCmd,
			String strNewUserName, String szPassword, String strNewPassword, int nDevID, int nUserID) {
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		Socket wSocket = null;

		// str and mrPort arrive from the public method as null and 0, so this log line shows those
		// values rather than the domain.
		System.out.println("MR set server IP:" + str + " Port: " + mrPort);
		wSocket = Functions.connectToMRServer(str, mrPort, 8000, nDevID);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer, (byte) 0);
			// Layout: 0 command, 4 constant 1002, 8 domain (50 bytes before the port), 58 device
			// port, 62 current name, 94 current password, 126 nUserID, 130 new name, 162 new
			// password, 194 device id. Only 256 bytes are sent.
			Functions.IntToBytes(118, buffer, 0);

			Functions.IntToBytes(1002L, buffer, 4);

			if ((strDomain != null) && (strDomain.length() > 0))
				System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);

			Functions.IntToBytes(nProt, buffer, 58);

			if ((szUserNameCmd != null) && (szUserNameCmd.length() > 0))
				System.arraycopy(szUserNameCmd.getBytes(), 0, buffer, 62, szUserNameCmd.getBytes().length);

			if ((szPassword != null) && (szPassword.length() > 0))
				System.arraycopy(szPassword.getBytes(), 0, buffer, 94, szPassword.getBytes().length);

			Functions.IntToBytes(nUserID, buffer, 126);

			if ((strNewUserName != null) && (strNewUserName.length() > 0)) {
				System.arraycopy(strNewUserName.getBytes(), 0, buffer, 130, strNewUserName.getBytes().length);
			}

			if ((strNewPassword != null) && (strNewPassword.length() > 0))
				System.arraycopy(strNewPassword.getBytes(), 0, buffer, 162, strNewPassword.getBytes().length);

			Functions.IntToBytes(nDevID, buffer, 194);

			try {
				// Only the first 256 bytes of the 412-byte buffer are written.
				os.write(buffer, 0, MR_ACCOUNT_COMMUNICATIONS_BUFFER_SIZE);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer, (byte) 0);
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					// Waits for a full 412-byte reply, even though the request was 256 bytes.
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				int result = 0;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer, 0);
				result = Functions.BytesToInt(buffer, 4);
				error = Functions.BytesToInt(buffer, 8);

				if (cmdId == 218) {
					// true here, unlike the direct methods.
					Functions.changeMRParam(nDevID, true);
					if (result == 1001) {
						ai.setnResult(256);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(strNewPassword);
					} else {
						switch (error) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;
						}
					}
				}

			}

			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return ai;
	}

	/**
	 * MR change for newer handles. It keeps the legacy MR layout and command 118 but replaces the
	 * plain current password with four marker bytes, a random key and the doubly encrypted
	 * password. The encrypted password is split across two places in the buffer. The new password
	 * is encrypted the same way with the same random key.
	 */
	private static AccountInfo setAccountMessageMRServerEX(String strDomain, int nPort, String str, int mrPort, String szUserNameCmd,
			String strNewUserName, String szPassword, String strNewPassword, int nDevID, int nUserID) {
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		Socket wSocket = null;

		System.out.println("MR set server IP EX:" + str + " Port: " + mrPort);
		wSocket = Functions.connectToMRServer(str, mrPort, 8000, nDevID);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer, (byte) 0);
			Functions.IntToBytes(118, buffer, 0);

			Functions.IntToBytes(1002L, buffer, 4);

			if ((strDomain != null) && (strDomain.length() > 0))
				System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);

			Functions.IntToBytes(nPort, buffer, 58);

			if ((szUserNameCmd != null) && (szUserNameCmd.length() > 0))
				System.arraycopy(szUserNameCmd.getBytes(), 0, buffer, 62, szUserNameCmd.getBytes().length);

			// Stays 112 zero bytes when szPassword is null or encryption throws, so the tail copy
			// at 198 then copies zeros.
			byte[] btPasswordBuffer = new byte[112];
			Arrays.fill(btPasswordBuffer, (byte) 0);
			// the same random key encrypts both the current and the new password
			String randomChar = Functions.getCharAndNumr(16);

			// A null current password leaves the marker, key and first cipher part zero, but
			// randomChar is still used to encrypt the new password.
			if (szPassword != null) {
				// marker bytes, then the random key and the first part of the encrypted password
				buffer[94] = 0x7f;
				buffer[95] = 0x6f;;
				buffer[96] = 0x5f;
				buffer[97] = 0x64;

				// Key at 98 to 113, first 12 cipher bytes at 114 to 125, which ends exactly where
				// nUserID begins at 126.
				System.arraycopy(randomChar.getBytes(), 0, buffer, 98, randomChar.getBytes().length);
				try {
					byte[] eText2 = Functions.encrypt(szPassword.getBytes(), LoginHelperEX.randomkey.getBytes());
					btPasswordBuffer = Functions.encrypt(eText2, randomChar.getBytes());
					System.arraycopy(btPasswordBuffer, 0, buffer, 114, 12);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			Functions.IntToBytes(nUserID, buffer, 126);

			if ((strNewUserName != null) && (strNewUserName.length() > 0)) {
				System.arraycopy(strNewUserName.getBytes(), 0, buffer, 130, strNewUserName.getBytes().length);
			}

			byte[] strNewPasswordByte = new byte[32];
			Arrays.fill(strNewPasswordByte, (byte) 0);

			// Exactly 32 encrypted bytes go to 162 to 193, just before the device id at 194. A
			// cipher shorter than 32 bytes makes arraycopy throw, which is printed and leaves the
			// slot zero.
			if ((strNewPassword != null) && (strNewPassword.length() > 0)) {
				try {
					byte[] new_PassWord = Functions.encrypt(strNewPassword.getBytes(), LoginHelperEX.randomkey.getBytes());
					new_PassWord = Functions.encrypt(new_PassWord, randomChar.getBytes());
					System.arraycopy(new_PassWord, 0, buffer, 162, 32);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Functions.IntToBytes(nDevID, buffer, 194);

			// rest of the encrypted current password
			System.arraycopy(btPasswordBuffer, 12, buffer, 198, btPasswordBuffer.length - 12);

			try {
				// Bytes 0 to 255 of buffer are sent.
				os.write(buffer, 0, MR_ACCOUNT_COMMUNICATIONS_BUFFER_SIZE);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer, (byte) 0);
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				int result = 0;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer, 0);
				result = Functions.BytesToInt(buffer, 4);
				error = Functions.BytesToInt(buffer, 8);

				if (cmdId == 218) {
					// true again, matching the legacy MR change method.
					Functions.changeMRParam(nDevID, true);
					if (result == 1001) {
						ai.setnResult(256);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(strNewPassword);
					} else {
						switch (error) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;
						}
					}
				}

			}

			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return ai;
	}

	/**
	 * Legacy direct read. It sends command 117 with the stored name, password and device id and
	 * accepts only reply 217. When the result field is 1001, it returns 256 with the user id, name
	 * and password taken from the reply.
	 */
	private static AccountInfo getAccountMessageServer(String strIP,int nPort, String strUsername, String strPassword,
			int nDevId) {
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		Socket wSocket = null;

		System.out.println("get server IP:" + strIP + "  Port: " + nPort);
		wSocket = Functions.connectToServer(strIP, nPort, 2000);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer, (byte) 0);
			// Layout: 0 command, 4 user name, 36 password, 68 device id; 412 bytes are sent.
			Functions.IntToBytes(117, buffer, 0);

			if ((strUsername != null) && (strUsername.length() > 0))
				System.arraycopy(strUsername.getBytes(), 0, buffer, 4, strUsername.getBytes().length);

			if ((strPassword != null) && (strPassword.length() > 0))
				System.arraycopy(strPassword.getBytes(), 0, buffer, 36, strPassword.getBytes().length);

			Functions.IntToBytes(nDevId, buffer, 68);

			try {
				os.write(buffer, 0, ACCOUNT_COMMUNICATIONS_BUFFER_SIZE);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer, (byte) 0);
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				boolean result = true;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer, 0);
				// The error field at 8 is decoded only on the failure branch below.
				result = (Functions.BytesToInt(buffer, 4) == 1001);

				if (cmdId == 217) {
					Functions.changeMRParam(nDevId, false);
					if (result) {
						ai.setnResult(256);

						// Success body: user id at 16, name at 20, password at 52, with each text
						// field at most 32 bytes.
						int nUserID = Functions.BytesToInt(buffer, 16);

						// iLen ends as the index of the first zero byte in the 32-byte field, or
						// 32 if there is none. For example, five letters followed by a zero give
						// 5. An all-zero field gives an empty string, not null.
						int iLen = 0;
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer[iLen + 20];
							if (ch == '\0')
								break;
						}
						byte[] strNewUserNameData = new byte[iLen];
						Arrays.fill(strNewUserNameData, (byte) 0);

						System.arraycopy(buffer, 20, strNewUserNameData, 0, iLen);
						// Decoded with the platform default charset, the same charset getBytes()
						// used to build the request.
						String strNewUserName = new String(strNewUserNameData);

						// The password field at 52 is cut at its first zero byte in the same way.
						iLen = 0;
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer[iLen + 52];
							if (ch == '\0')
								break;
						}
						byte[] szPasswordData = new byte[iLen];
						Arrays.fill(szPasswordData, (byte) 0);

						System.arraycopy(buffer, 52, szPasswordData, 0, iLen);
						String szPassword = new String(szPasswordData);

						ai.setnUserID(nUserID);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(szPassword);

					} else {
						// Unmapped error codes leave -257, which sends getAccountMessage on to the
						// MR read.
						switch (error = Functions.BytesToInt(buffer, 8)) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;
						}
					}
				}

			}

			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ai;
	}

	/**
	 * Versioned direct read. It sends command 317 with only the device id and the session handle
	 * and accepts only reply 417. The reply body starts one byte later than in the legacy reply
	 * because of the single byte at offset 8.
	 */
	private static AccountInfo getAccountMessageServerEX(String strIP,int nPort, LoginHandle loginHandle,
			int nDevId) {
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		Socket wSocket = null;

		System.out.println("get server IP:" + strIP + "  Port: " + nPort);
		wSocket = Functions.connectToServer(strIP, nPort, 2000);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer_EX, (byte) 0);
			// Layout: 0 command, 4 device id, 8 the single byte 1, 9 handle; the rest of the 256
			// bytes stays zero.
			Functions.IntToBytes(317, buffer_EX, 0);
			Functions.IntToBytes(nDevId, buffer_EX, 4);
			buffer_EX[8] = 1;
			Functions.IntToBytes(loginHandle.getlHandle(), buffer_EX, 9);

			try {
				os.write(buffer_EX, 0, ACCOUNT_COMMUNICATIONS_BUFFER_SIZE_EX);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer_EX, (byte) 0);
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					// Waits for a full 256-byte reply, the same length as the request.
					if (is.available() < ACCOUNT_COMMUNICATIONS_BUFFER_SIZE_EX) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer_EX, 0, ACCOUNT_COMMUNICATIONS_BUFFER_SIZE_EX);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				boolean result = true;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer_EX, 0);
				result = (Functions.BytesToInt(buffer_EX, 4) == 1001);

				if (cmdId == 417) {
					Functions.changeMRParam(nDevId, false);
					if (result) {

						ai.setnResult(256);

						// Success body: one byte at 8, ints at 9, 13 and 17, name at 21, password
						// at 53. Only the user id at 17, the name and the password are copied into
						// ai.
						byte issing = buffer_EX[8];

						int nIPAddress = Functions.BytesToInt(buffer_EX, 9);
						int nMASK = Functions.BytesToInt(buffer_EX, 13);
						int nUserID = Functions.BytesToInt(buffer_EX, 17);

						int iLen = 0;
						// Same NUL scan as the legacy read, shifted to start at 21.
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer_EX[iLen + 21];
							if (ch == '\0')
								break;
						}
						byte[] strNewUserNameData = new byte[iLen];
						Arrays.fill(strNewUserNameData, (byte) 0);

						System.arraycopy(buffer_EX, 21, strNewUserNameData, 0, iLen);
						String strNewUserName = new String(strNewUserNameData);

						iLen = 0;
						// The password scan starts at 53, 32 bytes after the name field.
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer_EX[iLen + 53];
							if (ch == '\0')
								break;
						}
						byte[] szPasswordData = new byte[iLen];
						Arrays.fill(szPasswordData, (byte) 0);

						System.arraycopy(buffer_EX, 53, szPasswordData, 0, iLen);
						String szPassword = new String(szPasswordData);

						ai.setnUserID(nUserID);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(szPassword);

					} else {
						switch (error = Functions.BytesToInt(buffer_EX, 8)) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;

						// Same -276 mapping as setAccountMessageServerEX for codes -11 and -12.
						case -11:
						case -12:
							ai.setnResult(-276);
							break;
						}
					}
				}

			}

			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ai;
	}

	/**
	 * Legacy read over the MR connection. It sends command 117 with the constant 1002, the domain,
	 * the port and the plain credentials. The reply is parsed with the same offsets as the legacy
	 * direct reply.
	 */
	private static AccountInfo getAccountMessageMRServer(String strDomain, int nPort, String str, int mrPort, String szUserNameCmd,
			String szPassword, int nDevID) {
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		Socket wSocket = null;

		System.out.println("MR get server IP:" + str + " Port: " + mrPort);
		wSocket = Functions.connectToMRServer(str, mrPort, 8000, nDevID);

		if (wSocket != null) {
			InputStream is = null;
			OutputStream os = null;
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer, (byte) 0);
			// Layout: 0 command, 4 constant 1002, 8 domain, 58 device port, 62 user name, 94
			// password, 126 device id; 256 bytes are sent.
			Functions.IntToBytes(117, buffer, 0);

			Functions.IntToBytes(1002L, buffer, 4);

			if ((strDomain != null) && (strDomain.length() > 0))
				System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);

			Functions.IntToBytes(nPort, buffer, 58);

			if ((szUserNameCmd != null) && (szUserNameCmd.length() > 0))
				System.arraycopy(szUserNameCmd.getBytes(), 0, buffer, 62, szUserNameCmd.getBytes().length);
			if ((szPassword != null) && (szPassword.length() > 0))
				System.arraycopy(szPassword.getBytes(), 0, buffer, 94, szPassword.getBytes().length);

			Functions.IntToBytes(nDevID, buffer, 126);

			try {
				os.write(buffer, 0, MR_ACCOUNT_COMMUNICATIONS_BUFFER_SIZE);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer, (byte) 0);
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					// Waits for 412 bytes before reading, as the other legacy and MR methods do.
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				boolean result = true;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer, 0);
				result = (Functions.BytesToInt(buffer, 4) == 1001);

				if (cmdId == 217) {
					Functions.changeMRParam(nDevID, false);
					if (result) {
						ai.setnResult(256);

						// User id at 16, name at 20, password at 52, the same as the legacy direct
						// reply.
						int nUserID = Functions.BytesToInt(buffer, 16);

						int iLen = 0;
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer[iLen + 20];
							if (ch == '\0')
								break;
						}
						byte[] strNewUserNameData = new byte[iLen];
						Arrays.fill(strNewUserNameData, (byte) 0);

						System.arraycopy(buffer, 20, strNewUserNameData, 0, iLen);
						String strNewUserName = new String(strNewUserNameData);

						iLen = 0;
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer[iLen + 52];
							if (ch == '\0')
								break;
						}
						byte[] szPasswordData = new byte[iLen];
						Arrays.fill(szPasswordData, (byte) 0);

						System.arraycopy(buffer, 52, szPasswordData, 0, iLen);
						String szPasswordValue = new String(szPasswordData);

						ai.setnUserID(nUserID);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(szPasswordValue);

					} else {
						switch (error = Functions.BytesToInt(buffer, 8)) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;
						}
					}
				}

			}
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ai;
	}

	/**
	 * MR read for newer handles. The request head matches the legacy MR read, but the plain
	 * password is replaced by marker bytes, a fresh random key and the doubly encrypted password.
	 * The device id sits at 126, and the remaining cipher bytes follow from 130.
	 */
	private static AccountInfo getAccountMessageMRServerEX(String strDomain,int nPort, String str, int mrPort, String szUserNameCmd,
			String szPassword, int nDevID) {
		Socket wSocket = null;
		InputStream is = null;
		OutputStream os = null;

		// This log line prints no address or port values.
		System.out.println("MR set server IP EX:Port: ");
		AccountInfo ai = new AccountInfo();
		ai.setnResult(-257);

		wSocket = Functions.connectToMRServer(str, mrPort, 8000, nDevID);

		if (wSocket != null) {
			boolean isSocketOk = false;
			try {
				if (!wSocket.isConnected()) {
					return ai;
				}
				os = wSocket.getOutputStream();
				is = wSocket.getInputStream();
				isSocketOk = true;
			} catch (IOException e) {
			}
			if (!isSocketOk) {
				return ai;
			}

			// ***************************send account information********************************
			Arrays.fill(buffer, (byte) 0);
			Functions.IntToBytes(117, buffer, 0);

			Functions.IntToBytes(1002L, buffer, 4);

			if ((strDomain != null) && (strDomain.length() > 0))
				System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);

			Functions.IntToBytes(nPort, buffer, 58);

			if ((szUserNameCmd != null) && (szUserNameCmd.length() > 0))
				System.arraycopy(szUserNameCmd.getBytes(), 0, buffer, 62, szUserNameCmd.getBytes().length);
			byte[] btPasswordBuffer = new byte[112];
			Arrays.fill(btPasswordBuffer, (byte) 0);

			// A null password leaves the marker, key and first cipher part zero, and the tail copy
			// then sends zeros from the untouched 112-byte array.
			if (szPassword != null) {
				// marker bytes, then the random key and the first part of the encrypted password
				buffer[94] = 0x7f;
				buffer[95] = 0x6f;;
				buffer[96] = 0x5f;
				buffer[97] = 0x64;

				// Made only when a password is present, because here it protects only the current
				// password.
				String randomChar = Functions.getCharAndNumr(16);
				System.arraycopy(randomChar.getBytes(), 0, buffer, 98, randomChar.getBytes().length);
				try {
					byte[] eText2 = Functions.encrypt(szPassword.getBytes(), LoginHelperEX.randomkey.getBytes());
					btPasswordBuffer = Functions.encrypt(eText2, randomChar.getBytes());
					System.arraycopy(btPasswordBuffer, 0, buffer, 114, 12);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Device id at 126, the same offset the legacy MR read uses, which leaves 130 onward
			// for the rest of the cipher.
			Functions.IntToBytes(nDevID, buffer, 126);

			// rest of the encrypted password
			System.arraycopy(btPasswordBuffer, 12, buffer, 130, btPasswordBuffer.length - 12);

			try {
				// Bytes 0 to 255 are sent.
				os.write(buffer, 0, MR_ACCOUNT_COMMUNICATIONS_BUFFER_SIZE);
				os.flush();
			} catch (IOException e1) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				os = null;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				is = null;
				if (wSocket != null) {
					try {
						wSocket.close();
					} catch (IOException e) {
					}
				}
				wSocket = null;
			}
			boolean blnIsRecvOK = false;

			Arrays.fill(buffer, (byte) 0);
			for (int j = 0; is != null && j < 5; ++j) {
				try {
					if (is.available() < ACCOUNT_SERVER_RETURN_BUFFER_SIZE) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					is.read(buffer, 0, ACCOUNT_SERVER_RETURN_BUFFER_SIZE);
					blnIsRecvOK = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			if (blnIsRecvOK) {
				boolean result = true;
				int cmdId = 0;
				int error = 0;

				cmdId = Functions.BytesToInt(buffer, 0);
				result = (Functions.BytesToInt(buffer, 4) == 1001);

				if (cmdId == 217) {
					Functions.changeMRParam(nDevID, false);
					if (result) {

						ai.setnResult(256);

						// Unlike the versioned direct reply, this reply keeps the legacy offsets:
						// user id at 16, name at 20, password at 52.
						int nIPAddress = Functions.BytesToInt(buffer, 8);
						int nMASK = Functions.BytesToInt(buffer, 12);
						int nUserID = Functions.BytesToInt(buffer, 16);

						int iLen = 0;
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer[iLen + 20];
							if (ch == '\0')
								break;
						}
						byte[] strNewUserNameData = new byte[iLen];
						Arrays.fill(strNewUserNameData, (byte) 0);

						System.arraycopy(buffer, 20, strNewUserNameData, 0, iLen);
						String strNewUserName = new String(strNewUserNameData);

						iLen = 0;
						for (iLen = 0; iLen < 32; iLen++) {
							char ch = (char) buffer[iLen + 52];
							if (ch == '\0')
								break;
						}
						System.out.println("strNewUserName = " + strNewUserName);
						byte[] szPasswordData = new byte[iLen];
						Arrays.fill(szPasswordData, (byte) 0);

						System.arraycopy(buffer, 52, szPasswordData, 0, iLen);
						String szPasswordValue = new String(szPasswordData);

						ai.setnUserID(nUserID);
						ai.setStrUserName(strNewUserName);
						ai.setStrPassword(szPasswordValue);

					} else {
						// Only 1011, 1012 and 1013 are mapped; any other code leaves -257 in the
						// returned AccountInfo.
						switch (error = Functions.BytesToInt(buffer, 8)) {
						case 1011:
							ai.setnResult(-260);
							break;
						case 1012:
							ai.setnResult(-261);
							break;
						case 1013:
							ai.setnResult(-259);
							break;
						}
					}
				}

			}
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				if (wSocket != null)
					wSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ai;
	}

}

/*
 * Reads and writes a device's recording settings over short TCP exchanges: each call packs a
 * fixed-layout binary request into a static byte buffer, writes it, polls for a fixed-size reply
 * and decodes the reply into a RecordInfo. The public getRecordSetting and setRecordSetting
 * validate the DeviceInfo and pick one of two packet layouts from the login's version. Each tries
 * a direct route to the device IP first, then falls back to a route through
 * Functions.connectToMRServer when the first route was skipped or ended at -257. Every private
 * worker opens a socket, sends, waits up to five one-second polls, decodes, then closes its
 * streams and socket. The two static buffers are reused by every worker, and all workers are
 * private and reached only from the two synchronized static entry points, so exchanges cannot
 * overlap.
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

/**
 * Stateless apart from the two shared buffers below: every public call builds its own RecordInfo
 * and returns it, or returns null when the device record itself is unusable.
 */
public class DeviceRecordSettingEX {
	private static final String TAG = "DeviceRecordSettingEX";
	/**
	 * Size of the shared buffer and the number of bytes the older direct requests write, so unused
	 * bytes past the filled fields go out as zeros.
	 */
	private static final int COMMUNICATIONS_BUFFER_SIZE = 412;
	/**
	 * Bytes written by the domain-route requests, taken from the same 412-byte buffer; every field
	 * those requests fill, including the encrypted password tail, ends before offset 256.
	 */
	private static final int MR_COMMUNICATIONS_BUFFER_SIZE = 256;
	/**
	 * Reply size the older-layout workers wait for before reading; their decoded fields end at
	 * offset 42, well inside it.
	 */
	private static final int SERVER_RETURN_BUFFER_SIZE = 412;
	/**
	 * Size of the version-gated buffer and of each request written from it; the get reply on this
	 * layout is also awaited at this size.
	 */
	private static final int COMMUNICATIONS_BUFFER_SIZE_EX = 256;
	/**
	 * Reply size awaited by the version-gated set worker, which decodes only the three ints at
	 * offsets 0, 4 and 8 (bytes 0 to 11).
	 */
	private static final int SERVER_RETURN_BUFFER_SIZE_EX = 32;

	/**
	 * Reused for request and reply by every older-layout and domain-route worker; it is
	 * zero-filled before each packing and again before each read, so stale bytes never leak into a
	 * new packet or a parsed reply.
	 */
	private static byte[] buffer = new byte[COMMUNICATIONS_BUFFER_SIZE];
	private static byte[] buffer_EX = new byte[COMMUNICATIONS_BUFFER_SIZE_EX];

	/**
	 * Sends an older-layout set request straight to strIP:nPort and reports the outcome; on
	 * success the returned RecordInfo echoes the values that were sent, not values read back from
	 * the device.
	 */
	private static RecordInfo setRecordSettingServer(String strIP, int nPort, String strUsername, String strPassword, int nDevId, boolean bAutoRecord, boolean bAlarmRecord, int nFullRecordOP, int nFrameSize, int nAudioEnable) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;

		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		// -257 is the result left in place whenever no matching reply is decoded: connection
		// failure, write failure, timeout, wrong reply command, or an unmapped error code. The
		// public methods treat exactly this value as the cue to try the domain route.
		recordInfo.setnResult(-257);

		System.out.println("set server IP:" + strIP + " Port: " + nPort);

		// A null socket skips all work, so the caller gets the -257 result.
		s = Functions.connectToServer(strIP, nPort, 2 * 1000);

		if (s != null) {
			try {
				if (s.isConnected()) {
					os = s.getOutputStream();
					is = s.getInputStream();
					bIsConnectOK = true;
				}
			} catch (IOException e) {
			}

			if (bIsConnectOK) {
				// Layout written below: command int at 0, username from 4, password from 36, auto
				// flag at 68, alarm flag at 72, full-record option at 76, device ID at 80, then
				// two shorts at 84 and 86.
				Arrays.fill(buffer, (byte) 0);

				// The reply to this request is accepted only when its first int is 214.
				Functions.IntToBytes(114, buffer, 0);
				// 设置Username
				System.arraycopy(strUsername.getBytes(), 0, buffer, 4, strUsername.getBytes().length);
				// 设置Password
				System.arraycopy(strPassword.getBytes(), 0, buffer, 36, strPassword.getBytes().length);

				// Booleans go on the wire as 1100 for true and 1200 for false; the get workers
				// decode 1100 as true and any other value as false.
				if (bAutoRecord == true) {
					Functions.IntToBytes(1100L, buffer, 68);
				} else {
					Functions.IntToBytes(1200L, buffer, 68);
				}

				if (bAlarmRecord == true) {
					Functions.IntToBytes(1100L, buffer, 72);
				} else {
					Functions.IntToBytes(1200L, buffer, 72);
				}

				// Passed through unchanged; this class neither checks nor interprets the value.
				Functions.IntToBytes(nFullRecordOP, buffer, 76);

				// 设置Device Id
				Functions.IntToBytes(nDevId, buffer, 80);

				// Frame size and audio flag are narrowed to short, so only their low 16 bits are
				// sent; for example, 70000 would go out as 4464.
				Functions.ShortToBytes((short) nFrameSize, buffer, 84);
				Functions.ShortToBytes((short) nAudioEnable, buffer, 86);

				try {
					// The full 412 bytes are written even though the fields end at 88.
					os.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
					os.flush();
				} catch (IOException e) {
					// On a write failure everything is closed and the stream references are
					// nulled; a null input stream makes the read loop below run zero times, so the
					// call ends with -257 and the caller falls back.
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer, (byte) 0);
				try {
					// Polls at most five times and sleeps one second after each short poll, so a
					// missing reply costs about five seconds; the single read happens only once a
					// whole reply is reported as available.
					for (int i = 0; is != null && i < 5; i++) {
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE) {
							is.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reply header: echoed command at 0, result value at 4, error description at 8.
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer, 0);
					nResultValue = Functions.BytesToInt(buffer, 4);
					nResultDesc = Functions.BytesToInt(buffer, 8);

					// Functions.changeMRParam is called with false as soon as the command matches,
					// whether or not the device reports success.
					if (nResultCmd == 214) {
						Functions.changeMRParam(nDevId, false);
						// 1001 marks success, which is turned into the 256 result code.
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							recordInfo.setnFullRecordOP(nFullRecordOP);
							recordInfo.setbAutoRecord(bAutoRecord);
							recordInfo.setbAlarmRecord(bAlarmRecord);
							recordInfo.setnFrameSize(nFrameSize);
							recordInfo.setnAudioEnable(nAudioEnable);
						} else {
							// Only three description codes are mapped (1011 to -260, 1012 to -261,
							// 1013 to -259); any other leaves -257, so even a device-reported
							// failure with an unknown code makes the public method try the domain
							// route.
							switch (nResultDesc) {
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				// Streams and socket are closed here on the normal path; after a write failure
				// they are already null, so nothing is closed twice.
				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Version-gated counterpart of the direct set: instead of a username and password, the request
	 * carries the session handle from the LoginHandle and uses the compact buffer_EX layout.
	 */
	private static RecordInfo setRecordSettingServerEX(String strIP, int nPort, LoginHandle lowiHandle, int nDevId, boolean bAutoRecord, boolean bAlarmRecord, int nFullRecordOP, int nFrameSize, int nAudioEnable) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;

		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("set server IP:" + strIP + " Port: " + nPort);

		s = Functions.connectToServer(strIP, nPort, 2 * 1000);

		if (s != null) {
			try {
				if (s.isConnected()) {
					os = s.getOutputStream();
					is = s.getInputStream();
					bIsConnectOK = true;
				}
			} catch (IOException e) {
			}

			if (bIsConnectOK) {
				Arrays.fill(buffer_EX, (byte) 0);

				// Compact layout: command 314 at 0, device ID at 4, a 0x01 byte at 8, handle at 9,
				// then the fields shifted to odd offsets (auto 13, alarm 17, option 21, shorts 25
				// and 27). The reply must start with 414.
				Functions.IntToBytes(314, buffer_EX, 0);
				Functions.IntToBytes(nDevId, buffer_EX, 4);
				buffer_EX[8] = 0x01;
				// Because of the single byte at offset 8, this int and every field after it start
				// one byte off a 4-byte boundary.
				Functions.IntToBytes(lowiHandle.getlHandle(), buffer_EX, 9);

				if (bAutoRecord == true) {
					Functions.IntToBytes(1100L, buffer_EX, 13);
				} else {
					Functions.IntToBytes(1200L, buffer_EX, 13);
				}
				if (bAlarmRecord == true) {
					Functions.IntToBytes(1100L, buffer_EX, 17);
				} else {
					Functions.IntToBytes(1200L, buffer_EX, 17);
				}
				Functions.IntToBytes(nFullRecordOP, buffer_EX, 21);
				Functions.ShortToBytes((short) nFrameSize, buffer_EX, 25);
				Functions.ShortToBytes((short) nAudioEnable, buffer_EX, 27);

				try {
					// Writes all 256 bytes of buffer_EX; only the first 29 carry data.
					os.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer_EX, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						// Only 32 bytes are awaited, enough for the 12-byte header this worker
						// decodes.
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE_EX) {
							is.read(buffer_EX, 0, SERVER_RETURN_BUFFER_SIZE_EX);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer_EX, 0);
					nResultValue = Functions.BytesToInt(buffer_EX, 4);
					nResultDesc = Functions.BytesToInt(buffer_EX, 8);

					// Same handling as the older set worker, with the added -11/-12 mapping below.
					if (nResultCmd == 414) {
						Functions.changeMRParam(nDevId, false);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							recordInfo.setnFullRecordOP(nFullRecordOP);
							recordInfo.setbAutoRecord(bAutoRecord);
							recordInfo.setbAlarmRecord(bAlarmRecord);
							recordInfo.setnFrameSize(nFrameSize);
							recordInfo.setnAudioEnable(nAudioEnable);
						} else {
							switch (nResultDesc) {
							// Both -11 and -12 fold into the single result -276; this mapping
							// exists only on the two version-gated direct workers.
							case -11:
							case -12:
								recordInfo.setnResult(-276);
								break;
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Older-layout set sent over the route opened by Functions.connectToMRServer; the domain and
	 * domain port travel inside the packet, while strIP and nPort only choose the connection, and
	 * the public caller passes null and 0 for those.
	 */
	private static RecordInfo setRecordSettingMRServer(String strDomain, int nDomainPort, String strIP, int nPort, String strUsername, String strPassword, int nDevId, boolean bAutoRecord, boolean bAlarmRecord, int nFullRecordOP, int nFrameSize, int nAudioEnable) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;

		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("MR set server IP:" + strIP + " Port: " + nPort);

		// Unlike the direct route's 2000, this call passes 8000 and also the device ID.
		s = Functions.connectToMRServer(strIP, nPort, 8000, nDevId);

		if (s != null) {
			try {
				if (s.isConnected()) {
					os = s.getOutputStream();
					is = s.getInputStream();
					bIsConnectOK = true;
				}
			} catch (IOException e) {
			}

			if (bIsConnectOK) {
				Arrays.fill(buffer, (byte) 0);

				// Same command as the direct set (114, reply 214), but followed by 1002 at offset
				// 4, which shifts every other field to a wider layout.
				Functions.IntToBytes(114, buffer, 0);
				Functions.IntToBytes(1002L, buffer, 4);

				// Null strings are skipped and leave zeros. The slots implied by the offsets are:
				// domain at 8 (50 bytes), domain port at 58, username at 62, password at 94 (32
				// bytes each).
				if (strDomain != null) {
					System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
				}
				// The record fields follow at 126 (auto), 130 (alarm), 134 (option), 138 (device
				// ID), 142 and 144 (shorts), all past the credential block.
				Functions.IntToBytes(nDomainPort, buffer, 58);
				if (strUsername != null) {
					System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
				}
				if (strPassword != null) {
					System.arraycopy(strPassword.getBytes(), 0, buffer, 94, strPassword.getBytes().length);
				}

				if (bAutoRecord == true) {
					Functions.IntToBytes(1100L, buffer, 126);
				} else {
					Functions.IntToBytes(1200L, buffer, 126);
				}

				if (bAlarmRecord == true) {
					Functions.IntToBytes(1100L, buffer, 130);
				} else {
					Functions.IntToBytes(1200L, buffer, 130);
				}

				Functions.IntToBytes(nFullRecordOP, buffer, 134);

				Functions.IntToBytes(nDevId, buffer, 138);

				Functions.ShortToBytes((short) nFrameSize, buffer, 142);
				Functions.ShortToBytes((short) nAudioEnable, buffer, 144);

				try {
					// Only the first 256 bytes of the 412-byte buffer are sent, and every field
					// above ends before offset 146.
					os.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE) {
							is.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer, 0);
					nResultValue = Functions.BytesToInt(buffer, 4);
					nResultDesc = Functions.BytesToInt(buffer, 8);

					// Decoding, changeMRParam(false) and the error mapping are the same as on the
					// direct set route.
					if (nResultCmd == 214) {
						Functions.changeMRParam(nDevId, false);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							recordInfo.setnFullRecordOP(nFullRecordOP);
							recordInfo.setbAutoRecord(bAutoRecord);
							recordInfo.setbAlarmRecord(bAlarmRecord);
							recordInfo.setnFrameSize(nFrameSize);
							recordInfo.setnAudioEnable(nAudioEnable);
						} else {
							switch (nResultDesc) {
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Reads the older-layout settings straight from strIP:nPort using plain username and password;
	 * on success every RecordInfo field is filled from the 412-byte reply.
	 */
	private static RecordInfo getRecordSettingServer(String strIP, int nPort, String strUsername, String strPassword, int nDevId) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;

		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("get server IP:" + strIP + " Port: " + nPort);

		s = Functions.connectToServer(strIP, nPort, 2 * 1000);

		if (s != null) {
			try {
				if (s.isConnected()) {
					os = s.getOutputStream();
					is = s.getInputStream();
					bIsConnectOK = true;
				}
			} catch (IOException e) {
			}

			if (bIsConnectOK) {
				Arrays.fill(buffer, (byte) 0);

				// Request 113 with username at 4, password at 36 and device ID at 68; the reply
				// must begin with 213.
				Functions.IntToBytes(113, buffer, 0);
				// 设置Username
				System.arraycopy(strUsername.getBytes(), 0, buffer, 4, strUsername.getBytes().length);
				// 设置Password
				System.arraycopy(strPassword.getBytes(), 0, buffer, 36, strPassword.getBytes().length);
				// 设置Device Id
				Functions.IntToBytes(nDevId, buffer, 68);

				try {
					// Sends the full 412 bytes; the request data ends at offset 72.
					os.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE) {
							is.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer, 0);
					nResultValue = Functions.BytesToInt(buffer, 4);

					// changeMRParam is called with false here; the domain-route get workers pass
					// true instead.
					if (nResultCmd == 213) {
						Functions.changeMRParam(nDevId, false);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							// Success body: auto at 8, alarm at 12, full-record option at 16, disk
							// size at 20, remaining disk at 24, seven one-byte capability flags at
							// 28 to 34, shorts at 36, 38 and 40, and a formatting flag at 42.
							int nAutoRecord = Functions.BytesToInt(buffer, 8);
							int nAlarmRecord = Functions.BytesToInt(buffer, 12);
							recordInfo.setnFullRecordOP(Functions.BytesToInt(buffer, 16));
							recordInfo.setnDiskSize(Functions.BytesToInt(buffer, 20));
							recordInfo.setnDiskRemainSize(Functions.BytesToInt(buffer, 24));

							// Each capability flag is true only for the exact byte 0x01; any other
							// value, including 0x02, is read as false.
							if (buffer[28] == 0x01) {
								recordInfo.setIs1080PEnable(true);
							} else {
								recordInfo.setIs1080PEnable(false);
							}
							if (buffer[29] == 0x01) {
								recordInfo.setIs720Enable(true);
							} else {
								recordInfo.setIs720Enable(false);
							}
							if (buffer[30] == 0x01) {
								recordInfo.setD1Enable(true);
							} else {
								recordInfo.setD1Enable(false);
							}
							if (buffer[31] == 0x01) {
								recordInfo.setVGAEnable(true);
							} else {
								recordInfo.setVGAEnable(false);
							}
							if (buffer[32] == 0x01) {
								recordInfo.setCIFEnable(true);
							} else {
								recordInfo.setCIFEnable(false);
							}
							if (buffer[33] == 0x01) {
								recordInfo.setQVGAEnable(true);
							} else {
								recordInfo.setQVGAEnable(false);
							}
							if (buffer[34] == 0x01) {
								recordInfo.setQCIFEnable(true);
							} else {
								recordInfo.setQCIFEnable(false);
							}
							// Shorts are widened to int with their sign kept, so the raw 16-bit
							// value 0xFFFF would become -1.
							recordInfo.setnFrameSize((int) Functions.BytesToShort(buffer, 36));
							recordInfo.setnAudioEnable((int) Functions.BytesToShort(buffer, 38));

							// The record state is stored raw; this class gives no meaning to its
							// values.
							recordInfo.setnRecordStat((int) Functions.BytesToShort(buffer, 40));

							if (buffer[42] == 0x01) {
								recordInfo.setSDCardFormatting(true);
							} else {
								recordInfo.setSDCardFormatting(false);
							}

							// Decoded after the flags; only 1100 counts as enabled, mirroring the
							// 1100/1200 encoding used by the set workers.
							if (nAutoRecord == 1100) {
								recordInfo.setbAutoRecord(true);
							} else {
								recordInfo.setbAutoRecord(false);
							}

							if (nAlarmRecord == 1100) {
								recordInfo.setbAlarmRecord(true);
							} else {
								recordInfo.setbAlarmRecord(false);
							}

							// The boolean audio flag is derived from the short just stored: only
							// 1000 makes it true, so 1 or 1100 would read as false.
							if (recordInfo.getnAudioEnable() == 1000) {
								recordInfo.setAudioEnable(true);
							} else {
								recordInfo.setAudioEnable(false);
							}
						} else {
							// The description code sits at 8, the same offset the success body
							// uses for the auto-record value; the two are told apart only by the
							// result value at 4.
							nResultDesc = Functions.BytesToInt(buffer, 8);

							switch (nResultDesc) {
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Version-gated get using the session handle from the LoginHandle; the request layout matches
	 * the version-gated set up to the handle at 9, with command 313 and expected reply 413.
	 */
	private static RecordInfo getRecordSettingServerEX(String strIP, int nPort, LoginHandle lowiHandle, int nDevId) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;

		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("get server IP:" + strIP + " Port: " + nPort);

		s = Functions.connectToServer(strIP, nPort, 2 * 1000);

		if (s != null) {
			try {
				if (s.isConnected()) {
					os = s.getOutputStream();
					is = s.getInputStream();
					bIsConnectOK = true;
				}
			} catch (IOException e) {
			}

			if (bIsConnectOK) {
				Arrays.fill(buffer_EX, (byte) 0);

				// Only 13 bytes carry data (command, device ID, the 0x01 byte, handle); the rest
				// of the 256 bytes go out as zeros.
				Functions.IntToBytes(313, buffer_EX, 0);
				Functions.IntToBytes(nDevId, buffer_EX, 4);
				buffer_EX[8] = 0x01;
				Functions.IntToBytes(lowiHandle.getlHandle(), buffer_EX, 9);

				try {
					os.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer_EX, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						// Waits for a full 256 bytes rather than the 32-byte reply size, because
						// the decoded fields run to offset 43.
						if (is.available() >= COMMUNICATIONS_BUFFER_SIZE_EX) {
							is.read(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer_EX, 0);
					nResultValue = Functions.BytesToInt(buffer_EX, 4);

					// changeMRParam is called with false, as on the older direct get.
					if (nResultCmd == 413) {
						Functions.changeMRParam(nDevId, false);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							byte[] temByte = new byte[1];

							temByte[0] = buffer_EX[8];

							// The body is the older get body shifted by one byte: a single byte at
							// 8, then auto 9, alarm 13, option 17, disk 21, remaining 25, flags 29
							// to 35, shorts at 37, 39 and 41, and formatting at 43.
							int nAutoRecord = Functions.BytesToInt(buffer_EX, 9);
							int nAlarmRecord = Functions.BytesToInt(buffer_EX, 13);
							recordInfo.setnFullRecordOP(Functions.BytesToInt(buffer_EX, 17));
							recordInfo.setnDiskSize(Functions.BytesToInt(buffer_EX, 21));
							recordInfo.setnDiskRemainSize(Functions.BytesToInt(buffer_EX, 25));

							if (buffer_EX[29] == 0x01) {
								recordInfo.setIs1080PEnable(true);
							} else {
								recordInfo.setIs1080PEnable(false);
							}
							if (buffer_EX[30] == 0x01) {
								recordInfo.setIs720Enable(true);
							} else {
								recordInfo.setIs720Enable(false);
							}
							if (buffer_EX[31] == 0x01) {
								recordInfo.setD1Enable(true);
							} else {
								recordInfo.setD1Enable(false);
							}
							if (buffer_EX[32] == 0x01) {
								recordInfo.setVGAEnable(true);
							} else {
								recordInfo.setVGAEnable(false);
							}
							if (buffer_EX[33] == 0x01) {
								recordInfo.setCIFEnable(true);
							} else {
								recordInfo.setCIFEnable(false);
							}
							if (buffer_EX[34] == 0x01) {
								recordInfo.setQVGAEnable(true);
							} else {
								recordInfo.setQVGAEnable(false);
							}
							if (buffer_EX[35] == 0x01) {
								recordInfo.setQCIFEnable(true);
							} else {
								recordInfo.setQCIFEnable(false);
							}
							recordInfo.setnFrameSize((int) Functions.BytesToShort(buffer_EX, 37));
							recordInfo.setnAudioEnable((int) Functions.BytesToShort(buffer_EX, 39));

							recordInfo.setnRecordStat((int) Functions.BytesToShort(buffer_EX, 41));

							if (buffer_EX[43] == 0x01) {
								recordInfo.setSDCardFormatting(true);
							} else {
								recordInfo.setSDCardFormatting(false);
							}

							if (nAutoRecord == 1100) {
								recordInfo.setbAutoRecord(true);
							} else {
								recordInfo.setbAutoRecord(false);
							}

							if (nAlarmRecord == 1100) {
								recordInfo.setbAlarmRecord(true);
							} else {
								recordInfo.setbAlarmRecord(false);
							}

							if (recordInfo.getnAudioEnable() == 1000) {
								recordInfo.setAudioEnable(true);
							} else {
								recordInfo.setAudioEnable(false);
							}
						} else {
							// On failure the description is read as an int from bytes 8 to 11, and
							// -11 or -12 both become -276.
							nResultDesc = Functions.BytesToInt(buffer_EX, 8);

							switch (nResultDesc) {
							case -11:
							case -12:
								recordInfo.setnResult(-276);
								break;
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Older-layout get sent over the connectToMRServer route, with the same wide credential block
	 * as the domain set and command 113 expecting reply 213.
	 */
	private static RecordInfo getRecordSettingMRServer(String strDomain, int nDomainPort, String strIP, int nPort, String strUsername, String strPassword, int nDevId) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;

		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("MR get server IP:" + strIP + " Port: " + nPort);

		s = Functions.connectToMRServer(strIP, nPort, 8000, nDevId);

		if (s != null) {
			try {
				if (s.isConnected()) {
					os = s.getOutputStream();
					is = s.getInputStream();
					bIsConnectOK = true;
				}
			} catch (IOException e) {
			}

			if (bIsConnectOK) {
				Arrays.fill(buffer, (byte) 0);

				// Request: 113 at 0, 1002 at 4, domain at 8, domain port at 58, username at 62,
				// password at 94, and device ID at 126.
				Functions.IntToBytes(113, buffer, 0);
				Functions.IntToBytes(1002L, buffer, 4);

				if (strDomain != null) {
					System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
				}
				Functions.IntToBytes(nDomainPort, buffer, 58);
				if (strUsername != null) {
					System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
				}
				if (strPassword != null) {
					System.arraycopy(strPassword.getBytes(), 0, buffer, 94, strPassword.getBytes().length);
				}

				// 设置Device Id
				Functions.IntToBytes(nDevId, buffer, 126);

				// 256 bytes are sent, and the request ends at offset 130.
				try {
					os.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE) {
							is.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer, 0);
					nResultValue = Functions.BytesToInt(buffer, 4);

					// The reply body uses the same offsets as the older direct get, so both routes
					// decode through the same field map.
					if (nResultCmd == 213) {
						// This route passes true to changeMRParam, while every direct route and
						// every set worker passes false.
						Functions.changeMRParam(nDevId, true);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							int nAutoRecord = Functions.BytesToInt(buffer, 8);
							int nAlarmRecord = Functions.BytesToInt(buffer, 12);
							recordInfo.setnFullRecordOP(Functions.BytesToInt(buffer, 16));
							recordInfo.setnDiskSize(Functions.BytesToInt(buffer, 20));
							recordInfo.setnDiskRemainSize(Functions.BytesToInt(buffer, 24));

							if (buffer[28] == 0x01) {
								recordInfo.setIs1080PEnable(true);
							} else {
								recordInfo.setIs1080PEnable(false);
							}
							if (buffer[29] == 0x01) {
								recordInfo.setIs720Enable(true);
							} else {
								recordInfo.setIs720Enable(false);
							}
							if (buffer[30] == 0x01) {
								recordInfo.setD1Enable(true);
							} else {
								recordInfo.setD1Enable(false);
							}
							if (buffer[31] == 0x01) {
								recordInfo.setVGAEnable(true);
							} else {
								recordInfo.setVGAEnable(false);
							}
							if (buffer[32] == 0x01) {
								recordInfo.setCIFEnable(true);
							} else {
								recordInfo.setCIFEnable(false);
							}
							if (buffer[33] == 0x01) {
								recordInfo.setQVGAEnable(true);
							} else {
								recordInfo.setQVGAEnable(false);
							}
							if (buffer[34] == 0x01) {
								recordInfo.setQCIFEnable(true);
							} else {
								recordInfo.setQCIFEnable(false);
							}
							recordInfo.setnFrameSize((int) Functions.BytesToShort(buffer, 36));
							recordInfo.setnAudioEnable((int) Functions.BytesToShort(buffer, 38));

							recordInfo.setnRecordStat((int) Functions.BytesToShort(buffer, 40));

							if (buffer[42] == 0x01) {
								recordInfo.setSDCardFormatting(true);
							} else {
								recordInfo.setSDCardFormatting(false);
							}

							if (nAutoRecord == 1100) {
								recordInfo.setbAutoRecord(true);
							} else {
								recordInfo.setbAutoRecord(false);
							}

							if (nAlarmRecord == 1100) {
								recordInfo.setbAlarmRecord(true);
							} else {
								recordInfo.setbAlarmRecord(false);
							}

							if (recordInfo.getnAudioEnable() == 1000) {
								recordInfo.setAudioEnable(true);
							} else {
								recordInfo.setAudioEnable(false);
							}
						} else {
							nResultDesc = Functions.BytesToInt(buffer, 8);

							switch (nResultDesc) {
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Domain-route get for newer logins; it matches the older domain get except that the password
	 * is sent encrypted, with a per-call random key, instead of as plain bytes.
	 */
	private static RecordInfo getRecordSettingMRServerEX(String strDomain, int nDomainPort, String strIP, int nPort, String strUsername, String strPassword, int nDevId) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;
		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("MR set server IP EX:" + "Port: ");

		s = Functions.connectToMRServer(strIP, nPort, 8000, nDevId);

		if (s != null) {
			try {
				// An unconnected socket ends the call at once with the -257 result.
				if (!s.isConnected()) {
					return recordInfo;
				}
				os = s.getOutputStream();
				is = s.getInputStream();
				bIsConnectOK = true;
			} catch (IOException e) {
			}

			Log.d(TAG, "getRecordSettingMRServerEX  isConnectOK = " + bIsConnectOK);
			if (bIsConnectOK) {
				Arrays.fill(buffer, (byte) 0);

				// Same header and credential offsets as the older domain get; only the password
				// slot at 94 is filled differently below.
				Functions.IntToBytes(113, buffer, 0);
				Functions.IntToBytes(1002L, buffer, 4);

				if (strDomain != null) {
					System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
				}
				Functions.IntToBytes(nDomainPort, buffer, 58);
				if (strUsername != null) {
					System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
				}
				// Starts as 112 zero bytes, so when the password is null, or encryption throws
				// before the reassignment, the tail copy below still sends 100 zero bytes.
				byte[] encryptPass = new byte[112];
				Arrays.fill(encryptPass, (byte) 0);
				// The password slot becomes a 4-byte marker at 94, the key string at 98, and the
				// first 12 encrypted bytes at 114 (106 + 8), which fills the slot up to 126.
				if (strPassword != null) {
					// 4字节标记表示密码已加密，其后为16字节随机密钥
					buffer[94] = 0x7f;
					buffer[95] = 0x6f;
					buffer[96] = 0x5f;
					buffer[97] = 0x64;
					// A new key is made for each request and sent in the clear beside the
					// ciphertext.
					String randomStringkey = Functions.getCharAndNumr(16);
					System.arraycopy(randomStringkey.getBytes(), 0, buffer, 98, randomStringkey.getBytes().length);
					try {
						// Two passes: first with the shared LoginHelperEX.randomkey, then with
						// this request's random key; the result of the second pass is what gets
						// sent.
						byte[] encryptByte = Functions.encrypt(strPassword.getBytes(), LoginHelperEX.randomkey.getBytes());
						encryptPass = Functions.encrypt(encryptByte, randomStringkey.getBytes());
						Log.e(TAG, "encryptPassbyte length = " + encryptPass.length);
						// Only 12 bytes fit before the device ID at 126; the rest of the
						// ciphertext is placed after it.
						System.arraycopy(encryptPass, 0, buffer, 106 + 8, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 设置Device Id
				Functions.IntToBytes(nDevId, buffer, 126);

				// The encrypted bytes from index 12 onward start at 130, right after the device
				// ID, so the receiver must join the 114 and 130 pieces to rebuild the ciphertext.
				System.arraycopy(encryptPass, 12, buffer, 130, encryptPass.length - 12);
				try {
					os.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE) {
							is.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d(TAG, "getRecordSettingMRServerEX  bReadOK = " + bReadOK);
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer, 0);
					nResultValue = Functions.BytesToInt(buffer, 4);
					Log.d(TAG, "getRecordSettingMRServerEX  nResultCmd = " + nResultCmd + " nResultValue = " + nResultValue);

					if (nResultCmd == 213) {
						Functions.changeMRParam(nDevId, true);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							int nAutoRecord = Functions.BytesToInt(buffer, 8);
							int nAlarmRecord = Functions.BytesToInt(buffer, 12);
							recordInfo.setnFullRecordOP(Functions.BytesToInt(buffer, 16));
							recordInfo.setnDiskSize(Functions.BytesToInt(buffer, 20));
							recordInfo.setnDiskRemainSize(Functions.BytesToInt(buffer, 24));

							if (buffer[28] == 0x01) {
								recordInfo.setIs1080PEnable(true);
							} else {
								recordInfo.setIs1080PEnable(false);
							}
							if (buffer[29] == 0x01) {
								recordInfo.setIs720Enable(true);
							} else {
								recordInfo.setIs720Enable(false);
							}
							if (buffer[30] == 0x01) {
								recordInfo.setD1Enable(true);
							} else {
								recordInfo.setD1Enable(false);
							}
							if (buffer[31] == 0x01) {
								recordInfo.setVGAEnable(true);
							} else {
								recordInfo.setVGAEnable(false);
							}
							if (buffer[32] == 0x01) {
								recordInfo.setCIFEnable(true);
							} else {
								recordInfo.setCIFEnable(false);
							}
							if (buffer[33] == 0x01) {
								recordInfo.setQVGAEnable(true);
							} else {
								recordInfo.setQVGAEnable(false);
							}
							if (buffer[34] == 0x01) {
								recordInfo.setQCIFEnable(true);
							} else {
								recordInfo.setQCIFEnable(false);
							}
							recordInfo.setnFrameSize((int) Functions.BytesToShort(buffer, 36));
							recordInfo.setnAudioEnable((int) Functions.BytesToShort(buffer, 38));

							recordInfo.setnRecordStat((int) Functions.BytesToShort(buffer, 40));

							if (buffer[42] == 0x01) {
								recordInfo.setSDCardFormatting(true);
							} else {
								recordInfo.setSDCardFormatting(false);
							}

							if (nAutoRecord == 1100) {
								recordInfo.setbAutoRecord(true);
							} else {
								recordInfo.setbAutoRecord(false);
							}

							if (nAlarmRecord == 1100) {
								recordInfo.setbAlarmRecord(true);
							} else {
								recordInfo.setbAlarmRecord(false);
							}

							if (recordInfo.getnAudioEnable() == 1000) {
								recordInfo.setAudioEnable(true);
							} else {
								recordInfo.setAudioEnable(false);
							}
						} else {
							nResultDesc = Functions.BytesToInt(buffer, 8);

							switch (nResultDesc) {
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Domain-route set for newer logins: encrypted credential block as in the domain get, followed
	 * by the record fields at the same offsets as the older domain set.
	 */
	private static RecordInfo setRecordSettingMRServerEX(String strDomain, int nDomainPort, String strIP, int nPort, String strUsername, String strPassword, int nDevId, boolean bAutoRecord, boolean bAlarmRecord, int nFullRecordOP, int nFrameSize, int nAudioEnable) {
		int nResultCmd;
		int nResultValue;
		int nResultDesc;
		boolean bIsConnectOK = false;
		boolean bReadOK = false;

		Socket s = null;
		OutputStream os = null;
		InputStream is = null;
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setnResult(-257);

		System.out.println("MR set server IP EX:" + "Port: ");

		s = Functions.connectToMRServer(strIP, nPort, 8000, nDevId);

		if (s != null) {
			try {
				if (!s.isConnected()) {
					return recordInfo;
				}
				os = s.getOutputStream();
				is = s.getInputStream();
				bIsConnectOK = true;
			} catch (IOException e) {
			}

			Log.d(TAG, "setRecordSettingMRServerEX isConnectOK= " + bIsConnectOK);
			if (bIsConnectOK) {
				Arrays.fill(buffer, (byte) 0);

				Functions.IntToBytes(114, buffer, 0);
				Functions.IntToBytes(1002L, buffer, 4);

				if (strDomain != null) {
					System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
				}
				Functions.IntToBytes(nDomainPort, buffer, 58);
				if (strUsername != null) {
					System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
				}
				// Same zero default as the domain get: without a password, or if encryption
				// throws, 100 zero bytes go out as the tail.
				byte[] encryptPass = new byte[112];
				Arrays.fill(encryptPass, (byte) 0);
				Arrays.fill(encryptPass, (byte) 0);
				if (strPassword != null) {
					// 4字节标记表示密码已加密，其后为16字节随机密钥
					buffer[94] = 0x7f;
					buffer[95] = 0x6f;
					buffer[96] = 0x5f;
					buffer[97] = 0x64;
					String randomStringkey = Functions.getCharAndNumr(16);
					System.arraycopy(randomStringkey.getBytes(), 0, buffer, 98, randomStringkey.getBytes().length);
					try {
						byte[] encryptByte = Functions.encrypt(strPassword.getBytes(), LoginHelperEX.randomkey.getBytes());
						encryptPass = Functions.encrypt(encryptByte, randomStringkey.getBytes());
						// First 12 encrypted bytes at 114, filling the password slot up to 126,
						// where the auto-record flag begins.
						System.arraycopy(encryptPass, 0, buffer, 106 + 8, 12);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Record fields follow at 126, 130, 134 and 138 and as shorts at 142 and 144, as
				// in the older domain set, so the tail cannot start until 146.
				if (bAutoRecord == true) {
					Functions.IntToBytes(1100L, buffer, 126);
				} else {
					Functions.IntToBytes(1200L, buffer, 126);
				}

				if (bAlarmRecord == true) {
					Functions.IntToBytes(1100L, buffer, 130);
				} else {
					Functions.IntToBytes(1200L, buffer, 130);
				}

				Functions.IntToBytes(nFullRecordOP, buffer, 134);

				Functions.IntToBytes(nDevId, buffer, 138);

				Functions.ShortToBytes((short) nFrameSize, buffer, 142);
				Functions.ShortToBytes((short) nAudioEnable, buffer, 144);

				// The ciphertext tail goes after the last short at 146; with the 112-byte default
				// it covers 146 to 245, within the 256 bytes sent.
				System.arraycopy(encryptPass, 12, buffer, 146, encryptPass.length - 12);

				try {
					os.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
					os.flush();
				} catch (IOException e) {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
						}
						os = null;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
						is = null;
					}

					if (s != null) {
						try {
							s.close();
						} catch (IOException e1) {
						}
						s = null;
					}
				}

				// 接收命令返回数据
				Arrays.fill(buffer, (byte) 0);
				try {
					for (int i = 0; is != null && i < 5; i++) {
						if (is.available() >= SERVER_RETURN_BUFFER_SIZE) {
							is.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
							bReadOK = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				Log.d(TAG, "setRecordSettingMRServerEX bReadOK= " + bReadOK);
				if (bReadOK) {
					nResultCmd = Functions.BytesToInt(buffer, 0);
					nResultValue = Functions.BytesToInt(buffer, 4);
					nResultDesc = Functions.BytesToInt(buffer, 8);

					Log.d(TAG, "setRecordSettingMRServerEX nResultCmd= " + nResultCmd + " nResultValue = " + nResultValue + " nResultDesc = " + nResultDesc);

					// Same reply handling as the other older-layout set workers: 214 expected,
					// changeMRParam(false), and success echoing the requested values.
					if (nResultCmd == 214) {
						Functions.changeMRParam(nDevId, false);
						if (nResultValue == 1001) {
							recordInfo.setnResult(256);
							recordInfo.setnFullRecordOP(nFullRecordOP);
							recordInfo.setbAutoRecord(bAutoRecord);
							recordInfo.setbAlarmRecord(bAlarmRecord);
							recordInfo.setnFrameSize(nFrameSize);
							recordInfo.setnAudioEnable(nAudioEnable);
						} else {
							switch (nResultDesc) {
							case 1011:
								recordInfo.setnResult(-260);
								break;

							case 1012:
								recordInfo.setnResult(-261);
								break;

							case 1013:
								recordInfo.setnResult(-259);
								break;

							default:
								break;
							}
						}
					}
				}

				try {
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}

					if (s != null) {
						s.close();
						s = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recordInfo;
	}

	/**
	 * Returns null when deviceInfo is null, its device ID is 0 or less, or its port is 0 or less.
	 * Returns a RecordInfo with -273 when the username is null or empty. Otherwise returns
	 * whatever the chosen route produced, which may still be -257.
	 */
	public static synchronized RecordInfo getRecordSetting(DeviceInfo deviceInfo, LoginHandle login) {
		RecordInfo recordInfo = null;
		Log.d(TAG, "getRecordSetting");
		// 检查对象是否为空，确保设备有效
		if (deviceInfo != null) {
			// The device ID must be positive and the port positive; either check failing returns
			// null, not a RecordInfo.
			if (deviceInfo.getnDevID() > 0) {
				if (deviceInfo.getnPort() <= 0) {
					return recordInfo;
				}
			} else {
				return recordInfo;
			}
		} else {
			return recordInfo;
		}

		// A missing or empty username is reported as -273 before any socket is opened; the
		// password is not checked.
		if (deviceInfo.getStrUsername() != null) {
			if (deviceInfo.getStrUsername().length() <= 0) {
				recordInfo = new RecordInfo();
				recordInfo.setnResult(-273);
				return recordInfo;
			}
		} else {
			recordInfo = new RecordInfo();
			recordInfo.setnResult(-273);
			return recordInfo;
		}

		// Newer logins use the handle-based direct route and the encrypted domain route; older
		// ones send plain credentials on both routes.
		if (login.getVersion() >= Functions.SETTING_VERSION) {
			Log.d(TAG, "getRecordSetting NEW VERSION");
			// The direct route is attempted only when the stored IP passes Functions.isIpAddress;
			// otherwise recordInfo stays null and the domain route runs.
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				Log.d(TAG, "getRecordSetting NEW VERSION ---------> getRecordSettingServerEX");
				recordInfo = getRecordSettingServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(), login, deviceInfo.getnDevID());
			}

			// Falls back only on null or -257. For example, a direct reply mapped to -260 is
			// returned as is, while a timeout or an unmapped error code leaves -257 and triggers
			// the domain attempt.
			if ((null == recordInfo) || (recordInfo.getnResult() == -257)) {
				Log.d(TAG, "getRecordSetting NEW VERSION ---------> getRecordSettingMRServerEX");
				// The domain route receives the domain and the device port, with null and 0 in
				// place of the IP and port used for connecting.
				recordInfo = getRecordSettingMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
			}

		} else {
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				recordInfo = getRecordSettingServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
			}

			if ((null == recordInfo) || (recordInfo.getnResult() == -257)) {
				recordInfo = getRecordSettingMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
			}
		}

		return recordInfo;
	}

	/**
	 * Mirrors getRecordSetting's validation, version choice and fallback, but sends the given
	 * settings; on success the result echoes them.
	 */
	public static synchronized RecordInfo setRecordSetting(DeviceInfo deviceInfo, boolean bAutoRecord, boolean bAlarmRecord, int nFullRecordOP, int nFrameSize, int nAudioEnable, LoginHandle login) {
		RecordInfo result = null;

		// 检查对象是否为空，确保设备有效
		if (deviceInfo != null) {
			if (deviceInfo.getnDevID() > 0) {
				if (deviceInfo.getnPort() <= 0) {
					return result;
				}
			} else {
				return result;
			}
		} else {
			return result;
		}

		// As in the get path, a null or empty username yields -273 without any network traffic.
		if (deviceInfo.getStrUsername() != null) {
			if (deviceInfo.getStrUsername().length() <= 0) {
				result = new RecordInfo();
				result.setnResult(-273);
				return result;
			}
		} else {
			result = new RecordInfo();
			result.setnResult(-273);
			return result;
		}
		// The login version chooses between the handle-based EX workers and the credential-based
		// older workers for both routes.
		if (login.getVersion() >= Functions.SETTING_VERSION) {
			// 通过IP方式尝试一下
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				result = setRecordSettingServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(), login, deviceInfo.getnDevID(), bAutoRecord, bAlarmRecord, nFullRecordOP, nFrameSize, nAudioEnable);
			}
			// 重新尝试一下：domain
			// IP方式未尝试或连接失败时，尝试域名方式
			if ((null == result) || (result.getnResult() == -257)) {
				// This runs when the IP was not usable or the direct exchange ended at -257, so
				// one call can make two full exchanges and wait up to about ten seconds in the
				// reply polls.
				result = setRecordSettingMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(), bAutoRecord, bAlarmRecord, nFullRecordOP, nFrameSize, nAudioEnable);
			}

		} else {
			// 通过IP方式尝试一下
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				result = setRecordSettingServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(), bAutoRecord, bAlarmRecord, nFullRecordOP, nFrameSize, nAudioEnable);
			}
			// 重新尝试一下：domain
			// IP方式未尝试或连接失败时，尝试域名方式
			if ((null == result) || (result.getnResult() == -257)) {
				// Older-login fallback through the plain-credential domain set, with the same
				// null-and-0 connection arguments.
				result = setRecordSettingMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID(), bAutoRecord, bAlarmRecord, nFullRecordOP, nFrameSize, nAudioEnable);
			}
		}
		return result;
	}
}

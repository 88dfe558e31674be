// Stand-in for an IP camera of the com.ralnoto SDK and its relay (MR) server: answers each setting frame from its own state.
package com.dallarex.stub.camera;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One TCP port on loopback takes the direct frames (old: credentials in clear, 412 bytes; EX: 3xx command with the
 * login handle, 256 bytes) and the relay frames (1002 at 4, password in clear or as 7F 6F 5F 64 + key + AES twice).
 * Ints are little-endian. Replies are 412 bytes: command+100, 1001 or 1000 and an error (1011 user, 1012 password,
 * 1013 device id), then the data. Start: java ... com.dallarex.stub.camera.Camera [port] [devId] [user] [pwd] [sharedKey].
 */
public class Camera {
	public final int devId;
	public volatile String user, pwd;
	public int userId = 1, ip = 0x0100007f, netmask = 0x00ffffff;
	public int autoRec = 1200, alarmRec = 1200, fullRecordOP, diskSize = 30000, diskRemain = 12000, frameSize = 15, audio = 1000, recordStat;
	public byte[] resolutions = {0, 1, 1, 1, 0, 1, 0};
	public boolean formatting;
	public int timeType, tzIndex;
	public boolean tzOn;
	public String time = "2024-01-01 08:00:00";
	// alarm and prompt, switches 1000 on / 1001 off
	public int hasPrompt = 1000, promptMain = 1001, voice = 1001, language, hasIO = 1001, ioMode, hasAlarm = 1000,
			mainAlarm = 1001, motion = 1001, pir = 1001, smoke = 1001, rows = 3, cols = 4;
	public byte[] periods = new byte[21], area = new byte[12];
	public String appVersion = "V1.0.3", appDate = "2023-05-01", kernelVersion = "3.10.14", kernelDate = "2022-11-20",
			hwVersion = "HW-2.1", hwDate = "2022-09-01", versionTime = "2023-05-01 10:00", newName = "V1.1.0",
			newTime = "2024-02-01 10:00", newFunctions = "motion zones";
	public int versionNum = 103, newNum = 110;
	/** PTZ: the last action taken on each preset point */
	public final Map<Integer, Integer> presets = new HashMap<>();
	private final byte[] sharedKey;
	private final ServerSocket server;

	public Camera(int port, int devId, String user, String pwd, String sharedKey) throws IOException {
		this.devId = devId;
		this.user = user;
		this.pwd = pwd;
		this.sharedKey = sharedKey == null ? null : sharedKey.getBytes();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::serve, "camera-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				byte[] f = new byte[412];
				DataInputStream in = new DataInputStream(s.getInputStream());
				in.readFully(f, 0, 256);
				s.setSoTimeout(150);
				try {
					for (int n = 256, r; n < 412 && (r = in.read(f, n, 412 - n)) > 0; n += r) ;
				} catch (SocketTimeoutException e) {
					// the frame was shorter
				}
				s.getOutputStream().write(answer(f));
				s.getOutputStream().flush();
			} catch (Exception e) {
				// next connection
			}
		}
	}

	private synchronized byte[] answer(byte[] f) throws Exception {
		int cmd = i32(f, 0);
		boolean ex = cmd >= 300 && cmd < 400, mr = !ex && i32(f, 4) == 1002;
		int c = ex ? cmd - 200 : cmd == 881 ? i32(f, 130) : cmd;
		byte[] key = null;
		byte[] g;
		int err = 0;
		if (ex) {
			g = new byte[260];
			int d = devIdAt(c);
			System.arraycopy(f, 13, g, 0, d);
			put(g, d, i32(f, 4));
			System.arraycopy(f, 13 + d, g, d + 4, 256 - 13 - d);
		} else {
			int base = mr ? 126 : 68;
			g = Arrays.copyOfRange(f, base, 412);
			if (cmd == 881) {
				System.arraycopy(f, 134, g, 4, 412 - 134);
			}
			String u = str(f, mr ? 62 : 4, 32), p;
			if (mr && (f[94] & 0xff) == 0x7f && f[95] == 0x6f && f[96] == 0x5f && f[97] == 0x64) {
				key = Arrays.copyOfRange(f, 98, 114);
				byte[] ct = Arrays.copyOf(Arrays.copyOfRange(f, 114, 126), 412);
				System.arraycopy(f, remainderAt(cmd), ct, 12, 412 - remainderAt(cmd));
				p = unseal(ct, key);
			} else {
				p = str(f, mr ? 94 : 36, 32);
			}
			err = !user.equals(u) ? 1011 : !pwd.equals(p) ? 1012 : 0;
		}
		if (err == 0 && i32(g, devIdAt(c)) != devId) {
			err = 1013;
		}
		byte[] r = new byte[412], d = new byte[404];
		put(r, 0, cmd == 881 ? c + 100 : cmd + 100);
		int status = err == 0 ? job(c, g, d, ex, key, f) : 1000;
		put(r, 4, status);
		if (status == 1000) {
			put(r, 8, err);
		} else if (ex && c != 119) {
			r[8] = 1;
			System.arraycopy(d, 0, r, 9, 403);
		} else {
			System.arraycopy(d, 0, r, 8, 404);
		}
		return r;
	}

	/** Runs command c on the job fields g (old layout); writes reply data (old layout from offset 8) into d. */
	private int job(int c, byte[] g, byte[] d, boolean ex, byte[] key, byte[] f) throws Exception {
		switch (c) {
		case 113:
			putAll(d, 0, autoRec, alarmRec, fullRecordOP, diskSize, diskRemain);
			System.arraycopy(resolutions, 0, d, 20, 7);
			put16(d, 28, frameSize);
			put16(d, 30, audio);
			put16(d, 32, recordStat);
			d[34] = (byte) (formatting ? 1 : 0);
			return 1001;
		case 114:
			autoRec = i32(g, 0);
			alarmRec = i32(g, 4);
			fullRecordOP = i32(g, 8);
			frameSize = i16(g, 16);
			audio = i16(g, 18);
			return 1001;
		case 115:
			put(d, 0, timeType);
			putStr(d, 4, time);
			put(d, 36, tzIndex);
			d[40] = (byte) (tzOn ? 1 : 0);
			return 1001;
		case 116:
			timeType = i32(g, 0);
			time = str(g, 4, 32);
			tzOn = g[44] == 1;
			if (tzOn) {
				tzIndex = i32(g, 40);
			}
			return 1001;
		case 117:
			putAll(d, 0, ip, netmask, userId);
			putStr(d, 12, user);
			putStr(d, 44, pwd);
			return 1001;
		case 118:
			String u = str(g, ex ? 0 : 4, 32), p;
			if (ex) {
				p = unseal(Arrays.copyOfRange(f, 61, 256), Arrays.copyOfRange(f, 45, 61));
			} else {
				p = key != null ? unseal(Arrays.copyOfRange(g, 36, 68), key) : str(g, 36, 32);
				userId = i32(g, 0);
			}
			if (u.isEmpty() || p == null) {
				return 1000;
			}
			user = u;
			pwd = p;
			return 1001;
		case 119:
			boolean update = newNum > versionNum;
			if (ex) {
				d[0] = 1;
				putStr(d, 1, appVersion);
				putStr(d, 33, appDate);
				putStr(d, 43, kernelVersion);
				putStr(d, 75, kernelDate);
				putStr(d, 85, hwVersion);
				putStr(d, 117, hwDate);
				d[127] = (byte) (update ? 1 : 0);
				put(d, 128, update ? newNum : 0);
				putStr(d, 132, update ? newName : "");
			} else {
				putStr(d, 0, appVersion);
				putStr(d, 64, appDate);
				putStr(d, 74, kernelVersion);
				putStr(d, 138, kernelDate);
				putStr(d, 148, hwVersion);
				putStr(d, 212, hwDate);
				d[222] = (byte) (update ? 1 : 0);
				put(d, 223, update ? newNum : 0);
				putStr(d, 227, update ? newName : "");
			}
			return 1001;
		case 121:
			putAll(d, 0, hasPrompt, promptMain, voice, language, hasIO, ioMode, hasAlarm, mainAlarm, motion, pir, smoke);
			d[44] = 1;
			System.arraycopy(periods, 0, d, 46, 21);
			d[67] = (byte) rows;
			d[68] = (byte) cols;
			System.arraycopy(area, 0, d, 69, rows * cols);
			return 1001;
		case 122:
			hasPrompt = i32(g, 0);
			if (hasPrompt == 1000) {
				motion = i32(g, 4);
				pir = i32(g, 8);
				language = i32(g, 12);
			}
			hasIO = i32(g, 16);
			if (hasIO == 1000) {
				ioMode = i32(g, 20);
			}
			voice = i32(g, 24);
			promptMain = i32(g, 28) != 0 ? i32(g, 28) : promptMain;
			mainAlarm = i32(g, 32) != 0 ? i32(g, 32) : mainAlarm;
			System.arraycopy(g, 50, periods, 0, 21);
			System.arraycopy(g, 71, area, 0, rows * cols);
			return 1001;
		case 127:
			if (newNum <= versionNum) {
				return 1019;
			}
			put(d, 0, versionNum);
			putStr(d, 4, appVersion);
			putStr(d, 36, versionTime);
			put(d, 56, newNum);
			putStr(d, 60, newName);
			putStr(d, 92, newTime);
			putStr(d, 112, newFunctions);
			return 1001;
		case 128:
			if (newNum <= versionNum) {
				return 1000;
			}
			versionNum = newNum;
			appVersion = newName;
			versionTime = newTime;
			return 1001;
		case 129:
			presets.put(i32(g, 4), i32(g, 0));
			return 1001;
		case 141:
			formatting = false;
			diskRemain = diskSize;
			return 1001;
		case 144:
			mainAlarm = i32(g, 4);
			return 1001;
		default:
			return 1000;
		}
	}

	/** Where each job puts the device id among its fields (old layout); EX frames leave it out. */
	private static int devIdAt(int c) {
		return c == 114 ? 12 : c == 116 ? 36 : c == 118 ? 68 : c == 122 ? 44 : c == 129 ? 8 : 0;
	}

	/** Offset of the ciphertext past its first 12 bytes in relay frames. */
	private static int remainderAt(int cmd) {
		return cmd == 114 ? 146 : cmd == 116 ? 171 : cmd == 118 ? 198 : cmd == 122 ? 261 : cmd == 129 ? 138 : cmd == 881 ? 216 : 130;
	}

	/** Password sealed as AES(AES(pwd, sharedKey), key), zero-padded after it; null if it does not open. */
	private String unseal(byte[] ct, byte[] key) {
		for (int n = 32; n <= ct.length; n += 16) {
			try {
				byte[] once = aes(Arrays.copyOf(ct, n), key);
				return new String(aes(once, sharedKey));
			} catch (Exception e) {
				// try a longer ciphertext
			}
		}
		return null;
	}

	private static byte[] aes(byte[] data, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return c.doFinal(data);
	}

	private static int i32(byte[] b, int o) {
		return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
	}

	private static int i16(byte[] b, int o) {
		return (short) ((b[o] & 0xff) | (b[o + 1] & 0xff) << 8);
	}

	private static void put(byte[] b, int o, int v) {
		for (int i = 0; i < 4; i++) {
			b[o + i] = (byte) (v >> (8 * i));
		}
	}

	private static void putAll(byte[] b, int o, int... v) {
		for (int i = 0; i < v.length; i++) {
			put(b, o + 4 * i, v[i]);
		}
	}

	private static void put16(byte[] b, int o, int v) {
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
	}

	private static void putStr(byte[] b, int o, String s) {
		byte[] x = s.getBytes();
		System.arraycopy(x, 0, b, o, x.length);
	}

	private static String str(byte[] b, int o, int n) {
		int e = o;
		while (e < o + n && b[e] != 0) {
			e++;
		}
		return new String(b, o, e - o);
	}

	public static void main(String[] a) throws Exception {
		Camera c = new Camera(a.length > 0 ? Integer.parseInt(a[0]) : 0, a.length > 1 ? Integer.parseInt(a[1]) : 1001,
				a.length > 2 ? a[2] : "admin", a.length > 3 ? a[3] : "", a.length > 4 ? a[4] : null);
		System.out.println("camera stand-in on 127.0.0.1:" + c.port());
		Thread.currentThread().join();
	}
}

/*
 * Static helpers for the device protocol. It validates IPv4 strings, opens TCP sockets to a device
 * or relay (MR) server with a fallback relay set by the app, and records per device whether the
 * last reply came through the relay. It packs and unpacks little-endian ints and shorts in byte
 * buffers, makes random alphanumeric strings, and wraps AES encryption, hex output and Base64
 * bitmap decoding. setMRServer must run before connectToMRServer can fall back to the default
 * relay.
 */
package com.ralnoto.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.codec.binary.Base64;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Functions {
	// devices logged in with this protocol version or later take the EX frames (login handle, no credentials)
	public static final int SETTING_VERSION = 1;
	private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
	/**
	 * 62 characters: 26 upper-case letters, 26 lower-case letters and 10 digits.
	 */
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * A single shared SecureRandom, used only by getCharAndNumr.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	// relay (MR) server used when a caller names none; set by the app from its login
	private static String strMRServer;
	/**
	 * Stays 0 until setMRServer runs, and connectToServer rejects a port of 0 or less, so until
	 * then the relay fallback returns null.
	 */
	private static int nMRPort;
	// per device: did the last reply come through the relay
	private static final Map<Integer, Boolean> mrDevices = new HashMap<Integer, Boolean>();

	/**
	 * Not synchronized, so a thread that calls connectToMRServer during this call may see the new
	 * host with the old port.
	 */
	public static void setMRServer(String host, int port) {
		strMRServer = host;
		nMRPort = port;
	}

	public static boolean isIpAddress(String s) {
		return s != null && IPV4.matcher(s).matches();
	}

	/**
	 * Returns a connected socket that the caller owns and must close, or null. A null host, a port
	 * of 0 or less, or any connect failure gives null, and a socket that fails to connect is
	 * closed first. The timeout is in milliseconds, and 0 makes Socket.connect wait with no time
	 * limit.
	 */
	public static Socket connectToServer(String host, int port, int timeout) {
		if (host == null || port <= 0) {
			return null;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), timeout);
			return s;
		} catch (Exception e) {
			try {
				s.close();
			} catch (Exception e1) {
			}
			return null;
		}
	}

	public static Socket connectToMRServer(String mrHost, int mrPort, int timeout, int nDevId) {
		// Uses the caller's relay only when it has both a host and a positive port; otherwise it
		// falls back to the relay set by setMRServer.
		return mrHost != null && mrPort > 0 ? connectToServer(mrHost, mrPort, timeout) : connectToServer(strMRServer, nMRPort, timeout);
	}

	/**
	 * Synchronized because HashMap is not thread-safe; a repeated call for the same device
	 * replaces the earlier flag.
	 */
	public static synchronized void changeMRParam(int nDevId, boolean viaMR) {
		mrDevices.put(nDevId, viaMR);
	}

	// little-endian, as the device's packed C structs
	public static void IntToBytes(long v, byte[] buf, int off) {
		// Writes only the low 32 bits of v and drops the rest; for example, 0x01020304 at off 0
		// gives buf = {04, 03, 02, 01}.
		for (int i = 0; i < 4; i++) {
			buf[off + i] = (byte) (v >> (8 * i));
		}
	}

	public static int BytesToInt(byte[] buf, int off) {
		// Each byte is masked to 0–255 before shifting so sign extension cannot spread into higher
		// bytes, and the top byte supplies the sign: {FF, FF, FF, FF} gives -1 and {04, 03, 02,
		// 01} gives 0x01020304.
		return (buf[off] & 0xff) | (buf[off + 1] & 0xff) << 8 | (buf[off + 2] & 0xff) << 16 | (buf[off + 3] & 0xff) << 24;
	}

	public static void ShortToBytes(short v, byte[] buf, int off) {
		buf[off] = (byte) v;
		buf[off + 1] = (byte) (v >> 8);
	}

	/**
	 * The int is cast back to short, so {FF, FF} gives -1.
	 */
	public static short BytesToShort(byte[] buf, int off) {
		return (short) ((buf[off] & 0xff) | (buf[off + 1] & 0xff) << 8);
	}

	/**
	 * A len of 0 returns ""; a negative len throws NegativeArraySizeException from the
	 * StringBuilder constructor.
	 */
	public static String getCharAndNumr(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	// AES-128/ECB/PKCS5: a 16-byte key, output padded to whole 16-byte blocks
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return aes(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return aes(Cipher.DECRYPT_MODE, data, key);
	}

	/**
	 * Builds a new Cipher on each call, so no cipher state is shared between calls. AES accepts
	 * only 16-, 24- or 32-byte keys and init throws on any other length. PKCS5 padding always adds
	 * 1–16 bytes, so 20 bytes of input become 32 and exactly 16 become 32. Decrypting with the
	 * wrong key usually throws on the padding check.
	 */
	static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"));
		return c.doFinal(data);
	}

	/**
	 * Two upper-case hex digits per byte; Formatter treats a negative byte as unsigned, so {0x0A,
	 * -1} gives "0AFF", and an empty array gives "".
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	/**
	 * Returns null when decoding throws; BitmapFactory also returns null when the bytes are not a
	 * supported image.
	 */
	public static Bitmap decodeStringtoBitmap(String str) {
		try {
			byte[] b = Base64.decodeBase64(str);
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (Exception e) {
			return null;
		}
	}
}

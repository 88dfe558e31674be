// Stand-in for the cameras' alarm-message server: form POSTs of an AES+Base64 "param", answered from in-memory alarms.
package com.dallarex.stub.camera;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths /GetAlarmMsg/NVGetAlarmNewMessageList (alarms newer than ftime), NVGetAlarmMessageListMore (stime <= itime < etime),
 * both replied encrypted as {result, desc, value}; NVGetAlarmPictureByID replies plain {result:0, param, server} and
 * NVGetAlarmPictureByPath plain {result:1, image}. desc: 100 ok, 0 none, -101 user, -102 password.
 * Start: java ... com.dallarex.stub.camera.AlarmServer port key (key: the 16-byte text cipher key shared with the app).
 */
public class AlarmServer {
	private final HttpServer http;
	private final byte[] key;
	private final List<JSONObject> alarms = new ArrayList<>();
	private final Map<Integer, String[]> accounts = new HashMap<>();
	private final Map<Integer, String> images = new HashMap<>();

	public AlarmServer(int port, byte[] key) throws Exception {
		this.key = key;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/GetAlarmMsg/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void addDevice(int did, String user, String pwd) {
		accounts.put(did, new String[]{user, pwd});
	}

	/** A camera raises an alarm at itime (ms) with its snapshot; returns the alarm id. */
	public synchronized int raise(int did, int type, String msg, long itime, byte[] image) {
		JSONObject a = new JSONObject(true);
		int aid = alarms.size() + 1;
		a.put("id", aid);
		a.put("aid", aid);
		a.put("did", did);
		a.put("type", type);
		a.put("ver", 2);
		a.put("msg", msg);
		a.put("atime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(itime)));
		a.put("itime", itime);
		alarms.add(a);
		images.put(aid, Base64.getEncoder().encodeToString(image));
		return aid;
	}

	private void handle(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int c; (c = in.read()) >= 0; ) {
				b.write(c);
			}
			String param = null;
			for (String kv : b.toString("UTF-8").split("&")) {
				if (kv.startsWith("param=")) {
					param = URLDecoder.decode(kv.substring(6), "UTF-8");
				}
			}
			JSONObject q = JSON.parseObject(new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(param)), StandardCharsets.UTF_8));
			String path = ex.getRequestURI().getPath(), reply = answer(path.substring(path.lastIndexOf('/') + 1), q).toJSONString();
			if (path.endsWith("List") || path.endsWith("More")) {
				reply = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, reply.getBytes(StandardCharsets.UTF_8)));
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			try {
				ex.sendResponseHeaders(400, -1);
			} catch (Exception e1) {
				// gone
			}
		} finally {
			ex.close();
		}
	}

	private synchronized JSONObject answer(String op, JSONObject q) {
		JSONObject r = new JSONObject();
		int did = q.getIntValue("did");
		if (op.equals("NVGetAlarmPictureByPath")) {
			String image = images.get(Integer.parseInt(q.getString("param")));
			r.put("result", image != null && q.getIntValue("aid") == Integer.parseInt(q.getString("param")) ? 1 : -1);
			r.put("image", image);
			return r;
		}
		String[] acc = accounts.get(did);
		int desc = acc == null || !acc[0].equals(b64(q.getString("usr"))) ? -101 : !acc[1].equals(b64(q.getString("pwd"))) ? -102 : 100;
		if (op.equals("NVGetAlarmPictureByID")) {
			boolean found = desc == 100 && images.containsKey(q.getIntValue("aid"));
			r.put("result", found ? 0 : -1);
			r.put("p_count", 0);
			r.put("param", String.valueOf(q.getIntValue("aid")));
			r.put("server", InetAddress.getLoopbackAddress().getHostAddress());
			return r;
		}
		JSONArray value = new JSONArray();
		boolean more = op.equals("NVGetAlarmMessageListMore");
		long from = more ? q.getLongValue("stime") : q.getLongValue("ftime") + 1, to = more ? q.getLongValue("etime") : Long.MAX_VALUE;
		for (int i = alarms.size() - 1; i >= 0 && desc == 100 && value.size() < q.getIntValue("count"); i--) {
			JSONObject a = alarms.get(i);
			if (a.getIntValue("did") == did && a.getLongValue("itime") >= from && a.getLongValue("itime") < to) {
				value.add(a);
			}
		}
		r.put("result", 1);
		r.put("desc", desc == 100 && value.isEmpty() ? 0 : desc);
		r.put("value", value);
		return r;
	}

	private static String b64(String s) {
		return s == null ? "" : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}

	private byte[] aes(int mode, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"));
		return c.doFinal(data);
	}

	public static void main(String[] a) throws Exception {
		AlarmServer s = new AlarmServer(a.length > 0 ? Integer.parseInt(a[0]) : 8888, a[1].getBytes());
		System.out.println("alarm server stand-in on 127.0.0.1:" + s.port());
	}
}

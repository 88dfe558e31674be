/*
 * Sends form-encoded parameters to a host as an HTTP POST and returns the response body as a UTF-8
 * string. Every failure path returns null instead of throwing, including invalid input, connection
 * errors and non-200 replies, so callers cannot tell one cause from another.
 */
package com.ralnoto.sdk.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	// form POST to http://host:port+path; the body, or null on any failure
	public static String submitPostData(String host, int port, String path, Map<String, String> params) {
		// Rejects a null or empty host before any work; a null params map instead throws inside
		// the try and also ends up returning null.
		if (host == null || host.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined in the map's iteration order, and a null value is sent as an empty
			// one: {a=1, b=null} becomes "a=1&b=".
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			// Plain http with an explicit port; path is used as given and is not encoded.
			conn = (HttpURLConnection) new URL("http", host, port, path).openConnection();
			// Waits up to 5 s to connect and 10 s between reads, in milliseconds; either timeout
			// throws and gives null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// Only 200 counts as success, so another 2xx code such as 204 also gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Stops at end of stream (-1); a read that returned 0 would also end the loop.
			for (int n; (n = is.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			is.close();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, so the connection is released even after an early return or an
			// exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

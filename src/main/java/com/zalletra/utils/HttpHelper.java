/*
 * Performs blocking HTTP GET and form POST requests with HttpURLConnection and returns the
 * response body as a string. get and post share two helpers. open escapes the URL, sets timeouts
 * and turns off caching. read checks the status, reads the body and disconnects in every case. Any
 * exception is logged and becomes an empty string. escapeUrl and formEncode prepare the URL and
 * the body; HttpsHelper and HTTPUtils reuse open, read and formEncode.
 */
package com.zalletra.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求（HttpURLConnection）。只能在子线程调用。
 * 返回服务器原样的响应内容（UTF-8）；连接失败或状态码不是 2xx 时返回 ""，从不返回 null。
 */
public class HttpHelper {
	/**
	 * Milliseconds: 10 s to connect and 20 s between reads, after which the call ends in the catch
	 * rather than blocking the thread indefinitely.
	 */
	static final int CONNECT_TIMEOUT = 10 * 1000;
	static final int READ_TIMEOUT = 20 * 1000;

	public static String get(String url) {
		try {
			// Any failure, such as a malformed URL, a timeout or an I/O error, lands in the catch
			// below.
			return read(open(url));
		} catch (Exception e) {
			LogUtil.e("HttpHelper", url + " " + e);
			return "";
		}
	}

	/** 以 application/x-www-form-urlencoded 提交表单 */
	public static String post(String url, Map<String, String> params) {
		try {
			HttpURLConnection conn = open(url);
			// The method and doOutput must be set before getOutputStream, which opens the
			// connection.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The charset used for the bytes matches the one declared in Content-Type.
			byte[] body = formEncode(params).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				// Closing the output stream completes the request body; read then fetches the
				// response.
				out.close();
			}
			return read(conn);
		} catch (Exception e) {
			LogUtil.e("HttpHelper", url + " " + e);
			return "";
		}
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Turning caches off makes every call reach the server.
		conn.setUseCaches(false);
		return conn;
	}

	/** 读出响应内容并断开连接；状态码不是 2xx 时返回 "" */
	static String read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// E.g. 200 and 204 go on to read the body, while 404 or 500 return "" without reading
			// it.
			if (code < 200 || code >= 300) {
				LogUtil.e("HttpHelper", conn.getURL() + " -> " + code);
				return "";
			}
			return StreamUtils.parserStream(conn.getInputStream());
		} finally {
			// disconnect in finally also runs on the error-status path and when reading throws.
			conn.disconnect();
		}
	}

	/**
	 * 地址里的中文、空格等直接拼在查询串中，这里按 UTF-8 转成 %XX（与 Android 自带的 HTTP 栈一样），
	 * 其余字符（包括已经转义的 %XX）保持不变。
	 */
	static String escapeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Control characters, space, non-ASCII characters and the three characters " < > are
			// percent-encoded. '%' is kept, so an already escaped %20 stays as it is.
			if (c <= ' ' || c >= 0x7f || c == '"' || c == '<' || c == '>') {
				int end = i + 1;
				// A surrogate pair is encoded together, so the whole character becomes its UTF-8
				// bytes.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					// Each byte becomes %XX in upper-case hex; e.g. é is UTF-8 C3 A9, giving
					// %C3%A9. The & 0xf masks off the sign extension of negative bytes.
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
				// Moves i to the last char consumed, so the loop's i++ skips the second half of a
				// pair that is already written.
				i = end - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String formEncode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// '&' is added only between pairs, so a null or empty map gives "", and HTTPUtils
				// then sends the URL without '?'. Pairs follow the map's iteration order.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as an empty field; e.g. a key "a" mapped to null becomes
				// "a=".
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}
}

/*
 * Small helpers: a JSON pass-through to JsonUtil, single-line Base64 encoding, and a lookup of the
 * device's first non-loopback IPv4 address.
 */
package com.zalletra.utils;

import android.content.Context;
import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class StringUtils {

	/** 与 JsonUtil.parseJsonToBean 相同：失败时返回 null */
	public static <T> T JSON2Object(String json, Class<T> cls) {
		return JsonUtil.parseJsonToBean(json, cls);
	}

	/**
	 * 密码以 Base64 发送：标准字母表、带 "=" 补位、不换行。
	 * 调用处把结果直接拼进查询串，服务器按查询串解码后（"+" 会变成空格）需把空格还原成 "+" 再解 Base64。
	 */
	public static String base64Encode(byte[] b) {
		// NO_WRAP drops the line breaks Android inserts every 76 characters by default; e.g. the
		// bytes of "abc" give YWJj.
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	/** 本机的 IPv4 地址（下单时作为 clientIP 发送）；找不到时为 "127.0.0.1" */
	public static String getLocalIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null when the device has no interfaces, hence the
			// check.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// A 4-byte address is IPv4, so 16-byte IPv6 addresses are skipped, as are
					// loopback ones; the first match in interface order wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("StringUtils", e.toString());
		}
		return "127.0.0.1";
	}
}

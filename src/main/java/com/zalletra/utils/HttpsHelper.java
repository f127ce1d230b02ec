/*
 * Fetches a URL with GET and, for HTTPS, limits the trust check to one certificate read from the
 * app's assets. requestHTTPSPage opens the connection through HttpHelper.open. When the
 * certificate file exists, it swaps in the SSL socket factory built by socketFactory. It reads the
 * response through HttpHelper.read, so timeouts, status handling and the empty-string result match
 * HttpHelper.
 */
package com.zalletra.utils;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS 的 GET 请求：信任 assets 中名为 certName 的服务器证书（X.509，.cer）；
 * assets 里没有这个文件时使用系统信任的证书。http 地址按普通请求处理。
 * 只能在子线程调用。失败时返回 ""（与 HttpHelper 相同），从不返回 null。
 */
public class HttpsHelper {

	public static String requestHTTPSPage(Context context, String url, String certName) {
		try {
			HttpURLConnection conn = HttpHelper.open(url);
			// Plain http connections are not HttpsURLConnection, so they skip the certificate
			// step.
			if (conn instanceof HttpsURLConnection) {
				SSLSocketFactory factory = socketFactory(context, certName);
				// A null factory leaves the connection on its default trust.
				if (factory != null) {
					((HttpsURLConnection) conn).setSSLSocketFactory(factory);
				}
			}
			return HttpHelper.read(conn);
		} catch (Exception e) {
			LogUtil.e("HttpsHelper", url + " " + e);
			return "";
		}
	}

	/** 只信任证书 certName 的 SSLSocketFactory；assets 中没有该证书时返回 null */
	private static SSLSocketFactory socketFactory(Context context, String certName) throws Exception {
		if (context == null || certName == null) {
			return null;
		}
		InputStream in;
		try {
			in = context.getAssets().open(certName);
		} catch (java.io.IOException e) {
			return null;
		}
		Certificate certificate;
		try {
			// A file that is present but is not a valid X.509 certificate throws here, and
			// requestHTTPSPage returns "". Only a missing or unopenable asset falls back to
			// default trust.
			certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
		} finally {
			in.close();
		}
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// load(null, null) creates an empty key store, so the single entry added next is the only
		// trusted certificate.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("server", certificate);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// No key managers are passed, so the client presents no certificate of its own; null also
		// selects the default random source.
		sslContext.init(null, tmf.getTrustManagers(), null);
		return sslContext.getSocketFactory();
	}
}

/*
 * Reads an input stream into memory and decodes the bytes as UTF-8; HttpHelper uses it for
 * response bodies.
 */
package com.zalletra.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** 把整个输入流按 UTF-8 读成字符串，读完后关闭流 */
	public static String parserStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads in 4 KB chunks until read returns -1; a read may fill less than the buffer, so
			// only n bytes are copied.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

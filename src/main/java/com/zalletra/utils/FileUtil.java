/*
 * Writes a bitmap as a JPEG into a picture folder under external storage and returns the new
 * file's absolute path. It returns null when the bitmap is null, the folder can't be created, or
 * writing throws.
 */
package com.zalletra.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	/** 图片目录，即 HttpConfig.IMAGEPATH_FILES（/sdcard/Zalletra/cal_pic） */
	private static final String PICTURE_DIR = "Zalletra/cal_pic";

	/**
	 * 把图片存成 JPEG 文件（文件名不重复）。
	 * @return 文件的绝对路径；保存失败时为 null
	 */
	public static String saveBitmap(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), PICTURE_DIR);
		// mkdirs runs only when the folder is missing; if it then fails, nothing is written.
		if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return null;
		}
		FileOutputStream out = null;
		try {
			// createTempFile inserts a random part between prefix and suffix and creates the file,
			// so two saves in the same millisecond still get different names.
			File file = File.createTempFile("pic_" + System.currentTimeMillis() + "_", ".jpg", dir);
			out = new FileOutputStream(file);
			// Quality 90 on the JPEG scale of 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("FileUtil", e.toString());
			return null;
		} finally {
			// Closing in finally releases the stream on both the success and the IOException path;
			// a failure to close is ignored because the result is already decided.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}

package com.zalletra.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片缓存（Universal Image Loader 的磁盘缓存目录）的大小与清除。
 */
public class PictureUtil {
	/** 读取失败时的返回值：除两次 1024 后正好是 -1024 */
	private static final double FAILED = -1024.0 * 1024 * 1024;

	/** 图片缓存的大小（字节）；读取失败时返回 -1024*1024*1024 */
	public static double deleteFile(Context context) {
		try {
			return sizeOf(cacheDir(context));
		} catch (RuntimeException e) {
			LogUtil.e("PictureUtil", e.toString());
			return FAILED;
		}
	}

	/** 删除缓存的图片 */
	public static void deleteFileS(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
		File[] files = cacheDir(context).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static File cacheDir(Context context) {
		return StorageUtils.getIndividualCacheDirectory(context);
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}
}

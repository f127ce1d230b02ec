/*
 * Measures and clears the image loader's disk cache folder, and decodes an image from a content
 * Uri with power-of-two downsampling. deleteFile walks the cache folder and sums the file sizes.
 * deleteFileS first asks an initialised ImageLoader to drop its memory and disk caches, then
 * deletes whatever is left in the folder. decode reads the image bounds first, then decodes again
 * with a sample size chosen from them.
 */
package com.zalletra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片缓存（Universal Image Loader 的磁盘缓存目录）的大小与清除。
 */
public class PictureUtil {
	/** 读取失败时的返回值：除两次 1024 后正好是 -1024 */
	private static final double FAILED = -1024.0 * 1024 * 1024;

	/** 图片缓存的大小（字节）；读取失败时返回 -1024*1024*1024 */
	public static double deleteFile(Context context) {
		try {
			// E.g. three files of 1 MB each give 3145728.0, which is 3.0 after dividing by 1024
			// twice.
			return sizeOf(cacheDir(context));
		} catch (RuntimeException e) {
			LogUtil.e("PictureUtil", e.toString());
			return FAILED;
		}
	}

	/** 删除缓存的图片 */
	public static void deleteFileS(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The cache-clearing calls need a configured loader, so they run only after init; the
		// folder is emptied either way.
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
		// The cache folder itself stays; only its contents are deleted.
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
		// A plain file returns its length. A folder falls through to sum its children, and a
		// missing path counts as 0 because listFiles returns null.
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
		// Children are deleted first because File.delete removes only empty folders. A failed
		// delete is ignored and the walk continues.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 读出图片，按长边不超过maxSide缩小；读不出时返回null */
	public static Bitmap decode(Context context, Uri uri, int maxSide) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight, without allocating pixels.
			opts.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Doubles the sample until the long side fits. E.g. 4000x3000 with maxSide 1024:
			// 4000/2=2000 is too big, 4000/4=1000 fits, so sample is 4 and the result is about
			// 1000x750. Unreadable bounds leave -1 and a sample of 1.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide) {
				sample *= 2;
			}
			// Fresh options turn inJustDecodeBounds off for the real decode. The stream is opened
			// again because the first one was used up.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			// Returns null when the data can't be decoded as an image; a failed open throws into
			// the catches below.
			Bitmap result = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return result;
		} catch (IOException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		}
	}
}

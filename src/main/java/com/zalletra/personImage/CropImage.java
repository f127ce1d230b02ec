/*
 * Keeps CropImageView showing the same Bitmap this class holds, so the view's frame, kept in that
 * image's pixels, can be cut straight from it. cropCancel sets the image and a full-image frame.
 * startRotate swaps in a rotated copy made off the UI thread. cropAndSave only cuts the frame out,
 * and saveToLocal writes a given Bitmap to disk.
 */
package com.zalletra.personImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪控制：管理CropImageView里的图片和裁剪框，旋转图片，按裁剪框裁图并保存成JPEG文件。
 * 旋转在后台线程进行，期间向handler发SHOW_PROGRESS，完成后发REMOVE_PROGRESS。
 */
public class CropImage {

	/** 与CalibratePicActivity中的取值相同 */
	private static final int SHOW_PROGRESS = 2000;
	private static final int REMOVE_PROGRESS = 2001;

	private static final String IMAGE_PATH = "zalletra";

	private final Context mContext;
	private final CropImageView mCropImageView;
	private final Handler mHandler;
	/**
	 * The image that crops are cut from; it must be the Bitmap the view shows, because the frame
	 * is in its pixels.
	 */
	private Bitmap mBitmap;

	public CropImage(Context context, CropImageView cropImageView, Handler handler) {
		mContext = context;
		mCropImageView = cropImageView;
		mHandler = handler;
	}

	/** 放弃已有的裁剪：以bitmap为当前图片，裁剪框重新设为整张图 */
	public void cropCancel(Bitmap bitmap) {
		mBitmap = bitmap;
		// Skips reloading when the view already shows this Bitmap; the frame is reset either way.
		if (mCropImageView.getBitmap() != bitmap) {
			mCropImageView.setImageBitmapResetBase(bitmap, true);
		}
		if (bitmap != null) {
			mCropImageView.setCropRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		}
	}

	/** 把图片顺时针旋转degrees度（90、270），裁剪框重设为整张图 */
	public void startRotate(final float degrees) {
		// Held in a local, so the thread rotates the image that was current at the call.
		final Bitmap source = mBitmap;
		if (source == null) {
			return;
		}
		sendMessage(SHOW_PROGRESS);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Matrix m = new Matrix();
				m.setRotate(degrees);
				// Filtered rotation of the whole image; a 90 or 270 degree turn swaps the sides,
				// e.g. 800x600 becomes 600x800.
				final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
						source.getHeight(), m, true);
				// The view may only be changed on the UI thread, so the new image and the progress
				// removal are posted there.
				mCropImageView.post(new Runnable() {
					@Override
					public void run() {
						cropCancel(rotated);
						sendMessage(REMOVE_PROGRESS);
					}
				});
			}
		}).start();
	}

	/** 按裁剪框裁出的图片；没有裁剪框时是整张图 */
	public Bitmap cropAndSave() {
		if (mBitmap == null) {
			return null;
		}
		Rect r = mCropImageView.getCropRect();
		if (r == null || r.isEmpty()) {
			// Returns the held Bitmap itself, not a copy.
			return mBitmap;
		}
		// The view keeps the frame clipped to the image, so these bounds lie inside mBitmap.
		return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
	}

	/** 把图片存成JPEG，返回文件路径；图片为空或写文件失败时返回null */
	public String saveToLocal(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir;
		// Uses external storage's IMAGE_PATH folder when it is mounted, else the app cache
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), IMAGE_PATH);
		} else {
			dir = mContext.getCacheDir();
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// A millisecond name keeps each save from overwriting earlier ones.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90; a false return from compress counts as failure.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return file.getPath();
		} catch (IOException e) {
			return null;
		} finally {
			// Close errors are ignored, since the result was already decided.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void sendMessage(int what) {
		// A null handler is allowed, and the message is then dropped.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}
}

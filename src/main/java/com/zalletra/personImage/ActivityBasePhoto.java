/*
 * Two picker flows meet in onActivityResult, and the request code tells them apart: a gallery pick
 * gives its Uri in the result Intent, while a camera shot's file is rebuilt from the static name
 * camera() chose. The decoded Bitmap goes to showCropDialog. There CropImage holds it for cutting
 * and saving, and CropImageView shows it with the crop frame. Only a successful save fills bitmap
 * and str_path and notifies mHandler.
 */
package com.zalletra.personImage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalletra.utils.PictureUtil;

import java.io.File;
import java.util.Date;

/**
 * 选头像的基类：camera()拍照或gallery()从相册选图，选好后全屏显示裁剪框（默认取中间的正方形），
 * 点“确定”后把裁好的图存成文件：bitmap为裁好的图，str_path为文件路径，再向mHandler发消息3。
 * mHandler由子类创建。
 */
public class ActivityBasePhoto extends Activity {

	/**
	 * Request codes for startActivityForResult; onActivityResult ignores any other code.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	/** 头像已裁好 */
	private static final int MSG_PHOTO_READY = 3;
	/** 解码后图片的长边不超过这个值 */
	private static final int MAX_SIDE = 1024;
	private static final String IMAGE_PATH = "zalletra";

	/**
	 * 拍照时相机写入的文件名，onActivityResult中读回。静态的，相机界面期间本界面被重建也还在。
	 */
	private static String localTempImageFileName = "";

	/**
	 * Created by the subclass; CropImage also gets it for rotation progress messages. When it is
	 * null, a confirmed crop still fills bitmap and str_path but no message is sent.
	 */
	protected Handler mHandler;
	/** 裁好的头像 */
	protected Bitmap bitmap;
	/** 裁好的头像文件 */
	protected String str_path;

	/**
	 * 相机拍照，照片写到外部存储的zalletra目录。存储不可用时不做任何事。
	 */
	protected void camera() {
		// The camera writes into external storage, so without it mounted nothing starts and no
		// result arrives.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File dir = getPhotoDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A millisecond timestamp keeps each shot's file name distinct.
		localTempImageFileName = String.valueOf(new Date().getTime()) + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the photo to this file, so onActivityResult reads it
		// from here and not from the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, localTempImageFileName)));
		try {
			startActivityForResult(intent, FLAG_CHOOSE_PHONE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "未找到可用的相机应用", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相册选择图片
	 */
	protected void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private File getPhotoDir() {
		// Two nested folders, both named IMAGE_PATH; camera() and onActivityResult both build it
		// here, so the paths match.
		return new File(new File(Environment.getExternalStorageDirectory(), IMAGE_PATH), IMAGE_PATH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri;
		if (requestCode == FLAG_CHOOSE_IMG) {
			uri = data == null ? null : data.getData();
		} else if (requestCode == FLAG_CHOOSE_PHONE) {
			// Rebuilds the file that camera() named; the returned Intent is not read for camera
			// shots.
			uri = Uri.fromFile(new File(getPhotoDir(), localTempImageFileName));
		} else {
			return;
		}
		// A missing Uri and a failed decode both end in the toast below.
		Bitmap picked = uri == null ? null : PictureUtil.decode(this, uri, MAX_SIDE);
		if (picked == null) {
			Toast.makeText(this, "没有找到图片,请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		showCropDialog(picked);
	}

	/** 全屏的裁剪界面：上面是CropImageView，下面是“取消”“确定” */
	private void showCropDialog(Bitmap picked) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		CropImageView cropView = new CropImageView(this, null);
		// Height 0 with weight 1 makes the crop view take all the height the button bar leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout bar = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		Button ok = new Button(this);
		ok.setText("确定");
		bar.addView(cancel, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(ok, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		cropView.setImageBitmapResetBase(picked, true);
		final CropImage crop = new CropImage(this, cropView, mHandler);
		// Gives CropImage its own reference to the bitmap, which cropAndSave cuts from, and resets
		// the frame to the whole image. The square set next replaces that frame, so this call must
		// come first.
		crop.cropCancel(picked);
		int w = picked.getWidth();
		int h = picked.getHeight();
		// Largest centred square: for an 800x600 image side is 600 and the frame is (100, 0, 700,
		// 600).
		int side = Math.min(w, h);
		cropView.setCropRect(new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2,
				(h + side) / 2));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failed save keeps the dialog open so the user can try again.
				Bitmap cropped = crop.cropAndSave();
				String path = crop.saveToLocal(cropped);
				if (path == null) {
					Toast.makeText(ActivityBasePhoto.this, "图片保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// The fields are filled before the message is sent, so the handler can read them
				// when it runs.
				bitmap = cropped;
				str_path = path;
				dialog.dismiss();
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_PHOTO_READY);
				}
			}
		});
		dialog.setContentView(root);
		dialog.show();
	}
}

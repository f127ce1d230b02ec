/*
 * Shows a photo from a file path in a crop view, lets the user turn it 90 degrees either way, and
 * on confirm sends the saved crop's path on to SubmitActivity. onCreate reads the extras and calls
 * init. init measures the screen, decodes a downsampled Bitmap with createBitmap and hands it to a
 * new CropImage through resetImageView. A failed decode sends the user to WayActivity instead.
 * CropImage is given mHandler, whose two message codes show and hide a centered ProgressBar laid
 * over the content. courseBookBean, chaptersid, courseId and url are not used here beyond logging;
 * they are passed on to the next activity.
 */
package com.zalletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseBookBean;
import com.zalletra.controller.PicController;
import com.zalletra.main.R;
import com.zalletra.personImage.CropImage;
import com.zalletra.personImage.CropImageView;
import com.zalletra.utils.DisplayUtils;
import com.zalletra.utils.LogUtil;

import java.io.File;

public class CalibratePicActivity extends Activity implements View.OnClickListener {
	private static final String TAG = CalibratePicActivity.class
			.getSimpleName();
	private static final int TYPE_PIC = 1;

	private RelativeLayout mImgContainer;
	private ImageView mImgView;

	private ImageView mRotateBut;
	private ImageView mBackBut;
	private Bitmap mBitmap;
	private PointF[] mDetectPoints;
	private PointF[] mTouchPoints;
	private CropImageView mCalibarateView;
	private ImageView mFinishBut;

	private String mPicPath;

	private float mImgContainerW;
	private float mImgContainerH;
	private float mImgW;
	private float mImgH;

	private int mScreenWidth;
	private int mScreenHeight;
	private Button gl_modify_avatar_rotate_left, gl_modify_avatar_rotate_right;
	private CropImage mCrop;

	private ProgressBar mProgressBar;

	// 浮层消失
	public static final int REMOVE_PROGRESS = 2001;
	// 浮层出现
	public static final int SHOW_PROGRESS = 2000;

	private Context mContext;

	// 章节id
	private int chaptersid;

	// 课本id
	private String courseId;

	private CourseBookBean courseBookBean;

	private static final int TYPE_SCREEN = 0;

	private Bitmap bitmap;
	private String urll;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calibrate_pic);
		UApplication.getInstance().addActivity(this);
		mContext = this;
		mBackBut = (ImageView) findViewById(R.id.back_but);
		mRotateBut = (ImageView) findViewById(R.id.rotation_but);
		mRotateBut.setVisibility(View.INVISIBLE);

		mBackBut = (ImageView) findViewById(R.id.back_but);
		mBackBut.setOnClickListener(this);

		mImgView = (ImageView) findViewById(R.id.pic_img);
		mImgContainer = (RelativeLayout) findViewById(R.id.image_container);
		mFinishBut = (ImageView) findViewById(R.id.finish_but);
		mFinishBut.setOnClickListener(this);
		mCalibarateView = (CropImageView) findViewById(R.id.calibrate_view);
		gl_modify_avatar_rotate_left = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
		gl_modify_avatar_rotate_right = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
		gl_modify_avatar_rotate_left.setOnClickListener(this);
		gl_modify_avatar_rotate_right.setOnClickListener(this);

		// The reads below use this Bundle directly, so the starting intent must carry extras or
		// onCreate throws.
		Bundle bundle = getIntent().getExtras();
		
			mPicPath = bundle.getString("pic_path");
	
	
		
		// height and width are the image container size, read only by resizeImgViewSize; they are
		// stored as floats so its ratio is a floating-point division.
		mImgContainerH = bundle.getInt("height");
		
		mImgContainerW = bundle.getInt("width");

		Intent intent = getIntent();
		courseBookBean = (CourseBookBean) intent
				.getSerializableExtra("courseBookBean");
		chaptersid = intent.getExtras().getInt("chaptersid");
		urll=intent.getStringExtra("url");
		courseId = intent.getStringExtra("courseId");
		LogUtil.e("calibrate1 ", courseId);

		// init has to come after the extras are read, because createBitmap needs mPicPath and the
		// fallback intent needs chaptersid, url and courseId.
		init();
	}

	private void init() {
		// This fills screenWidth and screenHeight before createBitmap reads them; without it both
		// would still be 0.
		getWindowWH();

		try {
			
			
				mBitmap = createBitmap(mPicPath, screenWidth, screenHeight);
			

			// A null result means the file could not be decoded, for example a wrong path, and the
			// user is sent back to WayActivity with the same course extras.
			if (mBitmap == null) {
				Toast.makeText(this, "没有找到图片,请重试", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(getApplicationContext(),
						WayActivity.class);
				intent.putExtra("chaptersid", chaptersid);
				intent.putExtra("url", urll);
				intent.putExtra("courseId", courseId);
				LogUtil.e("Sub3", courseId);
				startActivity(intent);
				finish();
			} else {

				resetImageView(mBitmap);

			}
		} catch (Exception e) {
			// An exception from decoding or from CropImage setup lands here; unlike the null case,
			// it only closes the screen and starts no other activity.
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			finish();
		}
		// This runs on every path, including right after finish() above, so mProgressBar is set
		// once init returns.
		addProgressbar();
	}

	/**
	 * Screen size in pixels from the default display, written by getWindowWH.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		screenHeight = dm.heightPixels;

	}

	protected void addProgressbar() {

		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// addContentView lays the bar over the existing layout rather than replacing it; it stays
		// INVISIBLE until a SHOW_PROGRESS message arrives.
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	private void resetImageView(Bitmap b) {

		mCalibarateView.clear();
		mCalibarateView.setImageBitmap(b);
		mCalibarateView.setImageBitmapResetBase(b, true);

		// Each call builds a fresh CropImage bound to the crop view and mHandler; onClick relies
		// on mCrop for both rotation and saving.
		mCrop = new CropImage(this, mCalibarateView, mHandler);
		mCrop.cropCancel(b);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	// 创建图片
	public Bitmap createBitmap(String filePath, int screenWidth,
			int screenHeigth) {
		// maxSize is the bit budget that bmpsize is divided by to pick the sample factor; minSize
		// is the factor used when the image is already within budget.
		int maxSize = 183500;
		int minSize = 1;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions into opts.outWidth/outHeight and allocates
			// no pixels; if the file cannot be decoded they come back as -1.
			opts.inJustDecodeBounds = true;

			opts.inSampleSize = 16;
			// // 获取到这个图片的比例

			BitmapFactory.decodeFile(filePath, opts);
			int height = opts.outHeight;
			int width = opts.outWidth;
			int w = 0;
			int h = 0;
			// Example on a 1080x1920 screen: a 4000x3000 image is not smaller in either direction
			// and is wider than tall, so ratio = 4000/1080 ≈ 3.70, w = 1080 and h =
			// (int)(3000/3.70) = 810.
			if (width < screenWidth || height < screenHeigth) {// 若图片尺寸小于手机尺寸，则显示原图，不缩放
				w = width;
				h = height;
			} else {// 判断该图片为长图 还是宽图，并缩放
				if (width > height) {// 长图以宽为基准，等比缩放，图片尺寸为手机当前宽度
					double ratio = (double) width / screenWidth;
					w = screenWidth;
					h = (int) (height / ratio);
				} else {// 宽图以高为基准，等比缩放，图片尺寸为手机当前高度
					double ratio = (double) height / screenHeigth;
					h = screenHeigth;
					w = (int) (width / ratio);
				}

			}

			BitmapFactory.Options newOpts = new BitmapFactory.Options();

			// Example: 1000x1000 gives 32,000,000, so inSampleSize = 32,000,000/183,500 = 174.
			// With the -1x-1 result of an unreadable file, bmpsize is 32, so the factor is 1 and
			// the second decode returns null. A product above Integer.MAX_VALUE wraps negative and
			// also gets factor 1.
			int bmpsize = (width * height) * 32;// 为原图Bit大小
			if (bmpsize > maxSize) {
				// BitmapFactory rounds inSampleSize down to a power of two, so 174 acts as 128 and
				// each side shrinks by that factor.
				newOpts.inSampleSize = (int) (bmpsize / maxSize);
			} else {
				newOpts.inSampleSize = minSize;
			}
			// 这个是设置当前的级别来返回一个二次抽样的Bitmap只读内存

			newOpts.inJustDecodeBounds = false;
			newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newOpts.outHeight = h;
			newOpts.outWidth = w;
			bitmap = BitmapFactory.decodeFile(filePath, newOpts);
		} catch (Exception ex) {
			// The exception is dropped and null is returned, which init handles like a missing
			// file.
			;

		}

		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.gl_modify_avatar_rotate_left:
			// 360 - 90 = 270 degrees, so the two rotate buttons differ only in the angle handed to
			// CropImage.
			mCrop.startRotate(360f - 90f);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			mCrop.startRotate(90f);
			break;

		case R.id.back_but:
			finish();
			break;

		case R.id.finish_but:
			// cropAndSave's result goes to saveToLocal. The returned path is stored in
			// PicController even when null, but only a non-null path moves on to SubmitActivity;
			// on null the screen stays open with no message.
			String path = mCrop.saveToLocal(mCrop.cropAndSave());

			/* url:更改为本地的URL */
			PicController.getInstance().storePicPath(path);
			if (path != null) {
				Intent intent = new Intent(CalibratePicActivity.this,
						SubmitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("courseBookBean", courseBookBean);
				intent.putExtras(bundle);
				intent.putExtra("chaptersid", chaptersid);
				intent.putExtra("courseId", courseId);
				LogUtil.e("calibrate2 ", courseId);
				
				
				
				intent.putExtra("url", urll);
				startActivity(intent);
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Fits the image view and the crop view inside the container, keeping the bitmap's aspect
	 * ratio and a 20dp margin. Example: for a 1080x1500 container (rate 1.39) and an 800x600
	 * bitmap (rate 0.75), the container is relatively taller, so the width is the container width
	 * minus 20dp and the height is that width times 0.75. A width extra of 0 makes the float ratio
	 * Infinity rather than throwing.
	 */
	private void resizeImgViewSize() {
		if (mBitmap != null) {
			float mNativeWHRate = mImgContainerH / mImgContainerW;
			float mBitmapH = mBitmap.getHeight();
			float mBitmapW = mBitmap.getWidth();
			float mBitmapHWRate = mBitmapH / mBitmapW;

			if (mNativeWHRate > mBitmapHWRate) {

				mImgW = mImgContainerW - DisplayUtils.dip2px(this, 20);
				mImgH = mImgW * mBitmapHWRate;

			} else {

				mImgH = mImgContainerH - DisplayUtils.dip2px(this, 20);
				mImgW = mImgH / mBitmapHWRate;
			}

			ViewGroup.LayoutParams layoutParams = mImgView.getLayoutParams();
			layoutParams.height = (int) mImgH;
			layoutParams.width = (int) mImgW;
			mImgView.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams layoutParamsC = mCalibarateView
					.getLayoutParams();
			layoutParamsC.height = (int) mImgH;
			layoutParamsC.width = (int) mImgW;
			mCalibarateView.setLayoutParams(layoutParamsC);

			// Picasso loads the original file into mImgView at the size just set on its layout
			// params.
			Picasso.with(CalibratePicActivity.this).load(new File(mPicPath))
					.into(mImgView);
		}
	}

	private void testVibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrator patterns begin with an off delay, so this waits 100ms, buzzes 400ms, waits
		// 100ms and buzzes 400ms.
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		// A repeat index of -1 plays the pattern once.
		vibrator.vibrate(pattern, -1);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private Matrix matrix = new Matrix();

	/**
	 * Field initializers run at construction, before onCreate, so resetImageView can already hand
	 * this handler to CropImage.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;

			case REMOVE_PROGRESS:
				// Dropping any queued SHOW_PROGRESS first keeps a show that is still pending from
				// bringing the bar back after it has been hidden.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			}
		};

	};

}

/*
 * Offers the same photo-or-gallery choice as WayActivity, but it carries only a depict string list
 * from its launching intent. It passes the chosen image path plus that list to
 * CalibratePicActivity_Tow and then finishes. onClick sends the camera views to camera() and the
 * gallery views to gallery(), and onActivityResult separates the two by request code. For camera
 * captures the path is rebuilt from the static localTempImageFileName, which camera() sets before
 * launching the camera.
 */
package com.zalletra.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseBookBean;
import com.zalletra.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WayActivity_Tow extends Activity implements View.OnClickListener {
    private TextView tv_zhangxiang;
    private TextView tv_xiangce;
    private ImageView iv_xj;
    private ImageView iv_bd;
    private ImageView back_but;
    /**
     * Same folder names as WayActivity, so both screens save photos into <external
     * storage>/zalletra/zalletra.
     */
    public static final String IMAGE_PATH = "zalletra";
    /**
     * Request codes matched in onActivityResult: FLAG_CHOOSE_IMG for gallery picks,
     * FLAG_CHOOSE_PHONE for camera captures.
     */
    public static final int FLAG_CHOOSE_IMG = 1;
    public static final int FLAG_CHOOSE_PHONE = 2;
    /**
     * Separate from WayActivity's field of the same name. It is static, so it survives recreation
     * of this activity within the process while the camera is open.
     */
    private static String localTempImageFileName = "";
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            IMAGE_PATH);
    public Handler mHandler = new Handler();
    private CourseBookBean courseBookBean;
    private String urll;
    private String IMAGE_FILE_LOCATION;
    /**
     * Replaced in onCreate by the intent's depict extra, which is null when the launcher sent
     * none; it is forwarded as is to the next screen.
     */
    List<String> depict = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wayactivity);
        // Read before init() and kept for both result paths, each of which copies it into the
        // outgoing bundle.
        depict = getIntent().getStringArrayListExtra("depict");
        init();
        IMAGE_FILE_LOCATION = "file://" + FileCache(this);//将保存图片的路径转成字符串

    }

    //往sd卡写入文件的时候，需要保护的地方
    private String FileCache(Context context) {
        String cachePath = null;
        // 挂载到SD卡的路径下
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // Resolves to <external storage>/zalletra, the parent of FILE_PIC_SCREENSHOT; the
            // internal cache directory is used only when external storage is not mounted.
            cachePath = new File(Environment.getExternalStorageDirectory(), IMAGE_PATH).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    private void init() {
        tv_zhangxiang = (TextView) findViewById(R.id.tv_zhangxiang);
        tv_zhangxiang.setOnClickListener(this);
        tv_xiangce = (TextView) findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(this);
        iv_xj = (ImageView) findViewById(R.id.iv_xj);
        iv_xj.setOnClickListener(this);
        iv_bd = (ImageView) findViewById(R.id.iv_bd);
        iv_bd.setOnClickListener(this);
        back_but = (ImageView) findViewById(R.id.back_but);
        back_but.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        // The icon and the text of each option trigger the same action; back_but and unknown ids
        // close the screen.
        switch (v.getId()) {
            case R.id.back_but:
                this.finish();
                break;
            case R.id.iv_xj:
                camera();
                break;
            case R.id.tv_zhangxiang:
                camera();
                break;
            case R.id.iv_bd:
                gallery();
                break;
            case R.id.tv_xiangce:
                gallery();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 从相册选择图片
     */
    public void gallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FLAG_CHOOSE_IMG:
                // 是直接的图片
                if (resultCode == Activity.RESULT_OK) {
                    // The picked content URI is turned into a file path by querying the MediaStore
                    // DATA column; a cancelled pick falls through to the outer break.
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    String[] pojo = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String img_path;
                            // The cursor is closed right after the column is read, so it is
                            // released before navigation starts.
                            try {
                                int columnIndex = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                img_path = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                            if (img_path != null) {
                                startNextActivity(img_path);
                            }
                            // Leaves the switch once a row was read, whether or not its path was
                            // null; a null path means no navigation.
                            break;
                        }
                        // Reached only for a cursor with no rows, which is closed here before
                        // falling through to the outer break.
                        cursor.close();
                    } else {
                        // A null cursor means the URI could not be queried, so the user is asked
                        // to use a local image.
                        Toast.makeText(this, "请添加本地目录下的图片,哦", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
            case FLAG_CHOOSE_PHONE:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // The camera returns no path; it is rebuilt from the folder and the static name
                // that camera() passed as EXTRA_OUTPUT.
                File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                Bundle bundle = new Bundle();
                bundle.putString("pic_path", f.getPath());
                Intent intent = new Intent(WayActivity_Tow.this, CalibratePicActivity_Tow.class);
                // The cast holds because getStringArrayListExtra yields an ArrayList or null.
                bundle.putStringArrayList("depict", (ArrayList<String>) depict);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
                break;
            default:
                Toast.makeText(this, "请添加本地目录下的图片,哦", Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * Builds the same bundle as the camera branch, so CalibratePicActivity_Tow gets pic_path and
     * depict either way. Finishing here removes the chooser from the back stack.
     */
    private void startNextActivity(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("pic_path", path);
        bundle.putStringArrayList("depict", (ArrayList<String>) depict);
        Intent intent = new Intent(WayActivity_Tow.this, CalibratePicActivity_Tow.class);
        intent.putExtras(bundle);
        startActivity(intent);
        WayActivity_Tow.this.finish();
    }

    /**
     * 相机拍照
     */
    public void camera() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the tap has no effect and no message is shown.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // The name is the current time in milliseconds plus .png, so a reading of 1234
                // gives 1234.png.
                localTempImageFileName = String.valueOf((new Date())
                        .getTime())
                        + ".png";
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, localTempImageFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "未找到可用的相机应用", Toast.LENGTH_LONG).show();
            }
        }
    }

}

package com.zalletra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseBookBean;
import com.zalletra.bean.ImageList;
import com.zalletra.controller.PicController;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.MyWorkShowActivity;
import com.zalletra.main.R;
import com.zalletra.main.WebClassActivity;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.DisplayUtils;
import com.zalletra.utils.FileUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.HorizontalListView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and item-click listener, but onCreate gives the thumbnail strip
 * a separate anonymous item-click listener, and that one holds the selection and description
 * logic.
 */
public class SubmitActivity_Tow extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * This is the folder under the external storage root that the back and close handlers ask the
     * media scanner to index.
     */
    private static final String DST_FOLDER_NAME = "Zalletra";
    private DialogProgressHelper dialogProgressHelper;
    private HorizontalListView mPicListView;
    /**
     * Holds the local file paths of the pictures, in display order. The add button caps it at
     * five. Index i here matches index i of depict and the i-th description field.
     */
    private ArrayList<String> mPicList;
    /**
     * This is the path now shown in the large preview. Null means nothing is selected: the back
     * buttons then finish without a dialog, and submit does not upload.
     */
    private String mCurrentPicPath;
    private ImageView mImageView;
    private TextView mSubmitbut;
    private ImageView mAddPicBut;
    private ImageView mDeleteBut;
    private ImageAdapter mImageAdapter;
    private ImageButton main_top_left;
    private TextView main_top_right;
    private TextView main_top_title;
    private EditText ed_text1;
    private EditText ed_text2;
    private EditText ed_text3;
    private EditText ed_text4;
    private EditText ed_text5;
    private TextView tv_miao;
    private ProgressBar progressBar2;
    private String urll;
    /**
     * The adapter marks this position as selected each time it builds a thumbnail. A tap sets it
     * through ImageAdapter.setSelectIndex.
     */
    private int selectIndex = 0;
    /**
     * Holds the view that the item-selected listener last marked selected, so that it can be
     * unmarked when another item is selected.
     */
    View olderSelected = null;
    /**
     * The background task uses this value as msg.what, and the handler checks for it before it
     * acts on a message.
     */
    private int CHANGE_UI = 0;             //Handler消息类型
    String str = null;
    DisplayImageOptions options;
    /**
     * The background task reads this list. When it is null or empty, the task downloads nothing.
     */
    private ArrayList<ImageList> imageLists;
    /**
     * onStart replaces this with whatever the "depict" extra holds, which may be null.
     */
    List<String> stringList = new ArrayList<String>();
    /**
     * These three fields are written by all five text watchers: temp gets the text before a
     * change, and editStart and editEnd get the selection after it. They hold the values from
     * whichever field changed last.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;


    private int chaptersid;
    private String courseId;
    private CourseBookBean courseBookBean;
    /**
     * This is the upload endpoint, built once from the service base address. upload() posts every
     * picture here.
     */
    private static final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "moocStudentJobInterface/" + "submitJobsByAndroid.do";

    /**
     * Holds one trimmed description per picture, in the same order as mPicList. It is cleared and
     * refilled from the ed_text fields by onResume, the preview button and thumbnail taps. The add
     * and preview buttons pass it on as the "depict" extra.
     */
    List<String> depict;


    /**
     * The Handler is created along with the activity on the main thread, so the background
     * downloads can pass decoded bitmaps back to the thread that owns mPicList and the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_UI) {
                String url = msg.getData().getString("url");
                // Writes the bitmap to a file; the returned path is what replaces the downloaded
                // URL in the list.
                String filePath = FileUtil.saveBitmap((Bitmap) msg.obj);
                LogUtil.e("BITMAP", filePath);
                // Removing the URL by value and then appending the saved path puts that entry at
                // the end of mPicList, not at its old position.
                mPicList.remove(url);
                mPicList.add(filePath);
                LogUtil.e("Mplist11", mPicList.toString());
            }
        }
    };


    private ImageView mBackBut;
    private Button cancel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UApplication.getInstance().addActivity(this);
        // The title feature must be requested before setContentView, or Android throws when the
        // window is set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submit_tow);

        // These options cache in memory and on disk and decode to RGB_565, which uses two bytes
        // per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mImageView = (ImageView) findViewById(R.id.image_detail);
        mPicListView = (HorizontalListView) findViewById(R.id.pic_list);
        mAddPicBut = (ImageView) findViewById(R.id.add_pic_but);
        mAddPicBut.setOnClickListener(this);
        mImageAdapter = new ImageAdapter(this);
        mPicListView.setAdapter(mImageAdapter);

        //预览
        main_top_right = (TextView) findViewById(R.id.main_top_right);
        main_top_right.setText("预览");
        main_top_right.setOnClickListener(this);
        //标题
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("上传微秀图片");
        //返回
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);

        // Picture paths and descriptions come from the PicController singleton, not from this
        // activity's intent extras.
        mPicList = PicController.getInstance().getStoredPicList();
        depict = PicController.getInstance().getStoredPicListl();

        tv_miao = (TextView) findViewById(R.id.tv_miao);
        ed_text1 = (EditText) findViewById(R.id.ed_text1);
        // Each of the five watchers only records the previous text and the selection into shared
        // fields. None of them edits the text or touches depict.
        ed_text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed_text1.getSelectionStart();
                editEnd = ed_text1.getSelectionEnd();
            }
        });

        // Records the same values as the ed_text1 watcher, into the same shared fields.
        ed_text2 = (EditText) findViewById(R.id.ed_text2);
        ed_text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed_text2.getSelectionStart();
                editEnd = ed_text2.getSelectionEnd();
            }
        });

        // Same recording as the other watchers; the descriptions themselves are read only when
        // depict is rebuilt.
        ed_text3 = (EditText) findViewById(R.id.ed_text3);
        ed_text3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed_text3.getSelectionStart();
                editEnd = ed_text3.getSelectionEnd();
            }
        });
        // Same recording as the other watchers.
        ed_text4 = (EditText) findViewById(R.id.ed_text4);
        ed_text4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed_text4.getSelectionStart();
                editEnd = ed_text4.getSelectionEnd();
            }
        });
        // Same recording as the other watchers. This is the field for the fifth and last allowed
        // picture.
        ed_text5 = (EditText) findViewById(R.id.ed_text5);
        ed_text5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed_text5.getSelectionStart();
                editEnd = ed_text5.getSelectionEnd();
            }
        });

        new MyAsyncTask() {
            @Override
            public void preTask() {


            }

            @Override
            public void doInBack() {
                if (imageLists != null && imageLists.size() > 0) {
                    LogUtil.e("mPlist", imageLists.toString());
                    for (int y = 0; y < imageLists.size(); y++) {

                        if (imageLists.get(y).getBigImgUrl().contains("http://")) {
                            String url = imageLists.get(y).getBigImgUrl();
                            LogUtil.e("Mplisturl", url);
                            try {
                                URL url1 = new URL(url);
                                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                                conn.setRequestMethod("GET");  //设置请求方法
                                conn.connect();               //连接
                                // Only a 200 response is decoded. Any other code, or any exception
                                // caught below, leaves that entry alone, and the loop goes on to
                                // the next URL.
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream is = conn.getInputStream();
                                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    Message msg = new Message();
                                    Bundle b = new Bundle();
                                    msg.what = CHANGE_UI;
                                    b.putString("url", url);
                                    msg.obj = bitmap;
                                    // The handler saves the bitmap and swaps the entry on the main
                                    // thread, so this loop never touches mPicList directly.
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("fdsfsefs", e.toString());
                            }
                        }
                    }
                }
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Redraws the strip from mPicList, which by now may hold saved file paths in place
                // of URLs.
                mImageAdapter.notifyDataSetChanged();
                if (mPicList != null && mPicList.size() > 0) {
                    // invalidate drops Picasso's cached image for each path. A file rewritten
                    // under the same name is then decoded again instead of served from memory.
                    int size = mPicList.size();
                    for (int i = 0; i < size; i++) {
                        Picasso.with(SubmitActivity_Tow.this).invalidate(new File(mPicList.get(i)));
                    }
                    // After the downloads, the preview shows the last picture, matching the
                    // description field that onResume shows.
                    mCurrentPicPath = mPicList.get(size - 1);
                    if (mCurrentPicPath != null) {
                        Picasso.with(SubmitActivity_Tow.this)
                                .load(new File(mCurrentPicPath)).into(mImageView);
                    }
                }

            }
        }.execute();


        // Keeps a single thumbnail marked when the strip reports a selection: the previous view is
        // unmarked before the new one is marked.
        mPicListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (olderSelected != null) {
                    olderSelected.setSelected(false);
                }
                olderSelected = view;
                view.setSelected(true);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // On a thumbnail tap, the listener shows that picture, marks its view and adapter index,
        // shows only the description field for that position, and rebuilds depict from the fields.
        mPicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The modulo keeps the index inside the list; with three pictures, position 4 maps
                // to index 1. With mPicList empty, the modulo throws ArithmeticException.
                mCurrentPicPath = mPicList.get(position % mPicList.size());

                if (mCurrentPicPath != null) {
                    Picasso.with(SubmitActivity_Tow.this)
                            .load(new File(mCurrentPicPath)).into(mImageView);
                }
                // Either branch leaves olderSelectView set to the tapped view. Only the else
                // branch first unmarks the view tapped before it.
                if (olderSelectView == null) {
                    olderSelectView = view;
                } else {
                    olderSelectView.setSelected(false);
                    olderSelectView = null;
                }
                olderSelectView = view;
                view.setSelected(true);
                // The adapter rebuilds every item and marks only the one at selectIndex. The
                // highlight therefore survives a redraw.
                mImageAdapter.setSelectIndex(position);
                mImageAdapter.notifyDataSetChanged();

                // depict is rebuilt from the fields on every tap, one entry per picture up to
                // five. Entry N holds the trimmed text of ed_text(N+1). For example, tapping page
                // 2 with four pictures yields [text1, text2, text3, text4] and writes the trimmed
                // text3 back into its field. A position of 5 or more leaves all fields untouched.
                depict.clear();
                if (position == 0) {
                    // tv_miao and the field for the tapped position are shown. The other four are
                    // hidden but keep their text for the rebuild.
                    tv_miao.setVisibility(View.VISIBLE);
                    ed_text1.setVisibility(View.VISIBLE);
                    ed_text2.setVisibility(View.GONE);
                    ed_text3.setVisibility(View.GONE);
                    ed_text4.setVisibility(View.GONE);
                    ed_text5.setVisibility(View.GONE);
                    depict.add(0, ed_text1.getText().toString().trim());
                    ed_text1.setText(depict.get(position));
                }
                if (position == 1) {
                    tv_miao.setVisibility(View.VISIBLE);
                    ed_text1.setVisibility(View.GONE);
                    ed_text3.setVisibility(View.GONE);
                    ed_text4.setVisibility(View.GONE);
                    ed_text5.setVisibility(View.GONE);
                    ed_text2.setVisibility(View.VISIBLE);
                    // These inserts run in ascending order on a list that was just cleared, so
                    // each add(index, …) appends and can never be out of range.
                    depict.add(0, ed_text1.getText().toString().trim());
                    depict.add(1, ed_text2.getText().toString().trim());
                    ed_text2.setText(depict.get(position));
                }
                if (position == 2) {
                    tv_miao.setVisibility(View.VISIBLE);
                    ed_text1.setVisibility(View.GONE);
                    ed_text2.setVisibility(View.GONE);
                    ed_text3.setVisibility(View.VISIBLE);
                    ed_text4.setVisibility(View.GONE);
                    ed_text5.setVisibility(View.GONE);
                    depict.add(0, ed_text1.getText().toString().trim());
                    depict.add(1, ed_text2.getText().toString().trim());
                    depict.add(2, ed_text3.getText().toString().trim());
                    ed_text3.setText(depict.get(position));
                }
                if (position == 3) {
                    tv_miao.setVisibility(View.VISIBLE);
                    ed_text1.setVisibility(View.GONE);
                    ed_text2.setVisibility(View.GONE);
                    ed_text3.setVisibility(View.GONE);
                    ed_text4.setVisibility(View.VISIBLE);
                    ed_text5.setVisibility(View.GONE);
                    depict.add(0, ed_text1.getText().toString().trim());
                    depict.add(1, ed_text2.getText().toString().trim());
                    depict.add(2, ed_text3.getText().toString().trim());
                    depict.add(3, ed_text4.getText().toString().trim());
                    ed_text4.setText(depict.get(position));
                }
                if (position == 4) {
                    tv_miao.setVisibility(View.VISIBLE);
                    ed_text1.setVisibility(View.GONE);
                    ed_text2.setVisibility(View.GONE);
                    ed_text3.setVisibility(View.GONE);
                    ed_text5.setVisibility(View.VISIBLE);
                    ed_text4.setVisibility(View.GONE);
                    depict.add(0, ed_text1.getText().toString().trim());
                    depict.add(1, ed_text2.getText().toString().trim());
                    depict.add(2, ed_text3.getText().toString().trim());
                    depict.add(3, ed_text4.getText().toString().trim());
                    depict.add(4, ed_text5.getText().toString().trim());
                    ed_text5.setText(depict.get(position));
                }
                // The loop fills in the remaining descriptions up to the picture count. With five
                // pictures and a tap at position 1, entries 2 to 4 come from ed_text3 to ed_text5.
                // With one picture and a tap at position 0, depict stays at size 1.
                EditText[] fields = descriptionFields();
                for (int i = depict.size(); i < mPicList.size() && i < fields.length; i++) {
                    depict.add(fields[i].getText().toString().trim());
                }
            }

        });
    }

    ;


    @Override
    protected void onStart() {
        // onStart runs before onResume. It shows the last picture and restores typed descriptions
        // from the intent, and onResume then reads those back from the fields.
        super.onStart();

        if (mPicList != null && mPicList.size() > 0) {
            // Both views are hidden here; onResume shows tv_miao and the one field that fits the
            // picture count.
            tv_miao.setVisibility(View.GONE);
            ed_text1.setVisibility(View.GONE);
            int size = mPicList.size();
            for (int i = 0; i < size; i++) {
                Picasso.with(this).invalidate(new File(mPicList.get(i)));
            }
            // Picks the last picture for the preview. For example, with three pictures this is
            // index 2.
            mCurrentPicPath = mPicList.get(size - 1);

            if (mCurrentPicPath != null) {
                Picasso.with(this)
                        .load(new File(mCurrentPicPath)).into(mImageView);
                // Asks the strip to select the same last position that the preview shows.
                mPicListView.setSelection(size - 1);
            }
        }
        if (mPicList.size() != 0) {
            // depict is cleared whenever pictures exist, even if the intent carries no "depict"
            // extra. In that case it stays empty until onResume rebuilds it.
            depict.clear();
            stringList = getIntent().getStringArrayListExtra("depict");
            if (stringList != null) {
                // Removing the extra after reading it means a later onStart, for example on
                // returning from WebClassActivity, does not overwrite what the user has typed
                // since.
                getIntent().removeExtra("depict");
                for (int i = 0; i < stringList.size(); i++) {
                    depict.add(i, stringList.get(i));
                }

                // Fills ed_text1 to ed_textN from a list of N entries. A list of zero or more than
                // five entries fills no field, though depict still holds every entry.
                if (depict.size() == 1) {
                    ed_text1.setText(depict.get(0));
                } else if (depict.size() == 2) {
                    ed_text1.setText(depict.get(0));
                    ed_text2.setText(depict.get(1));
                } else if (depict.size() == 3) {
                    ed_text1.setText(depict.get(0));
                    ed_text2.setText(depict.get(1));
                    ed_text3.setText(depict.get(2));
                } else if (depict.size() == 4) {
                    ed_text1.setText(depict.get(0));
                    ed_text2.setText(depict.get(1));
                    ed_text3.setText(depict.get(2));
                    ed_text4.setText(depict.get(3));
                }else if (depict.size() == 5){
                    ed_text1.setText(depict.get(0));
                    ed_text2.setText(depict.get(1));
                    ed_text3.setText(depict.get(2));
                    ed_text4.setText(depict.get(3));
                    ed_text5.setText(depict.get(4));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds depict for the picture count and shows only the field of the last picture,
        // which is the picture onStart put in the preview.
        super.onResume();

        // depict is cleared only for one to five pictures. With none, or more than five, it keeps
        // what onStart put there.
        if (mPicList.size() >= 1 && mPicList.size() <= 5) {
            depict.clear();
        }
        // Each of these size blocks works the same way. With N pictures, entry k is ed_text(k+1)
        // trimmed, and the N-th field gets its trimmed text back.
        if (mPicList.size() == 1) {
            tv_miao.setVisibility(View.VISIBLE);
            ed_text1.setVisibility(View.VISIBLE);
            ed_text2.setVisibility(View.GONE);
            ed_text3.setVisibility(View.GONE);
            ed_text4.setVisibility(View.GONE);
            ed_text5.setVisibility(View.GONE);
            depict.add(0, ed_text1.getText().toString().trim());
            ed_text1.setText(depict.get(0));
        }
        if (mPicList.size() == 2) {
            tv_miao.setVisibility(View.VISIBLE);
            ed_text1.setVisibility(View.GONE);
            ed_text3.setVisibility(View.GONE);
            ed_text4.setVisibility(View.GONE);
            ed_text5.setVisibility(View.GONE);
            ed_text2.setVisibility(View.VISIBLE);
            depict.add(0, ed_text1.getText().toString().trim());
            depict.add(1, ed_text2.getText().toString().trim());
            ed_text2.setText(depict.get(1));
        }
        if (mPicList.size() == 3) {
            tv_miao.setVisibility(View.VISIBLE);
            ed_text1.setVisibility(View.GONE);
            ed_text2.setVisibility(View.GONE);
            ed_text3.setVisibility(View.VISIBLE);
            ed_text4.setVisibility(View.GONE);
            ed_text5.setVisibility(View.GONE);
            depict.add(0, ed_text1.getText().toString().trim());
            depict.add(1, ed_text2.getText().toString().trim());
            depict.add(2, ed_text3.getText().toString().trim());
            ed_text3.setText(depict.get(2));
        }
        if (mPicList.size() == 4) {
            tv_miao.setVisibility(View.VISIBLE);
            ed_text1.setVisibility(View.GONE);
            ed_text2.setVisibility(View.GONE);
            ed_text3.setVisibility(View.GONE);
            ed_text4.setVisibility(View.VISIBLE);
            ed_text5.setVisibility(View.GONE);
            depict.add(0, ed_text1.getText().toString().trim());
            depict.add(1, ed_text2.getText().toString().trim());
            depict.add(2, ed_text3.getText().toString().trim());
            depict.add(3, ed_text4.getText().toString().trim());
            ed_text4.setText(depict.get(3));
        }
        if (mPicList.size() == 5) {
            tv_miao.setVisibility(View.VISIBLE);
            ed_text1.setVisibility(View.GONE);
            ed_text2.setVisibility(View.GONE);
            ed_text3.setVisibility(View.GONE);
            ed_text5.setVisibility(View.VISIBLE);
            ed_text4.setVisibility(View.GONE);
            depict.add(0, ed_text1.getText().toString().trim());
            depict.add(1, ed_text2.getText().toString().trim());
            depict.add(2, ed_text3.getText().toString().trim());
            depict.add(3, ed_text4.getText().toString().trim());
            depict.add(4, ed_text5.getText().toString().trim());
            ed_text5.setText(depict.get(4));

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These two views are hidden while the screen is stopped; onStart and onResume decide
        // again which of them to show.
        tv_miao.setVisibility(View.GONE);
        ed_text1.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the five description fields in picture order, so array index i matches index i of
     * mPicList and depict. A new array is built on each call.
     */
    private EditText[] descriptionFields() {
        return new EditText[]{ed_text1, ed_text2, ed_text3, ed_text4, ed_text5};
    }

    /**
     * Closes the gap left by a deleted picture. Each field from index onward takes the next
     * field's text, the fifth field is emptied, and the entry at index is dropped from depict.
     * Deleting index 1 of [a, b, c, d, e] leaves [a, c, d, e, ""].
     */
    private void shiftDescriptions(int index) {
        // indexOf gives -1 when the path is not in mPicList, and then nothing moves.
        if (index < 0) {
            return;
        }
        EditText[] fields = descriptionFields();
        for (int i = index; i < fields.length - 1; i++) {
            fields[i].setText(fields[i + 1].getText().toString());
        }
        // An index of five or more skips the loop and also leaves the last field as it is.
        if (index < fields.length) {
            fields[fields.length - 1].setText("");
        }
        // depict can be shorter than the picture count, so the removal is done only when the index
        // exists.
        if (index < depict.size()) {
            depict.remove(index);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // This activity-level item handler only changes the preview; it leaves selection and
        // descriptions alone. The same modulo rule as the strip's own listener applies.
        mCurrentPicPath = mPicList.get(i % mPicList.size());
        if (mCurrentPicPath != null) {
            Picasso.with(this)
                    .load(new File(mCurrentPicPath)).into(mImageView);
        }
    }


    /**
     * This field keeps the thumbnail view tapped last. After every tap it holds that view.
     */
    View olderSelectView = null;

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view.
        switch (view.getId()) {

            // Top-left back button: when a picture is in the preview, a dialog asks whether to
            // clear the pictures. Otherwise the activity finishes at once.
            case R.id.main_top_left:
                if (mCurrentPicPath != null) {
                    showDialogTTT();
                } else {
                    finish();
                }
                break;
            case R.id.pic_list:
                if (mCurrentPicPath != null) {
                }
                break;
            case R.id.add_pic_but:
                // Adding is refused once five pictures exist, which keeps every picture matched to
                // one of the five description fields.
                if (mPicList.size() >= 5) {
                    Toast.makeText(this, "添加图片最多5张,不能再添加了!", Toast.LENGTH_LONG).show();
                } else {
                    Intent ins = new Intent(this, WayActivity_Tow.class);
                    Bundle bundles = new Bundle();
                    // Passes the typed descriptions under "depict", the key that onStart reads.
                    // The cast needs depict to be an ArrayList at runtime, or it throws
                    // ClassCastException.
                    bundles.putStringArrayList("depict", (ArrayList<String>) depict);
                    ins.putExtras(bundles);
                    startActivity(ins);
                    // This screen finishes after starting the picker. The descriptions survive
                    // only through the extra and through what PicController holds.
                    finish();
                }
                break;
            // Preview button: with no pictures it shows a reminder. Otherwise it rebuilds depict
            // from the fields, checks lengths, and opens WebClassActivity with depict as the
            // "depict" extra.
            case R.id.main_top_right:
                if (mPicList.size() == 0) {
                    showDialogTT();
                } else {
                    // After this clear, six or more pictures would match no branch. depict would
                    // then stay empty and the preview would open without descriptions.
                    depict.clear();
                    if (mPicList.size() == 1) {
                        tv_miao.setVisibility(View.VISIBLE);
                        ed_text1.setVisibility(View.VISIBLE);
                        ed_text2.setVisibility(View.GONE);
                        ed_text3.setVisibility(View.GONE);
                        ed_text4.setVisibility(View.GONE);
                        ed_text5.setVisibility(View.GONE);
                        depict.add(0, ed_text1.getText().toString().trim());
                        ed_text1.setText(depict.get(0));
                    }
                    if (mPicList.size() == 2) {
                        tv_miao.setVisibility(View.VISIBLE);
                        ed_text1.setVisibility(View.GONE);
                        ed_text3.setVisibility(View.GONE);
                        ed_text4.setVisibility(View.GONE);
                        ed_text5.setVisibility(View.GONE);
                        ed_text2.setVisibility(View.VISIBLE);
                        depict.add(0, ed_text1.getText().toString().trim());
                        depict.add(1, ed_text2.getText().toString().trim());
                        ed_text2.setText(depict.get(1));
                    }
                    if (mPicList.size() == 3) {
                        tv_miao.setVisibility(View.VISIBLE);
                        ed_text1.setVisibility(View.GONE);
                        ed_text2.setVisibility(View.GONE);
                        ed_text3.setVisibility(View.VISIBLE);
                        ed_text4.setVisibility(View.GONE);
                        ed_text5.setVisibility(View.GONE);
                        depict.add(0, ed_text1.getText().toString().trim());
                        depict.add(1, ed_text2.getText().toString().trim());
                        depict.add(2, ed_text3.getText().toString().trim());
                        ed_text3.setText(depict.get(2));
                    }
                    if (mPicList.size() == 4) {
                        tv_miao.setVisibility(View.VISIBLE);
                        ed_text1.setVisibility(View.GONE);
                        ed_text2.setVisibility(View.GONE);
                        ed_text3.setVisibility(View.GONE);
                        ed_text4.setVisibility(View.VISIBLE);
                        ed_text5.setVisibility(View.GONE);
                        depict.add(0, ed_text1.getText().toString().trim());
                        depict.add(1, ed_text2.getText().toString().trim());
                        depict.add(2, ed_text3.getText().toString().trim());
                        depict.add(3, ed_text4.getText().toString().trim());
                        ed_text4.setText(depict.get(3));
                    }
                    if (mPicList.size() == 5) {
                        tv_miao.setVisibility(View.VISIBLE);
                        ed_text1.setVisibility(View.GONE);
                        ed_text2.setVisibility(View.GONE);
                        ed_text3.setVisibility(View.GONE);
                        ed_text5.setVisibility(View.VISIBLE);
                        ed_text4.setVisibility(View.GONE);
                        depict.add(0, ed_text1.getText().toString().trim());
                        depict.add(1, ed_text2.getText().toString().trim());
                        depict.add(2, ed_text3.getText().toString().trim());
                        depict.add(3, ed_text4.getText().toString().trim());
                        depict.add(4, ed_text5.getText().toString().trim());
                        ed_text5.setText(depict.get(4));
                    }
                    // The 18-character limit is checked against every description in depict.
                    boolean tooLong = false;
                    for (String d : depict) {
                        if (d.length() > 18) {
                            tooLong = true;
                        }
                    }
                    // A single description of 19 characters blocks the preview with a toast; one
                    // of exactly 18 passes.
                    if (tooLong) {
                        Toast.makeText(this, "字数在18字以内", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent inss = new Intent(this, WebClassActivity.class);
                        Bundle bb = new Bundle();
                        bb.putStringArrayList("depict", (ArrayList<String>) depict);
                        inss.putExtras(bb);
                        startActivity(inss);
                    }
                }
                break;
            case R.id.back_but:
                // Asks the media scanner to index the Zalletra folder on external storage before
                // the screen is left.
                MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DST_FOLDER_NAME}, null, null);
                // With nothing in the preview the activity finishes directly; otherwise a dialog
                // asks whether to keep the pictures locally.
                if (mCurrentPicPath == null) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            // The close button is handled exactly like back_but: the media scan runs, then the
            // activity finishes or asks about saving.
            case R.id.close_but:
                MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DST_FOLDER_NAME}, null, null);
                if (mCurrentPicPath == null) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            case R.id.submit_but_bg:
                // A statistics event is recorded on every submit click, even when no picture is
                // selected and nothing is uploaded.
                StatService.onEvent(this, "radingbook_tijiao_zuoye", "正在读-修改作业-提交作业", 1);
                if (mCurrentPicPath != null) {
                    // upload() only starts an asynchronous request. MyWorkShowActivity opens at
                    // once, and the result arrives only through the "zalletra", "failure" and
                    // "loading" broadcasts.
                    upload();
                    // MyWorkShowActivity is started right after the request is sent, and this
                    // activity is not finished.
                    Intent in = new Intent(this, MyWorkShowActivity.class);
                    startActivity(in);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图片上传
     */
    private void upload() {
        // Builds a multipart POST holding memberId, read through StoreUtils under
        // "KEY_REG_NUMBER", and one file part per picture named files0, files1 and so on. Three
        // pictures give the parts files0 to files2. The request is sent without waiting.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String key = "KEY_REG_NUMBER";
        if (key != null) {
            String regNumber = StoreUtils.getProperty(this, key);
            params.addBodyParameter("memberId", regNumber);
            // Part names follow mPicList order, so the server receives the pictures in the order
            // of the strip and of depict. The descriptions themselves are not part of this
            // request.
            for (int i = 0; i < mPicList.size(); i++) {
                params.addBodyParameter("files" + i, new File(mPicList.get(i)), "multipart/form-data");
            }
            // send returns at once, and the callbacks below arrive later. By then the user is
            // already on MyWorkShowActivity.
            http.send(HttpRequest.HttpMethod.POST, url,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // On success mPicList is emptied and a "zalletra" broadcast announces
                            // the finished upload.
                            Intent intent = new Intent();
                            for (int i = 0; i < mPicList.size(); i++) {
                                mPicList.clear();
                                ;
                            }
                            intent.setAction("zalletra");
                            sendBroadcast(intent);

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The "failure" broadcast carries no details; the HttpException and
                            // the message are not passed on.
                            Intent intent = new Intent();
                            intent.setAction("failure");
                            sendBroadcast(intent);

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            Intent intent = new Intent();
                            intent.setAction("loading");
                            sendBroadcast(intent);

                        }
                    });


        }
    }

    /**
     * All four dialogs share this field. Each new dialog replaces it, and every button handler
     * dismisses whichever dialog it holds at that moment.
     */
    private Dialog exitDialog;

    //返回时提示
    private void showDialog() {
        // Asks whether to keep the pictures locally. The "yes" button (btn_cancel) keeps the
        // stored list, and the "no" button (btn_login) clears PicController's stored pictures
        // first. Both buttons then open MyBookDetailsTwo and finish this activity.
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("是");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("否");
        TextView text = (TextView) dialogView.findViewById(R.id.text);
        text.setText("是否将图片保存到本地");
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        Intent in1 = new Intent(SubmitActivity_Tow.this, MyBookDetailsTwo.class);
                        startActivity(in1);
                        finish();
                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        // Only the stored picture list is cleared here; the stored descriptions
                        // are left as they are.
                        PicController.getInstance().clearStoredPicList();

                        Intent intt = new Intent(SubmitActivity_Tow.this, MyBookDetailsTwo.class);
                        startActivity(intt);
                        finish();
                        break;

                    default:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        exitDialog.show();
    }

    //清空图片并返回时提示
    private void showDialogTTT() {
        // Asks whether to clear the pictures and go back. "Cancel" (btn_cancel) just finishes.
        // "Confirm" (btn_login) clears both stored lists and finishes, but only when mPicList is
        // not empty.
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("取消");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("确定");
        TextView text = (TextView) dialogView.findViewById(R.id.text);
        text.setText("是否清空图片并返回？");
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        finish();
                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        // With an empty mPicList, confirming only closes the dialog, and the
                        // activity stays open.
                        if (mPicList.size() != 0) {
                            PicController.getInstance().clearStoredPicList();
                            PicController.getInstance().clearStoredPicListl();
                            mImageAdapter.notifyDataSetChanged();
                            finish();
                        }
                        break;
                    default:
                        // Any other view id reaching this listener also finishes the activity.
                        finish();
                        break;
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        exitDialog.show();
    }

    //删除图片提示
    private void showDialogT(final String s) {
        final String path = s;
        // Asks to confirm deleting one picture. Only the "yes" button (btn_login) removes it,
        // shifts the descriptions and moves the preview; "no" just closes the dialog.
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("否");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("是");
        TextView text = (TextView) dialogView.findViewById(R.id.text);
        text.setText("确定要删除您的作品吗");
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        if (mPicList.size() != 0) {
                            // The index must be found before the path is removed. Afterwards
                            // indexOf would return -1, and no description would shift into the
                            // gap.
                            shiftDescriptions(mPicList.indexOf(path));
                            mPicList.remove(path);
                            if (mPicList.size() > 0) {
                                // After a delete, the preview falls back to the first remaining
                                // picture. When none remain it is cleared, and mCurrentPicPath
                                // becomes null, so the back buttons then finish without a dialog.
                                mCurrentPicPath = mPicList.get(0);
                                Picasso.with(SubmitActivity_Tow.this)
                                        .load(new File(mCurrentPicPath)).into(mImageView);
                            } else {
                                mCurrentPicPath = null;
                                mImageView.setImageBitmap(null);
                            }
                            // Refreshing the adapter rebuilds every thumbnail, so the page labels
                            // and delete paths are renumbered for the shorter list.
                            mImageAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        exitDialog.show();
    }

    //没添加图片时提示
    private void showDialogTT() {
        // This is a reminder to add pictures. Both buttons, and any other id, only dismiss it.
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("否");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("是");
        TextView text = (TextView) dialogView.findViewById(R.id.text);
        text.setText("请添加图片");
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;

                    default:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the list is cleared afterwards. The
        // system back key therefore skips every dialog the top-left button would show.
        super.onBackPressed();
        mPicList.clear();
    }

    /**
     * Holds the views of one thumbnail. getView makes a new holder on each call and never stores
     * it on the view.
     */
    private class ViewHolder {
        ImageView image_view;
        ImageView delete_but;
        TextView text_name_text;
    }

    /**
     * The adapter reads mPicList directly on every call, so it shows changes to that list once
     * notifyDataSetChanged is called.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mPicList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell thumbnails apart; the position is what
            // identifies one.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so no recycled view
            // carries over a stale image or listener.
            ViewHolder viewHolder = new ViewHolder();
            View review = View.inflate(context, R.layout.itemt_view, null);
            viewHolder.image_view = (ImageView) review.findViewById(R.id.imageView);
            viewHolder.delete_but = (ImageView) review.findViewById(R.id.delete_but);
            viewHolder.text_name_text = (TextView) review.findViewById(R.id.text_name_text);
            // The label counts from one: position 0 shows 第1页 (page 1), and position 4 shows 第5页
            // (page 5).
            viewHolder.text_name_text.setText("第" + (position + 1) + "页");

            viewHolder.image_view.setBackgroundResource(R.drawable.selector_item_background);
            viewHolder.delete_but.setTag(position);
            // The delete listener captures the path when the view is built, so a later delete acts
            // on that path even if positions have moved.
            DeleteListener mDeleteListener = new DeleteListener(mPicList.get(position % mPicList.size()));
            viewHolder.delete_but.setOnClickListener(mDeleteListener);

            // Each thumbnail is 54 by 94 dp, converted to pixels by DisplayUtils. Picasso resizes
            // the image to fit inside that box while keeping its aspect ratio.
            int reSize_width = DisplayUtils.dip2px(context, 54);
            int reSize_hight = DisplayUtils.dip2px(context, 94);
            review.setLayoutParams(new ViewGroup.LayoutParams(reSize_width, reSize_hight));

            Picasso.with(context)
                    .load(new File(mPicList.get(position))).resize(reSize_width, reSize_hight).
                    centerInside()
                    .into(viewHolder.image_view);
            if (review != null) {
                // Only the item at selectIndex is marked selected, which keeps the highlight on
                // the last tapped position across redraws.
                if (position == selectIndex) {
                    review.setSelected(true);
                } else {
                    review.setSelected(false);
                }
            }

            return review;
        }

        public void setSelectIndex(int index) {
            // This writes the activity's selectIndex field; the change shows on the next getView
            // calls after notifyDataSetChanged.
            selectIndex = index;
        }

    }

    /**
     * Opens the delete confirmation for the path captured at construction. A null path opens no
     * dialog.
     */
    class DeleteListener implements View.OnClickListener {
        private String mCurrentPicPath1;

        public DeleteListener(String mCurrentPicPath) {
            this.mCurrentPicPath1 = mCurrentPicPath;
        }

        @Override
        public void onClick(View v) {
            // The captured path is passed to the dialog as it is; the dialog looks it up in
            // mPicList at the moment the user confirms.
            if (mCurrentPicPath1 != null) {
                showDialogT(mCurrentPicPath1);
            }
        }
    }


}

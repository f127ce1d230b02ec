/*
 * Lets the user review up to five pictures, show one enlarged, delete pictures from a horizontal
 * strip, and submit them with a text description as one multipart POST. onCreate reads the
 * chapter, course and url extras and takes the picture list from PicController. It then runs a
 * task that downloads every image-list entry with an http URL. The handler saves each downloaded
 * bitmap to a file and puts that path into the list. The submit button opens a popup with a
 * description field capped at 1000 characters, and its confirm button starts upload() and opens
 * MainUI. The back and close buttons finish at once when no picture is shown, and otherwise ask
 * whether to keep the pictures before opening MyBookDetailsTwo.
 */
package com.zalletra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zalletra.main.MainUI;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.R;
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

public class SubmitActivity extends Activity implements OnItemClickListener, OnClickListener {

    /**
     * Folder under the external storage root that the back and close buttons hand to the media
     * scanner.
     */
    private static final String DST_FOLDER_NAME = "Zalletra";

    /**
     * Endpoint for the multipart request that upload() builds; the host prefix comes from
     * ServiceUtils.
     */
    private static final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/mywork/v2/submit_jobs_android.do";
    private HorizontalListView mPicListView;
    private ImageView mAddPicBut;
    private TextView mCloseBut;
    private ImageView mBackBut;
    private ImageView mImageView;
    private TextView mPageNumTxt;
    /**
     * Picture paths in page order. The strip adapter, the preview, the count label and upload()
     * all read this list, and the handler, the delete dialog, onSuccess and onBackPressed change
     * it.
     */
    private ArrayList<String> mPicList;
    /**
     * Path shown in the large preview. While it is null, back and close finish without asking, and
     * the popup's confirm button does nothing.
     */
    private String mCurrentPicPath;
    private ImageAdapter mImageAdapter;
    private TextView mSubmitbut;
    /**
     * Last view selected by the strip's item-click listener; the item-selected listener keeps its
     * own tracker in olderSelected.
     */
    View olderSelectView = null;
    private ImageView mDeleteBut;

    private Dialog exitDialog;
    private TextView wangcheng;
    private Button cancel;
    DisplayImageOptions options;
    private EditText ed_text;
    private TextView text_size;
    /**
     * CharSequence last passed to beforeTextChanged. Its length drives the character counter, the
     * 1000-character trim and the confirm check; it stays null until the first edit in a popup.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    /**
     * Chapter id from the extras (0 when the key is absent); it is forwarded to WayActivity and
     * sent as productChapterId.
     */
    private int chaptersid;
    private TextView shequ;
    private LinearLayout layout_ly;
    private TextView textname;
    /**
     * Strip position drawn as selected; ImageAdapter.setSelectIndex writes it on item click and
     * getView compares each position against it.
     */
    private int selectIndex = 0;
    private ArrayList<ImageList> imageLists;
    private ProgressBar progressBar2;
    View olderSelected = null;
    private DialogProgressHelper dialogProgressHelper;
    private CourseBookBean courseBookBean;
    /**
     * Message code shared by the download loop and the handler; both compare against the same
     * field, so its value only has to match between them.
     */
    private int CHANGE_UI = 0;
    /**
     * Toggle for the shequ icon: while true, the next tap switches to icon_submit_com2x and runs
     * the description checks.
     */
    private Boolean code = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submit);
        // The progress dialog is shown before the download task starts and is closed only in
        // postTask.
        dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
        Intent intent = getIntent();
        courseBookBean = (CourseBookBean) intent.getSerializableExtra("courseBookBean");
        // getExtras() is dereferenced directly, so this screen expects to be started with extras.
        chaptersid = intent.getExtras().getInt("chaptersid");
        LogUtil.e("Sub1", chaptersid + "");
        urll = intent.getStringExtra("url");
        courseId = intent.getStringExtra("courseId");
        LogUtil.e("Sub1", courseId);
        textname = (TextView) findViewById(R.id.text_name_tt);
        textname.setVisibility(View.VISIBLE);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mImageView = (ImageView) findViewById(R.id.image_detail);
        mPicListView = (HorizontalListView) findViewById(R.id.pic_list);
        mAddPicBut = (ImageView) findViewById(R.id.add_pic_but);
        mAddPicBut.setOnClickListener(this);
        mCloseBut = (TextView) findViewById(R.id.close_but);
        mCloseBut.setVisibility(View.GONE);
        mSubmitbut = (TextView) findViewById(R.id.submit_but_bg);
        mSubmitbut.setVisibility(View.VISIBLE);
        mSubmitbut.setOnClickListener(this);
        mImageAdapter = new ImageAdapter(this);
        mPicListView.setAdapter(mImageAdapter);
        mBackBut = (ImageView) findViewById(R.id.back_but);
        mBackBut.setOnClickListener(this);
        // From here on the activity keeps its own reference to this list, and every later read and
        // change goes through mPicList.
        mPicList = PicController.getInstance().getStoredPicList();
        imageLists = intent.getParcelableArrayListExtra("imageList");
        // preTask hides the add and close buttons, doInBack downloads the remote images, and
        // postTask restores the buttons and shows the first picture.
        new MyAsyncTask() {
            @Override
            public void preTask() {
                mAddPicBut.setVisibility(View.GONE);
                mCloseBut.setVisibility(View.INVISIBLE);
            }

            @Override
            public void doInBack() {
                if (imageLists != null && imageLists.size() > 0) {
                    LogUtil.e("mPlist", imageLists.toString());
                    for (int y = 0; y < imageLists.size(); y++) {
                        if (imageLists.get(y).getBigImgUrl().contains("http://")) {
                            String url = imageLists.get(y).getBigImgUrl();
                            LogUtil.e("Mplisturl", url);
                            HttpURLConnection conn = null;
                            try {
                                conn = (HttpURLConnection) new URL(url).openConnection();
                                conn.setRequestMethod("GET");
                                conn.connect();
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream is = conn.getInputStream();
                                    // The decoded bitmap goes in msg.obj and its URL in the
                                    // bundle, so the handler can match the list entry that the
                                    // saved file replaces.
                                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                    //更新UI显示
                                    Message msg = new Message();
                                    Bundle b = new Bundle();// 存放数据
                                    msg.what = CHANGE_UI;
                                    b.putString("url", url);
                                    msg.setData(b);
                                    msg.obj = bitmap;
                                    handler.sendMessage(msg);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("fdsfsefs", e.toString());
                            } finally {
                                if (conn != null) {
                                    // Disconnecting in finally releases the connection whether the
                                    // download succeeded, got a non-200 code or threw.
                                    conn.disconnect();
                                }
                            }
                        }
                        mAddPicBut.setVisibility(View.GONE);
                        mCloseBut.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void postTask() {
                // After the downloads finish, the strip is redrawn so that it reflects whatever
                // paths the handler wrote into mPicList.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                mImageAdapter.notifyDataSetChanged();
                mAddPicBut.setVisibility(View.VISIBLE);
                mCloseBut.setVisibility(View.VISIBLE);
                if (mPicList != null && mPicList.size() > 0) {
                    int size = mPicList.size();
                    for (int i = 0; i < size; i++) {
                        // Picasso caches by file path, so invalidating every path makes a file
                        // rewritten under the same name load fresh instead of from memory.
                        Picasso.with(SubmitActivity.this).invalidate(new File(mPicList.get(i)));
                    }
                    // postTask shows the first picture, while onStart shows the last one.
                    mCurrentPicPath = mPicList.get(0);
                    if (mCurrentPicPath != null) {
                        //设置第一张图为主图
                        Picasso.with(SubmitActivity.this).load(new File(mCurrentPicPath)).into(mImageView);
                    }
                    // Count label, for example 3 pictures give the label with 3.
                    textname.setText("已添加" + mPicList.size() + "张");
                }
            }
        }.execute();
        mPicListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Deselects the previously selected view so that only one strip item carries the
                // selected state at a time.
                if (olderSelected != null)
                    olderSelected.setSelected(false);
                olderSelected = view;
                view.setSelected(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mPicListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The modulo leaves any in-range position unchanged, for example position 2 of 3
                // pictures gives index 2.
                mCurrentPicPath = mPicList.get(position % mPicList.size());
                if (mCurrentPicPath != null) {
                    Picasso.with(SubmitActivity.this).load(new File(mCurrentPicPath)).into(mImageView);
                }
                if (olderSelectView == null) {
                    olderSelectView = view;
                } else {
                    // Clears the highlight on the previously clicked view before the new view is
                    // recorded and selected below.
                    olderSelectView.setSelected(false);
                    olderSelectView = null;
                }
                olderSelectView = view;
                view.setSelected(true);
                // Updating selectIndex and redrawing keeps getView's highlight on the clicked
                // position when item views are rebuilt.
                mImageAdapter.setSelectIndex(position);
                mImageAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. It shows the newest picture and scrolls the
        // strip to it, for example index 2 when there are 3 pictures.
        if (mPicList != null && mPicList.size() > 0) {
            int size = mPicList.size();
            for (int i = 0; i < size; i++) {
                Picasso.with(SubmitActivity.this).invalidate(new File(mPicList.get(i)));
            }
            mCurrentPicPath = mPicList.get(size - 1);
            if (mCurrentPicPath != null) {
                Picasso.with(SubmitActivity.this).load(new File(mCurrentPicPath)).into(mImageView);
                mPicListView.setSelection(size - 1);
            }
        }
        // The count label is hidden for an empty list and otherwise shows the current count.
        if (mPicList.size() == 0) {
            textname.setVisibility(View.GONE);
        } else if (mPicList.size() > 0) {
            textname.setText("已添加" + mPicList.size() + "张");
        } else {
            textname.setVisibility(View.GONE);
        }
        if (mPicList.size() == 0) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Same lookup as the strip's own click listener, without changing the highlight.
        mCurrentPicPath = mPicList.get(i % mPicList.size());
        if (mCurrentPicPath != null) {
            Picasso.with(SubmitActivity.this).load(new File(mCurrentPicPath)).into(mImageView);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_list:
                if (mCurrentPicPath != null) {

                }
                break;
            case R.id.add_pic_but:
                // Adding is allowed only while fewer than 5 pictures exist. The picker gets the
                // chapter, url and course extras, and this screen finishes instead of staying
                // underneath.
                if (mPicList.size() < 5) {
                    Intent intent = new Intent(this, WayActivity.class);
                    intent.putExtra("chaptersid", chaptersid);
                    intent.putExtra("url", urll);
                    intent.putExtra("courseId", courseId);
                    LogUtil.e("Sub3", courseId);
                    startActivity(intent);
                    finish();

                } else {
                    Toast.makeText(this, "添加图片最多5张,不能再添加了!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.wangcheng:
                // Records a statistics event, then requires a non-empty trimmed description, a
                // shown picture and at most 1000 characters before submitting.
                StatService.onEvent(SubmitActivity.this, "radingbook_tijiao_zuoye", "正在读-修改作业-提交作业", 1);
                xinxi = ed_text.getText().toString().trim();
                if (xinxi.toString().equals("")) {
                    Toast.makeText(this, "请添加描述信息", Toast.LENGTH_LONG).show();
                } else if (mCurrentPicPath != null) {
                    // temp is set here, because a non-empty description can only come from an
                    // edit, which runs beforeTextChanged.
                    if (temp.length() <= 1000) {
                        // upload() only starts the request and returns, so MainUI opens before the
                        // server answers. The outcome arrives later as the "zalletra", "failure"
                        // or "loading" broadcasts.
                        upload();
                        Intent intent = new Intent(this, MainUI.class);
                        intent.putExtra("currentItem", 2);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SubmitActivity.this, "字数在1000字以内", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Toggles the icon between two drawables. On the switch to icon_submit_com2x it also
            // runs the description and length checks, but those only show messages.
            case R.id.shequ:
                if (code) {
                    Drawable weather = getResources().getDrawable(R.drawable.icon_submit_com2x);
                    // The minimum width is used for both sides, so the icon is drawn square.
                    weather.setBounds(0, 0, weather.getMinimumWidth(), weather.getMinimumWidth());
                    shequ.setCompoundDrawables(weather, null, null, null);
                    code = false;
                    xinxi = ed_text.getText().toString().trim();
                    if (xinxi.toString().equals("")) {
                        Toast.makeText(this, "请添加描述信息", Toast.LENGTH_LONG).show();
                    } else if (mCurrentPicPath != null) {
                        if (temp.length() > 1000) {
                            Toast.makeText(SubmitActivity.this, "字数在1000字以内", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Drawable weather = getResources().getDrawable(R.drawable.icon_submit_community2x);
                    weather.setBounds(0, 0, weather.getMinimumWidth(), weather.getMinimumWidth());
                    shequ.setCompoundDrawables(weather, null, null, null);
                    code = true;
                }
                break;
            case R.id.back_but:
                // Rescans the Zalletra folder on external storage so saved pictures appear in the
                // media library, whether the screen then closes or asks first.
                MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DST_FOLDER_NAME}, null, null);
                // Nothing on screen means nothing to keep, so the screen just closes; otherwise
                // the keep-pictures dialog decides.
                if (mCurrentPicPath == null) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            case R.id.close_but:
                // Same behaviour as the back button.
                MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DST_FOLDER_NAME}, null, null);
                if (mCurrentPicPath == null) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            case R.id.submit_but_bg:
                // The description popup only opens when at least one picture exists.
                if (mPicList.size() == 0) {
                    Toast.makeText(this, "请添加图片", Toast.LENGTH_LONG).show();
                } else {
                    showPopupWindow(view);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示popupwindow
     */
    private void showPopupWindow(View view) {
        // Each call inflates a new popup, so ed_text, text_size, shequ, wangcheng and layout_ly
        // end up pointing at the most recent popup's views.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_submit, null);
        layout_ly = (LinearLayout) contentView.findViewById(R.id.layout_ly);
        ed_text = (EditText) contentView.findViewById(R.id.ed_text);
        ed_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed_text.getSelectionStart();
                editEnd = ed_text.getSelectionEnd();
                // The counter shows the length before any trimming below. The rerun triggered by
                // setText then writes the trimmed length.
                text_size.setText("" + temp.length());
                editStart = ed_text.getSelectionStart();
                editEnd = ed_text.getSelectionEnd();
                // Past 1000 characters, the characters beyond 1000 before the cursor are removed.
                // For example, typing a 1001st character at the end deletes it again.
                // The setText below re-enters this watcher with the shorter text.
                if (temp.length() > 1000) {
                    Toast.makeText(SubmitActivity.this, "字数在1000字以内", Toast.LENGTH_SHORT).show();
                    // Example with the cursor inside the text: pasting 5 characters at offset 5
                    // into 998 characters gives 1003 and a cursor at 10. The excess is 3, so
                    // delStart is 7 and offsets 7 to 10 are deleted, which keeps the first 2
                    // pasted characters.
                    int excess = s.length() - 1000;
                    int delStart = Math.max(0, Math.min(editStart, s.length()) - excess);
                    s.delete(delStart, delStart + excess);
                    int tempSelection = delStart;
                    // Once the text is exactly 1000 characters, the rerun skips this branch, so
                    // the recursion ends.
                    ed_text.setText(s);
                    ed_text.setSelection(tempSelection);
                }
            }
        });
        text_size = (TextView) contentView.findViewById(R.id.text_size);
        shequ = (TextView) contentView.findViewById(R.id.shequ);
        // The shequ toggle starts hidden in every new popup.
        shequ.setVisibility(View.GONE);
        shequ.setOnClickListener(this);
        wangcheng = (TextView) contentView.findViewById(R.id.wangcheng);
        wangcheng.setOnClickListener(this);
        // The popup fills the screen and is focusable, so the description field can take keyboard
        // input. The touch interceptor returns false, so touches reach the popup's own views.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_read_pigai_pp));
        popupWindow.showAtLocation((View) this.findViewById(R.id.submit_but_bg), Gravity.TOP, 0, 50);
        popupWindow.showAsDropDown(view);
        // Tapping the popup's root layout dismisses it.
        layout_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Trimmed description taken when the popup's confirm or shequ buttons are tapped; upload()
     * sends it as content.
     */
    private String xinxi;

    private void upload() {
        // Builds a multipart POST with memberId taken from the stored KEY_REG_NUMBER property,
        // plus productChapterId and content.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        if ("KEY_REG_NUMBER" != null) {
            String regNumber = StoreUtils.getProperty(SubmitActivity.this, "KEY_REG_NUMBER");
            params.addBodyParameter("memberId", regNumber);
            params.addBodyParameter("productChapterId", chaptersid + "");
            params.addBodyParameter("content", xinxi);
            LogUtil.e("gannimei", xinxi.toString());
            for (int i = 0; i < mPicList.size(); i++) {
                // Adds one file part per picture, named by index in list order; for example, 3
                // pictures give files0, files1 and files2.
                params.addBodyParameter("files" + i, new File(mPicList.get(i)), "multipart/form-data");
            }
            // Each callback only sends a broadcast, which carries no response body or error
            // details.
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Once the server reports success, the picture list is emptied before the
                    // "zalletra" broadcast is sent.
                    for (int i = 0; i < mPicList.size(); i++) {
                        mPicList.clear();
                    }
                    Intent intent1 = new Intent();
                    intent1.setAction("zalletra");
                    sendBroadcast(intent1);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Intent intent = new Intent();
                    intent.setAction("failure");
                    sendBroadcast(intent);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // A loading broadcast goes out for every progress callback, so receivers may
                    // get many during one upload.
                    super.onLoading(total, current, isUploading);
                    Intent intent = new Intent();
                    intent.setAction("loading");
                    sendBroadcast(intent);
                }
            });
        }
    }


    /**
     * Keeps the path captured when its item view was built. Deleting it removes the first list
     * entry equal to that path, whatever position the item has by then.
     */
    class DeleteListener implements View.OnClickListener {
        private String mCurrentPicPath1;

        public DeleteListener(String mCurrentPicPath) {
            this.mCurrentPicPath1 = mCurrentPicPath;
        }

        @Override
        public void onClick(View v) {
            if (mCurrentPicPath1 != null) {
                showDialogT(mCurrentPicPath1);
            }
        }

    }

    /**
     * Reads mPicList directly, so any change to the list shows up after notifyDataSetChanged.
     * Every item reports id 0.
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view and holder are inflated on every call; convertView is not reused.
            ViewHolder viewHolder = new ViewHolder();
            View view = View.inflate(context, R.layout.itemt_view, null);
            viewHolder.image_view = (ImageView) view.findViewById(R.id.imageView);
            viewHolder.delete_but = (ImageView) view.findViewById(R.id.delete_but);
            viewHolder.text_name_text = (TextView) view.findViewById(R.id.text_name_text);
            // Page labels count from 1, so position 0 is labelled page 1.
            viewHolder.text_name_text.setText("第" + (position + 1) + "页");
            viewHolder.image_view.setBackgroundResource(R.drawable.selector_item_background);
            // The tag holds the position, but the delete listener works from the captured path
            // instead.
            viewHolder.delete_but.setTag(position);
            viewHolder.delete_but.setOnClickListener(new DeleteListener(mPicList.get(position % mPicList.size())));
            // 58 by 94 dp converted to pixels. centerInside then scales each picture to fit
            // entirely within that box.
            int width = DisplayUtils.dip2px(context, 58);
            int height = DisplayUtils.dip2px(context, 94);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            Picasso.with(context).load(new File(mPicList.get(position))).resize(width, height).centerInside().into(viewHolder.image_view);
            if (view != null) {
                // Only the item at selectIndex is drawn selected; every other rebuilt view is
                // explicitly deselected.
                if (position == selectIndex) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
            return view;
        }

        public void setSelectIndex(int i) {
            selectIndex = i;
        }

    }

    /**
     * Plain field bundle filled in getView; it is not attached to the view as a tag.
     */
    private class ViewHolder {
        ImageView image_view;
        ImageView delete_but;
        TextView text_name_text;
    }

    /**
     * Asks whether to keep the pictures locally. The button labelled yes leaves the stored list as
     * is, and the one labelled no first clears it through PicController. Both open
     * MyBookDetailsTwo with the url and course extras and then finish.
     */
    private void showDialog() {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("是");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("否");
        TextView t = (TextView) dialogView.findViewById(R.id.text);
        t.setText("是否将图片保存到本地");
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        Intent intent = new Intent(SubmitActivity.this, MyBookDetailsTwo.class);
                        intent.putExtra("url", urll);
                        intent.putExtra("courseId", courseId);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        PicController.getInstance().clearStoredPicList();
                        Intent intentt = new Intent(SubmitActivity.this, MyBookDetailsTwo.class);
                        intentt.putExtra("url", urll);
                        intentt.putExtra("courseId", courseId);
                        startActivity(intentt);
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

    /**
     * Confirms deleting picture s. On yes, the preview falls back to the first remaining picture,
     * or is cleared when none remain, and the count label and strip are refreshed.
     */
    private void showDialogT(final String s) {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("否");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("是");
        TextView t = (TextView) dialogView.findViewById(R.id.text);
        t.setText("确定要删除您的作品吗");
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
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
                            // remove(Object) drops only the first entry equal to s and does
                            // nothing if s is no longer in the list.
                            mPicList.remove(s);
                            if (mPicList.size() > 0) {
                                mCurrentPicPath = mPicList.get(0);
                                Picasso.with(SubmitActivity.this).load(new File(mCurrentPicPath)).into(mImageView);
                            } else {
                                mCurrentPicPath = null;
                                mImageView.setImageBitmap(null);
                            }

                            textname.setText("已添加" + mPicList.size() + "张");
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

    /**
     * 封装toast
     *
     * @param str 要显示的文字
     */
    private void showToast(String str) {
        // Inflates my_toast and places it at the top with a 200-pixel vertical offset, showing for
        // the long duration.
        View toastRoot = getLayoutInflater().inflate(R.layout.my_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        toast.setGravity(Gravity.TOP, 0, 200);
        toast.setDuration(Toast.LENGTH_LONG);
        TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
        tv.setText(str);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The picture list is emptied after the default back handling, so system back leaves none
        // of the pictures behind, unlike the on-screen back button.
        mPicList.clear();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Course id from the extras; it is forwarded to WayActivity and MyBookDetailsTwo.
     */
    private String courseId;
    /**
     * Created while the activity is constructed, so messages are handled on the main thread and
     * can change mPicList there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_UI){
                String url = msg.getData().getString("url");
                String filePath = FileUtil.saveBitmap((Bitmap) msg.obj);
                LogUtil.e("BITMAP", filePath);
                // The first entry equal to the URL is removed if there is one, and the saved path
                // is always appended. For example, [a, URL, b] becomes [a, b, saved].
                mPicList.remove(url);
                mPicList.add(filePath);
                LogUtil.e("Mplist11", mPicList.toString());
            }
        }
    };
    /**
     * url extra from the starting intent; it is forwarded to WayActivity and MyBookDetailsTwo.
     */
    private String urll;
}

package com.zalletra.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.activity.SubmitActivity_Tow;
import com.zalletra.bean.MyShowActivityBean;
import com.zalletra.controller.PicController;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我秀
 */
public class MyShowActivity extends Activity implements View.OnClickListener{


    private DialogProgressHelper dialogProgressHelper;
    private ImageButton main_top_left;
    private TextView main_top_title;
    private GridView gridView;
    private Context context;
    private ImageView delete_but;
    private ImageView image_bt1;
    private ImageView image_bt2;
    private ImageView image_bt3;
    private ImageView image_bt4;
    private ImageView image_bt5;
    private Dialog exitDialog;
    private MyShowActivityBean.DataEntity dataEntity;
    private String weiId;
    MyShowActivityBean myShowActivityBean;
    private GridViewAdapter gvadapter;
    private String response;
    private List<MyShowActivityBean.DataEntity> list = new ArrayList<MyShowActivityBean.DataEntity>();
    private TextView tv_zhangtai;
    private BroadcastReceiver broadcastReceiver;
    String regNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshowactivity);
        context = this;
        /** 获取regNumber */
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        initView();
        initDate();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action hands its result to the handler from a short-lived thread, so all
                // view changes happen in handleMessage on the main thread.
                if (intent.getAction().equals("woxiusuccess")){
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            Message msg = new Message();
                            // Success stores 200 in the code field.
                            code = 200;
                            msg.what = code;
                            handler.sendMessage(msg);
                        }
                    }.start();


                }
                if (intent.getAction().equals("woxiufailure")){
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            Message msg = new Message();
                            code = 101;
                            msg.what = code;
                            handler.sendMessage(msg);
                        }
                    }.start();


                }
                if (intent.getAction().equals("woxiuloading")){
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            Message msg = new Message();
                            // Loading always sends 100 ("uploading").
                            msg.what = 100;
                            handler.sendMessage(msg);
                        }
                    }.start();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("woxiuloading");
        intentFilter.addAction("woxiusuccess");
        intentFilter.addAction("woxiufailure");
        // Registered for all three actions here and unregistered in onDestroy; the two calls must
        // stay paired.
        registerReceiver(broadcastReceiver,intentFilter);
    }

    private void initView() {
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("我秀");
        tv_zhangtai = (TextView) findViewById(R.id.tv_zhangtai);
        tv_zhangtai.setVisibility(View.GONE);
        image_bt1 = (ImageView) findViewById(R.id.image_bt1);
        image_bt2 = (ImageView) findViewById(R.id.image_bt2);
        image_bt3 = (ImageView) findViewById(R.id.image_bt3);
        image_bt4 = (ImageView) findViewById(R.id.image_bt4);
        image_bt5 = (ImageView) findViewById(R.id.image_bt5);

        gridView = (GridView) findViewById(R.id.gridView_file);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initDate() {

        getDataFromServer();
    }

    private void getDataFromServer() {

        // The stored registration number is sent as memberId; with no stored value, the request
        // carries whatever getProperty returned.
        final String url = ServiceUtils.SERVICE_HOME_ADDR + "weiscene/mobile/getMemberWeiSceneList.do?memberId=" +regNumber+"&type=member";

        LogUtil.e("response44", url);
        new MyAsyncTask(){

            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {
                response = HttpHelper.get(url);
                LogUtil.e("response44", response);
            }

            @Override
            public void postTask() {
                // A null, empty or {"error":-1} reply is treated as failure; the grid then keeps
                // its previous adapter and data.
                if(response ==null || response.equals("") || response.equals("{\"error\":-1}")){
                }else{
                    // A new adapter is built on every successful load, so getCount always reads
                    // the latest parsed bean.
                    myShowActivityBean = JsonUtil.parseJsonToBean(response,MyShowActivityBean.class);
                    image_bt1.setVisibility(View.GONE);
                    image_bt2.setVisibility(View.GONE);
                    image_bt3.setVisibility(View.GONE);
                    image_bt4.setVisibility(View.GONE);
                    image_bt5.setVisibility(View.GONE);
                    gvadapter = new GridViewAdapter();

                    gridView.setAdapter(gvadapter);
                }

            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Position 0 is the "add" tile; every later position is one uploaded work from
     * myShowActivityBean.
     */
    private class GridViewAdapter extends BaseAdapter {
      class ViewHolder{
            ImageView delete_but;
            ImageView imageView;
            ImageView image_wei;
            ImageView image_bt1;
            ImageView image_bt2;
            ImageView image_bt3;
            ImageView image_bt4;
            ImageView image_bt5;
        }

        @Override
        public int getCount() {
            return myShowActivityBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;

            if(convertView ==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.myshow_file_list_item,null);
                holder = new ViewHolder();
                // The row's delete button is kept in its holder.
                holder.delete_but = (ImageView) convertView.findViewById(R.id.delete_but);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The position is bound each time the row is bound.
            holder.imageView.setOnClickListener(new MyListenerDetail(position));
                if(position == 0){
                    holder.delete_but.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.drawable.btn_meshow_add);
                }else{
                    holder.delete_but.setVisibility(View.VISIBLE);
                    holder.delete_but.setOnClickListener(new MyListener(position));
            }
            if(position != 0) {
                // A weisceneId of "-1" gets the placeholder image first, then the cover is loaded
                // over it.
                if (myShowActivityBean.getData().get(position).getWeisceneId().equals("-1")) {
                    holder.imageView.setImageResource(R.drawable.tu_woxiu_zhanwei);

                }
                ImageLoader.getInstance().displayImage(
                        myShowActivityBean.getData().get(position).getCover(), holder.imageView);
            }
            // One indicator is shown per group of three positions. For example, position 7 falls
            // in 6..8 and shows image_bt1 to image_bt3. Indicators are hidden before each load and
            // made visible here, and positions from 15 up change none.
            if (position >= 0 && position < 3) {

                image_bt1.setVisibility(View.VISIBLE);

            } else if (position >= 3 && position < 6) {

                image_bt1.setVisibility(View.VISIBLE);
                image_bt2.setVisibility(View.VISIBLE);

            } else if (position >= 6 && position < 9) {

                image_bt1.setVisibility(View.VISIBLE);
                image_bt2.setVisibility(View.VISIBLE);
                image_bt3.setVisibility(View.VISIBLE);

            } else if (position >= 9 && position < 12) {

                image_bt1.setVisibility(View.VISIBLE);
                image_bt2.setVisibility(View.VISIBLE);
                image_bt3.setVisibility(View.VISIBLE);
                image_bt4.setVisibility(View.VISIBLE);

            } else if (position >= 12 && position < 15) {

                image_bt1.setVisibility(View.VISIBLE);
                image_bt2.setVisibility(View.VISIBLE);
                image_bt3.setVisibility(View.VISIBLE);
                image_bt4.setVisibility(View.VISIBLE);
                image_bt5.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
        private class MyListenerDetail implements View.OnClickListener {

            int mPosition;

            public MyListenerDetail(int inPosition) {
                mPosition = inPosition;
            }

            @Override
            public void onClick(View v) {
                MyShowActivityBean.DataEntity entity = myShowActivityBean.getData().get(mPosition);

                if(mPosition == 0){

                    // 15 entries, the add tile included, is the limit; at that size the "full"
                    // dialog is shown instead of the upload screen.
                    if(myShowActivityBean.getData().size() ==15){
                        showDialogTTTT();

                    }else{
                        Intent intent =new Intent(context,SubmitActivity_Tow.class);
                        startActivity(intent);
                    }

                }else{

                    // Any other tile opens its work's page URL under the "jsp" extra.
                    Intent intent = new Intent(context,WebShowActivity.class);
                    intent.putExtra("jsp",myShowActivityBean.getData().get(mPosition).getUrl());
                    startActivity(intent);
                }

            }
        }
        private class MyListener implements View.OnClickListener {

            int mPosition;

            public MyListener(int inPosition) {
                mPosition = inPosition;
            }

            @Override
            public void onClick(View v) {
                MyShowActivityBean.DataEntity entity = myShowActivityBean.getData().get(mPosition);

                // The id is kept in a field because the delete request, started later from the
                // dialog, reads it from there.
                weiId = myShowActivityBean.getData().get(mPosition).getWeisceneId();


                showDialogT();

            }
        }
    }
    private void showDialogT() {

        // Each call replaces exitDialog, so the dismiss calls in the listener always act on the
        // dialog shown most recently.
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setText("否");
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        login.setText("是");
        TextView tv = (TextView) dialogView.findViewById(R.id.text);
        tv.setText("确定要删除您的微秀作品吗？");
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        return;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                         // The local entry is removed before the server call; the list is fetched
                         // again only if the delete reply is not a failure.
                         myShowActivityBean.getData().remove(dataEntity);
                         getDataFromServerTow();


                        return;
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
     * Deletes the work identified by weiId, then reloads the grid on success. It shares the
     * response field with getDataFromServer.
     */
    private void getDataFromServerTow() {

        final String url = ServiceUtils.SERVICE_HOME_ADDR + "weiscene/mobile/delWeiScene.do?weisceneId=" +weiId;

        new MyAsyncTask(){

            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {
                response = HttpHelper.get(url);
                LogUtil.e("response44", response);
            }

            @Override
            public void postTask() {
                // The same failure test as the list load; on failure nothing is reloaded.
                if(response ==null || response.equals("") || response.equals("{\"error\":-1}")){
                }else{
                    getDataFromServer();


                }

            }

        }.execute();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered so broadcasts stop reaching this finished activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * This dialog is informational only: both buttons simply dismiss it.
     */
    private void showDialogTTTT() {

        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.exit_layout, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        TextView tv = (TextView) dialogView.findViewById(R.id.text);
        tv.setText("添加微秀图片已满,不能再添加了");
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        return;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        return;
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
     * 100 means uploading, 200 success and 101 failure; the handler reacts only to these three
     * values.
     */
    private int code =100;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==200){

                tv_zhangtai.setVisibility(View.VISIBLE);
                tv_zhangtai.setText("    上传微秀成功");
                // The list is reloaded after an upload succeeds, and the stored picture list is
                // cleared afterwards.
                getDataFromServer();
                PicController.getInstance().clearStoredPicListl();

            }
            if(msg.what==100){

                tv_zhangtai.setVisibility(View.VISIBLE);
                tv_zhangtai.setText("    正在上传微秀");

            }
            if(msg.what==101){

                tv_zhangtai.setVisibility(View.VISIBLE);
                tv_zhangtai.setText("    上传微秀失败");

            }
        }
    };
}

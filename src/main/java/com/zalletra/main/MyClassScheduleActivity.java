/*
 * Lists the member's class schedule and edits the reminder settings that AlermService reads.
 * onCreate restores the three check boxes and the time from StoreUtils before any listener is
 * attached, then requests the schedule. Each change is saved first and then the service is started
 * or stopped, so the service starts with values already stored. getHour and getMinute feed both
 * the time label and the picker.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.bean.MyScheduleBean;
import com.zalletra.service.AlermService;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课表：按天列出报名课程的上课安排（getMyClassSchedule.do），并设置每天的上课提醒。
 * 提醒由 AlermService 发出，它读这里保存的 mHours/mMins（不补零的时、分，默认 19:0）、
 * isOpenSing（声音）、isZhendong（振动）。isSet 为 false 表示提醒开着：MainUI 据此启动 AlermService
 * （未保存过的开关读出来是 true，所以默认不提醒）。
 */
public class MyClassScheduleActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {
    private CheckBox cb_schedule_remind;
    private CheckBox cb_schedule_sound;
    private CheckBox cb_schedule_vibrate;
    private TextView tv_schedule_time;
    private ListView lv_schedule;
    private TextView tv_schedule_empty;
    private String regNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_class_schedule);
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        findViewById(R.id.main_top_left).setOnClickListener(this);
        cb_schedule_remind = (CheckBox) findViewById(R.id.cb_schedule_remind);
        cb_schedule_sound = (CheckBox) findViewById(R.id.cb_schedule_sound);
        cb_schedule_vibrate = (CheckBox) findViewById(R.id.cb_schedule_vibrate);
        tv_schedule_time = (TextView) findViewById(R.id.tv_schedule_time);
        lv_schedule = (ListView) findViewById(R.id.lv_schedule);
        tv_schedule_empty = (TextView) findViewById(R.id.tv_schedule_empty);

        // The box shows the inverse of isSet, because isSet true means reminders are off.
        cb_schedule_remind.setChecked(!StoreUtils.getIschecked(this, "isSet"));
        cb_schedule_sound.setChecked(StoreUtils.getIschecked(this, "isOpenSing"));
        cb_schedule_vibrate.setChecked(StoreUtils.getIschecked(this, "isZhendong"));
        showTime();
        // Listeners are attached only after the boxes are restored, so those setChecked calls
        // neither save values nor start or stop the service.
        cb_schedule_remind.setOnCheckedChangeListener(this);
        cb_schedule_sound.setOnCheckedChangeListener(this);
        cb_schedule_vibrate.setOnCheckedChangeListener(this);
        tv_schedule_time.setOnClickListener(this);

        getSchedule();
    }

    private int getHour() {
        String h = StoreUtils.getProperty(this, "mHours");
        // An empty stored value falls back to 19; any other value must parse as a whole number.
        return h.equals("") ? 19 : Integer.parseInt(h);
    }

    private int getMinute() {
        String m = StoreUtils.getProperty(this, "mMins");
        return m.equals("") ? 0 : Integer.parseInt(m);
    }

    private void showTime() {
        // %02d pads only for display: a stored "7" and "5" show as 07:05.
        tv_schedule_time.setText(String.format("提醒时间 %02d:%02d", getHour(), getMinute()));
    }

    /** 提醒开着时重启 AlermService，让它读到新的设置 */
    private void restartAlerm() {
        // The restart happens only while reminders are on; otherwise the new value is just saved
        // for later.
        if (!StoreUtils.getIschecked(this, "isSet")) {
            startService(new Intent(this, AlermService.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id.tv_schedule_time:
                // The picker opens at the saved time in 24-hour mode and reports back through
                // onTimeSet.
                new TimePickerDialog(this, this, getHour(), getMinute(), true).show();
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // AlermService 按不补零的字符串比较时、分
        StoreUtils.setProperty(this, "mHours", String.valueOf(hourOfDay));
        // A time of 9:05 is therefore stored as "9" and "5".
        StoreUtils.setProperty(this, "mMins", String.valueOf(minute));
        showTime();
        restartAlerm();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_schedule_remind:
                // isSet is stored inverted, so checking the box saves false.
                StoreUtils.setIschecked(this, "isSet", !isChecked);
                if (isChecked) {
                    startService(new Intent(this, AlermService.class));
                } else {
                    stopService(new Intent(this, AlermService.class));
                }
                break;
            case R.id.cb_schedule_sound:
                StoreUtils.setIschecked(this, "isOpenSing", isChecked);
                // Sound and vibrate changes take effect at once only while reminders are on.
                restartAlerm();
                break;
            case R.id.cb_schedule_vibrate:
                StoreUtils.setIschecked(this, "isZhendong", isChecked);
                restartAlerm();
                break;
        }
    }

    private void getSchedule() {
        // The schedule is requested for the member id that was read in onCreate.
        String url = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/getMyClassSchedule.do?memberId=" + regNumber;
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                MyScheduleBean bean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), MyScheduleBean.class);
                List<String> days = new ArrayList<String>();
                // A reply that does not parse, a non-zero returnCode, or missing data leaves days
                // empty, and the empty text is shown instead.
                if (bean != null && bean.getReturnCode() == 0 && bean.getData() != null) {
                    for (MyScheduleBean.DataEntity day : bean.getData()) {
                        // Each row is the date and weekday followed by one line per course. For
                        // example, morning ["Art"] and night ["Math"] give "date week\n上午  Art\n晚上
                        // Math".
                        days.add(day.getDate() + " " + day.getWeek() + part("上午", day.getMorning())
                                + part("下午", day.getAfternoon()) + part("晚上", day.getNight()));
                    }
                }
                lv_schedule.setAdapter(new ArrayAdapter<String>(MyClassScheduleActivity.this,
                        android.R.layout.simple_list_item_1, days));
                // Exactly one of the list and the empty text is visible.
                lv_schedule.setVisibility(days.isEmpty() ? View.GONE : View.VISIBLE);
                tv_schedule_empty.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request looks the same as an empty schedule.
                lv_schedule.setVisibility(View.GONE);
                tv_schedule_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    private static String part(String name, List<String> courses) {
        StringBuilder sb = new StringBuilder();
        // A null list adds nothing, so a part of the day with no courses produces no line.
        if (courses != null) {
            for (String c : courses) {
                sb.append("\n").append(name).append("  ").append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService is called in matching pairs from onResume and onPause.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}

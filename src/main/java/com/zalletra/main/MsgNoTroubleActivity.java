/*
 * A settings screen for message do-not-disturb, sound and push. Each of the three mode rows (on,
 * off, night) stores three flags: the chosen mode's flag is false and the other two are true.
 * Tapping a row moves the check mark to it, and for on and off also switches chat notifications
 * through EMChatManager and HXSDKHelper's model. The two checkboxes store their state and apply it
 * at once: sound sets the device ringer mode, and push stops or resumes JPush. onCreate reads the
 * stored flags before initView uses them to restore the marks and checks.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.easemob.applib.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zalletra.utils.StoreUtils;

import java.sql.Time;

/**
 * @ClassName: MsgNoTroubleActivity
 * @Description: 设置界面:新的消息免打扰设置
 */
public class MsgNoTroubleActivity extends Activity implements View.OnClickListener {

    /** 控件定义 */
    private ImageButton main_top_left;
    private TextView main_top_title;
    private RelativeLayout relative_darao_on, relative_darao_night, relative_darao_off;
    private ImageView choice_miandarao_on, choice_miandarao_off, choice_miandarao_night;
    private CheckBox cb_shengyin, cb_xiaoxituisong;
    /** 设置对话 */
    private EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
    /** 免打扰的标签 */
    private boolean isKaiqimiandarao, isGuanbimiandarao, isYejianmiandarao, isShengyin, isTuisong;
    Time time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notrouble);
        time = new Time(8L);
        time.getHours();

        // The flags are stored inverted: false marks the chosen mode (see onClick), so
        // isKaiqimiandarao false means "do-not-disturb on" was chosen.
        isKaiqimiandarao = StoreUtils.getIschecked(this, "isKaiqimiandarao");
        isGuanbimiandarao = StoreUtils.getIschecked(this, "isGuanbimiandarao");
        isYejianmiandarao = StoreUtils.getIschecked(this, "isYejianmiandarao");
        isShengyin = StoreUtils.getIschecked(this, "isShengyin");
        isTuisong = StoreUtils.getIschecked(this, "isTuisong");

        // initView must run after these reads, because it restores the marks and checkboxes from
        // these fields.
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with StatService.onPause so the statistics service can time visits to this page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initView() {
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("消息免打扰");

        relative_darao_on = (RelativeLayout) findViewById(R.id.relative_darao_on);
        relative_darao_on.setOnClickListener(this);
        relative_darao_night = (RelativeLayout) findViewById(R.id.relative_darao_night);
        relative_darao_night.setOnClickListener(this);
        relative_darao_off = (RelativeLayout) findViewById(R.id.relative_darao_off);
        relative_darao_off.setOnClickListener(this);

        /** 勾选当前的模式 */
        choice_miandarao_on = (ImageView) findViewById(R.id.choice_miandarao_on);
        choice_miandarao_off = (ImageView) findViewById(R.id.choice_miandarao_off);
        choice_miandarao_night = (ImageView) findViewById(R.id.choice_miandarao_night);
        // Kept final for the sound listener. The ringer mode it sets applies to the whole device,
        // not just this app.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        cb_shengyin = (CheckBox) findViewById(R.id.cb_shengyin);
        cb_xiaoxituisong = (CheckBox) findViewById(R.id.cb_xiaoxituisong);
        /** 开启免打扰 */
        if (isKaiqimiandarao) {
            // With the inverted flags, true means "on" is not the chosen mode, so its mark is
            // hidden. False shows it and hides the "off" mark. For example, after choosing night,
            // on=true and night=false, so only the night mark shows.
            choice_miandarao_on.setVisibility(View.GONE);
        } else {
            choice_miandarao_on.setVisibility(View.VISIBLE);
            choice_miandarao_off.setVisibility(View.GONE);
        }
        /** 夜间免打扰 */
        if (isYejianmiandarao) {
            // These branches only ever hide the "off" mark. When "off" was chosen (both flags
            // true), it keeps the visibility the layout gave it.
            choice_miandarao_night.setVisibility(View.GONE);
        } else {
            choice_miandarao_night.setVisibility(View.VISIBLE);
            choice_miandarao_off.setVisibility(View.GONE);
        }
        /** 声音提示 */
        if (isShengyin) {
            // The checkboxes are set before their listeners are attached, so restoring them
            // doesn't change the ringer or push state.
            cb_shengyin.setChecked(true);
        } else {
            cb_shengyin.setChecked(false);
        }
        /** 消息推送 */
        if (isTuisong) {
            cb_xiaoxituisong.setChecked(true);
        } else {
            cb_xiaoxituisong.setChecked(false);
        }
        /** 勾选和取消事件 */
        cb_shengyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is counted as a statistics event before the change is applied.
                StatService.onEvent(MsgNoTroubleActivity.this, "msg_noTrouble_sound", "消息免打扰声音设置", 1);
                if (isChecked) {
                    StoreUtils.setIschecked(MsgNoTroubleActivity.this, "isShengyin", true);
                    // Checked restores the normal ringer and unchecked silences it. The choice is
                    // also stored as isShengyin, to be restored when the screen next opens.
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    StoreUtils.setIschecked(MsgNoTroubleActivity.this, "isShengyin", false);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            }
        });
        cb_xiaoxituisong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StatService.onEvent(MsgNoTroubleActivity.this, "msg_noTrouble_JPush", "消息免打扰推送设置", 1);
                if (isChecked) {
                    StoreUtils.setIschecked(MsgNoTroubleActivity.this, "isTuisong", true);
                    // JPush delivery is resumed when checked and stopped when unchecked, and the
                    // choice is stored as isTuisong.
                    JPushInterface.resumePush(MsgNoTroubleActivity.this);
                } else {
                    StoreUtils.setIschecked(MsgNoTroubleActivity.this, "isTuisong", false);
                    JPushInterface.stopPush(MsgNoTroubleActivity.this);
                }
            }
        });
    }

    private void findView() {

    }

    /**
     * 菜单、返回键响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 返回按钮 */
            case R.id.main_top_left:
                finish();
                break;
            /** 开启免打扰 */
            case R.id.relative_darao_on:
                StatService.onEvent(MsgNoTroubleActivity.this, "msg_noTrouble_hxopen", "消息免打扰开启免打扰", 1);
                // 保存免打扰当前的模式
                StoreUtils.setIschecked(this, "isKaiqimiandarao", false);
                StoreUtils.setIschecked(this, "isGuanbimiandarao", true);
                StoreUtils.setIschecked(this, "isYejianmiandarao", true);

                // The marks are set directly here, matching the flags just stored, without
                // re-reading them.
                choice_miandarao_on.setVisibility(View.VISIBLE);
                choice_miandarao_off.setVisibility(View.GONE);
                choice_miandarao_night.setVisibility(View.GONE);

                // Turning do-not-disturb on disables notifications in the chat options, applies
                // them to EMChatManager, and records the same in HXSDKHelper's model so both
                // agree.
                chatOptions.setNotificationEnable(false);
                EMChatManager.getInstance().setChatOptions(chatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
                break;
            /** 关闭免打扰 */
            case R.id.relative_darao_off:
                StatService.onEvent(MsgNoTroubleActivity.this, "msg_noTrouble_hxclose", "消息免打扰关闭免打扰", 1);
                // Each mode writes all three flags, so exactly one of them is false after any row
                // is tapped.
                StoreUtils.setIschecked(this, "isKaiqimiandarao", true);
                StoreUtils.setIschecked(this, "isGuanbimiandarao", false);
                StoreUtils.setIschecked(this, "isYejianmiandarao", true);

                choice_miandarao_on.setVisibility(View.GONE);
                choice_miandarao_off.setVisibility(View.VISIBLE);
                choice_miandarao_night.setVisibility(View.GONE);

                // The reverse of the "on" case: notifications are re-enabled in both places.
                chatOptions.setNotificationEnable(true);
                EMChatManager.getInstance().setChatOptions(chatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
                break;
            /** 夜间免打扰 */
            case R.id.relative_darao_night:
                StatService.onEvent(MsgNoTroubleActivity.this, "msg_noTrouble_hxnight", "消息免打扰夜间免打扰", 1);
                // Night mode changes only the stored flags and marks. The chat notification
                // setting stays as the previous mode left it.
                StoreUtils.setIschecked(this, "isKaiqimiandarao", true);
                StoreUtils.setIschecked(this, "isGuanbimiandarao", true);
                StoreUtils.setIschecked(this, "isYejianmiandarao", false);

                choice_miandarao_on.setVisibility(View.GONE);
                choice_miandarao_off.setVisibility(View.GONE);
                choice_miandarao_night.setVisibility(View.VISIBLE);
                break;
        }
    }
}

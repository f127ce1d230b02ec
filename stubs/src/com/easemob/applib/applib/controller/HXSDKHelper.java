// Stand-in for the Easemob demo helper com.easemob.applib.applib.controller.HXSDKHelper (demo
// source, not part of the chat SDK): the app's chat helper over the in-process chat SDK stand-in.
package com.easemob.applib.applib.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one chat helper of the app (the app's subclass registers itself when it is made). onInit
 * starts the chat client; after each login the helper fetches the user's groups from the server
 * on a background thread and tells the sync listeners. It also holds the notifier of new messages
 * and the user's chat settings, which the device keeps between app starts.
 */
public class HXSDKHelper {

    private static HXSDKHelper me;

    private Context appContext;
    private final HXSDKModel model = new HXSDKModel();
    private final HXNotifier notifier = new HXNotifier();
    private final List<HXSyncListener> syncGroupsListeners = new CopyOnWriteArrayList<HXSyncListener>();
    private volatile boolean groupsSyncedWithServer;

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            if (!groupsSyncedWithServer) {
                asyncFetchGroupsFromServer();
            }
        }

        @Override
        public void onDisconnected(int error) {
        }
    };

    public HXSDKHelper() {
        me = this;
    }

    /** The helper the app made, or a plain one when none was made yet. */
    public static HXSDKHelper getInstance() {
        if (me == null) {
            new HXSDKHelper();
        }
        return me;
    }

    /** Starts the chat client, reads the kept settings and listens for logins to sync the groups. */
    public boolean onInit(Context context) {
        appContext = context.getApplicationContext();
        model.load(appContext);
        EMChat.getInstance().init(context);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        return true;
    }

    public boolean isLogined() {
        return EMChat.getInstance().isLoggedIn();
    }

    /** The logged-in chat user name, or null. */
    public String getHXId() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    /**
     * Logs out of the chat server (there is no push device token to unbind in process) and
     * reports onSuccess to the callback, if any, on this thread.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout();
        groupsSyncedWithServer = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public HXSDKModel getModel() {
        return model;
    }

    public void addSyncGroupListener(HXSyncListener listener) {
        if (!syncGroupsListeners.contains(listener)) {
            syncGroupsListeners.add(listener);
        }
    }

    public void removeSyncGroupListener(HXSyncListener listener) {
        syncGroupsListeners.remove(listener);
    }

    public boolean isGroupsSyncedWithServer() {
        return groupsSyncedWithServer;
    }

    /**
     * Fetches the logged-in user's groups from the chat server on a background thread, then tells
     * the sync listeners (on that thread) whether it worked.
     */
    public void asyncFetchGroupsFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    EMGroupManager.getInstance().getGroupsFromServer();
                    success = true;
                } catch (EaseMobException e) {
                    success = false;
                }
                groupsSyncedWithServer = success;
                for (HXSyncListener listener : syncGroupsListeners) {
                    listener.onSyncSucess(success);
                }
            }
        }, "chat-group-sync").start();
    }

    /** Hears the end of a group sync (the name is spelled as the app implements it). */
    public interface HXSyncListener {
        void onSyncSucess(boolean success);
    }

    /**
     * Alerts the user to new chat messages through the Android host, while both the chat options'
     * switch and the user's setting allow notifications.
     */
    public class HXNotifier {
        /** One notification for chat: a newer message replaces it. */
        private static final int NOTIFY_ID = 341;

        /** A new message: a status-bar notification with the sender and the text. */
        public void onNewMsg(EMMessage message) {
            if (!allowed()) {
                return;
            }
            Notification.Builder builder = new Notification.Builder(appContext)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.getFrom())
                    .setAutoCancel(true);
            if (message.getBody() instanceof TextMessageBody) {
                builder.setContentText(((TextMessageBody) message.getBody()).getMessage());
            }
            NotificationManager manager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFY_ID, builder.build());
        }

        /** The alert for a message: the device vibrates. */
        public void viberateAndPlayTone(EMMessage message) {
            if (!allowed()) {
                return;
            }
            ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }

        private boolean allowed() {
            return appContext != null && EMChatManager.getInstance().getChatOptions().getNotificationEnable()
                    && model.getSettingMsgNotification();
        }
    }

    /** The user's chat settings, kept on the device. */
    public static class HXSDKModel {
        private SharedPreferences settings;
        private boolean settingMsgNotification = true;

        void load(Context context) {
            settings = context.getSharedPreferences("easemob.settings", Context.MODE_PRIVATE);
            settingMsgNotification = settings.getBoolean("msgNotification", true);
        }

        public void setSettingMsgNotification(boolean on) {
            settingMsgNotification = on;
            if (settings != null) {
                settings.edit().putBoolean("msgNotification", on).apply();
            }
        }

        /** Whether the user allows message notifications. */
        public boolean getSettingMsgNotification() {
            return settingMsgNotification;
        }
    }
}

// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMChatManager: an in-process
// chat server (accounts, every user's conversations, offline messages) and this app's client of it
// (log in/out, conversations, sending, unread counts, connection and event listeners).
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat client of the app. Accounts are made with createAccountOnServer (the app's server
 * hands its members their chat account). A login answers on a background thread, as the chat
 * service does, then reports onConnected. Messages sent to a user or to a group (to every member
 * but the sender) land in the receivers' conversations as unread; the logged-in receiver's event
 * listeners hear EventNewMessage at once, a receiver who is away hears EventOfflineMessage at the
 * next login. Event and connection listeners are called on the thread that caused the event.
 * <p>
 * Hooks for tests and for the app's backend replacement: {@link #receiveMessage(EMMessage)} (a
 * message from another member arrives), {@link #disconnect(int)} (the server drops the
 * connection: EMError.USER_REMOVED or EMError.CONNECTION_CONFLICT) and {@link #reset()} (an empty
 * chat server, no session).
 */
public class EMChatManager {

    private static EMChatManager instance;

    // The chat server, shared by everyone in the process (guarded by EMChatManager.class).
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private static final Map<String, List<EMMessage>> offlineMessages = new HashMap<String, List<EMMessage>>();

    // This client.
    private volatile String currentUser;
    private volatile boolean connected;
    private Hashtable<String, EMConversation> loggedOutConversations = new Hashtable<String, EMConversation>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners =
            new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    // Where the device keeps the logged-in user between app starts.
    private SharedPreferences session;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** Registers a chat account on the server. */
    public void createAccountOnServer(String username, String pwd) throws EaseMobException {
        if (username == null || username.length() == 0 || pwd == null || pwd.length() == 0) {
            throw new EaseMobException(EMError.INVALID_PASSWORD_USERNAME, "empty user name or password");
        }
        synchronized (EMChatManager.class) {
            if (accounts.containsKey(username)) {
                throw new EaseMobException(EMError.USER_ALREADY_EXISTS, "user " + username + " exists");
            }
            accounts.put(username, pwd);
        }
    }

    /**
     * Logs in on a background thread; callback.onSuccess (then onConnected of the connection
     * listeners) or callback.onError(EMError.INVALID_PASSWORD_USERNAME, ...) runs on that thread.
     */
    public void login(final String username, final String pwd, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean valid;
                List<EMMessage> missed = null;
                synchronized (EMChatManager.class) {
                    String known = username == null ? null : accounts.get(username);
                    valid = known != null && known.equals(pwd);
                    if (valid) {
                        currentUser = username;
                        session.edit().putString("user", username).commit();
                        connected = true;
                        loggedOutConversations.clear();
                        missed = offlineMessages.remove(username);
                    }
                }
                if (!valid) {
                    callback.onError(EMError.INVALID_PASSWORD_USERNAME, "invalid user name or password");
                    return;
                }
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                if (missed != null) {
                    fireEvent(EMNotifierEvent.Event.EventOfflineMessage, missed);
                }
            }
        }, "chat-login").start();
    }

    /** Ends the session: no user, no connection. */
    public void logout() {
        synchronized (EMChatManager.class) {
            currentUser = null;
            connected = false;
            loggedOutConversations.clear();
            session.edit().remove("user").commit();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** The nick shown to others is not kept by the in-process server: true when logged in. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /** Keeps the latest messages of each conversation in memory, as after an app start. */
    public void loadAllConversations() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.keepLatestInMemory();
        }
    }

    /** The logged-in user's conversations by user name / group id (live table). */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (EMChatManager.class) {
            if (currentUser == null) {
                return loggedOutConversations;
            }
            return conversationsOf(currentUser);
        }
    }

    /** The conversation with a user or a group (a known group id gives a group chat). */
    public EMConversation getConversation(String id) {
        EMConversation.EMConversationType type = EMGroupManager.serverGroup(id) != null
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        return getConversationByType(id, type);
    }

    public EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        return conversationIn(getAllConversations(), id, type);
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : new ArrayList<EMConversation>(getAllConversations().values())) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message in its conversation without sending it (a received one counts as unread). */
    public void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
        conversationIn(getAllConversations(), message.conversationId(), type).addMessage(message);
    }

    /**
     * Sends a message from the logged-in user: it is stored in its conversation and delivered to
     * the receiver (or to the group's members), then callback.onSuccess runs on this thread. With
     * no connection, or to a group the user is not in, the message fails and callback.onError runs.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String sender;
        synchronized (EMChatManager.class) {
            sender = connected ? currentUser : null;
        }
        if (sender == null) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(EMError.NOT_CONNECTED, "not connected");
            }
            return;
        }
        message.setFrom(sender);
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        boolean group = message.getChatType() != EMMessage.ChatType.Chat;
        saveMessage(message);
        if (group && !EMGroupManager.isMember(message.getTo(), sender)) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(EMError.GROUP_NOT_JOINED, "not a member of group " + message.getTo());
            }
            return;
        }
        deliver(message);
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Registers a listener for the given events (registering again replaces its events). */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, new HashSet<EMNotifierEvent.Event>(Arrays.asList(events)));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    // ---- hooks ----

    /**
     * A message from another member reaches the server (its from and to must be set; for a group
     * chat "to" is the group id): every receiver gets it as unread, the logged-in one with
     * EventNewMessage.
     */
    public static void receiveMessage(EMMessage message) {
        deliver(message);
    }

    /**
     * The server drops this client's connection with the given EMError code and the connection
     * listeners hear onDisconnected(error). USER_REMOVED also deletes the logged-in account.
     */
    public static void disconnect(int error) {
        EMChatManager client = getInstance();
        synchronized (EMChatManager.class) {
            client.connected = false;
            if (error == EMError.USER_REMOVED && client.currentUser != null) {
                accounts.remove(client.currentUser);
            }
        }
        for (EMConnectionListener listener : client.connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    /**
     * Empties the chat server (accounts, groups, messages) and ends the session. The listeners
     * stay registered (EMChat.init drops them when the app starts again).
     */
    public static void reset() {
        synchronized (EMChatManager.class) {
            accounts.clear();
            conversationsByUser.clear();
            offlineMessages.clear();
            EMGroupManager.resetServer();
            getInstance().logout();
        }
    }

    /**
     * A new app process: the user the device kept from the last login is connected again while
     * the account exists; no listeners, default options; the server keeps its data.
     */
    void startClient(Context context) {
        session = context.getSharedPreferences("easemob.chat", Context.MODE_PRIVATE);
        synchronized (EMChatManager.class) {
            String kept = session.getString("user", null);
            currentUser = kept != null && accounts.containsKey(kept) ? kept : null;
            connected = currentUser != null;
            offlineMessages.remove(currentUser);
            loggedOutConversations.clear();
            chatOptions = new EMChatOptions();
            connectionListeners.clear();
            synchronized (eventListeners) {
                eventListeners.clear();
            }
        }
    }

    // ---- server side ----

    private static Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> table = conversationsByUser.get(user);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversationsByUser.put(user, table);
        }
        return table;
    }

    private static EMConversation conversationIn(Hashtable<String, EMConversation> table, String id,
            EMConversation.EMConversationType type) {
        synchronized (table) {
            EMConversation conversation = table.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
                table.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Hands a message to its receivers: the user it is for, or every group member but the sender. */
    private static void deliver(EMMessage message) {
        List<String> receivers = new ArrayList<String>();
        boolean group = message.getChatType() != EMMessage.ChatType.Chat;
        if (group) {
            receivers.addAll(EMGroupManager.membersOf(message.getTo()));
        } else {
            receivers.add(message.getTo());
        }
        EMConversation.EMConversationType type = group
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        for (String receiver : receivers) {
            if (receiver == null || receiver.equals(message.getFrom())) {
                continue;
            }
            EMMessage copy = message.copyForReceiver();
            boolean online;
            EMChatManager client;
            synchronized (EMChatManager.class) {
                conversationIn(conversationsOf(receiver), copy.conversationId(), type).addMessage(copy);
                client = instance;
                online = client != null && client.connected && receiver.equals(client.currentUser);
                if (!online) {
                    List<EMMessage> missed = offlineMessages.get(receiver);
                    if (missed == null) {
                        missed = new ArrayList<EMMessage>();
                        offlineMessages.put(receiver, missed);
                    }
                    missed.add(copy);
                }
            }
            if (online) {
                client.fireEvent(EMNotifierEvent.Event.EventNewMessage, copy);
            }
        }
    }

    private void fireEvent(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (eventListeners) {
            for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    listeners.add(entry.getKey());
                }
            }
        }
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (EMEventListener listener : listeners) {
            listener.onEvent(notifierEvent);
        }
    }
}

// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMGroupManager: the groups of the
// in-process chat server with their members, and each user's local group list.
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups of the logged-in user. A group gets onto the chat server and the user into it when the
 * app's own server puts a member into a group ({@link #addMemberOnServer}, the hook for the
 * backend replacement). Messages sent to a group reach its members.
 */
public class EMGroupManager {

    private static EMGroupManager instance;

    // Guarded by EMChatManager.class, the chat server's lock.
    private static final Map<String, EMGroup> serverGroups = new LinkedHashMap<String, EMGroup>();
    private static final Map<String, Set<String>> localGroupIds = new HashMap<String, Set<String>>();

    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** The logged-in user's local groups (empty when logged out). */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> groups = new ArrayList<EMGroup>();
        synchronized (EMChatManager.class) {
            String user = EMChatManager.getInstance().getCurrentUser();
            if (user != null) {
                for (String groupId : localIdsOf(user)) {
                    groups.add(serverGroups.get(groupId));
                }
            }
        }
        return groups;
    }

    /** A local group of the logged-in user, or null. */
    public EMGroup getGroup(String groupId) {
        for (EMGroup group : getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /** The local groups are always in memory: nothing to load. */
    public void loadAllGroups() {
    }

    /** Replaces the local groups with the server's groups that have the logged-in user as member. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        synchronized (EMChatManager.class) {
            EMChatManager client = EMChatManager.getInstance();
            String user = client.getCurrentUser();
            if (user == null || !client.isConnected()) {
                throw new EaseMobException(EMError.NOT_CONNECTED, "not connected");
            }
            Set<String> ids = localIdsOf(user);
            ids.clear();
            for (EMGroup group : serverGroups.values()) {
                if (group.members.contains(user)) {
                    ids.add(group.getGroupId());
                }
            }
        }
        return getAllGroups();
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!groupChangeListeners.contains(listener)) {
            groupChangeListeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }

    // ---- hook ----

    /**
     * The app's own server puts a member into a chat group (made, or renamed when groupName is
     * not null); the group is in that user's local groups at once.
     */
    public static void addMemberOnServer(String groupId, String groupName, String username) {
        synchronized (EMChatManager.class) {
            serverGroup(groupId, groupName).members.add(username);
            localIdsOf(username).add(groupId);
        }
    }

    // ---- server side ----

    static EMGroup serverGroup(String groupId) {
        synchronized (EMChatManager.class) {
            return serverGroups.get(groupId);
        }
    }

    static boolean isMember(String groupId, String username) {
        synchronized (EMChatManager.class) {
            EMGroup group = serverGroups.get(groupId);
            return group != null && group.members.contains(username);
        }
    }

    static List<String> membersOf(String groupId) {
        synchronized (EMChatManager.class) {
            EMGroup group = serverGroups.get(groupId);
            return group == null ? new ArrayList<String>() : new ArrayList<String>(group.members);
        }
    }

    /** A new client: no group change listeners. */
    void startClient() {
        groupChangeListeners.clear();
    }

    static void resetServer() {
        serverGroups.clear();
        localGroupIds.clear();
    }

    private static EMGroup serverGroup(String groupId, String groupName) {
        EMGroup group = serverGroups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            serverGroups.put(groupId, group);
        }
        if (groupName != null) {
            group.setGroupName(groupName);
        }
        return group;
    }

    private static Set<String> localIdsOf(String user) {
        Set<String> ids = localGroupIds.get(user);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            localGroupIds.put(user, ids);
        }
        return ids;
    }
}

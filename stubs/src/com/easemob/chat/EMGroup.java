// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMGroup.
package com.easemob.chat;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A chat group: its id, its name and (on the in-process chat server) its members.
 */
public class EMGroup {
    private final String groupId;
    private String groupName;
    final Set<String> members = new LinkedHashSet<String>();

    public EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

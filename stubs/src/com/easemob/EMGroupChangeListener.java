// Stand-in for the Easemob chat SDK 2.x listener com.easemob.EMGroupChangeListener.
package com.easemob;

/**
 * Hears group changes, registered through EMGroupManager.addGroupChangeListener. The method
 * names are those the app implements (onInvitationAccpted as spelled there).
 */
public interface EMGroupChangeListener {
    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onInvitationAccpted(String groupId, String inviter, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);

    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}

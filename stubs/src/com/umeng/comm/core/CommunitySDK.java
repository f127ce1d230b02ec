// Stand-in for the Umeng community SDK (community service): no server. Every call tells its
// listener onStart at once and onComplete (success) on the main thread: login signs in the
// user given, updateUserProfile updates the signed-in user, fetchTopicWithId answers a topic
// with that id, logout signs out.
package com.umeng.comm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.TopicItemResponse;

public class CommunitySDK {

    private volatile CommUser loggedInUser;

    public void loginToUmengServer(Context context, final CommUser user,
                                   final LoginListener listener) {
        loggedInUser = user;
        listener.onStart();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(0, user);
            }
        });
    }

    public void updateUserProfile(CommUser user, final Listeners.CommListener listener) {
        loggedInUser = user;
        listener.onStart();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Response());
            }
        });
    }

    public void fetchTopicWithId(String topicId,
                                 final Listeners.FetchListener<TopicItemResponse> listener) {
        final TopicItemResponse response = new TopicItemResponse();
        response.result = new Topic();
        response.result.id = topicId;
        listener.onStart();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    /** Signs the user out of the community. */
    public void logout(Context context, final LoginListener listener) {
        loggedInUser = null;
        if (listener != null) {
            listener.onStart();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(0, null);
                }
            });
        }
    }

    /** The user of the last login or profile update, or null. */
    public CommUser getLoggedInUser() {
        return loggedInUser;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

// Stand-in for the Alibaba IM (OpenIM) class com.alibaba.mobileim.YWIMKit: the in-process IM kit
// (login and tribes over the accounts and tribes kept by YWAPI).
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.ArrayList;

/**
 * The IM kit of this app: its login service, its tribe service and the intent of a tribe's chat
 * screen. Callbacks run on the main thread, after the call returns.
 */
public class YWIMKit {

    /** Error code of a login with an unknown user id or a wrong password. */
    public static final int ERROR_LOGIN = 1;
    /** Error code of a tribe call made before logging in. */
    public static final int ERROR_NOT_LOGGED_IN = 2;
    /** Action of the tribe chat intent; the extra "tribeId" (long) names the tribe. */
    public static final String ACTION_TRIBE_CHATTING = "com.alibaba.mobileim.TRIBE_CHATTING";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String userId;

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, final IWxCallback callback) {
            final boolean valid = YWAPI.checkAccount(param.userId, param.password);
            if (valid) {
                userId = param.userId;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (valid) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ERROR_LOGIN, "invalid user id or password");
                    }
                }
            });
        }
    };

    private final IYWTribeService tribeService = new IYWTribeService() {
        @Override
        public void getAllTribesFromServer(final IWxCallback callback) {
            final String user = userId;
            final ArrayList<YWTribe> tribes = user == null ? null : YWAPI.tribesOf(user);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tribes == null) {
                        callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
                    } else {
                        callback.onSuccess(tribes);
                    }
                }
            });
        }
    };

    YWIMKit() {
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    /** The intent that opens the chat of a tribe. */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        Intent intent = new Intent(ACTION_TRIBE_CHATTING);
        intent.putExtra("tribeId", tribeId);
        return intent;
    }
}

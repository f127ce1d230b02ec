// Stand-in for ShareSDK's Platform (social sign-in): there is no third-party app or server.
// showUser signs in the account that a test set with ShareSDK.setTestAccount for this platform
// and reports it to the listener (ACTION_USER_INFOR, on the main thread); with no such account
// the listener's onError hears an error. The signed-in account stays in this process until
// removeAccount.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform() {
        db.set(ShareSDK.signedIn(getName()));
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account is signed in on this platform. */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        ShareSDK.setSignedIn(getName(), null);
        db.set(null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Kept for the call only: there is no client app to sign in with. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in (when needed) and reports the account's details; account is ignored. */
    public void showUser(String account) {
        final PlatformDb user = ShareSDK.testAccount(getName());
        if (user != null) {
            ShareSDK.setSignedIn(getName(), user);
            db.set(user);
        }
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new Throwable("no " + getName() + " account is signed in"));
                    return;
                }
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", user.getUserId());
                res.put("nickname", user.getUserName());
                res.put("gender", user.getUserGender());
                res.put("icon", user.getUserIcon());
                l.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }
}

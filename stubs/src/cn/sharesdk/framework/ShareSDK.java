// Stand-in for ShareSDK's entry point (share and social sign-in). No third-party account exists
// until a test's own call, setTestAccount, puts one on a platform; Platform.showUser then signs
// it in.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, PlatformDb> TEST_ACCOUNTS = new HashMap<String, PlatformDb>();
    private static final Map<String, PlatformDb> SIGNED_IN = new HashMap<String, PlatformDb>();
    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static void stopSDK(Context c) {
    }

    /** QQ.NAME, Wechat.NAME or SinaWeibo.NAME; null for any other name. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(context);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }

    /**
     * Test hook: the account that the app of platformName (QQ.NAME, Wechat.NAME,
     * SinaWeibo.NAME) holds, gender "m" or "f". A null userId removes it.
     */
    public static synchronized void setTestAccount(String platformName, String userId,
                                                   String userName, String gender, String icon) {
        if (userId == null) {
            TEST_ACCOUNTS.remove(platformName);
            return;
        }
        PlatformDb db = new PlatformDb();
        db.userId = userId;
        db.userName = userName;
        db.userGender = gender;
        db.userIcon = icon;
        TEST_ACCOUNTS.put(platformName, db);
    }

    /** Test hook: removes every test account and signs every platform out. */
    public static synchronized void clearTestAccounts() {
        TEST_ACCOUNTS.clear();
        SIGNED_IN.clear();
    }

    static synchronized PlatformDb testAccount(String platformName) {
        return TEST_ACCOUNTS.get(platformName);
    }

    static synchronized PlatformDb signedIn(String platformName) {
        return SIGNED_IN.get(platformName);
    }

    static synchronized void setSignedIn(String platformName, PlatformDb db) {
        if (db == null) {
            SIGNED_IN.remove(platformName);
        } else {
            SIGNED_IN.put(platformName, db);
        }
    }
}

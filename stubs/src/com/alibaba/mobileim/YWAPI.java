// Stand-in for the Alibaba IM (OpenIM) entry point com.alibaba.mobileim.YWAPI: the in-process IM
// server (accounts and each user's tribes) and the app's IM kit.
package com.alibaba.mobileim;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the app its IM kit. The accounts and tribes live here; the app's own server (or a test)
 * makes them with the hooks {@link #createAccount} and {@link #addTribe}; {@link #reset} empties
 * the server and drops the kit.
 */
public class YWAPI {

    private static YWIMKit kit;
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, ArrayList<YWTribe>> tribes = new HashMap<String, ArrayList<YWTribe>>();

    public static synchronized YWIMKit getIMKitInstance() {
        if (kit == null) {
            kit = new YWIMKit();
        }
        return kit;
    }

    // ---- hooks ----

    /** Registers an IM account. */
    public static synchronized void createAccount(String userId, String password) {
        accounts.put(userId, password);
    }

    /** Puts a user into a tribe. */
    public static synchronized void addTribe(String userId, long tribeId, String tribeName) {
        ArrayList<YWTribe> list = tribes.get(userId);
        if (list == null) {
            list = new ArrayList<YWTribe>();
            tribes.put(userId, list);
        }
        list.add(new YWTribe(tribeId, tribeName));
    }

    /** Forgets every account and tribe, and the kit with its login. */
    public static synchronized void reset() {
        accounts.clear();
        tribes.clear();
        kit = null;
    }

    // ---- server side ----

    static synchronized boolean checkAccount(String userId, String password) {
        String known = userId == null ? null : accounts.get(userId);
        return known != null && known.equals(password);
    }

    /** A copy of the user's tribes. */
    static synchronized ArrayList<YWTribe> tribesOf(String userId) {
        ArrayList<YWTribe> list = tribes.get(userId);
        return list == null ? new ArrayList<YWTribe>() : new ArrayList<YWTribe>(list);
    }
}

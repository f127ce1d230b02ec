// Replacement of the app's server (not the real one): messages under "msg/" (push binding, chat
// account recovery, class groups, notices, feedback, group chat history), the chat provider
// choice under "www/", the old student messages (messageList.do) under "services/", and the
// members' accounts and class groups on the in-process chat servers (Easemob, Alibaba IM).
package backend;

import com.alibaba.mobileim.YWAPI;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

final class MsgApi {

    static final String M = "msg/";
    /** Chat history comes ten messages a page, newest page first. */
    static final int HISTORY_PAGE = 10;
    /** The password the app logs in to Alibaba IM with, for every member. */
    static final String ALI_PWD = "123456";

    private MsgApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;
        startChat(d);

        // Chooses the chat tab: hxState "ok" = easemob, anything else = Alibaba IM.
        b.route("www/Ad/mobile/IM/getStateAd.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            return Backend.o("code", "0", "msg", "", "payload", Backend.o("hxState", m != null && m.chat.equals("ali") ? "ali" : "ok",
                    "rongToken", "", "adurl", b.url("img/talk_ad.png"), "adlink", b.url("www/page/talk.html")));
        });

        // memberId and channelId are both the push alias: SERVICE_JPUSH_CHANNID + memberId.
        b.route(M + "terminalPush/userBindTerminal.do", r -> {
            String alias = r.p("memberId");
            if (d.member(alias.replaceFirst("^[^0-9]+", "")) == null) {
                return "[{\"error\":1}]";
            }
            d.pushBindings.put(alias, r.p("channelId") + "/" + r.p("terminalType"));
            return Backend.o("code", "0", "msg", "绑定成功");
        });

        b.route(M + "msg/reMsgUserPwd.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"error\":\"1\"}";
            }
            if (m.hxUserName.isEmpty()) {
                m.hxUserName = "hx" + m.memberId;
                m.hxPwd = Integer.toHexString(m.memberId.hashCode());
            }
            chatAccount(m);
            return Backend.o("hxUserName", m.hxUserName, "hxPwd", m.hxPwd);
        });

        b.route(M + "msgV2/getGroupInfoByMemberId.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"code\":\"-1\",\"msg\":\"query groupsInfo error\"}";
            }
            JsonArray groups = new JsonArray();
            for (Seed.Clazz k : d.classesOf(m.memberId)) {
                groups.add(Backend.o("groupId", k.groupId, "classId", k.classId, "className", k.className,
                        "groupIcon", b.url("img/group_" + k.classId + ".png"), "moocState", k.state.equals("已结束") ? "end" : "ing",
                        "isCanJoin", k.passPhrase.isEmpty() ? "N" : "Y", "shareUrl", b.url("www/page/invite.html")));
            }
            return Backend.o("returnCode", "0", "returnMsg", "操作成功",
                    "data", Backend.o("classShareUrl", b.url("www/page/invite.html"), "groupList", groups));
        });

        b.route(M + "mobileMsgCenter/queryMsgList.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "[{\"error\":1}]";
            }
            JsonArray rows = new JsonArray();
            for (Seed.Notice n : noticesFor(d, m.memberId)) {
                rows.add(Backend.o("title", n.title, "content", n.content, "sendDate", n.sendDate));
            }
            return rows.size() == 0 ? "[]" : Backend.o("msgList", rows);
        });

        b.route(M + "msg/bugSub.do", r -> {
            if (r.p("describe").isEmpty()) {
                return Backend.o("code", "1", "msg", "反馈内容不能为空");
            }
            Seed.Feedback f = new Seed.Feedback();
            f.describe = r.p("describe");
            f.date = Backend.now();
            d.feedbacks.add(f);
            return "{\"code\":\"0\"}";
        });

        // groupId, page (1 = the newest messages); each page is in time order. pageSize is the
        // page given back, so it equals pageCount on the oldest page.
        b.route(M + "msg/mobile/V2/queryChatHistoryByGroupId.do.do", r -> {
            String group = r.p("groupId");
            boolean known = false;
            for (Seed.Clazz k : d.classes) {
                known |= group.equals(k.groupId);
            }
            if (!known) {
                return Backend.o("code", "-1", "msg", "群组不存在");
            }
            List<Seed.ChatMsg> all = new ArrayList<Seed.ChatMsg>();
            for (Seed.ChatMsg x : d.chats) {
                if (x.groupId.equals(group)) {
                    all.add(x);
                }
            }
            all.sort((x, y) -> x.time.compareTo(y.time));
            int page = Math.max(1, r.i("page", 1));
            int count = Math.max(1, (all.size() + HISTORY_PAGE - 1) / HISTORY_PAGE);
            int to = all.size() - (page - 1) * HISTORY_PAGE;
            JsonArray rows = new JsonArray();
            for (int i = Math.max(0, to - HISTORY_PAGE); i < to; i++) {
                Seed.ChatMsg x = all.get(i);
                Seed.Member who = d.member(x.from);
                rows.add(Backend.o("msgId", group + "-" + i, "groupId", group, "type", "txt", "content", x.content,
                        "time", Backend.parse(x.time), "from", who == null ? x.from : who.hxUserName, "memberId", x.from,
                        "nickName", who == null ? x.from : who.nickName, "headPic", who == null ? "" : AccountApi.head(b, who)));
            }
            return Backend.o("code", "0", "msg", "", "list", rows, "pageSize", Math.min(page, count), "pageCount", count);
        });

        // The old student messages (StudentMessageActivity, on the services base).
        b.route("services/messageList.do", r -> {
            JsonArray rows = new JsonArray();
            for (Seed.Notice n : noticesFor(d, r.p("studentId"))) {
                rows.add(Backend.o("msgId", n.id, "title", n.title, "content", n.content, "sendDate", n.sendDate));
            }
            return rows.size() == 0 ? "{\"error\":\"0\"}" : rows;
        });
    }

    /** The member's notices and those to everyone, newest first. */
    static List<Seed.Notice> noticesFor(Seed d, String memberId) {
        List<Seed.Notice> out = new ArrayList<Seed.Notice>();
        if (d.member(memberId) == null) {
            return out;
        }
        for (Seed.Notice n : d.notices) {
            if (n.memberId.isEmpty() || n.memberId.equals(memberId)) {
                out.add(n);
            }
        }
        out.sort((x, y) -> y.sendDate.compareTo(x.sendDate));
        return out;
    }

    static Seed.Notice addNotice(Backend b, String memberId, String title, String content) {
        Seed.Notice n = new Seed.Notice();
        n.id = b.data.newId();
        n.memberId = memberId == null ? "" : memberId;
        n.title = title;
        n.content = content;
        n.sendDate = Backend.now();
        b.data.notices.add(n);
        return n;
    }

    // ---- the chat servers ----

    /** The chat servers learn the seed: every member's accounts and each class group's members. */
    static void startChat(Seed d) {
        for (Seed.Member m : d.members) {
            chatAccount(m);
            for (Seed.Clazz c : d.classesOf(m.memberId)) {
                joinChat(m, c);
            }
        }
    }

    /**
     * Registers a member's chat accounts (an existing one stays): Easemob with hxUserName/hxPwd,
     * Alibaba IM with the memberId.
     */
    static void chatAccount(Seed.Member m) {
        if (!m.hxUserName.isEmpty()) {
            try {
                EMChatManager.getInstance().createAccountOnServer(m.hxUserName, m.hxPwd);
            } catch (EaseMobException e) {
                // already registered
            }
        }
        YWAPI.createAccount(m.memberId, ALI_PWD);
    }

    /** Puts a member into a class's chat group (Easemob group, Alibaba IM tribe of the class). */
    static void joinChat(Seed.Member m, Seed.Clazz c) {
        if (c.groupId == null || c.groupId.isEmpty()) {
            return;
        }
        if (!m.hxUserName.isEmpty()) {
            EMGroupManager.addMemberOnServer(c.groupId, c.className, m.hxUserName);
        }
        YWAPI.addTribe(m.memberId, c.classId, c.className);
    }
}

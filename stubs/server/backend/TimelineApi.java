// Replacement of the app's server (not the real one): the class timeline ("时光轴") under
// "services/mobile/timelime/" (sic) with posts, pictures, likes, comments, replies and voice
// comments, and the micro-shows ("微秀") under "www/weiscene/" with their templates and pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class TimelineApi {

    static final String T = "services/mobile/timelime/";
    static final String W = "www/weiscene/";
    /** A post takes at most five voice comments. */
    static final int VOICES = 5;

    private TimelineApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;

        // memberId (the viewer), pageSize, and optionally moocClassId, sourceType (作品/动态),
        // productCourseState (正在进行/进行中/已结束), timeSortDate with timelineSort=2 for older rows.
        b.route(T + "get_timeline_list.do", r -> {
            String viewer = r.p("memberId");
            List<Seed.Clazz> mine = d.classesOf(viewer);
            List<Integer> allowed = new ArrayList<Integer>();
            String state = r.p("productCourseState").replace("进行中", "正在进行");
            for (Seed.Clazz k : mine) {
                if (state.isEmpty() || state.equals(k.state)) {
                    allowed.add(k.classId);
                }
            }
            if (!r.p("moocClassId").isEmpty()) {
                Seed.Clazz k = d.clazz(r.i("moocClassId", -1));
                if (k == null) {
                    return Backend.o("returnCode", 1, "returnMsg", "班级不存在", "data", null);
                }
                allowed.retainAll(java.util.Collections.singletonList(k.classId));
            }
            boolean everyone = mine.isEmpty() && state.isEmpty() && r.p("moocClassId").isEmpty();
            List<Seed.Post> rows = new ArrayList<Seed.Post>();
            for (Seed.Post p : d.posts) {
                if (everyone || allowed.contains(p.classId)) {
                    rows.add(p);
                }
            }
            return list(b, rows, r, viewer, mine);
        });

        b.route(T + "get_timeline_list_by_memberid.do", r -> {
            String author = r.p("authorMemberId");
            List<Seed.Post> rows = new ArrayList<Seed.Post>();
            for (Seed.Post p : d.posts) {
                if (p.memberId.equals(author)) {
                    rows.add(p);
                }
            }
            return list(b, rows, r, r.p("memberId").isEmpty() ? author : r.p("memberId"), d.classesOf(author));
        });

        b.route(T + "get_timeline_details.do", r -> {
            Seed.Post p = d.post(r.i("timelineId", -1));
            if (p == null) {
                return Backend.o("returnCode", 1, "returnMsg", "该动态不存在", "data", null);
            }
            JsonObject o = post(b, p, r.p("memberId"));
            o.add("commentList", comments(b, p));
            o.add("praiseList", praises(b, p));
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", o);
        });

        // Query: memberId, commentEntityType, authorMemberId, commentEntityId; form: content.
        b.route(T + "save_comment.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Post p = d.post(r.i("commentEntityId", -1));
            if (p == null) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "该动态不存在");
            }
            if (m == null || r.p("content").isEmpty()) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "参数不能为空");
            }
            Seed.PostComment c = new Seed.PostComment();
            c.commentId = d.newId();
            c.memberId = m.memberId;
            c.content = r.p("content");
            c.date = Backend.now();
            p.comments.add(c);
            return Backend.o("returnCode", 0, "data", c.commentId, "returnMsg", "操作成功");
        });

        // Query: reciveId (sic), memberId, commentId; form: content.
        b.route(T + "save_comment_reply.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.PostComment c = null;
            for (Seed.Post p : d.posts) {
                for (Seed.PostComment x : p.comments) {
                    c = x.commentId == r.i("commentId", -1) ? x : c;
                }
            }
            if (c == null) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "该评论不存在");
            }
            if (m == null || r.p("content").isEmpty()) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "参数不能为空");
            }
            Seed.Reply x = new Seed.Reply();
            x.replyId = d.newId();
            x.memberId = m.memberId;
            x.receiverId = d.member(r.p("reciveId")) == null ? c.memberId : r.p("reciveId");
            x.content = r.p("content");
            x.date = Backend.now();
            c.replies.add(x);
            return Backend.o("returnCode", 0, "data", x.replyId, "returnMsg", "操作成功");
        });

        b.route(T + "get_comment_list.do", r -> {
            Seed.Post p = d.post(r.i("timelineId", -1));
            if (p == null) {
                return Backend.o("returnCode", 1, "returnMsg", "该动态不存在", "data", null);
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功",
                    "data", Backend.o("commentList", comments(b, p), "praiseList", praises(b, p)));
        });

        b.route(T + "save_praise.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Post p = d.post(r.i("commentEntityId", -1));
            if (m == null || p == null) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "该动态不存在");
            }
            if (praise(p, m.memberId) != null) {
                return Backend.o("returnCode", 1, "data", p.praises.size(), "returnMsg", "已经赞过了");
            }
            Seed.Praise x = new Seed.Praise();
            x.praiseId = d.newId();
            x.memberId = m.memberId;
            x.date = Backend.now();
            p.praises.add(x);
            return Backend.o("returnCode", 0, "data", p.praises.size(), "returnMsg", "操作成功");
        });

        b.route(T + "delete_praise.do", r -> {
            Seed.Post p = d.post(r.i("commentEntityId", -1));
            Seed.Praise x = p == null ? null : praise(p, r.p("memberId"));
            if (x == null) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "还没有赞过");
            }
            p.praises.remove(x);
            return Backend.o("returnCode", 0, "data", p.praises.size(), "returnMsg", "操作成功");
        });

        // A new status with text and pictures (the app's post screen): memberId, content,
        // optional moocClassId, files0..files8.
        b.route(T + "save_timeline.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            List<Req.Part> pics = r.filesNamed("files");
            if (m == null || r.p("content").isEmpty() && pics.isEmpty()) {
                return Backend.o("returnCode", 1, "data", 0, "returnMsg", "参数不能为空");
            }
            Seed.Post p = new Seed.Post();
            p.timelineId = d.newId();
            p.memberId = m.memberId;
            p.classId = r.i("moocClassId", m.classId.isEmpty() ? 0 : Integer.parseInt(m.classId));
            p.content = r.p("content");
            p.createDate = Backend.now();
            for (Req.Part x : pics) {
                p.images.add(b.store(x));
            }
            d.posts.add(p);
            return Backend.o("returnCode", 0, "data", p.timelineId, "returnMsg", "操作成功");
        });

        b.route("services/mobile/speechEvaluation/querySpeechEvaluationList.do", r -> {
            Seed.Post p = d.post(r.i("timelineId", -1));
            if (p == null) {
                return Backend.o("returnCode", 1, "returnMsg", "该作品不存在", "data", null);
            }
            JsonArray rows = new JsonArray();
            for (int i = p.voices.size() - 1; i >= 0; i--) {
                Seed.Voice v = p.voices.get(i);
                rows.add(Backend.o("speechEvaluationId", v.speechEvaluationId, "speechUrl", b.url(v.url)));
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", rows);
        });

        // Multipart: memberId, "timelineId " (the app's part name ends in a space, and the post is
        // read under that very name), file (AMR).
        b.route("services/mobile/speechEvaluation/uploadSpeechEvaluationForJob.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Post p = d.post(r.i("timelineId ", -1));
            Req.Part f = r.files.get("file");
            if (m == null || p == null || f == null || f.bytes.length == 0) {
                return "{\"returnCode\":1,\"data\":null,\"returnMsg\":\"参数不能为空\"}";
            }
            if (p.voices.size() >= VOICES) {
                return "{\"returnCode\":1,\"data\":null,\"returnMsg\":\"每个作品最多添加5个语音评论\"}";
            }
            Seed.Voice v = new Seed.Voice();
            v.speechEvaluationId = d.newId();
            v.memberId = m.memberId;
            v.url = b.store(f);
            p.voices.add(v);
            return StudyApi.OK;
        });

        // ---- micro-shows ----

        b.route(W + "mobile/getModList.do", r -> {
            JsonArray rows = new JsonArray();
            for (Seed.Template t : d.templates) {
                rows.add(Backend.o("modId", t.modId, "modName", t.modName, "modDesc", t.modDesc,
                        "modUrl", b.url(W + "mod" + t.modId + ".jsp"), "picRatio", t.picRatio, "modCover", b.url(t.modCover)));
            }
            return Backend.o("returnCode", "0", "returnMsg", "操作成功", "data", rows);
        });

        // type=member: the member's shows; type=system: the system's. Both lists start with a
        // placeholder entry (weisceneId "-1"), because the grids use cell 0 for "add".
        b.route(W + "mobile/getMemberWeiSceneList.do", r -> {
            boolean system = r.p("type").equals("system");
            String owner = system ? "" : r.p("memberId");
            if (!system && d.member(owner) == null) {
                return "{\"error\":-1}";
            }
            JsonArray rows = new JsonArray();
            rows.add(Backend.o("weisceneId", "-1", "title", "", "cover", "", "url", ""));
            for (int i = d.shows.size() - 1; i >= 0; i--) {
                Seed.Show s = d.shows.get(i);
                if (s.memberId.equals(owner)) {
                    rows.add(Backend.o("weisceneId", String.valueOf(s.weisceneId), "title", s.title,
                            "cover", s.images.isEmpty() ? "" : b.url(s.images.get(0)),
                            "url", b.url(W + "show.jsp?weisceneId=" + s.weisceneId)));
                }
            }
            return Backend.o("returnCode", "0", "returnMsg", "操作成功", "data", rows);
        });

        b.route(W + "mobile/delWeiScene.do", r -> {
            for (Seed.Show s : d.shows) {
                if (String.valueOf(s.weisceneId).equals(r.p("weisceneId")) && !s.memberId.isEmpty()) {
                    d.shows.remove(s);
                    return Backend.o("returnCode", "0", "returnMsg", "删除成功");
                }
            }
            return "{\"error\":-1}";
        });

        // Multipart: memberId, modId, weiSceneContent ("第1张描述:…,第2张描述:…"), file0..fileN.
        b.route(W + "mobile/saveWeiScene.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            List<Req.Part> pics = r.filesNamed("file");
            if (m == null || pics.isEmpty()) {
                return Backend.Reply.refused("请添加图片");
            }
            Seed.Show s = new Seed.Show();
            s.weisceneId = d.newId();
            s.memberId = m.memberId;
            s.modId = r.i("modId", 1);
            for (String part : r.p("weiSceneContent").split(",")) {
                String desc = part.replaceFirst("^第\\d+张描述[:：]", "").trim();
                if (s.descs.size() < pics.size()) {
                    s.descs.add(desc);
                }
            }
            for (Req.Part p : pics) {
                s.images.add(b.store(p));
            }
            s.title = s.descs.isEmpty() || s.descs.get(0).isEmpty() ? m.nickName + "的微秀" : s.descs.get(0);
            s.date = Backend.now();
            d.shows.add(s);
            return Backend.o("returnCode", "0", "returnMsg", "操作成功", "data", s.weisceneId);
        });

        // The composer page (WebClassActivity puts each picture in with insertImg, then autoimg),
        // the template pages (modUrl) and one show's page (its url).
        b.route(W + "*", r -> {
            String name = r.path.substring(W.length());
            if (name.equals("modal1.jsp") || name.matches("mod\\d+\\.jsp")) {
                return Backend.Reply.html("微秀", "<div id=\"pics\"></div><script>"
                        + "function insertImg(desc,data,index){var d=document.createElement('div');d.id='p'+index;"
                        + "d.innerHTML='<img style=\"width:100%\" src=\"'+data+'\"><p>'+desc+'</p>';"
                        + "document.getElementById('pics').appendChild(d);}"
                        + "function autoimg(){var s=document.images;for(var i=0;i<s.length;i++){s[i].style.width='100%';}}</script>");
            }
            for (Seed.Show s : d.shows) {
                if (name.equals("show.jsp") && String.valueOf(s.weisceneId).equals(r.p("weisceneId"))) {
                    StringBuilder sb = new StringBuilder("<h1>" + s.title + "</h1>");
                    for (int i = 0; i < s.images.size(); i++) {
                        sb.append("<div><img style=\"width:100%\" src=\"").append(b.url(s.images.get(i))).append("\"><p>")
                                .append(i < s.descs.size() ? s.descs.get(i) : "").append("</p></div>");
                    }
                    return Backend.Reply.html(s.title, sb.toString());
                }
            }
            return new Backend.Reply(404, "text/plain", "no such show".getBytes());
        });
    }

    // ---- views ----

    /** Rows newest first; timelineSort=2 with timeSortDate gives the rows older than that date. */
    private static JsonObject list(Backend b, List<Seed.Post> rows, Req r, String viewer, List<Seed.Clazz> classes) {
        String source = r.p("sourceType");
        String before = r.p("timelineSort").equals("2") ? r.p("timeSortDate") : "";
        List<Seed.Post> sorted = new ArrayList<Seed.Post>(rows);
        sorted.sort((x, y) -> x.createDate.equals(y.createDate) ? y.timelineId - x.timelineId : y.createDate.compareTo(x.createDate));
        JsonArray out = new JsonArray();
        int size = Math.max(1, r.i("pageSize", 10));
        for (Seed.Post p : sorted) {
            if ((source.isEmpty() || source.equals(p.type)) && (before.isEmpty() || p.createDate.compareTo(before) < 0)
                    && out.size() < size) {
                out.add(post(b, p, viewer));
            }
        }
        JsonArray cls = new JsonArray();
        for (Seed.Clazz k : classes) {
            cls.add(Backend.o("moocClassId", k.classId, "moocClassName", k.className, "courseState", k.state));
        }
        // No row (an empty filter or the end of the pages) is answered with a non-zero code: the
        // lists then keep their rows, paging shows "没有更多数据了" and a filter its returnMsg.
        return Backend.o("returnCode", out.size() == 0 ? 1 : 0, "returnMsg", out.size() == 0 ? "暂无数据" : "操作成功",
                "data", Backend.o("classList", cls, "resultList", out));
    }

    private static JsonObject post(Backend b, Seed.Post p, String viewer) {
        Seed d = b.data;
        Seed.Member who = d.member(p.memberId);
        Seed.Clazz k = d.clazz(p.classId);
        JsonArray imgs = new JsonArray();
        for (int i = 0; i < p.images.size(); i++) {
            imgs.add(Backend.o("timelineImgId", p.timelineId * 10 + i, "timelineId", p.timelineId, "orderNo", i + 1,
                    "timelineImgUrl", b.url(p.images.get(i)), "timelineImgUrlSmall", b.url(p.images.get(i)), "createDate", p.createDate));
        }
        return Backend.o("timelineId", p.timelineId, "memberId", Integer.parseInt(p.memberId), "nickName", who.nickName,
                "headPicBig", AccountApi.head(b, who), "headPicSmall", AccountApi.head(b, who), "type", p.type, "title", p.title,
                "content", p.content, "createDate", p.createDate, "month", String.valueOf(Integer.parseInt(p.createDate.substring(5, 7))),
                "classId", p.classId, "className", k == null ? "" : k.className, "moocClassId", String.valueOf(p.classId),
                "moocClassName", k == null ? "" : k.className, "commentNum", p.comments.size(), "praiseNum", p.praises.size(),
                "isPraise", praise(p, viewer) == null ? "N" : "Y", "imgList", imgs);
    }

    private static JsonArray comments(Backend b, Seed.Post p) {
        Seed d = b.data;
        JsonArray out = new JsonArray();
        for (Seed.PostComment c : p.comments) {
            Seed.Member who = d.member(c.memberId);
            JsonArray replies = new JsonArray();
            for (Seed.Reply x : c.replies) {
                Seed.Member from = d.member(x.memberId);
                Seed.Member to = d.member(x.receiverId);
                replies.add(Backend.o("commentReplyId", x.replyId, "commentId", c.commentId, "content", x.content,
                        "createDate", x.date, "commentReplyer", Integer.parseInt(from.memberId), "replyerName", from.nickName,
                        "replyerHeadSmall", AccountApi.head(b, from), "replyerType", from.type,
                        "commentReceiver", Integer.parseInt(to.memberId), "receiverName", to.nickName,
                        "receiverHeadSmall", AccountApi.head(b, to), "receiverType", to.type));
            }
            out.add(Backend.o("commentId", c.commentId, "commentMemberId", Integer.parseInt(who.memberId), "nickName", who.nickName,
                    "headPicSmall", AccountApi.head(b, who), "memberType", who.type, "content", c.content, "createDate", c.date,
                    "commentNum", c.replies.size(), "replyNum", c.replies.size(), "commentReplyList", replies));
        }
        return out;
    }

    private static JsonArray praises(Backend b, Seed.Post p) {
        JsonArray out = new JsonArray();
        for (Seed.Praise x : p.praises) {
            Seed.Member who = b.data.member(x.memberId);
            out.add(Backend.o("praiseId", x.praiseId, "praiseMemberId", Integer.parseInt(who.memberId), "nickName", who.nickName,
                    "headPicSmall", AccountApi.head(b, who), "memberType", who.type, "createDate", x.date));
        }
        return out;
    }

    private static Seed.Praise praise(Seed.Post p, String memberId) {
        for (Seed.Praise x : p.praises) {
            if (x.memberId.equals(memberId)) {
                return x;
            }
        }
        return null;
    }
}

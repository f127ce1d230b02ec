// Replacement of the app's server (not the real one): statistics of students and teachers,
// computed from what the server holds (words read, posts and comments, works submitted, remarks,
// active students), the honour ranking, the show list, and the app's versions, under "www/".
package backend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class StatsApi {

    static final String H = "www/";
    static final String PC = H + "personalCenter/V1/";
    /** The longest range a chart asks for, in days. */
    static final int MAX_DAYS = 366;

    private StatsApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;

        b.route(PC + "getStuMemberStatisticsByMemberId.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"error\":-1}";
            }
            List<String> week = lastWeek();
            int power = powerValue(d, m.memberId);
            return Backend.o("nickName", m.nickName, "headPic", AccountApi.head(b, m), "className", AccountApi.className(d, m),
                    "powerValue", power, "powerLevel", powerLevel(power),
                    "jobCount", jobCount(d, m.memberId, null), "jobSubCount", submitted(d, m.memberId, null).size(),
                    "readWordNumList", words(d, m.memberId, week), "speechesNumList", speeches(d, m.memberId, week));
        });

        b.route(PC + "getReadWordNumByMemberIdWithDate.do", r -> {
            List<String> days = days(r.p("readWordSta"), r.p("readWordEnd"));
            return d.member(r.p("memberId")) == null || days == null ? "{\"error\":-1}"
                    : Backend.o("readWordNumList", words(d, r.p("memberId"), days));
        });

        b.route(PC + "getJobAccountByMemberIdWithDate.do", r -> {
            List<String> days = days(r.p("jobAccountSta"), r.p("jobAccountEnd"));
            if (d.member(r.p("memberId")) == null || days == null) {
                return "{\"error\":-1}";
            }
            return Backend.o("jobCount", jobCount(d, r.p("memberId"), days), "jobSubCount", submitted(d, r.p("memberId"), days).size());
        });

        b.route(PC + "getSpeechesNumByMemberIdWithDate.do", r -> {
            List<String> days = days(r.p("speechesNumSta"), r.p("speechesNumEnd"));
            return d.member(r.p("memberId")) == null || days == null ? "{\"error\":-1}"
                    : Backend.o("speechesNumList", speeches(d, r.p("memberId"), days));
        });

        b.route(PC + "getTeaMemberStatisticsByMemberId.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"error\":-1}";
            }
            List<String> week = lastWeek();
            return Backend.o("nickName", m.nickName, "headPic", AccountApi.head(b, m),
                    "classCount", String.valueOf(taught(d, m.memberId).size()), "remarkNumList", remarks(d, m.memberId, week),
                    "studentNumList", students(d, m.memberId, week), "speechesNumList", speeches(d, m.memberId, week));
        });

        b.route(PC + "getTeaStudentNumByMemberIdWithDate.do", r -> {
            List<String> days = days(r.p("studentNumSta"), r.p("studentNumEnd"));
            return d.member(r.p("memberId")) == null || days == null ? "{\"error\":-1}"
                    : Backend.o("studentNumList", students(d, r.p("memberId"), days));
        });

        b.route(PC + "getTeaRemarkNumByMemberIdWithDate.do", r -> {
            List<String> days = days(r.p("remarkNumSta"), r.p("remarkNumEnd"));
            return d.member(r.p("memberId")) == null || days == null ? "{\"error\":-1}"
                    : Backend.o("remarkNumList", remarks(d, r.p("memberId"), days));
        });

        // The students of the member's classes by comments written, ten a page.
        b.route(H + "personalCenter/V2/getHonorRankingByClass.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"error\":-1}";
            }
            Set<String> ids = new LinkedHashSet<String>();
            for (Seed.Clazz k : d.classesOf(m.memberId)) {
                ids.addAll(k.members);
            }
            if (ids.isEmpty()) {
                for (Seed.Member x : d.members) {
                    ids.add(x.memberId);
                }
            }
            List<Seed.Member> rank = new ArrayList<Seed.Member>();
            for (String id : ids) {
                Seed.Member x = d.member(id);
                if (x != null && x.type == 0) {
                    rank.add(x);
                }
            }
            rank.sort((x, y) -> comments(d, y.memberId, null) - comments(d, x.memberId, null));
            int page = Math.max(1, r.i("page", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(rank.size(), page * 10); i++) {
                Seed.Member x = rank.get(i);
                Seed.Clazz k = x.classId.isEmpty() ? null : d.clazz(Integer.parseInt(x.classId));
                rows.add(Backend.o("memberId", Integer.parseInt(x.memberId), "nickName", x.nickName,
                        "headPicSmall", AccountApi.head(b, x), "school", BookApi.schoolName(d, k),
                        "commentCount", comments(d, x.memberId, null)));
            }
            return Backend.o("pageCount", (rank.size() + 9) / 10, "rankingList", rows);
        });

        // The show wall (pageSize, page): the system's micro-shows, banners at the sides.
        b.route(H + "show/mobile/queryShowList.do", r -> {
            List<Seed.Show> all = new ArrayList<Seed.Show>();
            for (Seed.Show s : d.shows) {
                if (s.memberId.isEmpty()) {
                    all.add(s);
                }
            }
            if (all.isEmpty()) {
                return "{\"pageCount\":0,\"list\":[],\"code\":\"0\",\"msg\":\"show list get success\"}";
            }
            int size = Math.max(1, r.i("pageSize", 10));
            int page = Math.max(1, r.i("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                Seed.Show s = all.get(i);
                list.add(Backend.o("adName", s.title, "adDesc", s.descs.isEmpty() ? "" : s.descs.get(0),
                        "adPicUrl", s.images.isEmpty() ? "" : b.url(s.images.get(0)),
                        "adLink", b.url("www/weiscene/show.jsp?weisceneId=" + s.weisceneId)));
            }
            JsonArray left = new JsonArray(), right = new JsonArray();
            for (int i = 0; i < d.banners.size(); i++) {
                Seed.Banner x = d.banners.get(i);
                (i % 2 == 0 ? left : right).add(Backend.o("adName", x.name, "adDesc", "", "adPicUrl", b.url(x.image), "adLink", b.url(x.link)));
            }
            return Backend.o("code", "0", "msg", "show list get success", "pageCount", (all.size() + size - 1) / size,
                    "showLeft", left, "showList", list, "showRight", right);
        });

        b.route(H + "appReleaseVersionInterface/queryMaxAppVersion.htm", r -> {
            Seed.Version max = null;
            for (Seed.Version v : d.versions) {
                if (v.appType.equals(r.p("appType")) && (max == null || v.versionNumber.compareTo(max.versionNumber) > 0)) {
                    max = v;
                }
            }
            if (max == null) {
                return new Backend.Reply(404, "text/plain", "no version".getBytes());
            }
            return Backend.o("versionNumber", max.versionNumber, "downloadUrl", b.url(H + "apk/app-" + max.versionNumber + ".apk"),
                    "releaseDate", max.releaseDate, "appType", max.appType);
        });

        // The release file. It is no real package (there is none to give), so the app's
        // signature check refuses it.
        b.route(H + "apk/*", r -> new Backend.Reply(200, "application/vnd.android.package-archive",
                ("release " + r.path).getBytes()));
    }

    // ---- measures ----

    static int powerValue(Seed d, String memberId) {
        int words = 0;
        for (Seed.ReadLog x : d.readLogs) {
            words += x.memberId.equals(memberId) ? x.words : 0;
        }
        int posts = 0;
        for (Seed.Post p : d.posts) {
            posts += p.memberId.equals(memberId) && p.type.equals("动态") ? 1 : 0;
        }
        return 10 * submitted(d, memberId, null).size() + 5 * posts + 2 * comments(d, memberId, null) + words / 100;
    }

    static int powerLevel(int powerValue) {
        return powerValue < 100 ? 1 : powerValue < 300 ? 2 : powerValue < 600 ? 3 : 4;
    }

    /** The last seven days, today last. */
    private static List<String> lastWeek() {
        List<String> out = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            out.add(Backend.fmt(cal.getTimeInMillis(), "yyyy-MM-dd"));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    /** Every day from start to end ("y-M-d" or "yyyy-MM-dd"), null when they are no range. */
    private static List<String> days(String start, String end) {
        long a = Backend.parse(start), z = Backend.parse(end);
        if (a < 0 || z < 0 || a > z) {
            return null;
        }
        List<String> out = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(a);
        while (cal.getTimeInMillis() <= z && out.size() < MAX_DAYS) {
            out.add(Backend.fmt(cal.getTimeInMillis(), "yyyy-MM-dd"));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private static JsonArray words(Seed d, String memberId, List<String> days) {
        JsonArray out = new JsonArray();
        for (String day : days) {
            int n = 0;
            for (Seed.ReadLog x : d.readLogs) {
                n += x.memberId.equals(memberId) && day.equals(x.date) ? x.words : 0;
            }
            out.add(Backend.o("dateDay", day, "count", n));
        }
        return out;
    }

    private static JsonArray speeches(Seed d, String memberId, List<String> days) {
        JsonArray out = new JsonArray();
        for (String day : days) {
            int posts = 0;
            for (Seed.Post p : d.posts) {
                posts += p.memberId.equals(memberId) && p.createDate.startsWith(day) ? 1 : 0;
            }
            out.add(Backend.o("dateDay", day, "speechesCount", posts, "commentsCount", comments(d, memberId, day)));
        }
        return out;
    }

    /** Comments and replies on the timeline and comments on works; day null = all. */
    static int comments(Seed d, String memberId, String day) {
        int n = 0;
        for (Seed.Post p : d.posts) {
            for (Seed.PostComment c : p.comments) {
                n += c.memberId.equals(memberId) && (day == null || c.date.startsWith(day)) ? 1 : 0;
                for (Seed.Reply x : c.replies) {
                    n += x.memberId.equals(memberId) && (day == null || x.date.startsWith(day)) ? 1 : 0;
                }
            }
        }
        for (Seed.JobComment c : d.jobComments) {
            n += c.memberId.equals(memberId) && (day == null || c.date.startsWith(day)) ? 1 : 0;
        }
        return n;
    }

    /** Chapters the member submitted a work for, within the days (null = ever). */
    private static Set<Integer> submitted(Seed d, String memberId, List<String> days) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        for (Seed.Job j : d.jobs) {
            if (j.memberId.equals(memberId) && j.productChapterId > 0 && (days == null || days.contains(j.date.substring(0, 10)))) {
                out.add(j.productChapterId);
            }
        }
        return out;
    }

    /** The homework set: the open chapters of the member's courses (at least those submitted). */
    private static int jobCount(Seed d, String memberId, List<String> days) {
        int n = 0;
        for (Seed.Course c : d.courses) {
            if (BookApi.enrolled(d, memberId, c)) {
                for (Seed.Chapter ch : c.chapters) {
                    n += ch.state > 0 ? 1 : 0;
                }
            }
        }
        return Math.max(n, submitted(d, memberId, days).size());
    }

    private static List<Seed.Clazz> taught(Seed d, String teacherMemberId) {
        List<Seed.Clazz> out = new ArrayList<Seed.Clazz>();
        for (Seed.Clazz k : d.classes) {
            if (k.teacherMemberId.equals(teacherMemberId)) {
                out.add(k);
            }
        }
        return out;
    }

    private static JsonArray remarks(Seed d, String teacherMemberId, List<String> days) {
        JsonArray out = new JsonArray();
        for (String day : days) {
            int n = 0;
            for (Seed.Remark x : d.remarks) {
                n += teacherMemberId.equals(x.teacherMemberId) && x.date.startsWith(day) ? 1 : 0;
            }
            out.add(Backend.o("dateDay", day, "remarkCount", n));
        }
        return out;
    }

    /** Students of the teacher's classes who were active that day (posted, commented, read, submitted). */
    private static JsonArray students(Seed d, String teacherMemberId, List<String> days) {
        Set<String> pupils = new LinkedHashSet<String>();
        for (Seed.Clazz k : taught(d, teacherMemberId)) {
            pupils.addAll(k.members);
        }
        JsonArray out = new JsonArray();
        for (String day : days) {
            int n = 0;
            for (String id : pupils) {
                boolean active = comments(d, id, day) > 0;
                for (Seed.Post p : d.posts) {
                    active |= p.memberId.equals(id) && p.createDate.startsWith(day);
                }
                for (Seed.ReadLog x : d.readLogs) {
                    active |= x.memberId.equals(id) && day.equals(x.date);
                }
                n += active ? 1 : 0;
            }
            out.add(Backend.o("dateDay", day, "count", n));
        }
        return out;
    }
}

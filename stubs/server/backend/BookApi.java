// Replacement of the app's server (not the real one): books and courses. The course list and
// banner, filters and search, the course detail with sessions, teacher, chapters and materials,
// favourites, sign-up, my courses, chapters, school books, the class schedule, and the plain pages
// the app opens in a WebView (banner links, the class application form).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class BookApi {

    static final String H = "www/";
    static final String S = "services/";

    private BookApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;

        // GET: memberId, pageSize, page. POST: memberId with pageSize and page, or with grade
        // (",<1..12>" or ""), keyTag and keySearch. The app cuts the reply as a string: it must
        // start with [{"pageCount":"N"}, where N has one or two digits.
        b.route(H + "personalCenter/V2/queryCourseList.do", r -> {
            String grade = r.p("grade").replace(",", "").trim();
            String tag = r.p("keyTag");
            String key = r.p("keySearch");
            List<Seed.Course> list = new ArrayList<Seed.Course>();
            for (Seed.Course c : d.courses) {
                if (c.state.equals("withdrawn")) {
                    continue;
                }
                if (!grade.isEmpty() && !grade.equals("0") && !c.grades.contains(Integer.valueOf(grade))) {
                    continue;
                }
                if (!tag.isEmpty() && !c.tags.contains(tag)) {
                    continue;
                }
                if (!key.isEmpty() && !c.title.contains(key) && !c.tags.contains(key)) {
                    continue;
                }
                list.add(c);
            }
            if (list.isEmpty()) {
                return "[{\"pageCount\":\"0\"}]";
            }
            int size = r.i("pageSize", 0);
            int page = Math.max(1, r.i("page", 1));
            int count = size <= 0 ? 1 : (list.size() + size - 1) / size;
            int from = size <= 0 ? 0 : (page - 1) * size;
            if (from >= list.size()) {
                return "[]";
            }
            int to = size <= 0 ? list.size() : Math.min(list.size(), from + size);
            StringBuilder sb = new StringBuilder("[{\"pageCount\":\"" + count + "\"}");
            Seed.Member m = d.member(r.p("memberId"));
            for (Seed.Course c : list.subList(from, to)) {
                sb.append(',').append(Backend.GSON.toJson(row(b, m, c)));
            }
            return sb.append(']').toString();
        });

        b.route(H + "personalCenter/V1/getIndexAdList.do", r -> {
            JsonArray banners = new JsonArray();
            for (Seed.Banner x : d.banners) {
                banners.add(Backend.o("url", b.url(x.image), "name", x.name, "linkUrl", b.url(x.link)));
            }
            return Backend.o("code", "0", "bannerList", banners,
                    "tagList", Backend.arr(Backend.o("url", "", "name", "导读团队", "linkUrl", b.url("www/page/team.html"))));
        });

        b.route(H + "collect/mobile/collect.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("collectMappingId", -1));
            if (m == null || c == null) {
                return Backend.o("code", "1", "msg", "收藏失败");
            }
            if (favourite(d, m.memberId, c) == null) {
                Seed.Favourite f = new Seed.Favourite();
                f.memberId = m.memberId;
                f.productId = c.productId;
                f.date = Backend.now();
                d.favourites.add(f);
            }
            return Backend.o("code", "0", "msg", "收藏成功");
        });

        b.route(H + "collect/mobile/queryCollectList.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "[{\"error\":1}]";
            }
            JsonArray rows = new JsonArray();
            for (Seed.Favourite f : d.favourites) {
                Seed.Course c = d.course(f.productId);
                if (f.memberId.equals(m.memberId) && c != null) {
                    rows.add(Backend.o("courseGradeGroup", c.gradeGroup, "productId", c.productId, "productName", c.title,
                            "shopPrice", c.price, "showImageUrl", b.url(c.cover), "startTime", c.startTime));
                }
            }
            if (rows.size() == 0) {
                return "[]";
            }
            return Backend.o("pageCount", 1, "code", "0", "msg", "", "collectList", rows);
        });

        b.route(S + "v2/productCourseInterface/getProductCourseDetail.htm", r -> {
            Seed.Course c = d.course(r.i("productId", -1));
            return c == null ? "{\"error\":\"0\"}" : detail(b, d.member(r.p("memberId")), c);
        });

        b.route(S + "v1/productCourseInterface/isCanSignUp.do", r ->
                activeFree(d, r.p("memberId")) != null
                        ? "{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}"
                        : "{\"error\":\"0\",\"msg\":\"可以报名\"}");

        b.route(S + "v2/productCourseInterface/signUpProductCourse.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("productId", -1));
            if (m == null) {
                return Backend.o("state", "1", "msg", "请先登录");
            }
            if (c == null || c.state.equals("withdrawn")) {
                return Backend.o("state", "1", "msg", "课程已下架");
            }
            if (enrolled(d, m.memberId, c)) {
                return "{\"state\":\"0\",\"msg\":\"已报名，不能重复报名\"}";
            }
            if (c.price > 0) {
                return Backend.o("state", "1", "msg", "该课程需要购买");
            }
            if (c.state.equals("started") || c.ended) {
                return Backend.o("state", "6", "msg", "导读已开始，停止报名");
            }
            Seed.Session s = session(c, r.i("productCourseHoursId", -1));
            if (s == null) {
                return Backend.o("state", "1", "msg", "请选择导读时间");
            }
            if (remaining(d, c, s) <= 0) {
                return Backend.o("state", "3", "msg", "导读已报满");
            }
            if (activeFree(d, m.memberId) != null) {
                return Backend.o("state", "2", "msg", "你已报名了免费的课程，不能再报名了");
            }
            enroll(d, m, c, s.courseHoursId);
            return "{\"state\":\"0\",\"msg\":\"报名成功\"}";
        });

        b.route(S + "v1/productCourseInterface/getFamousTeacherInfo.do", r -> {
            Seed.Course c = d.course(r.i("productId", -1));
            Seed.Teacher t = c == null ? null : d.teacher(c.teacherId);
            if (t == null) {
                return "{\"famousTeacherList\":[]}";
            }
            int courses = 0, students = 0;
            for (Seed.Course x : d.courses) {
                if (x.teacherId == t.teacherId) {
                    courses++;
                    students += signups(d, x).size();
                }
            }
            int good = 0, all = 0;
            for (Seed.Rating x : d.ratings) {
                if (x.teacherId == t.teacherId) {
                    all++;
                    good += x.appetency + x.languageExpression + x.answeringQuestion + x.innovationAbility >= 12 ? 1 : 0;
                }
            }
            return Backend.o("famousTeacherList", Backend.arr(Backend.o("teacherId", String.valueOf(t.teacherId),
                    "teacherName", t.name, "teacherHeadPicSmall", b.url(t.head), "teacherQualifications", t.qualifications,
                    "teacherSynopsis", t.synopsis, "teacherLabel", t.labels, "teacherTeachPlace", t.places,
                    "teacherCourseTotal", String.valueOf(courses), "teacherStudentTotal", String.valueOf(students),
                    "teacherGoodReview", all == 0 ? "100%" : good * 100 / all + "%",
                    "teacherPowerValue", String.valueOf(t.powerValue), "teacherPowerLevel", String.valueOf(StatsApi.powerLevel(t.powerValue)))));
        });

        // The course's materials, for the detail's materials tab (FileFragment).
        b.route(S + "v1/productCourseInterface/getProductDataPackage.do", r -> {
            Seed.Course c = d.course(r.i("productId", -1));
            if (c == null) {
                return "{\"error\":\"0\"}";
            }
            JsonArray list = new JsonArray();
            for (Seed.Material x : c.materials) {
                list.add(Backend.o("dpId", x.dpId, "dpName", x.dpName, "dpCover", b.url(x.dpCover), "dpLevel", x.dpLevel,
                        "dpSource", b.url(x.dpSource), "dpType", x.dpType, "createDate", x.createDate, "createUserId", x.createUserId));
            }
            return Backend.o("isJoinCourse", enrolled(d, r.p("memberId"), c) ? "Y" : "N", "productDataPackageList", list);
        });

        Backend.Handler mine = r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"error\":\"1\"}";
            }
            boolean finished = r.p("type").equals("finished");
            JsonArray rows = new JsonArray();
            for (Seed.Course c : d.courses) {
                if (enrolled(d, m.memberId, c) && c.ended == finished) {
                    rows.add(myRow(b, m, c));
                }
            }
            return rows;
        };
        b.route(H + "personalCenter/V2/queryCoursesByMemberId.do", mine);
        b.route(H + "personalCenter/V1/queryCoursesByMemberId.do", mine);

        Backend.Handler chapter = r -> {
            int id = r.i("productChapterId", r.i("chaptersID", -1));
            Seed.Course c = d.courseOfChapter(id);
            if (c == null) {
                return "{\"error\":\"0\"}";
            }
            Seed.Chapter ch = d.chapter(id);
            return Backend.o("chaptersid", ch.productChapterId, "courseid", c.productId, "state", ch.state, "title", ch.title,
                    "chapterPicture", b.url(ch.picture), "startdate", ch.startdate, "enddate", ch.enddate,
                    "jobNum", StudyApi.jobsFor(d, r.p("memberId"), ch.productChapterId).size(), "introduction", ch.introduction,
                    "vid", ch.vid, "jobClaim", ch.jobClaim, "moocJobContent", ch.moocJobContent, "readplan", ch.readplan,
                    "talkContent", ch.talkContent, "readContent", ch.readContent);
        };
        b.route(S + "v1/productChaptersInterface/chaptersDetail.do", chapter);
        b.route(S + "moocChaptersInterface/chaptersDetail.do", chapter);

        b.route(S + "mobile/school_custom/get_school_custom.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Clazz cls = d.clazz(r.i("classId", -1));
            Seed.School school = null;
            for (Seed.School s : d.schools) {
                if (cls != null && s.schoolId == cls.schoolId) {
                    school = s;
                }
            }
            if (m == null || school == null || school.customProductIds.isEmpty()) {
                return "{\"returnCode\":7,\"data\":null,\"returnMsg\":\"学校没有定制图书\"}";
            }
            JsonArray take = new JsonArray();
            for (Integer id : school.customProductIds) {
                Seed.Course c = d.course(id);
                int state = enrolled(d, m.memberId, c) ? 3 : full(d, c) ? 8 : c.state.equals("open") ? 7 : 6;
                take.add(Backend.o("productId", c.productId, "productCourseId", c.productCourseId, "courseTitle", c.title,
                        "productCourseSmallPic", b.url(c.cover), "courseType", c.courseType, "courseState", state,
                        "takeCourseTime", c.startTime, "courseStartTime", c.startTime, "tagKeywords", c.tags));
            }
            JsonArray packages = new JsonArray();
            JsonArray schools = new JsonArray();
            for (Seed.Clazz k : d.classes) {
                Seed.Course c = d.course(k.productId);
                if (k.schoolId == school.schoolId && c != null) {
                    int state = k.state.equals("已结束") ? 3 : c.state.equals("open") ? 1 : 5;
                    packages.add(Backend.o("productId", c.productId, "productCourseId", c.productCourseId, "courseTitle", c.title,
                            "productCourseSmallPic", b.url(c.cover), "courseType", c.courseType, "courseState", state,
                            "moocClassStartCourseTime", c.startTime, "moocClassEndCourseTime", endOf(c), "tagKeywords", c.tags));
                }
            }
            for (Seed.School s : d.schools) {
                schools.add(Backend.o("schoolId", s.schoolId, "schoolName", s.schoolName, "isOwn", s == school ? "Y" : "N"));
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", Backend.o("schoolName", school.schoolName,
                    "schoolId", school.schoolId, "takeCourseList", take, "packageList", packages, "schoolList", schools));
        });

        // The member's reading sessions by day, for the class schedule screen (MyScheduleBean).
        b.route(H + "personalCenter/V1/getMyClassSchedule.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return Backend.o("returnCode", 1, "returnMsg", "用户不存在", "data", null);
            }
            List<String> days = new ArrayList<String>();
            JsonArray out = new JsonArray();
            for (Seed.Signup s : d.signups) {
                Seed.Course c = d.course(s.productId);
                Seed.Session ss = c == null ? null : session(c, s.courseHoursId);
                if (!s.memberId.equals(m.memberId) || ss == null) {
                    continue;
                }
                for (Seed.Day day : ss.weeks) {
                    int i = days.indexOf(day.date);
                    if (i < 0) {
                        days.add(day.date);
                        out.add(Backend.o("date", day.date, "week", day.week, "morning", new JsonArray(),
                                "afternoon", new JsonArray(), "night", new JsonArray()));
                        i = days.size() - 1;
                    }
                    out.get(i).getAsJsonObject().getAsJsonArray(ss.part).add(c.title + " " + ss.courseHour);
                }
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", out);
        });

        // Plain pages: banner and team links, a book's reference edition, materials.
        b.route(H + "page/*", r -> {
            String name = r.path.substring((H + "page/").length()).replaceFirst("\\.html?$", "");
            for (Seed.Page p : d.pages) {
                if (p.name.equals(name)) {
                    return Backend.Reply.html(p.title, "<h1>" + p.title + "</h1><p>" + p.body + "</p>");
                }
            }
            return new Backend.Reply(404, "text/plain", "no such page".getBytes());
        });

        // The class application form (ApplyClassActivity). The app calls androidRollBack(memberId)
        // after each load; the form posts to apply.do, which answers with a page whose address
        // carries the app's marker of success or failure.
        b.route(S + "wap/mkhxsqbj/sqcourse.jsp", r -> Backend.Reply.html("申请建班",
                "<h1>申请建班</h1><form method=\"post\" action=\"apply.do\"><input type=\"hidden\" id=\"memberId\" name=\"memberId\">"
                        + "<p>学校 <input name=\"school\"></p><p>班级 <input name=\"className\"></p><p>老师 <input name=\"teacher\"></p>"
                        + "<p>电话 <input name=\"phone\"></p><p>微信 <input name=\"wechat\"></p><p><button type=\"submit\">提交申请</button></p></form>"
                        + "<p>客服微信 " + d.officeWechat + "</p>"
                        + "<script>function androidRollBack(id){document.getElementById('memberId').value=id;}</script>"));
        b.route(S + "wap/mkhxsqbj/apply.do", r -> {
            if (d.member(r.p("memberId")) == null || r.p("school").isEmpty() || r.p("phone").isEmpty()) {
                return Backend.Reply.redirect(b.url(S + "wap/mkhxsqbj/done.jsp?next=http://services.schoolapp.example/error"));
            }
            Seed.Application a = new Seed.Application();
            a.memberId = r.p("memberId");
            a.fields.putAll(r.params);
            a.date = Backend.now();
            d.applications.add(a);
            return Backend.Reply.redirect(b.url(S + "wap/mkhxsqbj/done.jsp?next=http://services.schoolapp.example/ok"));
        });
        b.route(S + "wap/mkhxsqbj/done.jsp", r -> Backend.Reply.html("申请建班",
                r.p("next").endsWith("/ok") ? "<p>申请已提交，我们会尽快与你联系。</p>" : "<p>申请失败，请检查填写的信息。</p>"));
    }

    // ---- course state per member ----

    static List<Seed.Signup> signups(Seed d, Seed.Course c) {
        List<Seed.Signup> out = new ArrayList<Seed.Signup>();
        for (Seed.Signup s : d.signups) {
            if (s.productId == c.productId) {
                out.add(s);
            }
        }
        return out;
    }

    static boolean enrolled(Seed d, String memberId, Seed.Course c) {
        for (Seed.Signup s : d.signups) {
            if (s.memberId.equals(memberId) && s.productId == c.productId) {
                return true;
            }
        }
        return false;
    }

    static Seed.Signup signup(Seed d, String memberId, Seed.Course c) {
        for (Seed.Signup s : d.signups) {
            if (s.memberId.equals(memberId) && s.productId == c.productId) {
                return s;
            }
        }
        return null;
    }

    /** A free course the member reads now (not ended), null when none. */
    static Seed.Course activeFree(Seed d, String memberId) {
        for (Seed.Signup s : d.signups) {
            Seed.Course c = d.course(s.productId);
            if (s.memberId.equals(memberId) && c != null && c.price == 0 && !c.ended) {
                return c;
            }
        }
        return null;
    }

    static Seed.Session session(Seed.Course c, int courseHoursId) {
        for (Seed.Session s : c.sessions) {
            if (s.courseHoursId == courseHoursId) {
                return s;
            }
        }
        return null;
    }

    /** Places left in a session: its capacity less its sign-ups (a paid order signs up too). */
    static int remaining(Seed d, Seed.Course c, Seed.Session s) {
        int taken = 0;
        for (Seed.Signup x : d.signups) {
            if (x.productId == c.productId && x.courseHoursId == s.courseHoursId) {
                taken++;
            }
        }
        return s.capacity - taken;
    }

    static boolean full(Seed d, Seed.Course c) {
        for (Seed.Session s : c.sessions) {
            if (remaining(d, c, s) > 0) {
                return false;
            }
        }
        return !c.sessions.isEmpty();
    }

    /** 1 off the shelf, 4 enrolled, 5 paid and processing, 6 started, 3 full, 2 open. */
    static int productState(Seed d, Seed.Member m, Seed.Course c) {
        if (c.state.equals("withdrawn")) {
            return 1;
        }
        if (m != null && enrolled(d, m.memberId, c)) {
            return 4;
        }
        if (m != null) {
            for (Seed.Order o : d.orders) {
                if (o.memberId.equals(m.memberId) && o.productId == c.productId && o.state == 1) {
                    return 5;
                }
            }
        }
        if (c.state.equals("started") || c.ended) {
            return 6;
        }
        return full(d, c) ? 3 : 2;
    }

    /** Enrols the member: a sign-up in the session and a place in the course's class. */
    static void enroll(Seed d, Seed.Member m, Seed.Course c, int courseHoursId) {
        Seed.Signup s = new Seed.Signup();
        s.memberId = m.memberId;
        s.productId = c.productId;
        s.courseHoursId = courseHoursId;
        s.date = Backend.now();
        for (Seed.Clazz k : d.classes) {
            if (k.productId == c.productId && s.classId == 0) {
                s.classId = k.classId;
                if (!k.members.contains(m.memberId)) {
                    k.members.add(m.memberId);
                }
            }
        }
        d.signups.add(s);
    }

    static Seed.Favourite favourite(Seed d, String memberId, Seed.Course c) {
        for (Seed.Favourite f : d.favourites) {
            if (f.memberId.equals(memberId) && f.productId == c.productId) {
                return f;
            }
        }
        return null;
    }

    static boolean answered(Seed d, String memberId, Seed.Course c) {
        for (Seed.Answer a : d.answers) {
            if (a.memberId.equals(memberId) && a.productCourseId == c.productCourseId) {
                return true;
            }
        }
        return false;
    }

    /** A row of the course list (AllClassbean). */
    private static JsonObject row(Backend b, Seed.Member m, Seed.Course c) {
        Seed d = b.data;
        int state = productState(d, m, c);
        String text = state == 4 ? "已报名" : state == 3 ? "已报满" : state == 6 ? "已开始" : "报名中";
        return Backend.o("courseGradeGroup", c.gradeGroup, "courseTitle", c.title, "courseCover", b.url(c.cover),
                "courseState", text, "courseSignState", state == 4 ? "1" : "0", "courseStartTime", c.startTime,
                "productCourseId", String.valueOf(c.productCourseId), "productId", String.valueOf(c.productId),
                "isStart", c.state.equals("started") || c.ended ? 1 : 0, "courseTag", c.tags);
    }

    /** A row of my courses (MyBookbean, all strings). */
    private static JsonObject myRow(Backend b, Seed.Member m, Seed.Course c) {
        Seed d = b.data;
        Seed.Signup s = signup(d, m.memberId, c);
        String next = "";
        Seed.Session ss = s == null ? null : session(c, s.courseHoursId);
        if (ss != null && !c.ended) {
            for (Seed.Day day : ss.weeks) {
                if (next.isEmpty() && day.date.compareTo(Backend.today()) >= 0) {
                    next = day.date;
                }
            }
        }
        boolean homework = false;
        for (Seed.Chapter ch : c.chapters) {
            homework |= !c.ended && ch.state > 0 && StudyApi.jobsFor(d, m.memberId, ch.productChapterId).isEmpty();
        }
        return Backend.o("courseTitle", c.title, "videoId", c.videoVid.isEmpty() ? "null" : c.videoVid,
                "isEvaluation", c.questions.isEmpty() ? "N" : "Y",
                "evaluationState", answered(d, m.memberId, c) ? "answered" : "notanswer", "hwState", homework ? "1" : "0",
                "courseCover", b.url(c.cover), "productCourseId", String.valueOf(c.productCourseId),
                "productId", String.valueOf(c.productId), "courseGradeGroup", c.gradeGroup, "courseSignState", "1",
                "courseStartTime", next, "moocClassId", s == null || s.classId == 0 ? "" : String.valueOf(s.classId));
    }

    /** The detail (BookDetailBean1, and MyBookDetailBean for an enrolled member). */
    private static JsonObject detail(Backend b, Seed.Member m, Seed.Course c) {
        Seed d = b.data;
        String mid = m == null ? "" : m.memberId;
        JsonArray hours = new JsonArray();
        for (Seed.Session s : c.sessions) {
            hours.add(Backend.o("courseHour", s.courseHour, "quantity", remaining(d, c, s), "courseHoursId", s.courseHoursId,
                    "courseWeekList", s.weeks));
        }
        JsonArray recommend = new JsonArray();
        for (Seed.Course x : d.courses) {
            if (x != c && !x.state.equals("withdrawn") && recommend.size() < 4) {
                recommend.add(Backend.o("courseGradeGroup", x.gradeGroup, "courseTitle", x.title, "smallPicUrl", b.url(x.cover),
                        "productId", x.productId, "tagList", x.tags));
            }
        }
        JsonArray opus = new JsonArray();
        for (Seed.Job j : d.jobs) {
            Seed.Member who = d.member(j.memberId);
            if (j.productId == c.productId && !j.images.isEmpty() && who != null) {
                Seed.Clazz k = null;
                for (Seed.Clazz x : d.classesOf(who.memberId)) {
                    k = x.productId == c.productId ? x : k;
                }
                opus.add(Backend.o("productOpusId", j.studentJobId, "moocCoverImageSmall", b.url(j.images.get(0)),
                        "moocCoverImage", b.url(j.images.get(0)), "moocStudentName", who.nickName, "moocBookName", c.title,
                        "moocClassName", k == null ? "" : k.className, "moocSchoolName", schoolName(d, k)));
            }
        }
        JsonArray chapters = new JsonArray();
        for (Seed.Chapter ch : c.chapters) {
            chapters.add(Backend.o("productChapterId", ch.productChapterId, "productCourseId", c.productCourseId,
                    "courseTitle", c.title, "title", ch.title, "orderby", ch.orderby, "state", ch.state,
                    "startdate", ch.startdate, "enddate", ch.enddate, "introduction", ch.introduction,
                    "jobNum", StudyApi.jobsFor(d, mid, ch.productChapterId).size()));
        }
        return Backend.o("bookId", c.bookId, "courseTitle", c.title, "courseProductState", productState(d, m, c),
                "courseSignState", enrolled(d, mid, c) ? 1 : 0, "studentCourseNum", signups(d, c).size(),
                "isCollect", favourite(d, mid, c) == null ? 0 : 1, "shopPrice", c.price, "discountedPrice", c.discountedPrice,
                "isEvaluation", c.questions.isEmpty() ? "N" : "Y", "evaluationState", answered(d, mid, c) ? "answered" : "notanswer",
                "courseStartTime", c.startTime, "bookAuthor", c.bookAuthor, "bookPublish", c.bookPublish,
                "bookPeopleGroup", c.bookPeopleGroup, "whyRead", c.whyRead, "communityId", c.communityId,
                "detailCover", b.url(c.cover), "bookCoverSmall", b.url(c.cover), "videoVid", c.videoVid,
                "directlink", b.url(c.directlink), "schedule", c.schedule, "courseHourList", hours,
                "recommendCoursesList", recommend, "studentOpusList", opus, "chaptersList", chapters);
    }

    static String schoolName(Seed d, Seed.Clazz k) {
        for (Seed.School s : d.schools) {
            if (k != null && s.schoolId == k.schoolId) {
                return s.schoolName;
            }
        }
        return "";
    }

    private static String endOf(Seed.Course c) {
        String end = c.startTime;
        for (Seed.Chapter ch : c.chapters) {
            end = ch.enddate.compareTo(end) > 0 ? ch.enddate : end;
        }
        if (end.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            end = Backend.fmt(cal.getTimeInMillis(), "yyyy-MM-dd");
        }
        return end;
    }
}

// Replacement of the app's server (not the real one): homework and works, quizzes and their
// results, teacher ratings, comments on works and teachers' remarks, under "services/".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StudyApi {

    static final String S = "services/";
    static final String OK = "{\"returnCode\":0,\"data\":null,\"returnMsg\":\"操作成功\"}";
    static final String EMPTY_PARAM = "{\"returnCode\":1,\"data\":null,\"returnMsg\":\"参数不能为空\"}";
    /** A member may comment on works this often a day, and not twice within ten seconds. */
    static final int COMMENTS_A_DAY = 50;
    static final long COMMENT_GAP = 10 * 1000L;

    private StudyApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;

        // The course screens send the course's productId as productCourseId; the reply names the
        // course by the id it was asked with, which CourseFeedDb then keeps for that screen.
        b.route(S + "mobile/evaluate/goto_teacher_evaluate.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("productCourseId", -1));
            Seed.Teacher t = c == null ? null : d.teacher(c.teacherId);
            if (m == null || t == null || !BookApi.enrolled(d, m.memberId, c) || rating(d, m.memberId, c) != null) {
                return Backend.o("returnCode", 2, "returnMsg", "没有需要评价的课程", "data", null);
            }
            int courses = 0;
            for (Seed.Course x : d.courses) {
                courses += x.teacherId == t.teacherId ? 1 : 0;
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", Backend.o("teacherId", t.teacherId,
                    "teacherName", t.name, "headPicBig", b.url(t.head), "headPicSmall", b.url(t.head), "degree", t.degree,
                    "readCount", courses, "score", score(d, t.teacherId), "courseTitle", c.title, "productCourseId", r.i("productCourseId", -1)));
        });

        b.route(S + "mobile/evaluate/save_teacher_evaluate.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("productCourseId", -1));
            String[] dims = {"appetency", "languageExpression", "answeringQuestion", "innovationAbility"};
            for (String k : dims) {
                if (r.i(k, -1) < 0 || r.i(k, -1) > 5) {
                    return EMPTY_PARAM;
                }
            }
            if (m == null || c == null || r.i("teacherId", -1) != c.teacherId) {
                return EMPTY_PARAM;
            }
            Seed.Rating x = rating(d, m.memberId, c);
            if (x == null) {
                x = new Seed.Rating();
                d.ratings.add(x);
            }
            x.memberId = m.memberId;
            x.productCourseId = c.productCourseId;
            x.teacherId = c.teacherId;
            x.appetency = r.i(dims[0], 0);
            x.languageExpression = r.i(dims[1], 0);
            x.answeringQuestion = r.i(dims[2], 0);
            x.innovationAbility = r.i(dims[3], 0);
            x.content = r.p("evaluateContent");
            x.date = Backend.now();
            return OK;
        });

        b.route(S + "mobile/evaluation/get_evaluation_questions.do", r -> {
            Seed.Course c = d.course(r.i("productCourseId", -1));
            if (c == null || c.questions.isEmpty()) {
                return Backend.o("returnCode", 1, "returnMsg", "本课程暂时没有测试题", "data", null);
            }
            JsonArray qs = new JsonArray();
            for (int i = 0; i < c.questions.size(); i++) {
                qs.add(question(c.questions.get(i), i + 1));
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", qs);
        });

        // evaluationAnswers: "<questionId>:<A..D>," for every question of the course.
        b.route(S + "mobile/evaluation/save_evaluation_answer.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("productCourseId", -1));
            if (m == null || c == null || c.questions.isEmpty()) {
                return EMPTY_PARAM;
            }
            Seed.Answer a = new Seed.Answer();
            for (String pair : r.p("evaluationAnswers").split(",")) {
                String[] kv = pair.trim().split(":");
                if (kv.length == 2 && kv[1].trim().matches("[A-D]")) {
                    a.answers.put(kv[0].trim(), kv[1].trim());
                }
            }
            for (Seed.Question q : c.questions) {
                if (!a.answers.containsKey(String.valueOf(q.id))) {
                    return EMPTY_PARAM;
                }
            }
            for (int i = d.answers.size() - 1; i >= 0; i--) {
                if (d.answers.get(i).memberId.equals(m.memberId) && d.answers.get(i).productCourseId == c.productCourseId) {
                    d.answers.remove(i);
                }
            }
            a.memberId = m.memberId;
            a.productCourseId = c.productCourseId;
            a.date = Backend.now();
            d.answers.add(a);
            return OK;
        });

        b.route(S + "mobile/evaluation/get_evaluation_results.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("productCourseId", -1));
            Seed.Answer a = null;
            for (Seed.Answer x : d.answers) {
                if (m != null && c != null && x.memberId.equals(m.memberId) && x.productCourseId == c.productCourseId) {
                    a = x;
                }
            }
            if (a == null) {
                return Backend.o("returnCode", 1, "returnMsg", "还没有测评结果", "data", null);
            }
            int total = 0;
            JsonArray qs = new JsonArray();
            for (int i = 0; i < c.questions.size(); i++) {
                Seed.Question q = c.questions.get(i);
                String own = a.answers.get(String.valueOf(q.id));
                total += q.answer.equals(own) ? q.score : 0;
                JsonObject o = question(q, i + 1);
                o.addProperty("ownerAswer", own == null ? "" : own);
                qs.add(o);
            }
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", Backend.o("totalScore", total,
                    "memberId", Integer.parseInt(m.memberId), "productCourseId", c.productCourseId, "evaluationQuestionsList", qs));
        });

        b.route(S + "moocStudentJobInterface/getStudentJobDetails.do", r -> {
            List<Seed.Job> js = jobsFor(d, r.p("memberId"), r.i("productChapterId", -1));
            return js.isEmpty() ? "{\"error\":\"1\"}" : job(b, js.get(js.size() - 1), 1);
        });

        // Homework of a chapter: memberId, productChapterId, content, files0..files4. A second
        // submit for the same chapter replaces the first ("修改作品").
        b.route(S + "mobile/mywork/v2/submit_jobs_android.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            int chapterId = r.i("productChapterId", -1);
            Seed.Course c = d.courseOfChapter(chapterId);
            List<Req.Part> pics = r.filesNamed("files");
            if (m == null || c == null) {
                return Backend.Reply.refused("参数不能为空");
            }
            if (pics.isEmpty()) {
                return Backend.Reply.refused("请添加图片");
            }
            List<Seed.Job> old = jobsFor(d, m.memberId, chapterId);
            Seed.Job j = old.isEmpty() ? new Seed.Job() : old.get(old.size() - 1);
            j.memberId = m.memberId;
            j.productChapterId = chapterId;
            j.productId = c.productId;
            j.title = d.chapter(chapterId).title;
            submit(b, j, r.p("content"), pics, classFor(d, m, c));
            return OK;
        });

        // A work from the micro-show composer: memberId, files0..files4, no chapter.
        b.route(S + "moocStudentJobInterface/submitJobsByAndroid.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            List<Req.Part> pics = r.filesNamed("files");
            if (m == null) {
                return Backend.Reply.refused("参数不能为空");
            }
            if (pics.isEmpty()) {
                return Backend.Reply.refused("请添加图片");
            }
            Seed.Job j = new Seed.Job();
            j.memberId = m.memberId;
            j.title = "我的作品";
            submit(b, j, r.p("content"), pics, m.classId.isEmpty() ? 0 : Integer.parseInt(m.classId));
            return OK;
        });

        b.route(S + "moocStudentJobInterface/getStudentJobSet.do", r -> {
            List<Seed.Job> js = new ArrayList<Seed.Job>();
            for (Seed.Job j : d.jobs) {
                if (j.memberId.equals(r.p("memberId"))) {
                    js.add(0, j);
                }
            }
            return page(b, js, r);
        });

        b.route(S + "moocStudentJobInterface/getMyClassmateJobs.do", r -> {
            String me = r.p("memberId");
            List<String> mates = new ArrayList<String>();
            for (Seed.Clazz k : d.classesOf(me)) {
                mates.addAll(k.members);
            }
            List<Seed.Job> js = new ArrayList<Seed.Job>();
            for (Seed.Job j : d.jobs) {
                if (!j.memberId.equals(me) && mates.contains(j.memberId)) {
                    js.add(0, j);
                }
            }
            return page(b, js, r);
        });

        b.route(S + "MoocStudentJobCommentInterface/list.htm", r -> {
            int size = Math.max(1, r.i("pageSize", 10));
            int index = Math.max(1, r.i("pageIndex", 1));
            Seed.Job j = d.job(r.i("studentJobId", -1));
            List<Seed.JobComment> all = new ArrayList<Seed.JobComment>();
            for (Seed.JobComment x : d.jobComments) {
                if (j != null && x.studentJobId == j.studentJobId) {
                    all.add(0, x);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
                Seed.JobComment x = all.get(i);
                Seed.Member who = d.member(x.memberId);
                rows.add(Backend.o("memberId", Integer.parseInt(x.memberId), "nickName", who.nickName,
                        "headPicBig", AccountApi.head(b, who), "content", x.content, "submitTime", Backend.parse(x.date)));
            }
            return Backend.o("error", j == null ? "1" : "0", "total", all.size(), "pageCount", (all.size() + size - 1) / size,
                    "pageIndex", index, "commentList", rows);
        });

        b.route(S + "MoocStudentJobCommentInterface/add.htm", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Job j = d.job(r.i("moocStudentJobId", -1));
            String text = r.p("submitContent");
            if (m == null || j == null || text.isEmpty()) {
                return "{\"error\":0}";
            }
            long now = System.currentTimeMillis();
            int today = 0;
            long last = 0;
            for (Seed.JobComment x : d.jobComments) {
                if (x.memberId.equals(m.memberId)) {
                    long t = Backend.parse(x.date);
                    last = Math.max(last, t);
                    today += x.date.startsWith(Backend.today()) ? 1 : 0;
                }
            }
            if (now - last < COMMENT_GAP) {
                return "{\"error\":2}";
            }
            if (today >= COMMENTS_A_DAY) {
                return "{\"error\":3}";
            }
            Seed.JobComment x = new Seed.JobComment();
            x.id = d.newId();
            x.studentJobId = j.studentJobId;
            x.memberId = m.memberId;
            x.content = text;
            x.date = Backend.now();
            d.jobComments.add(x);
            return "{\"error\":1}";
        });

        b.route(S + "moocCorrectInterface/getCorrectJobList.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "{\"error\":\"1\"}";
            }
            JsonArray rows = new JsonArray();
            for (Seed.Remark x : d.remarks) {
                Seed.Job j = d.job(x.moocStudentJobId);
                if (j != null && j.memberId.equals(m.memberId)) {
                    Seed.Course c = d.course(j.productId);
                    Seed.Chapter ch = d.chapter(j.productChapterId);
                    rows.add(Backend.o("moocStudentJobId", j.studentJobId, "title", j.title, "courseTitle", c == null ? "" : c.title,
                            "chapterPicture", ch == null ? b.url(j.images.get(0)) : b.url(ch.picture), "remarkContent", x.content,
                            "scrots", x.score, "remarkDate", x.date));
                }
            }
            return Backend.o("error", 0, "data", rows);
        });

        // One remark in full (PiGaibean), for the remark's detail screen.
        b.route(S + "moocCorrectInterface/getCorrectJobDetail.do", r -> {
            Seed.Job j = d.job(r.i("moocStudentJobId", -1));
            Seed.Remark x = null;
            for (Seed.Remark y : d.remarks) {
                x = j != null && y.moocStudentJobId == j.studentJobId ? y : x;
            }
            if (x == null) {
                return "{\"error\":\"0\"}";
            }
            Seed.Member who = d.member(j.memberId);
            Seed.Course c = d.course(j.productId);
            Seed.Clazz k = c == null ? null : d.clazz(classFor(d, who, c));
            JsonArray groups = new JsonArray();
            int tagId = 0;
            for (Map.Entry<String, List<String>> g : x.tags.entrySet()) {
                JsonArray tags = new JsonArray();
                for (String t : g.getValue()) {
                    tags.add(Backend.o("ID", ++tagId, "TAG_TYPENAME", t, "tag_starlevel", Math.max(1, x.score / 20)));
                }
                groups.add(Backend.o("tagTypeGroupName", g.getKey(), "tagTypes", tags));
            }
            JsonArray imgs = new JsonArray();
            for (String img : j.images) {
                imgs.add(Backend.o("imgUrl", b.url(img), "correctCanvas", "", "correctPostils", new JsonArray()));
            }
            return Backend.o("title", j.title, "courseTitle", c == null ? "" : c.title, "moocClassName", k == null ? "" : k.className,
                    "studentName", who.nickName, "studentSchool", BookApi.schoolName(d, k), "grade", grade(who.grade),
                    "headPicSmall", AccountApi.head(b, who), "remarkContent", x.content, "scrots", x.score, "remarkDate", x.date,
                    "remarkMap", Backend.o("tagTypeGroup", groups), "imgCorrectPostils", imgs);
        });
    }

    // ---- helpers ----

    /** The member's works on a chapter, oldest first. */
    static List<Seed.Job> jobsFor(Seed d, String memberId, int productChapterId) {
        List<Seed.Job> out = new ArrayList<Seed.Job>();
        for (Seed.Job j : d.jobs) {
            if (j.memberId.equals(memberId) && j.productChapterId == productChapterId) {
                out.add(j);
            }
        }
        return out;
    }

    static Seed.Remark addRemark(Backend b, int studentJobId, String teacherMemberId, String content, int score) {
        if (b.data.job(studentJobId) == null) {
            return null;
        }
        Seed.Remark x = new Seed.Remark();
        x.moocStudentJobId = studentJobId;
        x.teacherMemberId = teacherMemberId;
        x.content = content;
        x.score = score;
        x.date = Backend.now();
        b.data.remarks.add(x);
        return x;
    }

    /** The class in which a member reads a course: the sign-up's, else the member's own. */
    static int classFor(Seed d, Seed.Member m, Seed.Course c) {
        Seed.Signup s = BookApi.signup(d, m.memberId, c);
        if (s != null && s.classId != 0) {
            return s.classId;
        }
        return m.classId.isEmpty() ? 0 : Integer.parseInt(m.classId);
    }

    /** Stores the pictures and the text, and shows the work on the timeline as a "作品". */
    private static void submit(Backend b, Seed.Job j, String content, List<Req.Part> pics, int classId) {
        Seed d = b.data;
        j.content = content;
        j.date = Backend.now();
        j.images = new ArrayList<String>();
        for (Req.Part p : pics) {
            j.images.add(b.store(p));
        }
        if (j.studentJobId == 0) {
            j.studentJobId = d.newId();
            d.jobs.add(j);
        }
        Seed.Post post = d.post(j.timelineId);
        if (post == null) {
            post = new Seed.Post();
            post.timelineId = d.newId();
            post.memberId = j.memberId;
            post.type = "作品";
            d.posts.add(post);
            j.timelineId = post.timelineId;
        }
        post.classId = classId;
        post.title = j.title;
        post.content = content;
        post.createDate = j.date;
        post.images = new ArrayList<String>(j.images);
    }

    /** A work as JobListBean. */
    private static JsonObject job(Backend b, Seed.Job j, int pageCount) {
        Seed d = b.data;
        Seed.Member who = d.member(j.memberId);
        JsonArray imgs = new JsonArray();
        for (int i = 0; i < j.images.size(); i++) {
            imgs.add(Backend.o("moocStudentJobImgId", j.studentJobId * 10 + i, "bigImgUrl", b.url(j.images.get(i)),
                    "smallImgUrl", b.url(j.images.get(i)), "trueName", who.nickName));
        }
        boolean comments = false;
        for (Seed.JobComment x : d.jobComments) {
            comments |= x.studentJobId == j.studentJobId;
        }
        return Backend.o("studentJobId", j.studentJobId, "title", j.title, "content", j.content, "studentName", who.nickName,
                "submitDate", Backend.parse(j.date), "imgList", imgs, "pageCount", pageCount, "isExistComment", comments ? 1 : 0);
    }

    /** pageSize/page of a list of works: {"error":"0"} when none, [{"error":"1"}] past the end. */
    private static Object page(Backend b, List<Seed.Job> js, Req r) {
        if (js.isEmpty()) {
            return "{\"error\":\"0\"}";
        }
        int size = Math.max(1, r.i("pageSize", 10));
        int page = Math.max(1, r.i("page", 1));
        int count = (js.size() + size - 1) / size;
        if (page > count) {
            return "[{\"error\":\"1\"}]";
        }
        JsonArray rows = new JsonArray();
        for (Seed.Job j : js.subList((page - 1) * size, Math.min(js.size(), page * size))) {
            rows.add(job(b, j, count));
        }
        return rows;
    }

    private static JsonObject question(Seed.Question q, int orderNo) {
        JsonArray opts = new JsonArray();
        for (int i = 0; i < q.options.size(); i++) {
            opts.add(Backend.o("optionNumber", String.valueOf((char) ('A' + i)), "content", q.options.get(i),
                    "evaluationQuestionsId", q.id));
        }
        return Backend.o("evaluationQuestionsId", q.id, "orderNo", orderNo, "questionType", q.type, "title", q.title,
                "questionImagePath", "", "score", q.score, "answer", q.answer, "answerKeys", q.keys,
                "questionDifficulty", q.difficulty, "questionDimension", q.dimension, "optionList", opts);
    }

    static Seed.Rating rating(Seed d, String memberId, Seed.Course c) {
        for (Seed.Rating x : d.ratings) {
            if (x.memberId.equals(memberId) && x.productCourseId == c.productCourseId) {
                return x;
            }
        }
        return null;
    }

    /** A teacher's mean rating over the four marks, 0..5, one decimal. */
    static double score(Seed d, int teacherId) {
        int n = 0, sum = 0;
        for (Seed.Rating x : d.ratings) {
            if (x.teacherId == teacherId) {
                n += 4;
                sum += x.appetency + x.languageExpression + x.answeringQuestion + x.innovationAbility;
            }
        }
        return n == 0 ? 5.0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    private static int grade(String grade) {
        String[] names = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
        for (int i = 0; i < names.length; i++) {
            if (grade.startsWith(names[i])) {
                return i + 1;
            }
        }
        return 0;
    }
}

// Replacement of the app's server (not the real one): the account area under
// ServiceUtils.SERVICE_ADDR ("account/mobile/"): log-in, third-party log-in and binding, SMS codes,
// registering, passwords, phone, identity, nickname, interests, profile, classes and groups.
package backend;

import com.google.gson.JsonObject;

import java.util.Random;

final class AccountApi {

    static final String A = "account/mobile/";
    /** An SMS code is good for ten minutes, and once. */
    static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;

        b.route(A + "V1/mobileLogin.do", r -> {
            String user = r.p("userName");
            Seed.Member m = d.account(user);
            // The auto log-in posts type 3 for a phone and 4 for a student number.
            if (m == null || r.p("type").equals("3") && !user.equals(m.phone) || r.p("type").equals("4") && !user.equals(m.memberId)) {
                return "{\"code\":\"102\",\"msg\":\"无此用户\"}";
            }
            if (!m.password.equals(Backend.unbase64(r.p("pwd")))) {
                return Backend.o("code", "101", "msg", "密码错误");
            }
            return Backend.o("code", "0", "msg", "登录成功", "error", "0", "memberId", m.memberId, "nickName", m.nickName,
                    "phone", m.phone, "hxUserName", m.hxUserName, "hxPwd", m.hxPwd,
                    "headPicSmallUrl", head(b, m), "headPicBigUrl", head(b, m));
        });

        b.route(A + "isExistPhone.do", r -> {
            String phone = r.p("phone");
            if (!isPhone(phone)) {
                return Backend.o("code", "-2", "msg", "手机格式有误");
            }
            return phoneOwner(d, phone) != null ? Backend.o("code", "-1", "msg", "该号码已注册")
                    : Backend.o("code", "0", "msg", "该号码可以使用");
        });

        b.route(A + "getValidate.do", r -> {
            String phone = r.p("phone");
            String type = r.p("getType");
            if (!isPhone(phone)) {
                return Backend.o("code", "-2", "msg", "手机格式有误");
            }
            boolean known = phoneOwner(d, phone) != null;
            if (type.equals("restPwd") && !known) {
                return Backend.o("code", "-1", "msg", "该号码还未注册");
            }
            if (!type.equals("restPwd") && known) {
                return Backend.o("code", "-1", "msg", "该号码已注册");
            }
            Seed.Sms s = new Seed.Sms();
            s.code = String.format("%06d", RANDOM.nextInt(1000000));
            s.type = type;
            s.time = System.currentTimeMillis();
            // In this stub no SMS goes out: the six-digit code is only kept in memory, keyed by
            // phone, where a later request for the same phone replaces it and a test reads it back
            // through Backend.smsCode. The real server instead texts the code to the phone, as the
            // reply message says.
            d.sms.put(phone, s);
            return Backend.o("code", "0", "msg", "验证码已发送");
        });

        b.route(A + "V2_1/mobileRegister.do", r -> {
            String phone = r.p("phone");
            String pwd = Backend.unbase64(r.p("pwd"));
            int type = r.i("type", 0);
            if (!isPhone(phone) || pwd.isEmpty() || type < 0 || type > 2) {
                return reg("-4", "手机号或密码格式有误", null);
            }
            if (phoneOwner(d, phone) != null) {
                return reg("2", "该手机号已注册", null);
            }
            String bad = checkCode(d, phone, r.p("validate"));
            if (bad != null) {
                return reg(bad, bad.equals("-7") ? "验证码已过期" : "验证码错误", null);
            }
            Seed.Member m = newMember(d, type);
            m.phone = phone;
            m.password = pwd;
            m.nickName = "用户" + phone.substring(7);
            return reg("0", "注册成功", m);
        });

        b.route(A + "mobileregister.do", r -> {
            String name = r.p("phone");
            String pwd = Backend.unbase64(r.p("pwd"));
            if (name.isEmpty() || pwd.isEmpty()) {
                return Backend.o("error", "1", "msg", "姓名和密码不能为空");
            }
            Seed.Member m = newMember(d, r.i("type", 0));
            m.nickName = name;
            m.trueName = name;
            m.password = pwd;
            return Backend.o("error", "0", "msg", "注册成功", "memberId", m.memberId);
        });

        b.route(A + "bindGradeByStuNum.do", r -> {
            Seed.Member m = d.member(r.p("stuNum"));
            Seed.Clazz c = classByNum(d, r.p("classNum"));
            if (m == null) {
                return Backend.o("error", "2", "msg", "学号不存在");
            }
            if (c == null) {
                return Backend.o("error", "1", "msg", "班级不存在");
            }
            join(m, c);
            return Backend.o("error", "0", "msg", "绑定成功");
        });

        b.route(A + "bindStuNumByMemberId.do", r -> {
            Seed.Member parent = d.member(r.p("memberId"));
            Seed.Member child = d.member(r.p("stuNum"));
            if (parent == null || child == null || child.type != 0) {
                return Backend.o("error", "1", "msg", "学号不存在");
            }
            if (!parent.children.contains(child.memberId)) {
                parent.children.add(child.memberId);
            }
            return Backend.o("error", "0", "msg", "绑定成功");
        });

        b.route(A + "mobileResetPwd.do", r -> {
            String newPwd = Backend.unbase64(r.p("newPwd"));
            if (newPwd.isEmpty()) {
                return Backend.o("code", "-4", "msg", "新密码不能为空");
            }
            if (r.p("restType").equals("0")) {
                Seed.Member m = d.member(r.p("memberId"));
                if (m == null) {
                    return Backend.o("code", "-1", "msg", "用户不存在");
                }
                if (!m.password.equals(Backend.unbase64(r.p("oldPwd")))) {
                    return Backend.o("code", "-3", "msg", "原密码错误");
                }
                m.password = newPwd;
                return Backend.o("code", "100", "msg", "密码修改成功");
            }
            Seed.Member m = phoneOwner(d, r.p("phone"));
            if (m == null) {
                return Backend.o("code", "-1", "msg", "该号码还未注册");
            }
            String bad = checkCode(d, m.phone, r.p("validate"));
            if (bad != null) {
                return Backend.o("code", bad, "msg", bad.equals("-7") ? "验证码已过期" : "验证码错误");
            }
            m.password = newPwd;
            return Backend.o("code", "100", "msg", "密码重置成功");
        });

        b.route(A + "setPwd.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            String pwd = Backend.unbase64(r.p("pwd"));
            if (m == null || pwd.isEmpty()) {
                return Backend.o("error", "1", "msg", "设置失败");
            }
            m.password = pwd;
            return Backend.o("error", "0", "msg", "设置成功");
        });

        b.route(A + "memberBindPhone.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            String phone = r.p("phone");
            if (m == null) {
                return Backend.o("error", "-1", "msg", "用户不存在");
            }
            Seed.Member owner = phoneOwner(d, phone);
            if (owner != null && owner != m) {
                return Backend.o("error", "105", "msg", "此号码已绑定");
            }
            String bad = checkCode(d, phone, r.p("validate"));
            if (bad != null) {
                return Backend.o("error", bad, "msg", bad.equals("-7") ? "验证码已过期" : "验证码错误");
            }
            m.phone = phone;
            return Backend.o("error", "0", "msg", "绑定成功");
        });

        b.route(A + "V2_1/modifyMemberInfo.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            String phone = r.p("phone");
            String pwd = Backend.unbase64(r.p("pwd"));
            if (m == null || !isPhone(phone) || pwd.isEmpty()) {
                return reg("-4", "手机号或密码格式有误", null);
            }
            Seed.Member owner = phoneOwner(d, phone);
            if (owner != null && owner != m) {
                return reg("2", "该手机号已注册", null);
            }
            String bad = checkCode(d, phone, r.p("validate"));
            if (bad != null) {
                return reg(bad, bad.equals("-7") ? "验证码已过期" : "验证码错误", null);
            }
            m.phone = phone;
            m.password = pwd;
            return reg("0", "修改成功", m);
        });

        b.route(A + "V1/modifyMemberInfo.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return Backend.o("code", "1", "msg", "用户不存在");
            }
            m.interests = r.p("interest");
            return Backend.o("code", "0", "msg", "修改成功");
        });

        b.route(A + "bindRole.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            int type = role(r.p("roleType"));
            if (m == null || type < 0) {
                return "{\"code\":\"1\"}";
            }
            m.type = type;
            m.interests = r.p("interests");
            return "{\"code\":\"0\"}";
        });

        b.route(A + "V2/updateNickName.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            String name = r.p("newNickName");
            if (m == null || name.isEmpty()) {
                return "{\"code\":\"1\"}";
            }
            m.nickName = name;
            return "{\"code\":\"0\"}";
        });

        b.route(A + "getMemberInfo.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            return m == null ? "{\"error\":\"0\"}" : profile(b, m);
        });

        // The head picture (under the home base): multipart file and memberId.
        b.route("www/personalCenter/headImgUpload.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Req.Part f = r.files.get("file");
            if (m == null || f == null || f.bytes.length == 0) {
                return Backend.o("code", "-5", "msg", "上传失败");
            }
            m.head = b.store(f);
            return Backend.o("code", "0", "msg", "上传成功", "url", b.url(m.head));
        });

        b.route(A + "V2_1/checkThridParty.do", r -> {
            String openId = r.p("openId");
            String spare = r.p("spare");
            if (openId.isEmpty() || spare.isEmpty()) {
                return "{\"error\":1}";
            }
            Seed.Member m = byThird(d, spare, openId);
            if (m != null) {
                JsonObject o = third(b, m);
                o.addProperty("code", "0");
                o.addProperty("msg", "登录成功");
                return o;
            }
            Seed.ThirdPending p = null;
            for (Seed.ThirdPending x : d.thirdPending) {
                if (x.openId.equals(openId) && x.spare.equals(spare)) {
                    p = x;
                }
            }
            if (p == null) {
                p = new Seed.ThirdPending();
                p.thirdPartyId = d.newId();
                p.openId = openId;
                p.spare = spare;
                d.thirdPending.add(p);
            }
            p.nickName = r.p("nickName");
            p.sex = r.p("sex");
            p.headPic = r.p("headPic");
            return Backend.o("code", "1", "msg", "请绑定账号", "thirdPartyId", p.thirdPartyId);
        });

        b.route(A + "V2_1/bindThirdPartyLogin.do", r -> {
            Seed.ThirdPending p = null;
            for (Seed.ThirdPending x : d.thirdPending) {
                if (String.valueOf(x.thirdPartyId).equals(r.p("thirdPartyId"))) {
                    p = x;
                }
            }
            if (p == null) {
                return Backend.o("returnCode", -3, "returnMsg", "第三方账号信息已失效，请重新登录");
            }
            Seed.Member m;
            if (r.p("type").equals("1")) {
                m = d.account(r.p("phone"));
                if (m == null) {
                    return Backend.o("returnCode", 7, "returnMsg", "该会员不存在");
                }
                if (!m.password.equals(Backend.unbase64(r.p("pwd")))) {
                    return Backend.o("returnCode", 8, "returnMsg", "密码错误");
                }
                if (m.third.containsKey(p.spare)) {
                    return Backend.o("returnCode", -8, "returnMsg", "该会员已绑定");
                }
            } else {
                m = newMember(d, -1);
                m.nickName = p.nickName.isEmpty() ? "用户" + m.memberId : p.nickName;
                m.head = p.headPic;
            }
            m.third.put(p.spare, p.openId);
            d.thirdPending.remove(p);
            return Backend.o("returnCode", 0, "returnMsg", "登录成功", "data", third(b, m));
        });

        b.route(A + "V2_1/bindThirdParty.do", r -> {
            String openId = r.p("openId");
            String spare = r.p("spare");
            Seed.Member m = d.member(r.p("memberId"));
            if (openId.isEmpty() || spare.isEmpty()) {
                return "{\"error\":1}";
            }
            if (m == null) {
                return Backend.o("returnCode", 7, "returnMsg", "该会员不存在");
            }
            Seed.Member other = byThird(d, spare, openId);
            if (other != null && other != m) {
                return Backend.o("returnCode", -8, "returnMsg", "该账号已绑定其他会员");
            }
            m.third.put(spare, openId);
            return Backend.o("returnCode", 0, "returnMsg", "绑定成功", "data", third(b, m));
        });

        b.route(A + "class/V2/joinPublicClassGroup.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            String phrase = r.p("classPwd");
            if (m == null) {
                return Backend.o("returnCode", "-3", "returnMsg", "请先登录");
            }
            for (Seed.Clazz c : d.classes) {
                if (!phrase.isEmpty() && phrase.equals(c.passPhrase)) {
                    if (c.members.contains(m.memberId) || c.groupMembers.contains(m.memberId)) {
                        return Backend.o("returnCode", "-2", "returnMsg", "你已经在" + c.className + "群组中了");
                    }
                    c.groupMembers.add(m.memberId);
                    MsgApi.joinChat(m, c);
                    return Backend.o("returnCode", "0", "returnMsg", "成功加入" + c.className + "群组");
                }
            }
            return Backend.o("returnCode", "-1", "returnMsg", "群组口令不正确");
        });

        b.route(A + "V2/bindGradeByStuNum.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Clazz c = classByNum(d, r.p("classNum"));
            if (m == null || c == null) {
                return Backend.o("code", "-1", "msg", "班级不存在");
            }
            if (!c.classPwd.equals(Backend.unbase64(r.p("classPwd")))) {
                return "{\"code\":\"-9\",\"msg\":\"班级密码错误\"}";
            }
            if (r.p("type").equals("switch")) {
                if (String.valueOf(c.classId).equals(m.classId)) {
                    return "{\"code\":\"-5\",\"msg\":\"请输入跟当前班级不同的班级号\"}";
                }
                Seed.Clazz old = m.classId.isEmpty() ? null : d.clazz(Integer.parseInt(m.classId));
                if (old != null) {
                    old.members.remove(m.memberId);
                }
                join(m, c);
                return "{\"code\":\"0\",\"msg\":\"切换班级成功！\"}";
            }
            join(m, c);
            return "{\"code\":\"0\",\"msg\":\"加入班级成功！\"}";
        });
    }

    // ---- helpers ----

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static Seed.Member phoneOwner(Seed d, String phone) {
        for (Seed.Member m : d.members) {
            if (!phone.isEmpty() && phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    /** null when the code is the one sent to the phone and still good (it is then used up). */
    static String checkCode(Seed d, String phone, String code) {
        Seed.Sms s = d.sms.get(phone);
        if (s == null || code.isEmpty() || !s.code.equals(code)) {
            return "-2";
        }
        if (System.currentTimeMillis() - s.time > CODE_LIFE) {
            return "-7";
        }
        d.sms.remove(phone);
        return null;
    }

    static Seed.Member newMember(Seed d, int type) {
        Seed.Member m = new Seed.Member();
        m.memberId = String.valueOf(d.newId());
        m.type = type;
        m.hxUserName = "hx" + m.memberId;
        m.hxPwd = Integer.toHexString(RANDOM.nextInt());
        MsgApi.chatAccount(m);
        d.members.add(m);
        return m;
    }

    static int role(String roleType) {
        return roleType.equals("student") ? 0 : roleType.equals("teacher") ? 1 : roleType.equals("parent") ? 2 : -1;
    }

    static Seed.Clazz classByNum(Seed d, String classNum) {
        for (Seed.Clazz c : d.classes) {
            if (c.classNum.equals(classNum)) {
                return c;
            }
        }
        return null;
    }

    static void join(Seed.Member m, Seed.Clazz c) {
        if (!c.members.contains(m.memberId)) {
            c.members.add(m.memberId);
            MsgApi.joinChat(m, c);
        }
        m.classId = String.valueOf(c.classId);
    }

    static Seed.Member byThird(Seed d, String spare, String openId) {
        for (Seed.Member m : d.members) {
            if (openId.equals(m.third.get(spare))) {
                return m;
            }
        }
        return null;
    }

    /** The member's head picture as a URL (a placeholder of its own when none was uploaded). */
    static String head(Backend b, Seed.Member m) {
        return b.url(m.head.isEmpty() ? "img/head_" + m.memberId + ".png" : m.head);
    }

    static String className(Seed d, Seed.Member m) {
        Seed.Clazz c = m.classId.isEmpty() ? null : d.clazz(Integer.parseInt(m.classId));
        return c == null ? "" : c.className;
    }

    private static JsonObject reg(String code, String msg, Seed.Member m) {
        return Backend.o("returnCode", code, "returnMsg", msg, "data", m == null ? null
                : Backend.o("memberId", m.memberId, "hxUserName", m.hxUserName, "hxPwd", m.hxPwd));
    }

    /** The member as ThirdBean / ThirdBeanNew.data read it. */
    private static JsonObject third(Backend b, Seed.Member m) {
        return Backend.o("memberId", Integer.parseInt(m.memberId), "memberSn", "S" + m.memberId, "type", m.type, "gender", 0,
                "hxUserName", m.hxUserName, "hxPwd", m.hxPwd, "password", m.password, "nickName", m.nickName,
                "phone", m.phone, "trueClassName", className(b.data, m), "moocClassId", m.classId,
                "headPicBigUrl", head(b, m), "headPicSmallUrl", head(b, m));
    }

    /** PersonCenterBean, plus headPicUrl (read by MyCenterActivity) and the school name. */
    static JsonObject profile(Backend b, Seed.Member m) {
        Seed d = b.data;
        Seed.Clazz c = m.classId.isEmpty() ? null : d.clazz(Integer.parseInt(m.classId));
        String school = "";
        if (c != null) {
            for (Seed.School s : d.schools) {
                if (s.schoolId == c.schoolId) {
                    school = s.schoolName;
                }
            }
        }
        int power = StatsApi.powerValue(d, m.memberId);
        return Backend.o("code", "0", "msg", "", "state", "1", "memberId", Integer.parseInt(m.memberId), "memberSn", "S" + m.memberId,
                "nickName", m.nickName, "trueName", m.trueName, "studentName", m.trueName, "phone", m.phone, "email", m.email,
                "memberType", m.type, "type", m.type, "grade", m.grade, "isReadingGuide", m.isReadingGuide,
                "moocClassId", m.classId, "className", c == null ? "" : c.className, "trueClassName", c == null ? "" : c.className,
                "school", school, "schoolId", c == null ? 0 : c.schoolId,
                "powerValue", power, "powerLevel", StatsApi.powerLevel(power),
                "qqBindStatus", m.third.containsKey("QQ") ? 1 : 0, "weichatBindStatus", m.third.containsKey("微信") ? 1 : 0,
                "sinaBindStatus", m.third.containsKey("微博") ? 1 : 0,
                "headPicUrl", head(b, m), "headPicBig", head(b, m), "headPicSmall", head(b, m));
    }
}

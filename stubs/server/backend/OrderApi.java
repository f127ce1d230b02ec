// Replacement of the app's server (not the real one): orders and payment under
// ServiceUtils.SERVICE_PAYHTTPS_ADDR ("pay/"). Orders keep their states per member; nothing here
// pays: only the payment provider's callback (the test hook Backend.markPaid) does.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class OrderApi {

    static final String P = "pay/";
    /** An unpaid order closes after half an hour. */
    static final long ORDER_LIFE = 30 * 60 * 1000L;

    private OrderApi() {
    }

    static void register(final Backend b) {
        final Seed d = b.data;

        b.route(P + "pay_mobile/pay/v1/create_order.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            Seed.Course c = d.course(r.i("productId", -1));
            if (m == null) {
                return Backend.o("returnCode", -1, "returnMsg", "请先登录", "data", null);
            }
            if (c == null || c.state.equals("withdrawn")) {
                return Backend.o("returnCode", 1, "returnMsg", "课程已下架", "data", null);
            }
            if (BookApi.enrolled(d, m.memberId, c)) {
                return Backend.o("returnCode", 5, "returnMsg", "你已购买该课程", "data", null);
            }
            if (c.price <= 0) {
                return Backend.o("returnCode", 2, "returnMsg", "免费课程请直接报名", "data", null);
            }
            if (c.state.equals("started") || c.ended) {
                return Backend.o("returnCode", 6, "returnMsg", "导读已经开始，停止报名！", "data", null);
            }
            Seed.Session s = BookApi.session(c, r.i("productCourseHoursId", -1));
            if (s == null) {
                return Backend.o("returnCode", 3, "returnMsg", "请选择导读时间", "data", null);
            }
            if (BookApi.remaining(d, c, s) <= 0) {
                return Backend.o("returnCode", 4, "returnMsg", "已经报满，请关注一起导读", "data", null);
            }
            Seed.Order o = new Seed.Order();
            o.orderSn = "YS" + Backend.fmt(System.currentTimeMillis(), "yyyyMMdd") + d.newId();
            o.memberId = m.memberId;
            o.productId = c.productId;
            o.courseHoursId = s.courseHoursId;
            o.amount = c.discountedPrice > 0 ? c.discountedPrice : c.price;
            o.createDate = Backend.now();
            o.addressee = m.address.addressee.isEmpty() ? m.nickName : m.address.addressee;
            o.mobile = m.address.mobile.isEmpty() ? m.phone : m.address.mobile;
            o.streetDetail = m.address.streetDetail;
            d.orders.add(o);
            JsonObject data = view(b, o);
            data.addProperty("productCourseId", c.productCourseId);
            data.addProperty("evaluation", "");
            return Backend.o("returnCode", 0, "returnMsg", "操作成功", "data", data);
        });

        // One of: orderRemark, orderState=9 (cancel), evaluation=1..5 (rating a bought course).
        b.route(P + "pay_mobile/pay/update_orderInfo.do", r -> {
            Seed.Order o = order(b, r.p("orderSn"));
            if (o == null || !o.memberId.equals(r.p("memberId"))) {
                return "{\"error\":0}";
            }
            if (!r.p("orderState").isEmpty()) {
                if (!r.p("orderState").equals("9") || o.state != 0) {
                    return "{\"error\":\"3\"}";
                }
                o.state = 9;
                return "{\"success\":\"3\"}";
            }
            if (!r.p("evaluation").isEmpty()) {
                int stars = r.i("evaluation", 0);
                if (o.state != 2 || stars < 1 || stars > 5) {
                    return "{\"error\":\"3\"}";
                }
                o.evaluation = stars;
                return "{\"success\":\"1\"}";
            }
            if (o.state != 0) {
                return "{\"error\":\"3\"}";
            }
            o.remark = r.p("orderRemark");
            return "{\"success\":\"2\"}";
        });

        // Answers the pay order for the chosen channel (372 Alipay, 382 WeChat Pay). Choosing a
        // channel pays nothing.
        b.route(P + "pay_mobile/pay/select_pay_method.do", r -> {
            Seed.Order o = order(b, r.p("orderSn"));
            if (o == null || !o.memberId.equals(r.p("memberId"))) {
                return "{\"error\":0}";
            }
            if (o.state == 1 || o.state == 2) {
                return "{\"error\":5}";
            }
            if (o.state != 0) {
                return "{\"error\":6}";
            }
            Seed.Course c = d.course(o.productId);
            Seed.Session s = BookApi.session(c, o.courseHoursId);
            if (s == null || BookApi.remaining(d, c, s) <= 0) {
                return "{\"error\":4}";
            }
            String channel = r.p("channelId");
            String fee = String.format("%.2f", o.amount);
            if (channel.equals("372")) {
                o.channelId = channel;
                // Partner, seller and sign are fixed "test" values here, whereas a real Alipay
                // mobile payment string carries the merchant's own IDs and an RSA signature
                // computed over its fields.
                return Backend.o("url", "partner=\"test-partner\"&seller_id=\"pay@test\"&out_trade_no=\"" + o.orderSn
                        + "\"&subject=\"" + c.title + "\"&body=\"" + c.title + "\"&total_fee=\"" + fee
                        + "\"&notify_url=\"" + b.url(P + "notify") + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\""
                        + "&sign=\"test\"&sign_type=\"RSA\"");
            }
            if (channel.equals("382")) {
                o.channelId = channel;
                // Here prepayid is made up from the order number and sign is the fixed "test".
                // Real WeChat Pay gets the prepay ID from its unified-order API and signs these
                // fields with the merchant key.
                return Backend.o("appid", "wx-test-app", "partnerid", "test-partner", "prepayid", "wx" + o.orderSn,
                        "packages", "Sign=WXPay", "noncestr", Integer.toHexString(o.orderSn.hashCode()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "test");
            }
            return "{\"error\":1}";
        });

        b.route(P + "pay_mobile/pay/doFill.do", r -> {
            Seed.Order o = order(b, r.p("orderSn"));
            if (o == null || !o.memberId.equals(r.p("memberId"))) {
                return "{\"error\":0}";
            }
            return o.state == 2 ? "{\"state\":2}" : o.state == 1 ? "{\"state\":4}" : "{\"state\":" + o.state + "}";
        });

        b.route(P + "pay_mobile/pay_query_mobile/v1/get_orderInfo_list.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null) {
                return "[{\"error\":1}]";
            }
            JsonArray rows = new JsonArray();
            for (int i = d.orders.size() - 1; i >= 0; i--) {
                Seed.Order o = order(b, d.orders.get(i).orderSn);
                if (o.memberId.equals(m.memberId)) {
                    JsonObject row = view(b, o);
                    row.addProperty("productCourseId", String.valueOf(d.course(o.productId).productCourseId));
                    row.addProperty("evaluation", o.evaluation);
                    // The order rows add "年级" to the grade group themselves.
                    row.getAsJsonArray("courseBean").get(0).getAsJsonObject().addProperty("courseGradeGroup",
                            d.course(o.productId).gradeGroup.replaceAll("年级$", ""));
                    rows.add(row);
                }
            }
            return rows.size() == 0 ? "[]" : rows;
        });

        b.route(P + "pay_mobile/pay/save_address.do", r -> {
            Seed.Member m = d.member(r.p("memberId"));
            if (m == null || r.p("addressee").isEmpty() || r.p("mobile").isEmpty() || r.p("streetDetail").isEmpty()) {
                return "{\"error\":\"1\"}";
            }
            Seed.Address a = m.address;
            if (a.addressId == 0) {
                a.addressId = d.newId();
            }
            a.addressee = r.p("addressee");
            a.mobile = r.p("mobile");
            a.streetDetail = r.p("streetDetail");
            a.postCode = r.p("postCode");
            return Backend.o("addressId", a.addressId, "addressee", a.addressee, "mobile", a.mobile,
                    "streetDetail", a.streetDetail, "postCode", a.postCode);
        });
    }

    /** The order, with an unpaid one past its time closed first. */
    static Seed.Order order(Backend b, String orderSn) {
        for (Seed.Order o : b.data.orders) {
            if (o.orderSn.equals(orderSn)) {
                if (o.state == 0 && System.currentTimeMillis() - Backend.parse(o.createDate) > ORDER_LIFE) {
                    o.state = 11;
                }
                return o;
            }
        }
        return null;
    }

    static boolean markPaid(Backend b, String orderSn, boolean settled) {
        Seed.Order o = order(b, orderSn);
        if (o == null || o.state != 0 && o.state != 1) {
            return false;
        }
        o.state = settled ? 2 : 1;
        Seed.Course c = b.data.course(o.productId);
        Seed.Member m = b.data.member(o.memberId);
        if (settled && !BookApi.enrolled(b.data, m.memberId, c)) {
            BookApi.enroll(b.data, m, c, o.courseHoursId);
        }
        return true;
    }

    private static JsonObject view(Backend b, Seed.Order o) {
        Seed.Course c = b.data.course(o.productId);
        Seed.Session s = BookApi.session(c, o.courseHoursId);
        return Backend.o("orderSn", o.orderSn, "orderState", o.state, "orderAmount", o.amount, "createDate", o.createDate,
                "orderRemark", o.remark, "addressee", o.addressee, "mobile", o.mobile, "streetDetail", o.streetDetail,
                "courseBean", Backend.arr(Backend.o("productId", c.productId, "productName", c.title, "courseGradeGroup", c.gradeGroup,
                        "shopPrice", c.price, "startTime", c.startTime, "courseTalkHours", s == null ? c.talkHours : s.courseHour,
                        "showImageUrl", b.url(c.cover))));
    }
}

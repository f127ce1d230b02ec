/*
 * Drives the order screens end to end under Robolectric: buying a paid course from its detail
 * screen, continuing an unpaid order whose payment fails, cancelling an unpaid order and rating
 * bought orders. Each test clicks through the real activities and then checks the seeded backend
 * records (backend.data orders, signups and members) for what the app sent. Where a screen opens
 * only after a server reply, the test waits until an activity has been started before handing over
 * to next(). openOrders keeps the logged-in main screen in ui, so a later openOrders(null) reopens
 * the orders of the same member.
 */
package com.zalletra.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalletra.fragment.DingdanFragment;
import com.zalletra.main.AddressActivity;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.CourseFeedbackActivity;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.MyDingdanActivityNew;
import com.zalletra.main.OrderAddress;
import com.zalletra.main.PayFailActivity;
import com.zalletra.main.PaymodeActivity;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;
import com.zalletra.utils.DialogDoubleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Seed;

/** Buying a paid course and my orders. */
public class OrderTest extends AppTest {
    /**
     * Main screen of the last login made by openOrders; openOrders(null) reuses it, so that call
     * must follow one with a user in the same test.
     */
    private Activity ui;

    /**
     * Member 13800000001 buys the 99 yuan course and pays with Alipay. Order 0 should become state
     * 2, with a signup for course 102.
     */
    @Test
    public void buyAPaidCourseFromItsDetail() {
        startApp();
        ListView courses = (ListView) logIn("13800000001").findViewById(R.id.lv_allbook);
        int row = 1; // row 0 is the banner
        // The course is located by the title its row renders, starting after the banner; the index
        // found is then the position clicked.
        while (!texts(courses.getAdapter().getView(row, null, courses)).contains("科学的旅程")) {
            row++;
        }
        courses.performItemClick(null, row, 0); // 99 yuan
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        waitFor("detail", () -> texts(detail.getWindow().getDecorView()).contains("费用：¥99.0"));
        detail.findViewById(R.id.btn_apply).performClick();
        // btn_apply shows a popup rather than an activity, so the session choice and its next
        // button are read from the latest popup window.
        View sessions = shadowOf(app).getLatestPopupWindow().getContentView();
        sessions.findViewById(R.id.tv_one_one).performClick();
        sessions.findViewById(R.id.pop_btn_next).performClick();
        waitFor("the order", () -> shadowOf(app).peekNextStartedActivity() != null);
        OrderAddress confirm = next(OrderAddress.class);
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("科学的旅程", "费用: ¥99.0")));

        confirm.findViewById(R.id.tv_add_address).performClick();
        // The intent is peeked before next() takes it, so it can be handed back to confirm with
        // the address result.
        Intent toAddress = shadowOf(app).peekNextStartedActivity();
        AddressActivity address = next(AddressActivity.class);
        ((EditText) address.findViewById(R.id.et_address)).setText("阳光路2号 A&B座");
        address.findViewById(R.id.bt_button).performClick();
        waitFor("address saved", address::isFinishing);
        // Robolectric delivers no activity result by itself, so the address screen's result intent
        // reaches the confirm screen here with RESULT_OK.
        shadowOf(confirm).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("阳光路2号 A&B座", "王妈妈  13800000004")));
        // Member 10012325 is the backend record for the phone number logged in above; the street
        // typed must be saved on it.
        assertEquals("阳光路2号 A&B座", backend.data.member("10012325").address.streetDetail);

        confirm.findViewById(R.id.tv_boot).performClick();
        PaymodeActivity pay = next(PaymodeActivity.class);
        // The order serial travels in the "orderSn" extra and is the key order() uses to find the
        // backend row.
        String sn = pay.getIntent().getStringExtra("orderSn");
        assertEquals(0, order(sn).state);
        // The test plays Alipay and its callback to the server: the stand-in answers paid.
        PayTask.setTestPaid(true);
        pay.findViewById(R.id.relativeLayout_mode_zhifubao).performClick();
        Dialog asked = confirmDialog();
        // The order is marked paid on the server before the dialog is answered, so the app's check
        // after the click finds it paid.
        backend.markPaid(sn, true);
        click(asked, "支付成功");
        waitFor("my course", () -> shadowOf(app).peekNextStartedActivity() != null);
        MyBookDetailsTwo mine = next(MyBookDetailsTwo.class);
        assertEquals("102", mine.getIntent().getStringExtra("courseId"));
        assertEquals(2, order(sn).state);
        assertTrue(enrolled("10012325", 102));
    }

    /** Continue an unpaid order and pay it; Alipay and WeChat Pay answer unpaid. */
    @Test
    public void unpaidAnswerNeverMarksTheOrderPaid() {
        // Member 13800000001 continues the first, unpaid order with a remark, then tries both
        // payment ways.
        ListView orders = openOrders("13800000001");
        assertTrue(texts(orders.getChildAt(0)).contains("等待付款"));
        orders.getChildAt(0).findViewById(R.id.bt_right).performClick();
        OrderAddress confirm = next(OrderAddress.class);
        String sn = confirm.getIntent().getStringExtra("orderSn");
        ((EditText) confirm.findViewById(R.id.et_text_liuyan)).setText("周末 送到");
        confirm.findViewById(R.id.tv_boot).performClick();
        waitFor("remark saved", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The remark was typed with an inner space and is expected on the server without it: "周末
        // 送到" is stored as "周末送到".
        assertEquals("周末送到", order(sn).remark);
        // The payment screen is built from the started intent through a controller so that it can
        // be paused and resumed later.
        ActivityController<PaymodeActivity> pay = Robolectric.buildActivity(PaymodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();

        pay.get().findViewById(R.id.relativeLayout_mode_zhifubao).performClick();
        // Nothing marked this order paid, so answering the dialog with the success button still
        // has to end on PayFailActivity.
        click(confirmDialog(), "支付成功");
        waitFor("pay failed", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(PayFailActivity.class);

        pay.get().findViewById(R.id.relativeLayout_mode_weixin).performClick();
        waitFor("WeChat request", () -> WXAPIFactory.getLastSentReq() != null);
        // The WeChat request must carry the prepay id the backend derives from the order: "wx"
        // followed by the serial.
        assertEquals("wx" + sn, ((PayReq) WXAPIFactory.getLastSentReq()).prepayId);
        pay.pause().resume(); // back from WeChat
        click(confirmDialog(), "支付成功");
        waitFor("pay failed", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(PayFailActivity.class);

        assertEquals(0, order(sn).state);
        assertFalse(enrolled("10012325", 102));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        // Member 13800000001 cancels the newest unpaid order from the list. The backend should
        // record state 9.
        ListView orders = openOrders("13800000001");
        String sn = backend.data.orders.get(1).orderSn; // the fresh unpaid order of the seed
        // Seed order 1 appears in row 0 and the timeout-closed order in row 1.
        assertTrue(texts(orders.getChildAt(0)).contains("订单号 : " + sn));
        assertTrue(texts(orders.getAdapter().getView(1, null, orders)).contains("订单超时关闭"));
        orders.getChildAt(0).findViewById(R.id.bt_left).performClick();
        // Lets the click's dialog show before it is read as the latest one.
        idle();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(texts(sure.getWindow().getDecorView()).contains("确定取消订单吗？"));
        click(sure, "确定");
        waitFor("cancelled", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(orders.getChildAt(0)).contains("订单已取消"));
        assertEquals(9, order(sn).state);
        // Reopening the orders for the same member loads the list again, so the cancelled state
        // must come from the server as well.
        assertTrue(texts(openOrders(null).getChildAt(0)).contains("订单已取消"));
    }

    /** 小红 bought 科学的旅程: she rates the order, and the course asks her to rate its teacher. */
    @Test
    public void rateABoughtCourse() {
        ListView orders = openOrders("13800000002");
        View row = orders.getChildAt(0);
        assertTrue(texts(row).contains("购买成功"));
        ((RatingBar) row.findViewById(R.id.ratingbar)).setRating(4);
        // Setting the stars alone sends the rating; the wait ends when the backend order holds 4.
        waitFor("rating", () -> order("YS2024010110012391").evaluation == 4);

        // Tapping a bought order opens the course detail. It forwards to the member's course
        // screen, which in turn asks for the teacher rating.
        row.findViewById(R.id.linearLayout_item).performClick();
        next(BookDetailActivityT.class);
        waitFor("my course", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(MyBookDetailsTwo.class);
        waitFor("feedback", () -> shadowOf(app).peekNextStartedActivity() != null);
        CourseFeedbackActivity feedback = next(CourseFeedbackActivity.class);
        assertEquals("科学的旅程", feedback.getIntent().getStringExtra("productCourseName"));
    }

    /** A row shown again for another bought order sends that order's stars for no other order. */
    @Test
    public void aReusedRowRatesNoOtherOrder() {
        // Both seed orders are made bought with different stars. Newer (seed order 1) fills row 0
        // and older fills row 1.
        Seed.Order older = backend.data.orders.get(0);
        Seed.Order newer = backend.data.orders.get(1);
        older.state = 2;
        older.evaluation = 2;
        newer.state = 2;
        newer.evaluation = 4;
        ListView orders = openOrders("13800000001");
        // Row 0's view, bound to newer with 4 stars, is rebound to position 1 with 2 stars.
        // Neither order's rating may change from this rebinding.
        orders.getAdapter().getView(1, orders.getChildAt(0), orders);
        idle();
        assertEquals(4, newer.evaluation);
        assertEquals(2, older.evaluation);
    }

    /** MainUI → log in → 我 tab → 我的订单与收藏, tab 0; null: the same member again. */
    private ListView openOrders(String user) {
        if (user != null) {
            startApp();
            ui = logIn(user);
            // Switches the main screen to the 我 tab before its orders row is clicked.
            ui.findViewById(R.id.btn_apply_class).performClick();
            idle();
        }
        ui.findViewById(R.id.tv_me_dingdan).performClick();
        MyDingdanActivityNew orders = next(MyDingdanActivityNew.class);
        View page = null;
        // Takes the view of the last DingdanFragment among the fragments; page stays null when
        // there is none.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            page = f instanceof DingdanFragment ? f.getView() : page;
        }
        // An effectively final copy of page, which the lambda below needs.
        View list = page;
        // The list counts as loaded once any row shows the order number label.
        waitFor("orders", () -> texts(list).toString().contains("订单号"));
        return (ListView) list.findViewById(R.id.listView);
    }

    /**
     * Waits for a showing DialogDoubleHelper specifically, since another dialog can be the latest
     * one while payment is under way.
     */
    private Dialog confirmDialog() {
        waitFor("您是否支付成功？", () -> ShadowDialog.getLatestDialog() instanceof DialogDoubleHelper
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A missing serial fails with an AssertionError naming it, instead of a null further on.
     */
    private Seed.Order order(String sn) {
        for (Seed.Order o : backend.data.orders) {
            if (o.orderSn.equals(sn)) {
                return o;
            }
        }
        throw new AssertionError("no order " + sn);
    }

    /**
     * True when any seeded signup matches both the member and the product.
     */
    private boolean enrolled(String memberId, int productId) {
        for (Seed.Signup s : backend.data.signups) {
            if (s.memberId.equals(memberId) && s.productId == productId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches whole texts only; on failure the message lists every text in the dialog.
     */
    private static void click(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
        }
        v.performClick();
    }

    /**
     * Depth-first, parents before children: returns the first TextView or subclass whose full text
     * equals text, or null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}

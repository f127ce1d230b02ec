package com.zalletra.mycourse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.MyDingdanActivityNew;
import com.zalletra.main.OrderAddress;
import com.zalletra.main.PayFailActivity;
import com.zalletra.main.PaymodeActivity;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

    @Test
    public void buy() {
        startApp();
        Activity main = logIn("13800000001");
        ListView courses = (ListView) main.findViewById(R.id.lv_allbook);
        System.out.println(texts(courses));
        courses.performItemClick(null, 2, 0);
        BookDetailActivityT detail = next(BookDetailActivityT.class);
        waitFor("detail", () -> texts(detail.getWindow().getDecorView()).contains("我要报名"));
        System.out.println(texts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.btn_apply).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_one_one).performClick();
        pop.findViewById(R.id.pop_btn_next).performClick();
        waitFor("order", () -> shadowOf(app).peekNextStartedActivity() != null);
        OrderAddress confirm = next(OrderAddress.class);
        System.out.println(texts(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.tv_boot).performClick();
        PaymodeActivity pay = next(PaymodeActivity.class);
        System.out.println(texts(pay.getWindow().getDecorView()));
        pay.findViewById(R.id.relativeLayout_mode_zhifubao).performClick();
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof com.zalletra.utils.DialogDoubleHelper);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println(texts(d.getWindow().getDecorView()));
        click(d.getWindow().getDecorView(), "支付成功");
        waitFor("fail", () -> shadowOf(app).peekNextStartedActivity() != null);
        PayFailActivity fail = next(PayFailActivity.class);
        System.out.println(texts(fail.getWindow().getDecorView()));
        System.out.println(backend.data.orders.get(backend.data.orders.size() - 1).state);
    }

    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}

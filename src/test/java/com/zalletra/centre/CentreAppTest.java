package com.zalletra.centre;

import android.view.View;

import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;
import com.zalletra.utils.StoreUtils;

/** Reaches the personal-centre screens as the member does: log in, tab "我", a row. */
public abstract class CentreAppTest extends AppTest {

    /** Logs in and shows the "我" tab once it knows the member's identity; returns its view. */
    protected View meTab(String user) {
        MainUI main = (MainUI) logIn(user);
        main.findViewById(R.id.btn_apply_class).performClick();
        idle();
        waitFor("member info", () -> !StoreUtils.getProperty(app, "type").isEmpty());
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView();
    }
}

package com.zalletra.centre;

import android.view.View;

import com.zalletra.main.MainUI;
import com.zalletra.testing.AppTest;

/** Reaches the personal-centre screens as the member does: log in, tab "我", a row. */
public abstract class CentreAppTest extends AppTest {

    /** Logs in and shows the "我" tab once it knows the member's identity; returns its view. */
    protected View meTab(String user) {
        return meTab((MainUI) logIn(user));
    }
}

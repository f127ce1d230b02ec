package com.zalletra;

import com.zalletra.main.MainUI;
import com.zalletra.testing.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startShowsTheCourses() {
        MainUI ui = startApp();
        System.out.println(texts(ui.getWindow().getDecorView()));
    }
}

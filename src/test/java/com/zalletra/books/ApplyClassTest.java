package com.zalletra.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalletra.main.ApplyClassActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.MySchool_ll;
import com.zalletra.main.R;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Apply to set up a class, from the 学校定制 tile of a member without a school. Robolectric's
 * WebView loads no page, so the test plays the page's part: it posts the form the replacement
 * serves and hands the address it answers with to the app's WebViewClient.
 */
public class ApplyClassTest extends BooksAppTest {

    @Test
    public void applicationFormIsSentAndTheScreenCloses() throws Exception {
        MainUI ui = home("13800000003");
        ui.findViewById(R.id.ll_allbook_hotclass_gg).performClick();
        next(MySchool_ll.class).findViewById(R.id.tv_school_name).performClick();
        ApplyClassActivity apply = next(ApplyClassActivity.class);
        WebView web = (WebView) apply.findViewById(R.id.web_view);
        String form = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "services/wap/mkhxsqbj/sqcourse.jsp", form);

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, form);
        assertEquals("javascript:androidRollBack('10012327')", shadowOf(web).getLastLoadedUrl());

        String done = post("memberId=10012327&school=%E9%98%B3%E5%85%89&className=3&phone=13800000003");
        client.onPageStarted(web, done, null);
        assertTrue(!apply.isFinishing());
        client.onPageFinished(web, done);
        assertTrue(apply.isFinishing());
        assertEquals("10012327", backend.data.applications.get(0).memberId);

        // A form the server turns down leads to its error address: the app says so.
        String failed = post("memberId=10012327&school=");
        client.onPageStarted(web, failed, null);
        assertEquals("服务器异常,申请失败", toast());
        assertEquals(1, backend.data.applications.size());
    }

    /** Posts the application form as the page would and returns the address it leads to. */
    private String post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "services/wap/mkhxsqbj/apply.do").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }
}

/*
 * Covers two third-party flows after a student logs in. Sharing an evaluation result builds a
 * OnekeyShare, which the test reads back from its static lastShare. Logging in also signs the
 * member into the Umeng community SDK, and the third tab then shows the community fragment.
 */
package com.zalletra.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Sharing through the ShareSDK stand-in, and the community tab. */
public class ShareCommunityTest extends AppTest {

    @Test
    public void anEvaluationResultIsSharedWithTheAppsShareCard() {
        logIn("13800000001");
        // as the finished course's screen (MyBookDetailsTwo) opens the result
        Intent i = new Intent(app, EvaluatResultActivity.class);
        // The extras give the course id, a type and the course title. The screen fetches the score
        // itself, so the test waits until the score label ends in 分.
        i.putExtra("productCourseId", "104");
        i.putExtra("type", "2");
        i.putExtra("title", "城南旧事");
        EvaluatResultActivity result = Robolectric.buildActivity(EvaluatResultActivity.class, i).setup().get();
        waitFor("score", () -> ((TextView) result.findViewById(R.id.tv_score)).getText().toString().endsWith("分"));
        // The share button fills the share card: title, text, a link used as both URL and title
        // link, an image path and the site name.
        result.findViewById(R.id.tv_share).performClick();

        OnekeyShare shared = OnekeyShare.lastShare;
        assertEquals("分享", shared.getTitle());
        assertTrue(shared.getText().startsWith("我正在参加经典导读 邀您与我共度美好阅读时光。"));
        assertTrue(shared.getUrl().endsWith("/wap/mkhxsqbj/share.html"));
        assertEquals(shared.getUrl(), shared.getTitleUrl());
        assertEquals("/sdcard/icon.png", shared.getImagePath());
        assertEquals("Zalletra", shared.getSite());
    }

    @Test
    public void logInSignsIntoTheCommunityShownInTabThree() {
        MainUI main = (MainUI) logIn("13800000001");
        // Logging in also logged the member into the community SDK with the chat member id, a name
        // made of nickname, underscore and id, and the self-account source.
        CommUser member = CommunityFactory.getCommSDK(app).getLoggedInUser();
        assertEquals("10012325", member.id);
        assertEquals("小明_10012325", member.name);
        assertEquals(Source.SELF_ACCOUNT, member.source);

        // The introduction button swaps the content frame to the community fragment; idle lets the
        // fragment transaction run before the frame is inspected.
        main.findViewById(R.id.btn_introduction).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof CommunityMainFragment);
        assertTrue(texts(main.findViewById(R.id.main_content_frame)).contains("社区"));
    }
}

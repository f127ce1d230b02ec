/*
 * Drives likes, comments and replies on timeline posts and checks each outcome twice: by the toast
 * the app shows, and by the praises, comments and replies lists of the backend's Seed.Post. Two
 * helpers serve every test. tap lays the tree out before clicking a control, and comment focuses
 * the comment box, fills it and presses submit. The tests also cover a reply target left over from
 * a closed post, whitespace-only comments, a post removed from the backend while open, and a like
 * sent when the backend already holds that member's like.
 */
package com.zalletra.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalletra.fragment.FusionFragment;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.FusionListActivity;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Seed;

/** Like, unlike, comment and reply on a post, and the rules they rest on. */
public class LikeCommentTest extends TimelineTest {

    @Test
    public void likeUnlikeCommentAndReply() {
        final FusionDetailActivity detail = openDetail(openFeed(), 8001, FusionDetailActivity.class);
        final View root = detail.getWindow().getDecorView();
        Seed.Post p = post(8001);

        // Post 8001 starts with one like, so the first tap makes two. The second tap undoes it,
        // bringing the list back to one.
        tap(root, R.id.img_zan);
        toast("点赞成功");
        // The detail reloads after the like, so the count and liker names appear only after this
        // wait.
        waitFor("the reload", () -> texts(root).contains("共2人"));
        assertTrue(texts(root).contains("小红,小明"));
        assertEquals(2, p.praises.size());
        tap(root, R.id.img_zan);
        toast("已取消点赞");
        assertEquals(1, p.praises.size());

        comment(detail, "我也想听这首歌");
        toast("评论成功");
        // The new comment lands at index 1, after the comment the post already had.
        assertEquals("我也想听这首歌", p.comments.get(1).content);
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment_detail);
        waitFor("the new comment", () -> {
            layOut(root);
            return texts(root).contains("我也想听这首歌");
        });

        // My own comment takes no reply; the teacher's does.
        child(comments, "我也想听这首歌").findViewById(R.id.tv_pinglun_huifu).performClick();
        assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());
        // Tapping reply on another member's comment puts the box into reply mode, so the next
        // submission is stored as a reply.
        child(comments, "这棵树会唱什么歌呢？").findViewById(R.id.tv_pinglun_huifu).performClick();
        comment(detail, "也唱玫瑰的歌");
        toast("回复成功");
        // The reply goes after the existing reply of comment 0, at index 1, and records both
        // sender and receiver ids.
        Seed.Reply r = p.comments.get(0).replies.get(1);
        assertEquals("10012325", r.memberId);
        assertEquals("10012330", r.receiverId);
        waitFor("the reply in the list", () -> {
            layOut(root);
            return texts(root).contains("小明 回复 张老师: 也唱玫瑰的歌");
        });
    }

    /** A reply begun on one post and left unsent is no reply on the next post. */
    @Test
    public void aReplyLeftUnsentDoesNotCarryToAnotherPost() {
        FusionFragment feed = openFeed();
        FusionDetailActivity first = openDetail(feed, 8001, FusionDetailActivity.class);
        ListView comments = (ListView) first.findViewById(R.id.lv_comment_detail);
        waitFor("the comments", () -> {
            layOut(comments);
            return texts(comments).contains("这棵树会唱什么歌呢？");
        });
        // Reply mode is entered here, and the activity is finished without sending anything.
        child(comments, "这棵树会唱什么歌呢？").findViewById(R.id.tv_pinglun_huifu).performClick();
        first.finish();

        FusionDetailActivity second = openDetail(feed, 8002, FusionDetailActivity.class);
        comment(second, "花真多");
        toast("评论成功");
        // On post 8002 the text is stored as a plain comment. Post 8001's first comment keeps its
        // single reply, so the leftover reply target was dropped.
        assertEquals("花真多", post(8002).comments.get(0).content);
        assertEquals(1, post(8001).comments.get(0).replies.size());
    }

    /** An empty comment never leaves the phone; a comment on a post deleted meanwhile fails. */
    @Test
    public void emptyCommentsAndCommentsOnMissingPostsAreRefused() {
        FusionDetailActivity detail = openDetail(openFeed(), 8002, FusionDetailActivity.class);
        // Whitespace-only text counts as empty, and the toast is shown without any request.
        comment(detail, "   ");
        assertEquals("说点什么吧...", ShadowToast.getTextOfLatestToast());
        idle();
        // Idling first gives a request the chance to arrive, and the comment count staying at zero
        // shows none did.
        assertEquals(0, post(8002).comments.size());

        // The post is removed from the backend while its detail stays open, so the next submission
        // targets a missing post.
        backend.data.posts.remove(post(8002));
        comment(detail, "还在吗");
        toast("评论失败");
        // The failed comment did not bring the post back.
        assertNull(post(8002));
    }

    /** A like sent twice (the feed still shows the post unliked) shows one like and no success. */
    @Test
    public void aSecondLikeOfTheSameMemberCountsOnce() {
        FusionFragment feed = openFeed();
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        // The like is made from the author's own timeline, so the backend records it while the
        // feed's row still shows the post unliked.
        row(list, 8002).findViewById(R.id.tv_name).performClick();
        FusionListActivity hers = next(FusionListActivity.class);
        tap(row((ListView) hers.findViewById(R.id.listView), 8002), R.id.img_zan);
        waitFor("her post liked", () -> post(8002).praises.size() == 1);
        hers.finish();

        int toasts = ShadowToast.shownToastCount();
        // This second like from the same member must leave the row liked with a count of 1 and
        // show no new toast.
        tap(row(list, 8002), R.id.img_zan);
        idle();
        Button zan = (Button) row(list, 8002).findViewById(R.id.img_zan);
        assertTrue(zan.isSelected());
        assertEquals("1", zan.getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private void tap(View root, int id) {
        layOut(root);
        root.findViewById(id).performClick();
    }

    private void comment(FusionDetailActivity detail, String text) {
        EditText et = (EditText) detail.findViewById(R.id.et_comment);
        // The user taps into the field first (Robolectric keeps the focus for getCurrentFocus).
        shadowOf(detail).setCurrentFocus(et);
        et.setText(text);
        detail.findViewById(R.id.tijiao_comment).performClick();
    }
}

/*
 * Member 13800000002 opens the bought course 小王子, which asks for a teacher rating. The test
 * submits the ratings and checks the backend's saved record. It then opens the course again with
 * that record removed from the server and expects no rating screen.
 */
package com.zalletra.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalletra.main.CourseFeedbackActivity;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Seed;

/** The course screen asks once to rate the course's teacher. */
public class TeacherRatingTest extends AppTest {

    /** My course 小王子 as my books list opens it. */
    private void openMyCourse() {
        // The extras as the books list sends them; productCourseId 5101 must come back in the
        // saved rating.
        Intent intent = new Intent(app, MyBookDetailsTwo.class).putExtra("courseId", "101")
                .putExtra("title", "小王子").putExtra("productCourseId", "5101").putExtra("moocClassId", "301");
        Robolectric.buildActivity(MyBookDetailsTwo.class, intent).setup().get();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void teacherIsRatedOnceAndNotAskedAgain() {
        logIn("13800000002");
        openMyCourse();
        CourseFeedbackActivity rate = next(CourseFeedbackActivity.class);
        // at 360dp each rating bar is as wide as its five stars
        RatingBar stars = (RatingBar) rate.findViewById(R.id.ratingbar_cxnl);
        // The laid-out width must equal the unconstrained measured width, so the five stars are
        // neither clipped nor stretched.
        int shown = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), shown);
        ((RatingBar) rate.findViewById(R.id.ratingbar_qhl)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.ratingbar_yybd)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.ratingbar_dyfw)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.ratingbar_cxnl)).setRating(3);
        ((EditText) rate.findViewById(R.id.et_user_freeback_content)).setText("讲得清楚");
        rate.findViewById(R.id.tv_tijiao).performClick();
        waitFor("rating", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest rating is the one just submitted.
        Seed.Rating saved = backend.data.ratings.get(backend.data.ratings.size() - 1);
        assertEquals("10012326", saved.memberId);
        assertEquals(5101, saved.productCourseId);
        assertEquals(5, saved.appetency);
        assertEquals(3, saved.innovationAbility);
        assertEquals("讲得清楚", saved.content);

        // the course screen asks no more (CourseFeedDb), not even the server
        backend.data.ratings.remove(saved);
        // Empties the started-activity queue, so the loop below sees only the second visit.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the first visit opened
        }
        openMyCourse();
        // No activity started by the second visit may be the rating screen.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(CourseFeedbackActivity.class.getName(), started.getComponent().getClassName());
        }
        // and its loading dialog closes without the server's answer
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

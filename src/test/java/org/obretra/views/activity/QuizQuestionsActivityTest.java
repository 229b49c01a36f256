/*
 * Robolectric tests of the quiz screen, run against the test web service, which serves ten
 * questions from its stubs file. Each test logs in a fresh user, opens the activity and waits for
 * the load's progress dialog to close. The helpers move the system clock to drive the countdown,
 * find pager pages by their question text, lay out the question strip so its cells exist, and poll
 * the server's record of questions posted for this user. The tests cover loading, answering,
 * moving between questions, strip colours and arrows, submitting, pausing and resuming, and
 * running out of time.
 */
package org.obretra.views.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obretra.R;
import org.obretra.WebServiceHelper;
import org.obretra.application.FirodiaApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class QuizQuestionsActivityTest {

    /**
     * Text of the first stub question, whose id the service reports as 101; page() finds its page
     * by this text.
     */
    private static final String FIRST = "Which planet is closest to the Sun?";
    private String regId;
    /**
     * Kept so that tests can drive the activity's lifecycle, such as pausing and destroying it,
     * after setup.
     */
    private ActivityController<QuizQuestionsActivity> controller;
    private QuizQuestionsActivity activity;

    @Before
    public void setUp() throws Exception {
        WebServiceHelper.start();
        regId = WebServiceHelper.loggedInUser();
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(QuizQuestionsActivity.class).setup();
        activity = controller.get();
        WebServiceHelper.waitForReply();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Moves the clock on at once, so that the timer's next tick reads it. */
    private void jump(long millis) {
        // Uptime moves at once, and idling runs the timer callbacks now due. For example, 54,500
        // ms after 45:00 the next tick reads 44:05.5, shown as 44:05.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(getMainLooper()).idle();
    }

    /** The pager's page that shows this question. */
    private View page(String question) {
        ViewGroup pager = activity.findViewById(R.id.vp_questions);
        // Only pages the pager has built are its children, so a question whose page is not built
        // throws the AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_question)).getText().toString().equals(question)) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + question);
    }

    private RecyclerView strip() {
        RecyclerView strip = activity.findViewById(R.id.rv_questions_list);
        // A RecyclerView makes view holders only once it is laid out. Measuring at 320 px wide and
        // at most 100 px high, then laying out, creates the visible cells for
        // findViewHolderForAdapterPosition.
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 320, strip.getMeasuredHeight());
        return strip;
    }

    private int stripColour(int position) {
        // The holder is null for a position outside the laid-out width, so this helper works only
        // for cells the strip shows.
        View cell = strip().findViewHolderForAdapterPosition(position).itemView;
        return ((ColorDrawable) cell.findViewById(R.id.view_question_number_bottom).getBackground()).getColor();
    }

    private List<Map<String, String>> posts(int atLeast) {
        // Posts come from the app's background requests, so poll until at least this many are
        // recorded; the list returned may hold more.
        WebServiceHelper.waitFor(() -> WebServiceHelper.server.questionPosts(regId).size() >= atLeast);
        return WebServiceHelper.server.questionPosts(regId);
    }

    private List<String> questionIds(List<Map<String, String>> posts) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> post : posts) {
            ids.add(post.get("questionID"));
        }
        return ids;
    }

    @Test
    public void loadFillsThePagerTheStripAndTheTimer() {
        // Both the pager and the strip hold ten questions, and the counter starts on the first.
        assertEquals(10, ((ViewPager) activity.findViewById(R.id.vp_questions)).getAdapter().getCount());
        assertEquals(10, strip().getAdapter().getItemCount());
        assertEquals("1 of 10", text(R.id.tv_total_question));
        View first = page(FIRST);
        assertEquals("Mercury", ((TextView) first.findViewById(R.id.rb_option_b)).getText().toString());
        // counts down from 45:00, a leading zero on a part below ten; half seconds keep off the ticks
        jump(54_500);
        assertEquals("44:05", text(R.id.tv_timer));
        jump(34 * 60_000 + 15_000);
        assertEquals("09:50", text(R.id.tv_timer));
    }

    @Test
    public void answerIsPostedAndShownAgainOnReturn() {
        // After 10.5 s, choosing B posts question 101 with attempt "Y" and a total time of 00:10,
        // the half second dropped.
        jump(10_500);
        ((RadioButton) page(FIRST).findViewById(R.id.rb_option_b)).performClick();
        Map<String, String> post = posts(1).get(0);
        assertEquals("101", post.get("questionID"));
        assertEquals("B", post.get("answer"));
        assertEquals("Y", post.get("attemptStatus"));
        assertEquals("00:10", post.get("TotalTimeTaken"));

        // two pages on, the first page is gone; coming back builds it again
        click(R.id.btn_next);
        click(R.id.btn_next);
        // The strip cell's click moves the pager back to question 1; idling lets its page be
        // rebuilt, with the stored answer checked, before it is looked up.
        strip().findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(((RadioButton) page(FIRST).findViewById(R.id.rb_option_b)).isChecked());
    }

    @Test
    public void movingPostsTheQuestionLeftAndMarksTheStrip() throws Exception {
        // the time on a question comes from the wall clock, which runs on here
        Thread.sleep(1_100);
        // The sleep of over a second makes the time on question 1 read 00:01 when Next posts it as
        // skipped.
        click(R.id.btn_next);
        assertEquals("2 of 10", text(R.id.tv_total_question));
        // each move posts only the page left
        Map<String, String> left = posts(1).get(0);
        assertEquals("101", left.get("questionID"));
        assertEquals("S", left.get("attemptStatus"));
        assertEquals("00:01", left.get("timeTaken"));
        ((RadioButton) page("What is 12 multiplied by 12?").findViewById(R.id.rb_option_b)).performClick();
        // Answering question 2 posts it as the second record.
        posts(2);

        // Jumping from question 2 to 4 by the strip posts question 2 again as the page left, the
        // third record.
        strip().findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("4 of 10", text(R.id.tv_total_question));
        posts(3);
        // After the jump the strip shows red for question 1, left without an answer, green for
        // answered question 2, and purple for question 4, now shown.
        assertEquals(activity.getColor(android.R.color.holo_red_light), stripColour(0));
        assertEquals(activity.getColor(android.R.color.holo_green_light), stripColour(1));
        assertEquals(activity.getColor(android.R.color.holo_purple), stripColour(3));

        // Previous from question 4 posts 104 as the fourth record and shows question 3.
        click(R.id.btn_previous);
        assertEquals("3 of 10", text(R.id.tv_total_question));
        posts(4);

        // Next then leaves the page that Previous showed
        click(R.id.btn_next);
        // Next from 3 posts 103, so the records run 101, 102, 102, 104, 103: one per page left,
        // plus the answer on 102.
        assertEquals(List.of("101", "102", "102", "104", "103"), questionIds(posts(5)));

        // the strip's arrows scroll it past what it shows
        LinearLayoutManager layout = (LinearLayoutManager) strip().getLayoutManager();
        // The last visible cell before the arrow; after ibtn_next it must be further on, which
        // shows that the strip scrolled.
        int lastShown = layout.findLastVisibleItemPosition();
        click(R.id.ibtn_next);
        assertTrue(((LinearLayoutManager) strip().getLayoutManager()).findLastVisibleItemPosition() > lastShown);
        click(R.id.ibtn_previous);
        // ibtn_previous scrolls only the strip: the pager stays on question 4, where Next left it.
        assertEquals("4 of 10", text(R.id.tv_total_question));
    }

    @Test
    public void submitOnTheLastPageAsksThenThanksAndCompletes() throws Exception {
        // Nine Next presses reach question 10, where the button's label turns to Submit.
        for (int page = 1; page < 10; page++) {
            click(R.id.btn_next);
        }
        assertEquals("10 of 10", text(R.id.tv_total_question));
        assertEquals(activity.getString(R.string.submit), text(R.id.btn_next));
        // On the last page Submit asks first; confirming with the save button sends the quiz, and
        // a thanks dialog naming the user follows.
        click(R.id.btn_next);
        TextView question = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_dialog_message);
        assertEquals(activity.getString(R.string.do_you_want_to_submit), question.getText().toString());
        WebServiceHelper.waitForDialogView(R.id.btn_dacc_save).performClick();

        TextView thanks = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_msg_n_score);
        assertTrue(thanks.getText().toString().contains("Asha Rao"));
        WebServiceHelper.waitForDialogView(R.id.btn_done).performClick();
        // Done stores the submitted flag and finishes the activity, and the service's dashboard
        // reply then holds "Completed".
        assertTrue(FirodiaApplication.isQuizSubmitted());
        assertTrue(activity.isFinishing());
        assertTrue(WebServiceHelper.post("getDashboard", "registrationID", regId).contains("\"Completed\""));
    }

    @Test
    public void pauseLeavesAndALaterStartResumes() {
        // Two minutes pass before C is chosen on question 1, so the saved total time is 02:00.
        jump(2 * 60_000);
        ((RadioButton) page(FIRST).findViewById(R.id.rb_option_c)).performClick();
        posts(1);
        click(R.id.btn_quit);
        TextView question = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_dialog_message);
        assertEquals(activity.getString(R.string.do_you_want_to_quit), question.getText().toString());
        // The quit dialog's cancel button is labelled Pause; pressing it finishes the activity
        // without submitting.
        Button pause = (Button) WebServiceHelper.waitForDialogView(R.id.btn_dacc_cancel);
        assertEquals(activity.getString(R.string.text_pause), pause.getText().toString());
        pause.performClick();
        assertTrue(activity.isFinishing());
        // leaving posts the pending answer again
        controller.pause().stop().destroy();
        // The second record is the post made while leaving, still carrying answer C.
        assertEquals("C", posts(2).get(1).get("answer"));

        // A new activity reloads the stored answer and time: 45:00 less 02:00 used, less 0.5 s, is
        // 42:59.5, shown as 42:59.
        open();
        assertTrue(((RadioButton) page(FIRST).findViewById(R.id.rb_option_c)).isChecked());
        jump(500);
        assertEquals("42:59", text(R.id.tv_timer));
    }

    @Test
    public void timeUpOffersOnlySubmit() {
        // Jumping the full 45 minutes ends the countdown and opens the time-up dialog, whose
        // cancel button is hidden.
        jump(45 * 60_000);
        TextView message = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_dialog_message);
        assertEquals(activity.getString(R.string.quiz_time_up), message.getText().toString());
        Dialog dialog = WebServiceHelper.dialogWith(R.id.btn_dacc_save);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dacc_cancel).getVisibility());
        // back does not close it, and leaving and coming back shows no second one
        dialog.onBackPressed();
        // A pause-to-resume cycle must not open a second dialog: the same instance is still the
        // latest showing dialog.
        controller.pause().stop().start().resume();
        shadowOf(getMainLooper()).idle();
        assertSame(dialog, WebServiceHelper.dialogWith(R.id.btn_dacc_save));
        // Saving submits the quiz and leads to the thanks dialog.
        dialog.findViewById(R.id.btn_dacc_save).performClick();
        WebServiceHelper.waitForDialogView(R.id.tv_msg_n_score);
    }
}

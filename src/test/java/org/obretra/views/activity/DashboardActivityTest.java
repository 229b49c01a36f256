/*
 * Robolectric tests of the dashboard, run against the test web service. Each test registers a
 * fresh user and stores it as logged in, then opens the activity and waits for its status request
 * to finish. The tests check how the quiz status decides the intro's start button, message dialog
 * and text, with that status changed by posting straight to the service. They also check that
 * Start opens the quiz, that footer links swap in a web page which Up leaves, and that logout
 * clears the stored user.
 */
package org.obretra.views.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obretra.R;
import org.obretra.WebServiceHelper;
import org.obretra.application.FirodiaApplication;
import org.obretra.views.fragments.IntroFragment;
import org.obretra.views.fragments.WebViewFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Id of the user made in setUp; the direct posts use it so they change this user's quiz status
     * only.
     */
    private String regId;

    @Before
    public void setUp() throws Exception {
        WebServiceHelper.start();
        // A new user for each test keeps answers posted by earlier tests out of this one's status.
        regId = WebServiceHelper.loggedInUser();
    }

    /** Opens the dashboard and waits for the quiz status to arrive. */
    private DashboardActivity open() {
        // setup() takes the activity to resumed while its status request is still in flight;
        // waitForReply returns once no progress dialog shows, so the reply has been applied.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        WebServiceHelper.waitForReply();
        return activity;
    }

    private Fragment shown(DashboardActivity activity) {
        // Idle first so that any pending fragment transaction has been committed before the
        // container is looked up.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.rl_container);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void statusDecidesWhatTheIntroShows() throws Exception {
        DashboardActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start_quiz).getVisibility());
        // With no attempt recorded yet, Start shows and no status dialog appears.
        assertNull(WebServiceHelper.dialogWith(R.id.tv_dialog_message));

        // One skipped answer ("S") makes the quiz started but not submitted, so a fresh dashboard
        // still offers Start and also shows the not-submitted message.
        WebServiceHelper.post("submitQuestion", "registrationID", regId, "questionID", "101", "questionNo", "1",
                "timeTaken", "00:10", "TotalTimeTaken", "00:10", "attemptStatus", "S");
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start_quiz).getVisibility());
        assertEquals(activity.getString(R.string.attended_quiz_but_not_submitted),
                ((TextView) WebServiceHelper.waitForDialogView(R.id.tv_dialog_message)).getText().toString());

        // After submitQuiz the quiz counts as done: Start is hidden, and the intro shows the
        // thanks text and the user's name in the rules at the text_size_8 dimension.
        WebServiceHelper.post("submitQuiz", "registrationID", regId, "totalTime", "00:10");
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_start_quiz).getVisibility());
        assertEquals(activity.getString(R.string.txt_thanks_you), ((TextView) activity.findViewById(R.id.tv_introduction)).getText().toString());
        TextView rules = activity.findViewById(R.id.tv_intro_rules);
        assertTrue(rules.getText().toString().contains("Asha Rao"));
        assertEquals(activity.getResources().getDimension(R.dimen.text_size_8), rules.getTextSize(), 0.01f);

        // a body that is no JSON, such as an error page, leaves the intro as it was
        ((IntroFragment) shown(activity)).networkResponse("Service Unavailable");
        // The non-JSON reply changes nothing, so Start stays hidden as the completed status left
        // it.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_start_quiz).getVisibility());
    }

    @Test
    public void startButtonOpensTheQuiz() {
        DashboardActivity activity = open();
        activity.findViewById(R.id.btn_start_quiz).performClick();
        // getNextStartedActivity reads the intent that the click started without running that
        // activity.
        assertEquals(QuizQuestionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPagesAndUpReturns() {
        DashboardActivity activity = open();
        String[][] links = {
                {"About Us", "http://portal.sample-host.example/about.aspx"},
                {"Contact Us", "http://portal.sample-host.example/contact.aspx"},
                {"FAQ", "http://portal.sample-host.example/faq.aspx"}};
        for (String[] link : links) {
            // clickLink comes from LoginActivityTest and fires the span whose text equals the
            // label exactly.
            LoginActivityTest.clickLink(activity.findViewById(R.id.tv_terms_policy), link[0]);
            Fragment page = shown(activity);
            assertTrue(page instanceof WebViewFragment);
            assertEquals(link[1], shadowOf((WebView) page.getView()).getLastLoadedUrl());
            assertEquals(link[0], ((TextView) activity.findViewById(R.id.tb_text)).getText().toString());

            // android.R.id.home is the toolbar's Up item. Each pass must end back on the intro so
            // that the next label is clicked from the same state.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(shown(activity) instanceof IntroFragment);
        }
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        DashboardActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!FirodiaApplication.getLoginStatus());
        // After logout the stored id reads as an empty string, not null.
        assertEquals("", FirodiaApplication.getRegId());
    }
}

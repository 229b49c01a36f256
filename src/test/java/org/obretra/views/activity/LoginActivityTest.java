/*
 * Robolectric tests of the login screen and its fragments, run against the test web service. They
 * cover empty-field errors, the no-network dialog, a valid login storing the user and opening the
 * dashboard, and toasts for bad credentials or unreadable replies. They also cover the runtime
 * permission request, the forgot-password round trip and the footer links. setUp starts the
 * service at most once and builds a resumed LoginActivity; helpers idle the main looper before
 * reading the fragment container, so pending transactions have been applied. clickLink is shared
 * with DashboardActivityTest.
 */
package org.obretra.views.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obretra.R;
import org.obretra.WebServiceHelper;
import org.obretra.application.FirodiaApplication;
import org.obretra.views.fragments.ForgotPasswordFragment;
import org.obretra.views.fragments.LoginFragment;
import org.obretra.views.fragments.WebViewFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        WebServiceHelper.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idle so that the fragment transaction begun during creation has run before a test looks
        // for its views.
        shadowOf(getMainLooper()).idle();
    }

    private Fragment shown() {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.rl_container);
    }

    private String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.tb_text)).getText().toString();
    }

    /**
     * Fills the form and taps login without waiting; callers wait on whatever the reply changes.
     * The email goes into the field with id et_mobile_no, which is the field the form reads it
     * from.
     */
    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.et_mobile_no)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Clicks the link that stands on text in the given view, after checking its place. */
    static void clickLink(View view, String text) {
        Spanned spanned = (Spanned) ((TextView) view).getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // The match is on the exact text the span covers, so a span over a longer word does
            // not match; the first matching span is clicked.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(view);
                return;
            }
        }
        // When no span matches, the test fails with the whole text in the message to show what was
        // there.
        throw new AssertionError("no link on " + text + " in " + spanned);
    }

    @Test
    public void emptyEmailOrPasswordGetsItsError() {
        // With both fields empty only the email error is checked; the password error is checked
        // once an email is filled in.
        logIn("", "");
        assertEquals(activity.getString(R.string.txt_enter_registered_email_id),
                ((EditText) activity.findViewById(R.id.et_mobile_no)).getError().toString());
        logIn("someone@example.com", "");
        assertEquals(activity.getString(R.string.txt_enter_password),
                ((EditText) activity.findViewById(R.id.et_password)).getError().toString());
        // no request went out: it would show its progress dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutNetworkShowsTheNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app shows its own dialog instead of posting, and the test
        // waits for that dialog's message view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        logIn("someone@example.com", "secret123");
        TextView message = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_dlg_msg);
        assertEquals(activity.getString(R.string.txt_no_internet_connection), message.getText().toString());
    }

    @Test
    public void validLoginStoresTheUserAndOpensTheDashboard() throws Exception {
        String email = WebServiceHelper.newEmail();
        // Registering straight through the service gives a known account, so the login has a real
        // match to find.
        String regId = WebServiceHelper.register(email, "secret123");
        logIn(email, "secret123");
        // Wait on the stored login flag, set while the reply is handled, before reading the
        // started activity and the stored details.
        WebServiceHelper.waitFor(() -> FirodiaApplication.getLoginStatus());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(regId, FirodiaApplication.getRegId());
        assertEquals(email, FirodiaApplication.getEmailId());
        assertEquals("Asha Rao", FirodiaApplication.getUserName());
    }

    @Test
    public void wrongLoginOrUnreadableReplyToasts() throws Exception {
        String email = WebServiceHelper.newEmail();
        WebServiceHelper.register(email, "secret123");
        // The right email with a wrong password gets the service's rejection text as a toast, and
        // the user stays logged out.
        logIn(email, "wrong-password");
        WebServiceHelper.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid login details", ShadowToast.getTextOfLatestToast());
        assertTrue(!FirodiaApplication.getLoginStatus());

        // a body that is no JSON object, such as an error page, or an empty body
        activity.networkResponse("Service Unavailable");
        // networkResponse is called directly: non-JSON text and an empty body both produce the
        // invalid-response toast.
        assertEquals(activity.getString(R.string.msg_received_invalid_response), ShadowToast.getTextOfLatestToast());
        // Reset so that the next assertion reads the toast from the empty body and not the one
        // left from the previous reply.
        ShadowToast.reset();
        activity.networkResponse("");
        assertEquals(activity.getString(R.string.msg_received_invalid_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioIsAskedForOnceStorageAndLocationAreGranted() {
        // Storage and location are granted before a second activity is built, so audio is the only
        // permission it still asks for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(again).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void forgotPasswordSendsItForRegisteredEmailsOnly() throws Exception {
        activity.findViewById(R.id.tv_forgot_password).performClick();
        assertTrue(shown() instanceof ForgotPasswordFragment);
        assertEquals(activity.getString(R.string.txt_forgot_password), toolbarTitle());

        EditText email = activity.findViewById(R.id.et_email_id);
        // Tapping reset with the field empty puts the error on the field and sends nothing.
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(activity.getString(R.string.txt_enter_registered_email_id), email.getError().toString());

        // An email never registered gets the service's error in a dialog, and the screen stays on
        // the forgot-password fragment.
        email.setText(WebServiceHelper.newEmail());
        activity.findViewById(R.id.btn_reset_password).performClick();
        TextView message = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_dialog_message);
        assertEquals("Username is incorrect", message.getText().toString());
        assertTrue(shown() instanceof ForgotPasswordFragment);
        // Close the dialog so that the later waitForDialogView finds the next reply's dialog
        // rather than this one still showing.
        WebServiceHelper.waitForDialogView(R.id.btn_dacc_save).performClick();

        String registered = WebServiceHelper.newEmail();
        WebServiceHelper.register(registered, "secret123");
        email.setText(registered);
        activity.findViewById(R.id.btn_reset_password).performClick();
        // A registered email returns the screen to the login fragment and shows the service's
        // confirmation message.
        WebServiceHelper.waitFor(() -> shown() instanceof LoginFragment);
        message = (TextView) WebServiceHelper.waitForDialogView(R.id.tv_dialog_message);
        assertEquals("Password has been sent to your Email ID", message.getText().toString());
    }

    @Test
    public void linksOpenTheirPagesAndUpReturns() {
        String[][] links = {
                {"About Us", "http://quiz.contest.example/about.aspx"},
                {"Contact Us", "http://quiz.contest.example/contact.aspx"},
                {"FAQ", "http://quiz.contest.example/faq.aspx"}};
        for (String[] link : links) {
            clickLink(activity.findViewById(R.id.tv_terms_policy), link[0]);
            Fragment page = shown();
            assertTrue(page instanceof WebViewFragment);
            assertEquals(link[1], shadowOf((WebView) page.getView()).getLastLoadedUrl());
            assertEquals(link[0], toolbarTitle());

            // Up from each page must bring back the login fragment, so every label is clicked from
            // the same state.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(shown() instanceof LoginFragment);
        }
    }
}

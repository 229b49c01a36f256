package org.obretra.views.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obretra.R;
import org.obretra.WebServiceHelper;
import org.obretra.application.FirodiaApplication;
import org.obretra.views.activity.DashboardActivity;
import org.obretra.views.activity.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupFragmentTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        WebServiceHelper.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.tv_signup).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void fillValid(String email) {
        field(R.id.et_first_name).setText("Ravi");
        field(R.id.et_last_name).setText("Kumar");
        field(R.id.et_college).setText("City College");
        field(R.id.et_city).setText("Pune");
        field(R.id.et_password).setText("secret123");
        field(R.id.et_confirm_password).setText("secret123");
        field(R.id.et_mobile_no).setText("9876543210");
        field(R.id.et_email).setText(email);
    }

    private void signUp() {
        activity.findViewById(R.id.btn_sign_up).performClick();
    }

    /** Signs up with one field changed and checks that field gets focus and the error. */
    private void assertRejected(int id, String value, int errorField, int error) {
        fillValid("ravi@example.com");
        field(id).setText(value);
        signUp();
        EditText failing = field(errorField);
        assertTrue(failing.hasFocus());
        assertEquals(activity.getString(error), String.valueOf(failing.getError()));
    }

    @Test
    public void validDetailsRegisterAndOpenTheDashboard() {
        assertEquals(activity.getString(R.string.txt_create_account),
                ((TextView) activity.findViewById(R.id.tb_text)).getText().toString());
        assertEquals("", String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
        String email = WebServiceHelper.newEmail();
        fillValid(email);
        signUp();
        WebServiceHelper.waitFor(() -> FirodiaApplication.getLoginStatus());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, FirodiaApplication.getEmailId());
        assertEquals("Ravi Kumar", FirodiaApplication.getUserName());
        assertTrue(!FirodiaApplication.getRegId().isEmpty());

        FirodiaApplication.clearPreference();
        signUp();
        WebServiceHelper.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("MailID is already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(!FirodiaApplication.getLoginStatus());
    }

    @Test
    public void formChecksEachFieldInOrder() {
        assertEquals("India", String.valueOf(((Spinner) activity.findViewById(R.id.spinner_city)).getSelectedItem()));
        assertRejected(R.id.et_first_name, "", R.id.et_first_name, R.string.err_txt_user_first_name_compulsory);
        assertRejected(R.id.et_last_name, "", R.id.et_last_name, R.string.err_txt_user_last_name_compulsory);
        assertRejected(R.id.et_college, "", R.id.et_college, R.string.err_txt_college_name_compulsory);
        assertRejected(R.id.et_city, "", R.id.et_city, R.string.err_txt_city_name_compulsory);
        assertRejected(R.id.et_password, "", R.id.et_password, R.string.err_txt_password_compulsory);
        assertRejected(R.id.et_confirm_password, "", R.id.et_confirm_password, R.string.err_txt_confirm_password_compulsory);
        assertRejected(R.id.et_confirm_password, "secret124", R.id.et_password, R.string.err_txt_password_confirm_password_not_matched);
        fillValid("ravi@example.com");
        field(R.id.et_password).setText("secret1");
        field(R.id.et_confirm_password).setText("secret1");
        signUp();
        assertEquals(activity.getString(R.string.err_txt_password_should_be_six_char), String.valueOf(field(R.id.et_password).getError()));
        assertRejected(R.id.et_mobile_no, "", R.id.et_mobile_no, R.string.err_contact_details);
        assertRejected(R.id.et_mobile_no, "987654321", R.id.et_mobile_no, R.string.err_valid_contact_details);
        assertRejected(R.id.et_mobile_no, "+9198765432101", R.id.et_mobile_no, R.string.err_valid_contact_details);
        assertRejected(R.id.et_email, "ravi@", R.id.et_email, R.string.err_valid_email_id);

        fillValid("ravi@example.com");
        ((Spinner) activity.findViewById(R.id.spinner_city)).setSelection(0);
        signUp();
        assertEquals("Select valid country", ShadowToast.getTextOfLatestToast());
        // none of these reached the web service: a request would show its progress dialog
        assertNull(ShadowDialog.getLatestDialog());
    }
}

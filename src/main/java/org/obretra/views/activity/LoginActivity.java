/*
 * Hosts the sign-in, sign-up, forgot-password and web-page screens as fragments in one container,
 * and turns each fragment callback into a POST request whose string reply comes back through
 * networkResponse. The login fragment is placed without a back-stack entry and every other screen
 * is pushed onto the back stack. onBackStackChanged then sets the toolbar title and visibility
 * from whichever fragment is on top. Replies are told apart by phrases they contain: a successful
 * login or registration stores the user's id, email and name statically and opens the dashboard in
 * a cleared task, while other replies show a dialog or toast. Runtime permissions are requested
 * from onCreate.
 */
package org.obretra.views.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import nbit.com.networkreauest.request.NetworkRequests;
import nbit.com.networkreauest.util.IResponseListener;

import org.obretra.R;
import org.obretra.network.IWebServices;
import org.obretra.application.FirodiaApplication;
import org.obretra.common.CommonUtil;
import org.obretra.common.FragmentHelper;
import org.obretra.views.fragments.ForgotPasswordFragment;
import org.obretra.views.fragments.LoginFragment;
import org.obretra.views.fragments.SignupFragment;
import org.obretra.views.fragments.WebViewFragment;
import org.obretra.views.modules.DefaultResp;
import org.obretra.views.modules.request.RegisterDetails;
import org.obretra.views.modules.response.RegistrationResp;

import static org.obretra.common.IConstants.HEADER_KEY_CITY;
import static org.obretra.common.IConstants.HEADER_KEY_COLLEGE_NAME;
import static org.obretra.common.IConstants.HEADER_KEY_COUNTRY;
import static org.obretra.common.IConstants.HEADER_KEY_COUNTRY_CODE;
import static org.obretra.common.IConstants.HEADER_KEY_EMAIL_ID;
import static org.obretra.common.IConstants.HEADER_KEY_FIRST_NAME;
import static org.obretra.common.IConstants.HEADER_KEY_LAST_NAME;
import static org.obretra.common.IConstants.HEADER_KEY_MOBILE_NO;
import static org.obretra.common.IConstants.HEADER_KEY_PASSWORD;

public class LoginActivity extends AppCompatActivity implements
        FragmentManager.OnBackStackChangedListener, IResponseListener,
        LoginFragment.OnFragmentInteractionListener, ForgotPasswordFragment.OnFragmentInteractionListener,
        SignupFragment.OnFragmentInteractionListener, WebViewFragment.OnFragmentInteractionListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set in onCreate and used by every fragment swap, the back-stack callback and the up-button
     * handler.
     */
    private FragmentManager frgManager;
    private Fragment mFragment;
    private Toolbar toolbar;
    private TextView tvTbTitle;
    /**
     * Matched in onRequestPermissionsResult to recognise replies to the requests made in
     * verifyPermission.
     */
    public static final int REQUEST_CODE_PERMISSION = 200;
    /**
     * pageIs holds the title string of the last web page opened; onBackStackChanged compares it to
     * pick the toolbar title when a WebViewFragment is on top.
     */
    private String mForgotPasswordMobileNo, pageIs;
    private RegisterDetails mRegisterDetails;
    /**
     * The builder is kept and reused across calls, while the dialog field holds the last dialog
     * created so a second one is not stacked on a visible one.
     */
    private AlertDialog.Builder internetConnectionAlertDialogBuilder;
    private AlertDialog internetConnectionAlertDialog;
    public static final String LINK = "user_link";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The layout must be set first or these lookups return null.
        toolbar = findViewById(R.id.toolbar);
        tvTbTitle = findViewById(R.id.tb_text);
        setSupportActionBar(toolbar);

        // The toolbar stays hidden while the login fragment is shown
        tvTbTitle.setText(getString(R.string.title_register_business));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        // A null title leaves the text set just above in place; false hides the action bar because
        // the login screen comes first.
        manageToolbar(null, false);

        //move to Login fragment
        frgManager = getSupportFragmentManager();
        mFragment = LoginFragment.newInstance();
        // false keeps the login fragment off the back stack, so the stack count is 0 on it and the
        // up button finishes the activity.
        replaceFragment(mFragment, false);
        // From here on each push or pop reruns onBackStackChanged.
        frgManager.addOnBackStackChangedListener(this);
        //runtime permission request
        verifyPermission();

    }

    /**
     * With isOptionMenu true the action bar is shown, and the title changes only when
     * activityTitle is non-empty, so a null or empty title keeps the previous text. With false the
     * bar is hidden and the title is ignored. Nothing happens if no action bar is attached.
     */
    private void manageToolbar(String activityTitle, boolean isOptionMenu) {
        Log.i(TAG, "manageToolbar");
        if (getSupportActionBar() == null) {
            return;
        }

        if (isOptionMenu) {
            Log.i(TAG, "manageToolbar inside if");
            if (!TextUtils.isEmpty(activityTitle))
                tvTbTitle.setText(activityTitle); //show custom title
            getSupportActionBar().show();
        } else {
            Log.i(TAG, "manageToolbar inside else");
            getSupportActionBar().hide();
        }

    }

    // Toolbar is visible only when a fragment is on the back stack
    private void syncDrawerToggleState() {
        // This sets the toolbar view's own visibility, separate from the action bar show or hide
        // in manageToolbar; onBackStackChanged applies both, e.g. one pushed screen gives a count
        // of 1 and a visible toolbar.
        if (frgManager.getBackStackEntryCount() >= 1) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void replaceFragment(Fragment fragment, Boolean addFragmentToBackstack) {
        // All screens share the rl_container view, the same id onBackStackChanged uses to find the
        // top fragment.
        FragmentHelper.newInstance().replaceFragment(frgManager, fragment, addFragmentToBackstack, R.id.rl_container);
    }

    @Override
    public void onBackStackChanged() {
        Log.i(TAG, "inside onBackStackChanged ");
        // Update the toolbar for the fragment now on top
        Fragment currentFragment = frgManager.findFragmentById(R.id.rl_container);
        // The checks run in order and only the first matching type sets the toolbar; the login
        // screen hides it.
        if (currentFragment instanceof LoginFragment)
            manageToolbar(null, false);
        else if (currentFragment instanceof ForgotPasswordFragment)
            manageToolbar(getString(R.string.txt_forgot_password), true);
        else if (currentFragment instanceof SignupFragment)
            manageToolbar(getString(R.string.txt_create_account), true);
        else if (currentFragment instanceof WebViewFragment) {
            // With no page recorded the method returns here, so syncDrawerToggleState is skipped
            // and the toolbar view keeps its visibility.
            if (TextUtils.isEmpty(pageIs))
                return;
            // Matched case-insensitively against the stored title; anything that is neither the
            // FAQ nor the contact title falls through to the About Us title.
            if (pageIs.equalsIgnoreCase(getString(R.string.menu_faq))) {
                // Html.fromHtml turns the resource text into plain text with any markup removed
                // before it becomes the title.
                manageToolbar(Html.fromHtml(getString(R.string.menu_faq)).toString(), true);
            } else if (pageIs.equalsIgnoreCase(getString(R.string.menu_contact_us))) {
                manageToolbar(Html.fromHtml(getString(R.string.menu_contact_us)).toString(), true);
            } else {
                manageToolbar(Html.fromHtml(getString(R.string.txt_about_us)).toString(), true);
            }
        } else if (currentFragment != null) {
            Log.i(TAG, "inside onBackStackChanged::Not match with any fragment::" + currentFragment.getClass().getSimpleName());
        } else
            Log.i(TAG, "inside onBackStackChanged::Not match with any fragment::");
        // Reached for every top fragment except the early return above, including unknown or null
        // ones.
        syncDrawerToggleState();
    }

    /**
     * Method to manage login using email id and password
     *
     * @param emailId:  - user's email id for login
     * @param password: - account password
     */
    @Override
    public void onLoginClicked(String emailId, String password) {

        // Parameter names come from the shared header-key constants and must match what the login
        // service expects.
        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put(HEADER_KEY_EMAIL_ID, emailId);
        loginParams.put(HEADER_KEY_PASSWORD, password);
        // Only the key names are logged, not the email or password values.
        Log.i(TAG, "params::" + loginParams.keySet());
        // The activity is passed as context and as the response listener, so the reply arrives in
        // networkResponse.
        new NetworkRequests().webRequestPOSTString(this, IWebServices.URL_USER_LOGIN, loginParams, getString(R.string.dialog_msg_validating_details), true, this);
    }

    @Override
    public void onForgotPasswordClicked() {

        mFragment = ForgotPasswordFragment.newInstance();
        // Pushed onto the back stack so the up button or back key returns to the login screen.
        replaceFragment(mFragment, true);
        // The toolbar is set here directly as well as in onBackStackChanged, which runs once the
        // transaction completes.
        manageToolbar(getString(R.string.txt_forgot_password), true);
    }

    @Override
    public void onSignupClicked() {

        mFragment = SignupFragment.newInstance();
        // Pushed like the forgot-password screen, so popping it returns to login.
        replaceFragment(mFragment, true);
        manageToolbar(getString(R.string.txt_create_account), true);
    }


    @Override
    public void showNoInternetDialog() {
        noInternetConnectionDialog();
    }

    /**
     * Method to check and request storage, location and audio permissions at runtime
     */
    private void verifyPermission() {
        // Makes at most one request per call. The first missing permission, checked in the order
        // storage, fine location, audio, triggers it; the audio branch asks for audio alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "verifyPermission::WRITE_EXTERNAL_STORAGE permission not granted");
                // The first two branches request the same four permissions: external storage read
                // and write plus coarse and fine location.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_PERMISSION);

            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "verifyPermission::WRITE_EXTERNAL_STORAGE permission not granted");
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_PERMISSION);

            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "verifyPermission::WRITE_EXTERNAL_STORAGE permission not granted");
                // Reached only when storage and fine location are both already granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_PERMISSION);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Only the first result is read: WRITE_EXTERNAL_STORAGE, or RECORD_AUDIO when audio
                // was the one asked for. An empty result, as after a cancelled request, counts as
                // not granted. The outcome is only logged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "onRequestPermissionsResult:: Storage permission granted");
                } else {
                    Log.i(TAG, "onRequestPermissionsResult:: Storage permission not granted");
                }

                break;
            default:
                // Any other request code is only logged as an error.
                Log.e(TAG, "Invalid permission granted");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; the toolbar only carries the up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow pops one screen when any is stacked, e.g. from sign-up (count 1) back to
        // login, and on the login screen (count 0) closes the activity.
        if (item.getItemId() == android.R.id.home) {
            if (frgManager.getBackStackEntryCount() >= 1)
                frgManager.popBackStack();
            else
                finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Method to handle webservice response
     *
     * @param response
     */
    @Override
    public void networkResponse(Object response) {

        // A null reply gets a toast and no further handling.
        if (response == null) {
            Log.i(TAG, "networkResponse::received null response");
            Toast.makeText(this, getString(R.string.msg_received_invalid_response), Toast.LENGTH_SHORT).show();
            return;
        }

        // Replies are expected as strings; any other object type would throw ClassCastException at
        // this cast.
        String respString = (String) response;
        Log.i(TAG, "resp::" + respString);
        /*
         * Login response
         */
        if (respString.contains("Login successfull")) {
            RegistrationResp resp = new Gson().fromJson(respString, RegistrationResp.class);
            // Only the first user record is used; a null or empty result array leaves the user on
            // the current screen with no message.
            if (resp.getResult() != null && resp.getResult().length > 0) {
                storeUserDetails(resp.getResult()[0]);
            }
        } else if (respString.contains("Invalid Login"))
            Toast.makeText(this, "Invalid login details", Toast.LENGTH_LONG).show();

            /*
             * Register response
             */
        else if (respString.contains("Registration successfull")) {
            // Registration success is handled the same way as login: parse, store the first record
            // and open the dashboard.
            RegistrationResp resp = new Gson().fromJson(respString, RegistrationResp.class);
            if (resp.getResult() != null && resp.getResult().length > 0) {
                storeUserDetails(resp.getResult()[0]);
            }
        }

        /*
         * Forgot password response
         */
        else if (respString.contains("Password has been sent to your Email ID")) {
            DefaultResp resp = new Gson().fromJson(respString, DefaultResp.class);
            // Pops the forgot-password screen back to login before the message is shown.
            frgManager.popBackStack();
            showMessageDialog(resp.getMsg());

        } else if (respString.contains("Username is incorrect")) {
            DefaultResp resp = new Gson().fromJson(respString, DefaultResp.class);
            // Unlike the success case, the user stays on the forgot-password screen to retry.
            showMessageDialog(resp.getMsg());
        } else {
            // A body that is not a JSON object, such as an error page, or an empty one gives the
            // same message as no response at all.
            DefaultResp resp;
            try {
                resp = new Gson().fromJson(respString, DefaultResp.class);
            } catch (JsonSyntaxException ex) {
                resp = null;
            }
            Log.i(TAG, "inside else of response::" + resp);
            // If parsing succeeds the server message is shown; if it yields null the fallback text
            // is used.
            Toast.makeText(this, resp != null ? resp.getMsg() : getString(R.string.msg_received_invalid_response), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to store user details in FirodiaApplication
     *
     * @param details
     */
    private void storeUserDetails(RegistrationResp.UserDetails details) {
        // These static setters keep the session for later screens; SplashActivity reads the id and
        // login flag back.
        FirodiaApplication.setRegId(details.getPkRegistrationID());
        FirodiaApplication.setEmailId(String.valueOf(details.getEmailID()));
        // First and last names are joined with one space, e.g. "Ana" and "Ruiz" give "Ana Ruiz".
        FirodiaApplication.setUserName(details.getFirstName() + " " + details.getLastName());

        // Set after the details so SplashActivity, which checks the flag and then the id, sees
        // both.
        FirodiaApplication.setLoginStatus(true);

        openDashboard(true);
    }

    /**
     * Method to open home screen
     *
     * @param isTaskCleared
     */
    private void openDashboard(boolean isTaskCleared) {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (isTaskCleared) {
            // Clearing the task removes this activity, so back from the dashboard does not return
            // to login; both callers pass true.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    /*
     * Method to handle user registration click event
     *
     * @param registerDetails
     */
    @Override
    public void onSubmitClick(RegisterDetails registerDetails) {
        Log.i(TAG, "onSubmitClick::registerDetails::" + registerDetails);
        // Checked before the parameters are built; with no network only the dialog is shown and
        // nothing is sent.
        if (!CommonUtil.isNetworkAvailable(this)) {
            showNoInternetDialog();
            return;
        }
        Map<String, String> registerParam = new HashMap<String, String>();
        registerParam.put(HEADER_KEY_FIRST_NAME, registerDetails.getFirstName());
        registerParam.put(HEADER_KEY_LAST_NAME, registerDetails.getLastName());
        registerParam.put(HEADER_KEY_EMAIL_ID, registerDetails.getEmailId());
        registerParam.put(HEADER_KEY_COUNTRY_CODE, registerDetails.getCountryCode());
        registerParam.put(HEADER_KEY_MOBILE_NO, registerDetails.getMobileNo());
        registerParam.put(HEADER_KEY_COUNTRY, registerDetails.getCountryName());
        registerParam.put(HEADER_KEY_CITY, registerDetails.getCity());
        registerParam.put(HEADER_KEY_COLLEGE_NAME, registerDetails.getCollege());
        registerParam.put(HEADER_KEY_PASSWORD, registerDetails.getUserPassword());

        // Keeps the submitted details on the activity after the request starts.
        mRegisterDetails = registerDetails;

        // The reply is handled in networkResponse, where a registration-success phrase logs the
        // user in directly.
        new NetworkRequests().webRequestPOSTString(this, IWebServices.URL_REGISTRATION, registerParam, getString(R.string.dialog_msg_registering_user), true, this);

    }

    @Override
    public void onFaq() {
        manageToolbar(Html.fromHtml(getString(R.string.menu_faq)).toString(), true);
        mFragment = WebViewFragment.newInstance("http://quiz.contest.example/faq.aspx");
        // pageIs is set before the replace so the back-stack callback, which reads it, sees the
        // new page and picks the matching title.
        pageIs = getString(R.string.menu_faq);
        replaceFragment(mFragment, true);
    }

    @Override
    public void onAboutUsClicked() {
        manageToolbar(Html.fromHtml(getString(R.string.txt_about_us)).toString(), true);
        mFragment = WebViewFragment.newInstance("http://quiz.contest.example/about.aspx");
        // The About Us title is also what onBackStackChanged falls back to for any unmatched page.
        pageIs = getString(R.string.txt_about_us);
        replaceFragment(mFragment, true);
    }

    @Override
    public void onContactUsClicked() {
        manageToolbar(Html.fromHtml(getString(R.string.menu_contact_us)).toString(), true);
        mFragment = WebViewFragment.newInstance("http://quiz.contest.example/contact.aspx");
        // Same order as the other web pages: toolbar, fragment, page title, then the replace.
        pageIs = getString(R.string.menu_contact_us);
        replaceFragment(mFragment, true);
    }

    /**
     * Shows a message with a single OK button in a custom layout; the cancel button is hidden.
     */
    private void showMessageDialog(String message) {

        View view = View.inflate(this, R.layout.dialog_add_contact_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        /*
         * widget initialization
         */
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvMessage = view.findViewById(R.id.tv_dialog_message);
        Button btnNegative = view.findViewById(R.id.btn_dacc_cancel);
        Button btnPositive = view.findViewById(R.id.btn_dacc_save);

        // The dialog is created before the listeners are set so they can capture it and dismiss
        // it.
        final AlertDialog alertDialog = builder.create();


        tvTitle.setTextSize(15.f);
        tvTitle.setTextColor(getResources().getColor(R.color.colorForgotPasswordText));
        tvTitle.setText(getString(R.string.txt_message));
        tvMessage.setText(message);
        btnPositive.setText(getString(R.string.text_ok));

        btnNegative.setVisibility(View.GONE);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
    }

    public void noInternetConnectionDialog() {

        // While the last dialog is still showing there is nothing to build.
        if (internetConnectionAlertDialog != null && internetConnectionAlertDialog.isShowing())
            return;

        View mView = View.inflate(this, R.layout.dialog_gps_status, null);
        // The builder is created once and reused. Each call sets a newly inflated view and creates
        // a new dialog from it, unless the last one is still showing.
        if (internetConnectionAlertDialogBuilder == null)
            internetConnectionAlertDialogBuilder = new AlertDialog.Builder(this);
        internetConnectionAlertDialogBuilder.setView(mView);

        /*
         * Widget initialization
         */
        TextView mTvMsg = mView.findViewById(R.id.tv_dlg_msg);
        TextView mTvOK = mView.findViewById(R.id.tv_ok);
        TextView mTvNo = mView.findViewById(R.id.tv_no_thanks);
        final AlertDialog dialog = internetConnectionAlertDialogBuilder.create();
        // Stored so the next call can tell whether this dialog is still showing.
        internetConnectionAlertDialog = dialog;

        mTvMsg.setText(getString(R.string.txt_no_internet_connection));

        // Both text buttons only dismiss the dialog; there is no retry or settings action.
        mTvOK.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
            }
        });

        // INVISIBLE keeps the button's space in the layout while hiding it, unlike GONE.
        mTvNo.setVisibility(View.INVISIBLE);

        mTvNo.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
            }
        });
        // display dialog
        dialog.show();
    }

    /**
     * Method to reset account password
     *
     * @param emailId - user's email id/username to which password will be send
     */
    @Override
    public void onResetPasswordClick(String emailId) {
        // Only the email is sent; the reply is routed by the password-sent and incorrect-username
        // branches of networkResponse.
        Map<String, String> resetPassParams = new HashMap<>();
        resetPassParams.put(HEADER_KEY_EMAIL_ID, emailId);
        new NetworkRequests().webRequestPOSTString(this, IWebServices.URL_GET_PASSWORD, resetPassParams, getString(R.string.dialog_msg_validating_details), true, this);

    }
}

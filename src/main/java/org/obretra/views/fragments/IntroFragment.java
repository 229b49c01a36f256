/*
 * Shows the quiz introduction and rules, then on every start asks the dashboard service for the
 * user's test status and adjusts the screen to match. The start button stays hidden until the
 * reply says "Not Attempted" or "Not Completed". "Not Completed" also opens a notice dialog.
 * "Completed" replaces the rules with a thank-you message. The host activity must implement
 * OnFragmentInteractionListener, or onAttach throws; the start button and the three links in the
 * terms text forward to it. The server reply comes back through networkResponse, because the
 * fragment registers itself as the request's IResponseListener.
 */
package org.obretra.views.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import nbit.com.networkreauest.request.NetworkRequests;
import nbit.com.networkreauest.util.IResponseListener;

import org.obretra.R;
import org.obretra.network.IWebServices;
import org.obretra.application.FirodiaApplication;
import org.obretra.views.modules.DefaultResp;
import org.obretra.views.modules.response.DashboardResp;
import org.obretra.views.modules.response.RegistrationResp;

import static org.obretra.common.IConstants.HEADER_KEY_REGISTRATION_ID;

public class IntroFragment extends Fragment implements View.OnClickListener, IResponseListener {

    private static final String TAG = IntroFragment.class.getSimpleName();
    private TextView tvIntroduction;
    private TextView tvHowPlayHeading;
    private TextView tvIntroRules;
    private Button btnStartQuiz;
    private OnFragmentInteractionListener mListener;
    /**
     * Set from the first result's test status in networkResponse and only read there.
     */
    private String examStatus;

    public IntroFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment IntroFragment.
     */
    public static IntroFragment newInstance() {
        IntroFragment fragment = new IntroFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        initControls(view);
        return view;
    }

    private void initControls(View view) {
        tvIntroduction = view.findViewById(R.id.tv_introduction);
        tvHowPlayHeading = view.findViewById(R.id.tv_how_play_heading);
        tvIntroRules = view.findViewById(R.id.tv_intro_rules);
        btnStartQuiz = view.findViewById(R.id.btn_start_quiz);

        // Html.fromHtml renders the markup held in the string resource into styled text.
        tvIntroRules.setText(Html.fromHtml(getString(R.string.quiz_rules)));
        // Kept hidden until networkResponse learns the test status, so the quiz cannot be started
        // before that.
        btnStartQuiz.setVisibility(View.GONE);
        btnStartQuiz.setOnClickListener(this);

        TextView tvTermsPolicy = view.findViewById(R.id.tv_terms_policy);
        tvTermsPolicy.setText(Html.fromHtml(getString(R.string.txt_by_signing_in)));
        Log.i(TAG, "tvTermsPolicy::getText::" + tvTermsPolicy.getText());
        // The spannable is built from the same rendered HTML, so the span offsets below count
        // rendered characters, not the raw markup of the resource.
        SpannableString termsPolicySpannable = new SpannableString(Html.fromHtml(getString(R.string.txt_by_signing_in)));
        // Each span forwards its tap to the host. updateDrawState keeps the default link styling
        // from super and removes only the underline; the other two spans do the same.
        ClickableSpan aboutUsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mListener.onAboutUsClicked();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        };
        ClickableSpan contactUsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mListener.onContactUsClicked();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        };
        ClickableSpan faqSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mListener.onFaq();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        };
        // Offsets are half-open ranges in the rendered text: 0 to 8 covers characters 0 through 7.
        // They must be updated whenever the string resource changes. setSpan throws
        // IndexOutOfBoundsException if an end lies past the text length.
        termsPolicySpannable.setSpan(aboutUsSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsPolicySpannable.setSpan(contactUsSpan, 17, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsPolicySpannable.setSpan(faqSpan, 36, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        tvTermsPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsPolicy.setText(termsPolicySpannable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checking in onStart refreshes the status each time the fragment becomes visible again,
        // for example after returning from the quiz.
        checkUserStatus();
    }

    private void checkUserStatus() {

        Map<String, String> params = new HashMap<>();
        // The only parameter is the registration id held by the application class. The call shows
        // a progress message, and the reply is delivered to networkResponse on this fragment.
        params.put(HEADER_KEY_REGISTRATION_ID, FirodiaApplication.getRegId());
        Log.i(TAG, "params::" + params);
        new NetworkRequests().webRequestPOSTString(getContext(),
                IWebServices.URL_DASHBOARD, params, getString(R.string.dialog_msg_validating_details), true, this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast during attach if the host cannot receive the fragment's callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity. onClick checks for
        // null before using it.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // The start button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.btn_start_quiz:
                if (mListener != null) {
                    mListener.onStartQuizClicked();
                }
                break;
        }
    }

    @Override
    public void networkResponse(Object mResponse) {
        if (mResponse == null) {
            Log.i(TAG, "networkResponse::received null response");
            Toast.makeText(getContext(), getString(R.string.msg_received_invalid_response), Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is made with webRequestPOSTString, so a non-null reply is treated as a
        // String.
        String resp = (String) mResponse;
        Log.i(TAG, "resp::" + resp);

        // The reply is classified by substring, and the first matching branch wins, so the order
        // of these checks decides how a reply is handled.
        if (resp.contains("successfull")) {

            DashboardResp dashboardResp = new Gson().fromJson(resp, DashboardResp.class);
            // Only the first element of the result array is read. Status matching ignores case,
            // and any value other than the three below leaves the button hidden.
            examStatus = dashboardResp.getResult()[0].getTestStatus();
            if (examStatus.equalsIgnoreCase("Completed")) {
                btnStartQuiz.setVisibility(View.GONE);
                // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                tvIntroRules.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_8));
                // The completion message is formatted with the stored user name. Linkify then
                // turns web addresses, email addresses and phone numbers in it into tappable
                // links.
                tvIntroRules.setText(Html.fromHtml(getString(R.string.quiz_complete_msg_on_intro, FirodiaApplication.getUserName())));
                Linkify.addLinks(tvIntroRules, Linkify.ALL);
                tvIntroduction.setText(getString(R.string.txt_thanks_you));
                tvHowPlayHeading.setVisibility(View.GONE);

                // Once the server confirms completion, the application-wide submitted flag is
                // cleared.
                if (FirodiaApplication.isQuizSubmitted()) {
                    FirodiaApplication.setQuizSubmitted(false);
                }
            } else if (examStatus.equalsIgnoreCase("Not Completed")) {
                btnStartQuiz.setVisibility(View.VISIBLE);
                // The quiz can be resumed. The button becomes visible and a one-button notice
                // dialog opens.
                showMessageDialog(getString(R.string.attended_quiz_but_not_submitted), getString(R.string.text_ok));
            } else if (examStatus.equalsIgnoreCase("Not Attempted")) {
                btnStartQuiz.setVisibility(View.VISIBLE);

            }

        } else if (resp.contains("Invalid Login")) {
            Toast.makeText(getContext(), "Invalid login details", Toast.LENGTH_LONG).show();

        } else if (resp.contains("Registration successfull")) {

            RegistrationResp registrationResp = new Gson().fromJson(resp, RegistrationResp.class);

        } else if (resp.contains("MailID is already exists")) {
            Toast.makeText(getContext(), getString(R.string.msg_mail_id_already_exist), Toast.LENGTH_LONG).show();

        } else {

            // Fallback: any other reply is parsed as a generic response and its message is
            // toasted. Errors while reading or showing it, as for a body that is not JSON, are
            // only logged.
            try {
                DefaultResp defaultResp = new Gson().fromJson(resp, DefaultResp.class);
                Log.i(TAG, "inside else of response::" + defaultResp);

                Toast.makeText(getContext(), defaultResp.getMsg(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onStartQuizClicked();

        void onContactUsClicked();

        void onAboutUsClicked();

        void onFaq();
    }

    /**
     * strBtnText becomes the text of the single visible button. The dialog heading is always the
     * quiz label, and the cancel button is hidden.
     */
    private void showMessageDialog(String strMsg, String strBtnText) {

        // Inflated with no parent because the AlertDialog supplies the window that hosts it.
        View dialogView = View.inflate(getContext(), R.layout.dialog_add_contact_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);

        final TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        final TextView tvDialogMessage = dialogView.findViewById(R.id.tv_dialog_message);
        final Button btnDaccCancel = dialogView.findViewById(R.id.btn_dacc_cancel);
        final Button btnDaccSave = dialogView.findViewById(R.id.btn_dacc_save);

        // The dialog is created before the listeners are set so that both click handlers can
        // dismiss it.
        final AlertDialog alertDialog = builder.create();

        tvDialogTitle.setTextSize(15f);
        tvDialogTitle.setTextColor(getResources().getColor(R.color.colorForgotPasswordText));
        tvDialogTitle.setText(getString(R.string.txt_quiz));
        tvDialogMessage.setText(strMsg);
        btnDaccSave.setText(strBtnText);
        btnDaccCancel.setVisibility(View.GONE);

        btnDaccSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Still wired although hidden above, so showing the button again needs no extra code.
        btnDaccCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
}

/*
 * Login screen with user id and password fields, sign-up and forgot-password links, and the same
 * terms text with three clickable spans as the intro screen. Every action is handed to the host
 * activity through OnFragmentInteractionListener, which onAttach requires. A login tap first
 * checks that both fields are non-empty, then checks connectivity, and only then passes the
 * entered credentials to the host. No network request is made in this fragment.
 */
package org.obretra.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.obretra.R;
import org.obretra.common.CommonUtil;
import org.obretra.common.TextViewUtils;

public class LoginFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = LoginFragment.class.getSimpleName();
    private OnFragmentInteractionListener mListener;
    /**
     * Bound in initControls; etUserId is the et_mobile_no view.
     */
    private EditText etUserId, etPassword;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Inflate the layout for this fragment
        initControls(view);
        return view;
    }

    private void initControls(View view) {

        TextView tvSignup = view.findViewById(R.id.tv_signup);
        etUserId = view.findViewById(R.id.et_mobile_no);
        etPassword = view.findViewById(R.id.et_password);
        Button btnLogin = view.findViewById(R.id.btn_login);
        TextView tvForgotPassword = view.findViewById(R.id.tv_forgot_password);

        tvSignup.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        TextViewUtils.setTextChangeListener(etUserId);
        TextViewUtils.setTextChangeListener(etPassword);
        tvForgotPassword.setOnClickListener(this);

        // The link text comes from an HTML string resource, so it is rendered rather than shown as
        // raw markup.
        tvSignup.setText(Html.fromHtml(getString(R.string.txt_signup)));
        TextView tvTermsPolicy = view.findViewById(R.id.tv_terms_policy);
        tvTermsPolicy.setText(Html.fromHtml(getString(R.string.txt_by_signing_in)));
        Log.i(TAG, "tvTermsPolicy::getText::" + tvTermsPolicy.getText());
        // Built from the rendered HTML, so the span offsets below count displayed characters.
        SpannableString termsPolicySpannable = new SpannableString(Html.fromHtml(getString(R.string.txt_by_signing_in)));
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

        // Same half-open offsets as the intro screen. They must match the rendered
        // txt_by_signing_in text, or the taps land on the wrong words, and setSpan throws if an
        // end exceeds the length.
        termsPolicySpannable.setSpan(aboutUsSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsPolicySpannable.setSpan(contactUsSpan, 17, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsPolicySpannable.setSpan(faqSpan, 36, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Needed for taps on the ClickableSpans to be delivered.
        tvTermsPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsPolicy.setText(termsPolicySpannable);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // The sign-up and forgot-password branches call mListener directly, so they rely on the
        // fragment being attached. The login path checks for null in validateDetails.
        switch (view.getId()) {
            case R.id.tv_signup:
                mListener.onSignupClicked();
                break;
            case R.id.btn_login: //Login clicked

                validateDetails();
                break;
            case R.id.tv_forgot_password: //ForgotPassword clicked
                mListener.onForgotPasswordClicked();
                break;
        }
    }

    /**
     * Fields are checked in order, and only the first failure is reported. If both are empty, only
     * the user id field gets focus and an error.
     */
    private void validateDetails() {
        String userId = etUserId.getText().toString();

        // TextUtils.isEmpty is true only for empty text. Whitespace such as "  " passes and is
        // sent as typed.
        if (TextUtils.isEmpty(userId)) {
            etUserId.requestFocus();
            etUserId.setError(getString(R.string.txt_enter_registered_email_id));
            return;
        }

        String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(password)) {

            etPassword.requestFocus();
            etPassword.setError(getString(R.string.txt_enter_password));

            return;
        }

        // With no listener, the login tap does nothing after validation.
        if (mListener != null) {

            // Connectivity is checked before handing off, so the host receives credentials only
            // when a network is available.
            if (CommonUtil.isNetworkAvailable(getContext())) {

                mListener.onLoginClicked(userId, password);
            } else {
                mListener.showNoInternetDialog();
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
        /**
         * Receives the raw field contents, already known to be non-empty.
         */
        void onLoginClicked(String userId, String password);

        void onSignupClicked();

        void onForgotPasswordClicked();

        void onContactUsClicked();

        void onAboutUsClicked();

        void onFaq();

        void showNoInternetDialog();
    }
}

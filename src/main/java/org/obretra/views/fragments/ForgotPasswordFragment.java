/*
 * Shows an email field and a reset button, and a click hands the typed email to the host activity
 * through OnFragmentInteractionListener. An empty field gets an error and focus instead. The host
 * is bound in onAttach and dropped in onDetach, so a click that arrives while the fragment is
 * detached is dropped.
 */
package org.obretra.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.obretra.R;
import org.obretra.common.TextViewUtils;

/**
 * Collects the registered email id and passes it to the host activity, which asks the server to
 * send the password.
 */
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, set in onAttach and cleared in onDetach; while it is null, clicks are not
     * forwarded.
     */
    private OnFragmentInteractionListener mListener;
    private EditText etEmailId;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        etEmailId = view.findViewById(R.id.et_email_id);
        TextViewUtils.setTextChangeListener(etEmailId);
        view.findViewById(R.id.btn_reset_password).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener fails at once with a RuntimeException, so an
        // attached fragment always has somewhere to send the email.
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
        String emailId = etEmailId.getText().toString();
        // Only a zero-length string is rejected: whitespace such as " " passes and is sent as
        // typed, without trimming.
        if (TextUtils.isEmpty(emailId)) {
            etEmailId.requestFocus();
            etEmailId.setError(getString(R.string.txt_enter_registered_email_id));
            return;
        }
        if (mListener != null) {
            mListener.onResetPasswordClick(emailId);
        }
    }

    /**
     * The host gets the raw, non-empty email text and decides what request to make with it.
     */
    public interface OnFragmentInteractionListener {
        void onResetPasswordClick(String emailId);
    }
}

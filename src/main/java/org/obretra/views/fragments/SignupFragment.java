/*
 * Collects a sign-up form, checks it field by field and, if every check passes, hands a filled
 * RegisterDetails to the hosting activity. onAttach requires the host to implement
 * OnFragmentInteractionListener. onCreateView inflates the layout, and initControls binds the
 * fields, the click listener and the country spinner. A tap on the sign-up button runs
 * validateFields, which stops at the first bad field or else calls mListener.onSubmitClick.
 * networkResponse takes a server reply string and shows a Toast when it reports a duplicate
 * contact number.
 */
package org.obretra.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import nbit.com.networkreauest.util.IResponseListener;

import org.obretra.R;
import org.obretra.common.CommonData;
import org.obretra.common.TextViewUtils;
import org.obretra.views.modules.Country;
import org.obretra.views.modules.request.RegisterDetails;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SignupFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignupFragment extends Fragment implements View.OnClickListener, IResponseListener {

    private static final String TAG = SignupFragment.class.getSimpleName();
    /**
     * Bound in initControls and read only in validateFields, so both rely on onCreateView having
     * run first.
     */
    private EditText etFirstName, etLastName, etCollege, etCity, etMobileNo, etEmail, etPassword, etConfirmPassword;
    private Spinner spinnerCountry;
    /**
     * Rebuilt on each validation run, so values set during an earlier failed attempt never carry
     * into the next submission.
     */
    private RegisterDetails mRegisterDetails;
    /**
     * isContactNoValid is set false by networkResponse when the server reports a duplicate contact
     * number.
     */
    private boolean isContactNoValid, isEmailIdSet, isEmailIdValid;
    /**
     * Captured in onCreate and used as the Toast context in validateFields and networkResponse.
     */
    private Context mContext;

    public SignupFragment() {
        // Required empty public constructor
    }

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        initControls(view);
        return view;
    }

    /**
     * The country spinner is filled last, after the button's click listener has been pointed at
     * this fragment.
     */
    private void initControls(View view) {
        etFirstName = view.findViewById(R.id.et_first_name);
        etLastName = view.findViewById(R.id.et_last_name);
        etCity = view.findViewById(R.id.et_city);
        etCollege = view.findViewById(R.id.et_college);
        etMobileNo = view.findViewById(R.id.et_mobile_no);
        etEmail = view.findViewById(R.id.et_email);
        etPassword = view.findViewById(R.id.et_password);
        etConfirmPassword = view.findViewById(R.id.et_confirm_password);
        spinnerCountry = view.findViewById(R.id.spinner_city);
        Button button = view.findViewById(R.id.btn_sign_up);
        TextViewUtils.setTextChangeListener(etFirstName);
        TextViewUtils.setTextChangeListener(etMobileNo);
        TextViewUtils.setTextChangeListener(etEmail);
        TextViewUtils.setTextChangeListener(etPassword);
        TextViewUtils.setTextChangeListener(etConfirmPassword);
        button.setOnClickListener(this);
        setupCountryData();
    }

    /**
     * ArrayAdapter labels each row with the Country object's toString.
     */
    private void setupCountryData() {
        ArrayAdapter<Country> countryArrayAdapter = new ArrayAdapter<Country>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, CommonData.getCountries());
        spinnerCountry.setAdapter(countryArrayAdapter);
        // Preselects the entry at index 95; validateFields still rejects the selection if its name
        // is "Select Country".
        spinnerCountry.setSelection(95);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Throws a RuntimeException at attach time if the host does not implement the listener, so
     * mListener is non-null while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host; onClick then ignores taps.
        mListener = null;
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign_up) {
            // With no host listener there is nowhere to send the form, so validation is skipped.
            if (mListener == null)
                return;
            validateFields();
        }
    }

    /**
     * Checks fields in a fixed order: first name, last name, college, city, password, confirm
     * password, mobile number, email and country. It stops at the first failure and focuses that
     * field with an error on it, so each tap shows only one error.
     */
    private void validateFields() {
        mRegisterDetails = new RegisterDetails();

        // Every submission carries the fixed registration type "Mobile App".
        mRegisterDetails.setRegType("Mobile App");

        String firstName = etFirstName.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            etFirstName.requestFocus();
            etFirstName.setError(getString(R.string.err_txt_user_first_name_compulsory));
            return;
        }
        mRegisterDetails.setFirstName(firstName);
        String lastName = etLastName.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            etLastName.requestFocus();
            etLastName.setError(getString(R.string.err_txt_user_last_name_compulsory));
            return;
        }
        mRegisterDetails.setLastName(lastName);

        String college = etCollege.getText().toString();
        if (TextUtils.isEmpty(college)) {
            etCollege.requestFocus();
            etCollege.setError(getString(R.string.err_txt_college_name_compulsory));
            return;
        }
        mRegisterDetails.setCollege(college);


        String city = etCity.getText().toString();
        if (TextUtils.isEmpty(city)) {
            etCity.requestFocus();
            etCity.setError(getString(R.string.err_txt_city_name_compulsory));
            return;
        }
        mRegisterDetails.setCity(city);
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            etPassword.requestFocus();
            etPassword.setError(getString(R.string.err_txt_password_compulsory));
            return;
        }
        String confirmPassword = etConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            etConfirmPassword.requestFocus();
            etConfirmPassword.setError(getString(R.string.err_txt_confirm_password_compulsory));
            return;
        } else {
            // The match check comes before the length check, and both errors go on the password
            // field; e.g. "abc12345" against "abc1234" fails the match first.
            if (!confirmPassword.equals(etPassword.getText().toString())) {
                etPassword.requestFocus();
                etPassword.setError(getString(R.string.err_txt_password_confirm_password_not_matched));
                return;
            }
            // Only length is checked: "abcdefgh" (8 characters) passes and "abcdefg" (7) is
            // rejected.
            if (confirmPassword.length() < 8) {
                etPassword.requestFocus();
                etPassword.setError(getString(R.string.err_txt_password_should_be_six_char));
                return;
            }
        }
        // Stores the confirm value, which at this point equals the password text.
        mRegisterDetails.setUserPassword(confirmPassword);

        String contactNo = etMobileNo.getText().toString();
        if (TextUtils.isEmpty(contactNo)) {
            etMobileNo.requestFocus();
            etMobileNo.setError(getString(R.string.err_contact_details));
            return;
        } else {
            // Accepts 10 to 13 characters inclusive, counted on the raw text; a 10-character entry
            // passes, while 8 or 14 characters fail.
            if (contactNo.length() < 10 || contactNo.length() > 13) {
                etMobileNo.requestFocus();
                etMobileNo.setError(getString(R.string.err_valid_contact_details));
                return;
            }
        }
        mRegisterDetails.setMobileNo(contactNo);
        String emailId = etEmail.getText().toString();
        // Empty text and any text the Android email pattern rejects get the same error message.
        if (TextUtils.isEmpty(emailId) || (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches())) {
            etEmail.requestFocus();
            etEmail.setError(getString(R.string.err_valid_email_id));
            return;
        }
        mRegisterDetails.setEmailId(emailId);
        // The cast assumes the adapter holds Country items, as set up in setupCountryData.
        Country country = (Country) spinnerCountry.getSelectedItem();
        // The placeholder name is compared case-insensitively; a Toast is used because a Spinner
        // has no setError.
        if (country.getCountryName().equalsIgnoreCase("Select Country")) {
            Toast.makeText(mContext, "Select valid country", Toast.LENGTH_SHORT).show();
            return;
        }
        mRegisterDetails.setCountryCode(country.getCountryCode());
        mRegisterDetails.setCountryName(country.getCountryName());
        mListener.onSubmitClick(mRegisterDetails);
    }

    /**
     * Treats the reply as a String and looks for a fixed substring; any other reply is only
     * logged.
     */
    @Override
    public void networkResponse(Object response) {
        if (response == null) {
            Log.i(TAG, "networkResponse::received null response");
            Toast.makeText(mContext, getString(R.string.msg_received_invalid_response), Toast.LENGTH_SHORT).show();
            return;
        }
        String resp = (String) response;
        Log.i(TAG, "resp::" + resp);
        if (resp.contains("ContactNo is already exists")) {
            Toast.makeText(mContext, "Contact Number already exist", Toast.LENGTH_SHORT).show();
            isContactNoValid = false;
        }
    }

    /**
     * Must be implemented by the hosting activity, as onAttach enforces.
     */
    public interface OnFragmentInteractionListener {
        void onSubmitClick(RegisterDetails mRegisterDetails);
    }
}

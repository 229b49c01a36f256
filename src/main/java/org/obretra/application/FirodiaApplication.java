/*
 * Keeps a process-wide handle on the Application and on one private SharedPreferences file, and
 * exposes static getters and setters for the user session values stored in that file. onCreate
 * must run before any static accessor is called, because each accessor dereferences mPreference,
 * which stays null until then. Setters write through an Editor and apply(), so getters see the new
 * value at once while the disk write is queued. Listeners added through
 * registerForPreferenceChange are told of writes made through these setters and of
 * clearPreference. Each accessor logs the value it reads or writes.
 */
package org.obretra.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import static org.obretra.common.IConstants.KEY_FIRODIA_PREFERENCE;
import static org.obretra.common.IConstants.KEY_PREF_CITY_NAME;
import static org.obretra.common.IConstants.KEY_PREF_EMAIL_ID;
import static org.obretra.common.IConstants.KEY_PREF_IS_QUIZ_SUBMITTED;
import static org.obretra.common.IConstants.KEY_PREF_LOGIN_STATUS;
import static org.obretra.common.IConstants.KEY_PREF_MOBILE_NO;
import static org.obretra.common.IConstants.KEY_PREF_REG_ID;
import static org.obretra.common.IConstants.KEY_PREF_USER_NAME;

public class FirodiaApplication extends Application {

    private static final String TAG = FirodiaApplication.class.getSimpleName();

    /**
     * The sInstance.
     */
    private static Application sInstance;

    /**
     * The Shared Preference Object which holds complete preference.
     */
    private static SharedPreferences mPreference;

    /**
     * @return The sInstance.
     */
    public static synchronized Application getInstance() {
        // Returns null until onCreate has assigned the instance.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Exposed as Application so callers get a Context that lives as long as the process rather
        // than one tied to a screen.
        sInstance = FirodiaApplication.this;
        // MODE_PRIVATE limits the file to this app, and the single name from
        // KEY_FIRODIA_PREFERENCE means every accessor below reads and writes the same file.
        mPreference = getSharedPreferences(KEY_FIRODIA_PREFERENCE, MODE_PRIVATE);
    }

    //register for pref changed
    public static void registerForPreferenceChange(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps registered listeners only weakly, so the caller must hold its
        // own strong reference or callbacks silently stop.
        mPreference.registerOnSharedPreferenceChangeListener(listener);
    }

    //unregister pref
    public static void unRegisterForPreferenceChange(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Only the same listener instance that was registered is removed; a new lambda or object
        // with equal behaviour is not matched.
        mPreference.unregisterOnSharedPreferenceChangeListener(listener);
    }
    //Login status
    public static boolean getLoginStatus() {
        // Falls back to false when the key is absent, for example on a fresh install or after
        // clearPreference.
        boolean loginStatus = mPreference.getBoolean(KEY_PREF_LOGIN_STATUS, false);
        Log.i(TAG, "getLoginStatus::loginStatus::" + loginStatus);
        return loginStatus;
    }

    public static void setLoginStatus(boolean status) {
        Log.i(TAG, "setLoginStatus::status::" + status);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean(KEY_PREF_LOGIN_STATUS, status);
        editor.apply();
    }
    //User name
    public static String getUserName() {
        // Returns "Guest User" when no name has been stored, so callers never receive null from
        // this default path.
        String userName = mPreference.getString(KEY_PREF_USER_NAME, "Guest User");
        Log.i(TAG, "getFirstName::userName::" + userName);
        return userName;
    }

    public static void setUserName(String userName) {
        Log.i(TAG, "setFirstName::userName::" + userName);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_PREF_USER_NAME, userName);
        editor.apply();
    }
    //Mobile no
    public static String getMobileNo() {
        // The default is a ten-digit all-zero string rather than empty, so an emptiness check will
        // not detect a missing number.
        String mobileNo = mPreference.getString(KEY_PREF_MOBILE_NO, "0000000000");
        Log.i(TAG, "getMobileNo::mobileNo::" + mobileNo);
        return mobileNo;
    }

    public static void setMobileNo(String mobileNo) {
        Log.i(TAG, "setMobileNo::mobileNo::" + mobileNo);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_PREF_MOBILE_NO, mobileNo);
        editor.apply();
    }
    //Quiz Submission
    public static void setQuizSubmitted(boolean isSubmitted) {
        Log.i(TAG, "setQuizSubmitted::isSubmitted::" + isSubmitted);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean(KEY_PREF_IS_QUIZ_SUBMITTED, isSubmitted);
        editor.apply();
    }

    public static boolean isQuizSubmitted() {
        // Defaults to false, so a cleared or new install reports the quiz as not submitted.
        boolean isSubmitted = mPreference.getBoolean(KEY_PREF_IS_QUIZ_SUBMITTED, false);
        Log.i(TAG, "isQuizSubmitted::isSubmitted::" + isSubmitted);
        return isSubmitted;
    }
    //Email ID
    public static String getEmailId() {
        // Empty string when unset, unlike the user name and mobile number, which have non-empty
        // defaults.
        String emailId = mPreference.getString(KEY_PREF_EMAIL_ID, "");
        Log.i(TAG, "getEmailId::emailId::" + emailId);
        return emailId;
    }

    public static void setEmailId(String emailId) {
        Log.i(TAG, "setEmailId::emailId::" + emailId);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_PREF_EMAIL_ID, emailId);
        editor.apply();
    }
    //City Name
    public static String getCityName() {
        String cityName = mPreference.getString(KEY_PREF_CITY_NAME, "");
        Log.i(TAG, "getCityName::cityName::" + cityName);
        return cityName;
    }

    public static void setCityName(String cityName) {
        Log.i(TAG, "setCityName::cityName::" + cityName);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_PREF_CITY_NAME, cityName);
        editor.apply();
    }
    //Registration ID
    public static String getRegId() {
        // Empty string when unset, which is also the value setRegId refuses to store.
        String regId = mPreference.getString(KEY_PREF_REG_ID, "");
        Log.i(TAG, "getRegId::regId::" + regId);
        return regId;
    }

    public static void setRegId(String regId) {
        Log.i(TAG, "setRegId::regId::" + regId);
        // TextUtils.isEmpty is true for both null and "", so such calls leave any previously
        // stored id untouched instead of erasing it.
        if (TextUtils.isEmpty(regId)) {
            Log.i(TAG, "invalid regId");
            return;
        }
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_PREF_REG_ID, regId);
        editor.apply();
    }


    //Clear all preference
    public static void clearPreference() {
        Log.i(TAG, "clearPreference::");
        SharedPreferences.Editor editor = mPreference.edit();
        // clear removes every key in this file, so afterwards each getter returns its default,
        // e.g. getUserName gives "Guest User" and getLoginStatus gives false.
        editor.clear();
        editor.apply();
    }

}

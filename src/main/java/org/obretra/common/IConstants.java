/*
 * Holds shared string keys: the name of the preference file and the keys FirodiaApplication reads
 * and writes in it, plus request field names. Fields of an interface are implicitly public static
 * final, so other files take them in through static imports.
 */
package org.obretra.common;

public interface IConstants {

    //Parcelable constants
    String PARCELABLE_MONTH = "MONTH";

    /*
    * Shared preference keys Begin
    * */
    String KEY_FIRODIA_PREFERENCE = "GOBAZZAR_PREFERENCE";
    /**
     * Changing a key's value leaves data stored under the old key unreachable on installed
     * devices, and getters then return their defaults.
     */
    String KEY_PREF_LOGIN_STATUS = "LOGIN_STATUS";
    String KEY_PREF_USER_NAME = "USER_NAME";
    String KEY_PREF_MOBILE_NO = "MOBILE_NO";
    String KEY_PREF_IS_QUIZ_SUBMITTED = "IS_QUIZ_SUBMITTED";
    String KEY_PREF_EMAIL_ID = "EMAIL_ID";
    String KEY_PREF_CITY_NAME = "CITY_NAME";
    String KEY_PREF_REG_ID = "REG_ID";
    /*
    * Shared preference keys End
    * */

    /*
    * Request keys Begin
    * */
    String HEADER_KEY_FIRST_NAME = "firstName";
    String HEADER_KEY_LAST_NAME = "lastName";
    String HEADER_KEY_MOBILE_NO = "mobileNo";
    String HEADER_KEY_EMAIL_ID = "emailID";
    String HEADER_KEY_PASSWORD = "password";
    String HEADER_KEY_COLLEGE_NAME = "collegeName";
    String HEADER_KEY_ANSWER = "answer";
    String HEADER_KEY_QUESTION_NO = "questionNo";
    String HEADER_KEY_TIME_TAKEN = "timeTaken";
    String HEADER_KEY_TOTAL_TIME_TAKEN = "TotalTimeTaken";
    String HEADER_KEY_ATTEMPT_STATUS = "attemptStatus";
    String HEADER_KEY_TOTAL_TIME = "totalTime";
    String HEADER_KEY_QUESTION_ID = "questionID";
    String HEADER_KEY_COUNTRY = "country";
    String HEADER_KEY_CITY = "city";
    String HEADER_KEY_COUNTRY_CODE = "countryCode";
    String HEADER_KEY_REGISTRATION_ID = "registrationID";
    /*
    * Request keys End
    * */

}

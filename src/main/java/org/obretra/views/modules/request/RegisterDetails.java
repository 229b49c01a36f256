/*
 * Holds the sign-up form's fields as plain strings: setters let the form fill it and getters let
 * the request be built from it. Nothing here validates, trims or defaults a value.
 */
package org.obretra.views.modules.request;

/**
 * The details the sign-up form collects for a registration request.
 */
public class RegisterDetails {
    /**
     * Every field stays null until its setter runs. countryCode and countryName are stored apart,
     * and nothing here keeps the two in step.
     */
    private String regType, firstName, lastName, college, city, userPassword, mobileNo, emailId, countryCode, countryName;

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}

/*
 * Extends DefaultResp with an array of LoginDetails records, each holding nine string fields with
 * plain accessors. Its toString nests the parent's output, so one log line shows the status fields
 * and every record.
 */
package org.obretra.views.modules;

import java.util.Arrays;

public class UserLoginDetails extends DefaultResp {
    /**
     * Public as well as exposed through accessors; when null, Arrays.toString prints "null" for
     * it.
     */
    public LoginDetails[] result;

    public LoginDetails[] getResult() {
        return result;
    }

    public void setResult(LoginDetails[] result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Wraps super.toString() in this label, so the output reads like
        // UserLogin{DefaultResp{...}, result=[LoginDetails{...}, ...]}.
        return "UserLogin{" +
                super.toString() +
                ", result=" + Arrays.toString(result) +
                '}';
    }

    /**
     * Static nested class, so records can be created without an outer UserLoginDetails instance.
     */
    public static class LoginDetails {
        /**
         * All nine values, ids included, are kept as Strings with no parsing.
         */
        private String RegId, EndUserId, DisplayStatus, UserName, ContactNo, BSName, EmailId, BSPhoto, CityId;

        public String getRegId() {
            return RegId;
        }

        public void setRegId(String regId) {
            RegId = regId;
        }

        public String getEndUserId() {
            return EndUserId;
        }

        public void setEndUserId(String endUserId) {
            EndUserId = endUserId;
        }

        public String getDisplayStatus() {
            return DisplayStatus;
        }

        public void setDisplayStatus(String displayStatus) {
            DisplayStatus = displayStatus;
        }

        public String getContactNo() {
            return ContactNo;
        }

        public void setContactNo(String contactNo) {
            ContactNo = contactNo;
        }

        public String getBSName() {
            return BSName;
        }

        public void setBSName(String BSName) {
            this.BSName = BSName;
        }

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String emailId) {
            EmailId = emailId;
        }

        public String getBSPhoto() {
            return BSPhoto;
        }

        public void setBSPhoto(String BSPhoto) {
            this.BSPhoto = BSPhoto;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String cityId) {
            CityId = cityId;
        }

        @Override
        public String toString() {
            // Prints the fields in declaration order, each in single quotes; a null field shows as
            // 'null'.
            return "LoginDetails{" +
                    "RegId='" + RegId + '\'' +
                    ", EndUserId='" + EndUserId + '\'' +
                    ", DisplayStatus='" + DisplayStatus + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", ContactNo='" + ContactNo + '\'' +
                    ", BSName='" + BSName + '\'' +
                    ", EmailId='" + EmailId + '\'' +
                    ", BSPhoto='" + BSPhoto + '\'' +
                    ", CityId='" + CityId + '\'' +
                    '}';
        }
    }

}

package org.obretra.views.modules.response;

import org.obretra.views.modules.DefaultResp;

/**
 * Login and registration response: the inherited status fields plus an array of user records in
 * result.
 */
public class RegistrationResp extends DefaultResp {

    private UserDetails[] result;

    public UserDetails[] getResult() {
        return result;
    }

    /**
     * One user record, named as in the server's JSON.
     */
    public static class UserDetails {
        private String pkRegistrationID, emailID, firstName, lastName;

        public String getPkRegistrationID() {
            return pkRegistrationID;
        }

        public String getEmailID() {
            return emailID;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}

/*
 * Extends DefaultResp with an array of Dashboard entries, each carrying a single testStatus
 * string.
 */
package org.obretra.views.modules.response;

import java.util.Arrays;

import org.obretra.views.modules.DefaultResp;

public class DashboardResp extends DefaultResp {

    public Dashboard[] getResult() {
        return result;
    }

    public void setResult(Dashboard[] result) {
        this.result = result;
    }

    private Dashboard[] result;

    @Override
    public String toString() {
        // Prints only the result array, so the inherited Success, Failure and msg values are
        // absent, unlike in UserLoginDetails.
        return "RegistrationDetails{" +
                "result=" + Arrays.toString(result) +
                '}';
    }

    /**
     * Static nested entry type whose own toString is used for each element of the array output.
     */
    public static class Dashboard {
        private String testStatus;

        public String getTestStatus() {
            return testStatus;
        }

        public void setTestStatus(String testStatus) {
            this.testStatus = testStatus;
        }

        @Override
        public String toString() {
            return "UserDetails{" +
                    "testStatus='" + testStatus + '\'' +
                    '}';
        }
    }
}

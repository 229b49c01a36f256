/*
 * Holds the Success, Failure and msg strings shared by the response classes that extend it, such
 * as UserLoginDetails and DashboardResp, with plain accessors and a toString that prints all
 * three.
 */
package org.obretra.views.modules;

public class DefaultResp<T> {
    private String Success, Failure, msg;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getFailure() {
        return Failure;
    }

    public void setFailure(String failure) {
        Failure = failure;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DefaultResp{" +
                "Success='" + Success + '\'' +
                ", Failure='" + Failure + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}

/*
 * Callbacks to refresh a count and prompt quiz submission with button labels.
 */
package org.obretra.views.activity;

public interface IUpdateCount {
    void updateCount();
    void submitQuiz(String message,String okBtnText,String cancelBtnText,boolean isCancelBtnVisible);
}

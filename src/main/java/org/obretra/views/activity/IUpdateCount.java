package org.obretra.views.activity;

public interface IUpdateCount {
    void updateCount();
    void submitQuiz(String participantId,String answers,String masterQuestionId,boolean isFromAlert);
}

package org.obretra.views.modules;

/**
 * Question load response: the inherited status fields, the questions in result, and the total
 * time already spent on the quiz as "mm:ss".
 */
public class Questions extends DefaultResp {

    private Question[] result;
    private String totalTime;

    public Question[] getResult() {
        return result;
    }

    public String getTotalTime() {
        return totalTime;
    }

    /**
     * One question as the server sends it, with the user's stored answer letter ("" when none).
     * answered and currentQuestion are kept by the quiz screen only.
     */
    public static class Question {
        private String questionID, questionNo, question, option1, option2, option3, option4, answer;
        private boolean answered, currentQuestion;

        public String getQuestionID() {
            return questionID;
        }

        public String getQuestionNo() {
            return questionNo;
        }

        public String getQuestion() {
            return question;
        }

        public String getOption1() {
            return option1;
        }

        public String getOption2() {
            return option2;
        }

        public String getOption3() {
            return option3;
        }

        public String getOption4() {
            return option4;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public boolean isAnswered() {
            return answered;
        }

        public void setAnswered(boolean answered) {
            this.answered = answered;
        }

        public boolean isCurrentQuestion() {
            return currentQuestion;
        }

        public void setCurrentQuestion(boolean currentQuestion) {
            this.currentQuestion = currentQuestion;
        }
    }
}

/*
 * Holds one test question with its right answer, its wrong answers and the answer the user picked.
 * The grading state comes from comparing the pick with the right answer.
 */
package com.bratenix.dictionarylibrary.Test;

import java.util.Random;

public class QuestionItem {

    // Fields
    private static Random rnd = new Random();

    private String mQuestion;
    private String mRightAnswer;
    private int mRightAnswerIndex;
    private String[] mWrongAnswers;
    private String mUserAnswer;

    public String getQuestion() {
        return mQuestion;
    }

    public String getRightAnswer() {
        return mRightAnswer;
    }

    public String[] getWrongAnswers() {
        return mWrongAnswers;
    }

    public void setWrongAnswers(String[] value) {
        mWrongAnswers = value;
    }

    public String getUserAnswer() {
        return  mUserAnswer;
    }

    public void setUserAnswer(String value) {
        mUserAnswer = value;
    }

    public QuestionStates getState() {
        // A null or empty pick counts as unanswered; otherwise the comparison is exact string
        // equality.
        if (mUserAnswer == null || mUserAnswer.isEmpty()) {
            return QuestionStates.Empty;
        }
        else if (mUserAnswer.equals(mRightAnswer)) {
            return QuestionStates.Right;
        }
        else {
            return QuestionStates.Wrong;
        }
    }

    public int getRightAnswerIndex() {
        return mRightAnswerIndex;
    }

    public QuestionItem(String question, String rightAnswer, String[] wrongAnswers) {
        mQuestion = question;
        mRightAnswer = rightAnswer;
        // nextInt(5) gives 0 to 4, one of five slots, drawn once per item so the layout stays
        // fixed; the panel fills the other four slots from wrongAnswers[0..3].
        mRightAnswerIndex = rnd.nextInt(5);
        mWrongAnswers = wrongAnswers;
    }
}

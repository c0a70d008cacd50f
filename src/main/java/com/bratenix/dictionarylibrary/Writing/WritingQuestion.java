/*
 * Holds one quiz item: the prompt word, the expected answer and whatever the user has typed so
 * far, and grades them by exact string comparison. The TrainingItem constructor decides which word
 * is the answer by matching the foreign language code against the item's first language.
 */
package com.bratenix.dictionarylibrary.Writing;

import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.Locale;

public class WritingQuestion {

    private String mQuestion;
    private String mAnswer;
    private String mUserAnswer;

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String value) {
        mQuestion = value;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String value) {
        mAnswer = value;
    }

    /**
     * Empty or missing input counts as not checked (0). Otherwise a case-sensitive exact match
     * gives 1, and anything else, including a correct but unfinished prefix, gives -1.
     */
    public int getState() {

        if (mUserAnswer == null || mUserAnswer.isEmpty()) {
            return 0; // Not-checked
        } else if (mAnswer.equals(mUserAnswer)) {
            return 1; // Correct
        }
        return -1; // Incorrect
    }

    public void setUserAnswer(String value) {
        mUserAnswer = value;
    }

    public String getUserAnswer() {
        return mUserAnswer;
    }

    public WritingQuestion() {
    }

    public WritingQuestion(TrainingItem item, String foreignLangCode) {

        if (foreignLangCode.equals(item.getLangCode1())) {
            mAnswer = item.getWord1().toLowerCase(new Locale(foreignLangCode));
            mQuestion = item.getWord2();
        }
        else  {
            mAnswer = item.getWord2().toLowerCase(new Locale(foreignLangCode));
            mQuestion = item.getWord1();
        }
    }
}

/*
 * Holds a question and the answer given to it, and grades the pair as Empty, Right or Wrong.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import com.bratenix.dictionarylibrary.Test.QuestionStates;

class AlignQuestion
{
    private String mQuestion;
    private String mAnswer;
    public String getQuestion() {
        return mQuestion;
    }
    public String getAnswer() {
        return mAnswer;
    }
    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }
    /**
     * A null or empty answer is Empty; otherwise the comparison is exact and case-sensitive, so
     * question "Cat" with answer "cat" is Wrong.
     */
    public QuestionStates getState()
    {
        if(mAnswer != null && !mAnswer.isEmpty())
        {
            if (mQuestion.equals(mAnswer)) {
                return QuestionStates.Right;
            } else {
                return QuestionStates.Wrong;
            }
        }
        else
        {
            return QuestionStates.Empty;
        }
    }

    public AlignQuestion(String textMatch)
    {

    }
}

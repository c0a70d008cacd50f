/*
 * Holds one spoken-answer quiz item: the word to say, its meaning, and the recognized answer. An
 * answer is stored lowercased in the foreign language's locale and passed through SplitHelper.trim
 * with TRIMCHARS, and getState compares the lowercased question with it. Both steps read the
 * locale from SpeakTestPagePanel.getForeignLang, so that must be available before answers are set
 * or checked.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;
import java.util.Locale;

public class SpeakQuestion {

    private static final char[] TRIMCHARS = {'.', ',', '!', '?', ' '};

    private String mQuestion;
    private String mMeaning;
    private String mAnswer;

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        // A null answer is ignored and any earlier answer stays, so once an answer is set the
        // state cannot go back to Empty.
        if (answer != null) {
            Locale foreignLocale = SpeakTestPagePanel.getForeignLang().getCulture();
            mAnswer = SplitHelper.trim(answer.toLowerCase(foreignLocale), TRIMCHARS);
        }
    }

    public String getQuestion() {
        return mQuestion;
    }
    public String getMeaning() {
        return mMeaning;
    }

    public QuestionStates getState() {
        if (mAnswer == null)
            return QuestionStates.Empty;
        else {
            Locale foreignLocale = SpeakTestPagePanel.getForeignLang().getCulture();
            // The question is only lowercased, while the answer is both lowercased and trimmed.
            // Otherwise the match is exact, so "Apple" and "apple" count as Right.
            if (mQuestion.toLowerCase(foreignLocale).equals(mAnswer))
                return QuestionStates.Right;
            else
                return QuestionStates.Wrong;
        }
    }

    public SpeakQuestion(String question, String meaning) {
        mQuestion = question;
        mMeaning = meaning;
    }

    /**
     * For each item, the word in speakLangCode becomes the question and the other word its
     * meaning. When langCode2 matches, word2 is asked; in every other case word1 is asked. Output
     * keeps input order, and a null speakLangCode throws.
     */
    public static ArrayList<SpeakQuestion> getSpeakQuestions(ArrayList<TrainingItem> trainingItems, String speakLangCode) {
        ArrayList<SpeakQuestion> questions = new ArrayList<>();

        for (TrainingItem item : trainingItems) {
            if (speakLangCode.equals(item.getLangCode2()))
                questions.add(new SpeakQuestion(item.getWord2(), item.getWord1()));
            else
                questions.add(new SpeakQuestion(item.getWord1(), item.getWord2()));
        }

        return questions;
    }
}

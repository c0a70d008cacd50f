/*
 * Holds one question built from a word and its meaning, picks the letter positions the player must
 * fill, and judges the typed answer. Words shorter than four characters make every position a
 * blank and start with no answer. Longer words get three distinct non-space positions blanked with
 * spaces in the answer, and the letters removed there become the buttons. getQuestions builds one
 * question per training item, taking the side in the foreign language, lowercased in that locale,
 * as the word and the other side as the meaning.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MixedQuestion {

    /**
     * One generator shared by all instances to pick the blank positions.
     */
    private static Random mRnd = new Random();

    private String mWord;
    private String mMeaning;
    private String mAnswer;

    /**
     * Stays false until setAnswer, even though longer words already start with a pre-filled
     * answer.
     */
    private boolean mIsAnswered = false;

    private ArrayList<Integer> mDynamics; // points place or index of letters
    private ArrayList<Character> mLetters;

    public String getWord() {
        return mWord;
    }

    public String getMeaning() { return mMeaning; }

    public String getAnswer() {
        return mAnswer;
    }
    public void setAnswer(String value) {
        mAnswer = value;
        mIsAnswered = true;
    }

    public ArrayList<Integer> getDynamics() {
        return mDynamics;
    }

    public ArrayList<Character> getLetters() {
        return mLetters;
    }

    /**
     * Needs a non-null answer that is at least as long as the largest dynamic index. A NUL char at
     * a dynamic position counts as untyped, as does the space a new question's answer has there.
     */
    public ArrayList<Character> getTypedChars() {
        ArrayList<Character> characters = new ArrayList<>();
        for (int i = 0; i < mDynamics.size(); i++) {
            if (mAnswer.charAt(mDynamics.get(i)) == 0 || mAnswer.charAt(mDynamics.get(i)) == ' ') continue;
            characters.add(mAnswer.charAt(mDynamics.get(i)));
        }

        return characters;
    }

    public QuestionStates getState() {
        // Empty while there is no answer or every blank is still a space; otherwise the whole
        // string is compared. For the word "apple" with blanks at 0, 2 and 4, the start answer " p
        // l " is Empty, and "ap l " is Wrong.
        if (mAnswer == null) return QuestionStates.Empty;

        for (int i = 0; i < mDynamics.size(); i++) {
            if (mAnswer.charAt(mDynamics.get(i)) != ' ')
                return mWord.equals(mAnswer) ? QuestionStates.Right : QuestionStates.Wrong;
        }

        return QuestionStates.Empty;
    }

    public boolean isAnswered() {
        return mIsAnswered;
    }

    // Constructors
    public MixedQuestion(String word, String meaning) {
        mWord = word;
        mMeaning = meaning;

        mDynamics = new ArrayList<>();

        // Find dynamic places
        if (word.length() < 4) {
            mLetters = getAsList(word);
            for (int i = 0; i < word.length(); i++) mDynamics.add(i);
        }
        else {
            mLetters = new ArrayList<>();

            // Get three random place for dynamic
            while (mDynamics.size() < 3) {
                int i = mRnd.nextInt(word.length());
                if (word.charAt(i) == ' ') continue;
                if (!mDynamics.contains(i))
                    mDynamics.add(i);
            }

            // Get Answer
            char charArray[] = new char[word.length()];
            // Letters are collected in position order, not draw order. For "table" with blanks {4,
            // 0, 2}, the letters are t, b, e and the answer is " a l ".
            for (int i = 0; i < word.length(); i++) {
                if (mDynamics.contains(i)) {
                    mLetters.add(word.charAt(i));
                    charArray[i] = ' ';
                } else
                    charArray[i] = word.charAt(i);
            }

            mAnswer = new String(charArray);
        }
    }

    public MixedQuestion(TrainingItem item, String foreignLangCode) {
        // The side whose language code matches the foreign code becomes the lowercased word; the
        // other side is the meaning.
        this(foreignLangCode.equals(item.getLangCode1()) ? item.getWord1().toLowerCase(new Locale(foreignLangCode)) : item.getWord2().toLowerCase(new Locale(foreignLangCode)),
             foreignLangCode.equals(item.getLangCode1()) ? item.getWord2() : item.getWord1());
    }

    // Statics
    private static ArrayList<Character> getAsList(String word) {
        ArrayList<Character> characters = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            characters.add(word.charAt(i));
        }

        return characters;
    }

    public static ArrayList<MixedQuestion> getQuestions(ArrayList<TrainingItem> trainingItems, String foreignLangCode) {
        ArrayList<MixedQuestion> mixedQuestions = new ArrayList<>(trainingItems.size());

        for (TrainingItem item : trainingItems)
            mixedQuestions.add(new MixedQuestion(item, foreignLangCode));

        return mixedQuestions;
    }
}

/*
 * Builds gap-filling questions. getRandomQuestion takes a random sample sentence in the given
 * language and picks a word to blank, preferring words found in the training database. It also
 * gathers up to four distinct option words from random training items. getQuestion then replaces
 * whole-word occurrences of that answer with a blank.
 */
package com.bratenix.dictionarylibrary.GapFilling;

import android.content.Context;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.SampleSentence;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;
import java.util.Random;

class GapQuestionMaker {

    /**
     * Characters passed to SplitHelper.trim for each space-separated part before it is looked up
     * or used as an answer.
     */
    private static final char[] chars = new char[]{',', '.', '?', '!', '-'};
    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final Random mRnd;

    public GapQuestionMaker(Context context) {
        mContext = context;
        mTrainingDB = new TrainingDBHelper(mContext);
        mRnd = new Random();
    }

    public QuestionItem getRandomQuestion(String sentenceLangCode) {
        SampleSentence sentence = DatabaseHelper.getRandomSentence(mContext, sentenceLangCode);
        if (sentence == null || sentence.getSentence() == null)
            return null;
        String[] words = SplitHelper.split(sentence.getSentence(), ' ');
        ArrayList<String> knownWords = new ArrayList<>();
        // Parts that are empty once trimmed (a double space, a lone dash) are no words.
        ArrayList<String> sentenceWords = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            String word = SplitHelper.trim(words[i], chars);
            if (!word.isEmpty())
                sentenceWords.add(word);
            if (mTrainingDB.doesExist(sentenceLangCode, word)) {
                knownWords.add(word);
            }
        }
        String answer;
        // Words present in the training database are preferred as the answer; any non-empty
        // sentence word is the fallback.
        if (knownWords.size() != 0) {
            answer = knownWords.get(mRnd.nextInt(knownWords.size()));
        } else {
            answer = sentenceWords.get(mRnd.nextInt(sentenceWords.size()));
        }
        ArrayList<TrainingItem> rndItems = mTrainingDB.getRandomItems(5, false);
        if (rndItems == null)
            return null;
        // Options come from up to five random training items, taking the word on the side whose
        // language code matches the sentence and skipping duplicates. toArray copies them into the
        // four-slot array, and slots beyond the words found stay null.
        String[] options = new String[4];
        ArrayList<String> alOptions = new ArrayList<>();
        for (TrainingItem item : rndItems) {
            String option = item.getLangCode1().equals(sentenceLangCode) ? item.getWord1() : item.getWord2();
            if (!alOptions.contains(option)) {
                alOptions.add(option);
            }
            if (alOptions.size() == 4) {
                break;
            }
        }
        options = alOptions.toArray(options);
        String questionString = getQuestion(sentence.getSentence(), answer);
        return new QuestionItem(questionString, answer, options);
    }

    private String getQuestion(String sentence, String answer) {
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        boolean reTry = false;
        for (; ; ) {
            // The search resumes at index, or one past it after a rejected match, and is
            // case-sensitive; once index reaches the last character no further search is made.
            int i = index < sentence.length() - 1 ? sentence.indexOf(answer, (index + (reTry ? 1 : 0))) : -1;
            if (i == -1) {
                stringBuilder.append(sentence.substring(index, sentence.length()));
                break;
            }
            stringBuilder.append(sentence.substring(index, i));
            index = i + answer.length();

            // A match counts only if no letter touches it on either side. With answer "cat" in
            // "The cat catches cats.", the first match becomes a blank. "catches" and "cats" are
            // rejected: index returns to the match start, so that text is later copied unchanged,
            // giving "The _____ catches cats.".
            if ((i > 0 && Character.isLetter(sentence.charAt(i - 1))) || (index < sentence.length() && Character.isLetter(sentence.charAt(index)))) {
                // match is inside a longer word: keep the text and search again one character further
                index = i;
                reTry = true;
            } else {
                reTry = false;
                stringBuilder.append("_____");
            }
        }
        return stringBuilder.toString();
    }
}

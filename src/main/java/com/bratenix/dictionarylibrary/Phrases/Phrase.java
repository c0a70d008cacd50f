/*
 * Holds one phrase parsed from a stored line 'sentence|meaning & meaning', keeping the meanings as
 * a bulleted display line. getMeanings recovers the plain meanings from that line, and getData
 * rebuilds the stored form from them.
 */
package com.bratenix.dictionarylibrary.Phrases;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class Phrase {
    public String getSentence() {
        return mSentence;
    }
    private final String mSentence;

    public String getMeaningsLine() {
        return mMeaningsLine;
    }
    private final String mMeaningsLine;

    public Phrase(String dataLine) {

        // Reads args[0] and args[1], so the line needs both fields.
        String[] args = SplitHelper.split(dataLine, '|');
        mSentence = args[0];
        // Each ' & ' starts a new bullet line: 'a & b' gives '• a\n• b'.
        mMeaningsLine = "• " + args[1].replace(" & ", "\n• ");
    }

    public static String[] getAsStringList(Phrase p) {
        return new String[]{p.mSentence, p.mMeaningsLine};
    }

    public static String[] getMeanings(Phrase p) {
        String[] parts = SplitHelper.split(p.mMeaningsLine, '•');
        ArrayList<String> items = new ArrayList<>();
        for (String part : parts){
            part = part.trim().replace("\n", "");
            // Splitting '• a\n• b' on the bullet leaves an empty first part, which is dropped
            // here, then 'a' and 'b'.
            if (!part.isEmpty()){
                items.add(part);
            }
        }
        return items.toArray(new String[items.size()]);
    }

    public static String getData(Phrase p) {
        StringBuilder sb = new StringBuilder();
        sb.append(p.mSentence);
        sb.append("|");
        String[] meanings = getMeanings(p);
        for (int i = 0; i< meanings.length; i++) {
            sb.append(meanings[i]);
            if (i < meanings.length - 1) {
                sb.append(" & ");
            }
        }

        return sb.toString();
    }
}

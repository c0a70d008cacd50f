/*
 * Holds one phrasal verb and its meaning, both built from a single '|'-separated text line.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

public class PhrasalVerb {
    public void setWord(String word) {
        mWord = word;
    }
    public String getWord() {
        return mWord;
    }
    private String mWord;

    public void setMeaning(String meaning) {
        mMeaning = meaning;
    }

    public String getMeaning() {
        return mMeaning;
    }
    private String mMeaning;

    /**
     * Only the first two pieces returned by SplitHelper.split for '|' are used, as word and
     * meaning. Any further pieces are ignored.
     */
    public PhrasalVerb(String content) {
        String[] words = SplitHelper.split(content, '|');
        mWord = words[0];
        mMeaning = words[1];
    }
}

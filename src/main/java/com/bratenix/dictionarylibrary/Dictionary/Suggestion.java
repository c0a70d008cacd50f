/*
 * Mutable holder for a word with its source and target Language; the no-argument constructor
 * leaves all three fields null until the setters run.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.Language;

public class Suggestion {
    private String mWord;
    private Language mFromLanguage;
    private Language mToLanguage;

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public void setFromLanguage(Language fromLanguage) {
        mFromLanguage = fromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    public void setToLanguage(Language toLanguage) {
        mToLanguage = toLanguage;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
    }

    public Suggestion() {
    }

    public Suggestion(String word, Language fromLanguage, Language toLanguage) {
        this.mFromLanguage = fromLanguage;
        this.mToLanguage = toLanguage;
        this.mWord = word;
    }
}

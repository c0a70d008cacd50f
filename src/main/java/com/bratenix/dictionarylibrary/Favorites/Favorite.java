/*
 * Holds one saved favourite (database id, source and target language strings, word and meaning)
 * and turns dictionary lookups into it. getAsFavorite builds an unsaved favourite from a
 * WordContent, taking the languages from its header and the meaning chosen by getCommonMeaning.
 */
package com.bratenix.dictionarylibrary.Favorites;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;

public class Favorite {
    private int mId;
    private String mFromLanguage;
    private String mToLanguage;
    private String mWord;
    private String mMeaning;

    public int getId() {
        return mId;
    }
    public void setId(int value) {
        this.mId = value;
    }

    public String getFromLanguage() {
        return mFromLanguage;
    }
    public void setFromLanguage(String value) {
        this.mFromLanguage = value;
    }

    public String getToLanguage() {
        return mToLanguage;
    }
    public void setToLanguage(String value) {
        this.mToLanguage = value;
    }

    public String getWord() {
        return mWord;
    }
    public void setWord(String value) {
        this.mWord = value;
    }

    public String getMeaning() {
        return mMeaning;
    }
    public void setMeaning(String value) {
        this.mMeaning = value;
    }

    // Used by ArrayAdapter of the ListView
    @Override
    public String toString() {
        // A favourite without a meaning is listed by its word alone; otherwise the meaning goes on
        // a second, indented line.
        if (mMeaning == null)
            return mWord;
        return mWord + "\r\n\t" + mMeaning;
    }

    /**
     * The id stays at its default 0 here; a null content gives null.
     */
    public static Favorite getAsFavorite(WordContent content) {
        if (content == null)
            return null;

        Favorite item = new Favorite();
        item.setWord(content.getHeader().getWord());
        item.setFromLanguage(Language.getAsString(content.getHeader().getFromLanguage()));
        item.setToLanguage(Language.getAsString(content.getHeader().getToLanguage()));
        item.setMeaning(getCommonMeaning(content));

        return item;
    }

    /**
     * Compares only the first word of each meaning group and returns the one with the highest
     * percent; for percents 0.3, 0.6 and 0.5 it returns the second group's word. Ties keep the
     * earlier group, no meanings give an empty string, and each group must hold at least one word.
     */
    public static String getCommonMeaning(WordContent content) {
        float mostPercentage = -1;
        String mostWord = "";
        for(int i=0; i < content.getMeanings().length; i++){
            if (content.getMeanings()[i].getWords()[0].getPercent() > mostPercentage){
                mostPercentage = content.getMeanings()[i].getWords()[0].getPercent();
                mostWord = content.getMeanings()[i].getWords()[0].getWord();
            }
        }
        return mostWord;
    }
}

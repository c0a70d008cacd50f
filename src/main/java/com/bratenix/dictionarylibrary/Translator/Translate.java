/*
 * Holds one translation result: the source sentence, the source and target languages, an id, and
 * an ordered list of translated strings. The two static helpers convert that list to and from a
 * single line separated by the '■' character.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class Translate {
    private int mId;
    private String mFromSentence;
    /**
     * getTranslations returns this list itself, so callers that modify it change this object.
     */
    private ArrayList<String> mTranslations = new ArrayList<>();
    private Language mFromLanguage;
    private Language mToLanguage;

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return this.mId;
    }

    public String getFromSentence() {
        return mFromSentence;
    }

    public void setFromSentence(String fromSentence) {
        this.mFromSentence = fromSentence;
    }

    public ArrayList<String> getTranslations() {
        return mTranslations;
    }

    public void addTranslation(String translation) {
        this.mTranslations.add(translation);
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public void setFromLanguage(Language fromLanguage) {
        this.mFromLanguage = fromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    public void setToLanguage(Language toLanguage) {
        this.mToLanguage = toLanguage;
    }

    /**
     * Each translation is followed by the separator, including the last. Example: [x, y] gives
     * "x■y■", and an empty list gives an empty string.
     */
    public static String getTranslationsLine(Translate translate) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < translate.getTranslations().size(); i++) {
            line.append(translate.getTranslations().get(i));
            line.append('■');
        }
        return line.toString();
    }

    /**
     * Appends the split values to any translations already present; nothing is cleared first.
     */
    public static void addTranslations(Translate translate, String line)
    {
        String[] values= SplitHelper.split(line,'■');
        for(int i=0;i<values.length;i++)
            translate.addTranslation(values[i]);
    }
}

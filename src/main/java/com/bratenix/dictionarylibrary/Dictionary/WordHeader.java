package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

/**
 * Builds a header from one pipe-separated row holding a search term, a display word, an encoded
 * word id and an encoded file name. The id and file name are decoded on first request with a key
 * made from the search term and the source language code, then cached. getFromPhrase makes a
 * header that holds only a word and its languages.
 */
public class WordHeader {
    private String mSearchTerm;
    private String mWord;
    private int mWordID;
    private String mEncodeWordId;
    private String mFileName;
    private String mEncodeFileName;

    private Language mFromLanguage;
    private Language mToLanguage;

    public String getSearchTerm() {
        return mSearchTerm;
    }

    public String getWord() {
        return mWord;
    }

    public int getWordID() {
        // Zero also marks "not decoded yet", so a decoded id of 0 is decoded again on every call.
        // Text that is not an integer makes parseInt throw NumberFormatException.
        if (mWordID == 0) {
            String decodeKey = FileNameHelper.getFileName(mSearchTerm, mFromLanguage.getCode());
            String decodedWordID = SearchTermHelper.Decode(mEncodeWordId, decodeKey);
            mWordID = Integer.parseInt(decodedWordID);
        }
        return mWordID;
    }

    public String getFileName() {
        // A null or empty value counts as not decoded, so an empty decoded name is decoded again
        // each time.
        if (mFileName == null || mFileName.isEmpty()) {
            String decodeKey = FileNameHelper.getFileName(mSearchTerm, mFromLanguage.getCode());
            mFileName = SearchTermHelper.Decode(mEncodeFileName, decodeKey);
        }

        return mFileName;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    private WordHeader() {
    }

    public WordHeader(String wordDataRow, Language fromLanguage, Language toLanguage) {
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;

        // The row needs at least four fields, in this order; fewer fields throw
        // ArrayIndexOutOfBoundsException.
        String[] wordData = SplitHelper.split(wordDataRow, '|');
        mSearchTerm = wordData[0];// SearchTerm
        mWord = wordData[1];// Word
        mEncodeWordId = wordData[2];// WordID
        mEncodeFileName =  wordData[3];// FileName
    }

    @Override
    public String toString() {
        return mWord;
    }

    public static WordHeader getFromPhrase(String phrase, Language fromLanguage, Language toLanguage) {
        // Search term and encoded fields stay null here, so getSearchTerm returns null and
        // getWordID and getFileName have no encoded text to decode.
        WordHeader wordHeader = new WordHeader();
        wordHeader.mFromLanguage = fromLanguage;
        wordHeader.mToLanguage = toLanguage;
        wordHeader.mWord=phrase;
        return wordHeader;
    }


}

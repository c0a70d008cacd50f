package com.bratenix.dictionarylibrary.Dictionary;

/**
 * Description:
 * Meaning Data holder
 */
public class Meaning {

    /**
     * word type in native language
     * */
    private String mNativeWordType;

    /**
     * word type
     * */
    private String mWordType;

    /**
     * words list
     * */
    private WordData[] mWords;

    /**
     * get the word type in native language
     * */
    public String getNativeWordType(){
        return mNativeWordType;
    }

    /**
     * set the word type in native language
     * */
    public void setNativeWordType(String nativeWordType){
        mNativeWordType = nativeWordType;
    }

    /**
     * get the word type
     * */
    public String getWordType(){
        return mWordType;
    }

    /**
     * set the word type
     * */
    public void setWordType(String wordType){
        mWordType = wordType;
    }

    /**
     * get words array
     * */
    public WordData[] getWords(){
        // The stored array itself is returned, so changes made by the caller affect this Meaning.
        return mWords;
    }

    /**
     * set words array
     * */
    public void setWords(WordData[] words){
        // The array is kept as given, with no copy made, and may be null.
        mWords = words;
    }
}

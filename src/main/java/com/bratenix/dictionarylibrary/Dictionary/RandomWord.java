package com.bratenix.dictionarylibrary.Dictionary;

/**
 * Description:
 * Random word data holder
 */
public class RandomWord {

    /**
     * the word
     * */
    private String mWord;

    /**
     * the meaning of the word
     * */
    private String mMeaning;

    /**
     * Returns the word
     * */
    public String getWord(){
        return mWord;
    }

    /**
     * Returns the meaning of the word
     * */
    public String getMeaning(){
        return mMeaning;
    }

    /**
     * Creates a new instance of the class
     * */
    public RandomWord(String word, String meaning){
        mWord = word;
        mMeaning = meaning;
    }

    /**
     * Returns an string array containing word and meaning
     * */
    public String[] getAsList(){
        // The order is fixed: index 0 is the word, index 1 is the meaning.
        return new String[]{ mWord, mMeaning };
    }
}

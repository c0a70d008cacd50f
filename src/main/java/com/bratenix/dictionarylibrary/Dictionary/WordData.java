package com.bratenix.dictionarylibrary.Dictionary;

/**
 * Pairs a word with a percentage value. Only the word takes part in toString and equals.
 */
public class WordData {
    private String mWord;
    private float mPercent;

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
    }

    public float getPercent() {
        return mPercent;
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    public WordData() {

    }
    public WordData(String word,float percent) {
        mWord = word;
        mPercent =percent;
    }

    @Override
    public String toString(){
        return mWord;
    }
    @Override
    public boolean equals(Object o) {

        // If the object is compared with itself then return true
        if (o == this) {
            return true;
        }

        // A null object is never equal
        if (o == null) {
            return false;
        }

        // typecast o to WordData so that we can compare data members
        if(o instanceof WordData){
            WordData c =(WordData)o;

            return c.mWord.equals(mWord);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Only the word takes part, as in equals.
        return mWord == null ? 0 : mWord.hashCode();
    }
}

package com.bratenix.dictionarylibrary.Dictionary;

/**
 * Holds one entry's header, meanings, sample ids and synonyms. setNativeWordTypes fills each
 * Meaning's native type from its word type through NativeWordTyper, so it only takes effect after
 * setMeanings.
 */
public class WordContent {
    private WordHeader mHeader;

    private int[] mSamples;
    private String[] mSynonymouses;

    private Meaning[] mMeanings;

    public WordHeader getHeader() {
        return mHeader;
    }

    public void setHeader(WordHeader header) {
        mHeader = header;
    }
    public Meaning[] getMeanings() {
        return mMeanings;
    }

    public void setMeanings(Meaning[] meanings) {
        mMeanings = meanings;
    }

    public int[] getSamples() {
        return mSamples;
    }

    public void setSamples(int[] samples) {
        mSamples = samples;
    }

    public String[] getSynonymouses() {
        return mSynonymouses;
    }

    public void setSynonymouses(String[] synonymouses) {
        mSynonymouses = synonymouses;
    }

    public void setNativeWordTypes(){
        // A null meaning array is skipped, but a null element inside it would throw.
        if(mMeanings!=null){
            for (Meaning meaning:mMeanings) {
                meaning.setNativeWordType(NativeWordTyper.getNativeWordType(meaning.getWordType()));
            }
        }
    }
}

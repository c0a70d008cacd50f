package com.bratenix.dictionarylibrary.Dictionary;

/**
 * Description:
 * Sample sentence data holder
 */
public class SampleSentence {

    /**
     * ID
     * */
    private Integer mID;

    /**
     * getter for ID
     * */
    public  Integer getID(){
        return mID;
    }

    /**
     * setter for ID
     * */
    public  void setID(Integer id){
        mID = id;
    }

    /**
     * sample sentence
     * */
    private String mSentence;

    /**
     * getter for sample sentence
     * */
    public String getSentence(){
        return mSentence;
    }

    /**
     * setter for sample sentence
     * */
    public void setSentence(String sentence){
        mSentence = sentence;
    }

    /**
     * Creates an empty instance of the class
     * */
    public SampleSentence(){

    }

    /**
     * Creates an instance of the class
     * with the ID and the sentence
     * */
    public SampleSentence(Integer id, String sentence){
        mID = id;
        mSentence = sentence;
    }

    /**
     * Creates an instance of the class
     * by the string line from the sample file
     * */
    public SampleSentence(String line) {
        // The line must be "<id>#<sentence>". With no '#', idx is -1 and substring throws. A
        // sentence may itself contain '#', because only the first one splits.
        int idx = line.indexOf('#');
        mID     = Integer.parseInt(line.substring(0, idx));
        mSentence = line.substring(idx+1);
    }

    /**
     * Returns string converted object
     * */
    @Override
    public String toString(){
        // An ID of 0 is written as a single space. A null ID throws here when it is unboxed.
        if(mID == 0){
            return " ";
        }
        return mID + "#" + mSentence;
    }
}

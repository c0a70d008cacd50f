/*
 * Holds one question: a word, a candidate second word, and a flag for whether that candidate is
 * the word's real pair, which TrueOrFalseView checks answers against.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

class TrueOrFalseItem {
    
    private String mWord1;
    private String mWord2;
    private boolean mIsTrue;
    
    public String getWord1(){
        return mWord1;
    }
    
    public void setWord1(String value){
        mWord1 = value;
    }
    
    public String getWord2(){
        return mWord2;
    }
    
    public void setWord2(String value){
        mWord2 = value;
    }
    
    public boolean isTrue(){
        return mIsTrue;
    }
    
    public void setIsTrue(boolean value){
        mIsTrue = value;
    }
}

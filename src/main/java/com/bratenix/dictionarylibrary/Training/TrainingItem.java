/*
 * Holds one word pair with its two language codes, its row id, how often it was asked and answered
 * correctly, and whether it is memorized, mirroring one row of the training table.
 */
package com.bratenix.dictionarylibrary.Training;

public class TrainingItem {
    private int mId;
    private String mLangCode1;
    private String mLangCode2;
    private String mWord1;
    private String mWord2;
    private int mAskingCount;
    private int mCorrectCount;
    /**
     * Kept as a boolean but set from the stored integer through setMemorized(int).
     */
    private boolean mIsMemorized;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getLangCode1() {
        return mLangCode1;
    }

    public void setLangCode1(String mLangCode1) {
        this.mLangCode1 = mLangCode1;
    }

    public String getLangCode2() {
        return mLangCode2;
    }

    public void setLangCode2(String mLangCode2) {
        this.mLangCode2 = mLangCode2;
    }

    public String getWord1() {
        return mWord1;
    }

    public void setWord1(String mWord1) {
        this.mWord1 = mWord1;
    }

    public String getWord2() {
        return mWord2;
    }

    public void setWord2(String mWord2) {
        this.mWord2 = mWord2;
    }

    public int getAskingCount() {
        return mAskingCount;
    }

    public void setAskingCount(int mAskingCount) {
        this.mAskingCount = mAskingCount;
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public void setCorrectCount(int mCorrectCount) {
        this.mCorrectCount = mCorrectCount;
    }

    /**
     * Returns the correct share as a percentage: 3 correct of 4 asked gives 75.0; with nothing
     * asked it returns 0 instead of dividing by zero.
     */
    public float getCorrectRatio() {
        if(mAskingCount == 0) return 0;
        return (mCorrectCount * 100f) / mAskingCount;
    }

    public boolean isMemorized() {
        return mIsMemorized;
    }

    /**
     * Any nonzero value counts as memorized, matching the int the cursor reads from the column.
     */
    public void setMemorized(int mIsMemorized) {
        this.mIsMemorized = mIsMemorized != 0;
    }

    public int getMemorized() {
        return mIsMemorized ? 1 : 0;
    }
}

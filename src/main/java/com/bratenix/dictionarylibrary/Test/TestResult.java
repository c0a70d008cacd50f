package com.bratenix.dictionarylibrary.Test;

import com.bratenix.eflatoolkit.classes.TimeSpan;

/**
 * One finished test or game: its type, counts, point, elapsed seconds and the date (local seconds
 * since 1970) it ended; TestResultsDB stores it.
 */
public class TestResult {
    private int mId;
    private int mTestType;
    private int mQuestionCount;
    private int mRightAnswers;
    private int mWrongAnswers;
    private float mPoint;
    private long mTime;
    private long mDate;

    public TestResult() {
    }

    public TestResult(int testType, int questionCount, int rightAnswers, int wrongAnswers, float point, long time, long date) {
        mTestType = testType;
        mQuestionCount = questionCount;
        mRightAnswers = rightAnswers;
        mWrongAnswers = wrongAnswers;
        mPoint = point;
        mTime = time;
        mDate = date;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getTestType() {
        return mTestType;
    }

    public void setTestType(int testType) {
        mTestType = testType;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        mQuestionCount = questionCount;
    }

    public int getRightAnswers() {
        return mRightAnswers;
    }

    public void setRightAnswers(int rightAnswers) {
        mRightAnswers = rightAnswers;
    }

    public int getWrongAnswers() {
        return mWrongAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        mWrongAnswers = wrongAnswers;
    }

    public float getPoint() {
        return mPoint;
    }

    public void setPoint(float point) {
        mPoint = point;
    }

    /** Elapsed seconds. */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    /** The summary a page shows when a round ends, e.g. "Questions: 20\nRight: 15\n...". */
    @Override
    public String toString() {
        return "Questions: " + mQuestionCount
                + "\nRight: " + mRightAnswers
                + "\nWrong: " + mWrongAnswers
                + "\nPoint: " + mPoint
                + "\nTime: " + TimeSpan.fromSeconds(mTime).toString();
    }
}

/*
 * Holds the six fixed string fields of one irregular verb, which are read through getters only.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

public class IrregularVerb {

    @Override
    public String toString() {
        // Returns the base form, which is the text any default `toString`-based display would
        // show.
        return mBaseForm;
    }

    private final String mBaseForm;
    private final String mPastSimple;
    private final String mPastParticiple;
    private final String mThirdPersonSingular;
    private final String mPresentParticiple;
    private final String mMeaning;

    public String getMeaning() {
        return mMeaning;
    }

    public String getPresentParticiple() {
        return mPresentParticiple;
    }

    public String getThirdPersonSingular() {
        return mThirdPersonSingular;
    }

    public String getPastParticiple() {
        return mPastParticiple;
    }

    public String getPastSimple() {
        return mPastSimple;
    }

    public String getBaseForm() {
        return mBaseForm;
    }

    /**
     * `data` must have at least six entries in this order: base form, past simple, past
     * participle, third person singular, present participle, meaning. A shorter array throws
     * `ArrayIndexOutOfBoundsException`, and extra entries are ignored.
     */
    public IrregularVerb(String[] data)
    {
        mBaseForm = data[0];
        mPastSimple = data[1];
        mPastParticiple = data[2];
        mThirdPersonSingular = data[3];
        mPresentParticiple = data[4];
        mMeaning = data[5];
    }
}

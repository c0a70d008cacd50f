/*
 * Describes a language by code, display name, image resource and a Locale built from the code, and
 * converts it to and from a one-line text form.
 */
package com.bratenix.dictionarylibrary.Classes;

import java.util.Locale;

public class Language
{
    private String mCode;
    private String mName;
    private int mImageResource;
    private Locale mCulture;

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }

    public String getCode() {
        return mCode;
    }
    public void setCode(String code) {
        this.mCode = code;
    }

    public int getImageResource() {
        return mImageResource;
    }
    public void setImageResource(int imageResource) {
        this.mImageResource = imageResource;
    }

    /**
     * Built lazily because the no-argument constructor leaves it unset; the code must be set
     * before the first call.
     */
    public Locale getCulture() {
        if(mCulture == null)
            mCulture = new Locale(this.mCode);

        return mCulture;
    }

    public Language() { }
    public Language(String code)
    {
        this.mCode = code;
        this.mCulture = new Locale(code);
        // The name comes from the Locale in the device's default language, so code "de" reads as
        // "German" on an English device.
        this.mName = this.mCulture.getDisplayName();
    }

    public Language(String name, String code)
    {
        this.mName = name;
        this.mCode = code;
        this.mCulture = new Locale(code);
    }

    public Language(String name, String code, int imageResource) {
        this.mName = name;
        this.mCode = code;
        this.mImageResource = imageResource;
        this.mCulture = new Locale(code);
    }

    @Override
    public String toString() {
        return this.mName;
    }

    public static String getAsString(Language language) {
        return language.mCode + "■" + language.mName;
    }

    /**
     * Reverses getAsString: "de■German" splits into code "de" and name "German". Null or empty
     * text gives null, and text without the separator makes split[1] throw.
     */
    public static Language getAsLanguage(String text) {
        if(text == null || text.isEmpty())
            return null;

        String[] split = text.split("■");
        return new Language(split[1], split[0]);
    }
}

/*
 * Typed getters and setters wrap one static SharedPreferences, and named accessors fix each
 * setting's key and default. Setters write with apply, so a new value can be read at once from
 * memory while the disk write goes on in the background. Until install runs, mPreferences is null
 * and every accessor throws a NullPointerException. setBoolean, getFloat and setFloat are private,
 * so other classes change those settings only through the named methods.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, kept in one SharedPreferences file; install must be called before any
 * getter or setter.
 */
public final class Settings {
    /**
     * Renaming this file leaves earlier values in the old file, where nothing reads them.
     */
    private static final String PREFS_NAME = "settings";

    /**
     * Remembers which application context opened mPreferences, so install can tell a new
     * application, such as the next test's, from the same one.
     */
    private static Context mAppContext;
    private static SharedPreferences mPreferences;

    private Settings() {
    }

    /**
     * Cheap to call again: the preferences are opened once per application context.
     */
    public static void install(Context context) {
        // Falls back to the given context when it reports no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The comparison is by identity, so a different application object reopens the preferences
        // even though the file name is the same.
        if (mPreferences == null || mAppContext != appContext) {
            mAppContext = appContext;
            mPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static int getInt(String key, int defaultValue) {
        // A missing key gives the default, and a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return mPreferences.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    private static void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    private static float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    private static void setFloat(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    /** Text size in sp, 10 to 30. */
    public static float getFontSize() {
        // The fallback of 16 applies until setFontSize is first called.
        return getFloat("fontSize", 16);
    }

    public static void setFontSize(float value) {
        setFloat("fontSize", value);
    }

    /** TextToSpeech rate, 0.5 to 2.0; 1 is normal. */
    public static float getSpeechRate() {
        return getFloat("speechRate", 1f);
    }

    public static void setSpeechRate(float value) {
        setFloat("speechRate", value);
    }

    /** TextToSpeech pitch, 0.2 to 2.2; 1 is normal. */
    public static float getSpeechPitch() {
        return getFloat("speechPitch", 1f);
    }

    public static void setSpeechPitch(float value) {
        setFloat("speechPitch", value);
    }

    /** Questions in a test or game round, 10 to 50. */
    public static int getTestQuestionsCount() {
        return getInt("testQuestionsCount", 20);
    }

    public static void setTestQuestionsCount(int value) {
        setInt("testQuestionsCount", value);
    }

    /** 1 shows a random word on the launcher's card, 0 does not. */
    public static int getRandomWordStatu() {
        return getInt("randomWordStatu", 1);
    }

    public static void setRandomWordStatu(int value) {
        setInt("randomWordStatu", value);
    }

    /** 1 shows a random phrase on the launcher's card, 0 does not. */
    public static int getRandomPhraseStatu() {
        return getInt("randomPhraseStatu", 1);
    }

    public static void setRandomPhraseStatu(int value) {
        setInt("randomPhraseStatu", value);
    }

    public static int getThemeColor() {
        // The colour is stored as a packed ARGB int, so setThemeColor takes the same form, such as
        // Color.rgb(200, 40, 60).
        return getInt("themeColor", Color.argb(255, 27, 161, 226));
    }

    public static void setThemeColor(int value) {
        setInt("themeColor", value);
    }

    public static boolean isLightTheme() {
        // The light theme is the default, so getFontColor and getBackColor give dark text on a
        // near-white background until the setting changes.
        return getBoolean("isLightTheme", true);
    }

    public static void setIsLightTheme(boolean value) {
        setBoolean("isLightTheme", value);
    }

    /** Dark text on the light theme, light text on the dark one. */
    public static int getFontColor() {
        // Derived from isLightTheme on every call rather than stored, so it has no setter.
        return isLightTheme() ? Color.argb(255, 30, 30, 30) : Color.argb(255, 240, 240, 240);
    }

    public static int getBackColor() {
        // The dark-theme background is the same grey as the light-theme text colour.
        return isLightTheme() ? Color.argb(255, 250, 250, 250) : Color.argb(255, 30, 30, 30);
    }

    public static boolean isAutoRotate() {
        return getBoolean("isAutoRotate", false);
    }

    public static void setIsAutoRotate(boolean value) {
        setBoolean("isAutoRotate", value);
    }

    public static boolean isAutoQuestionChanging() {
        return getBoolean("isAutoQuestionChanging", true);
    }

    public static void setIsAutoQuestionChanging(boolean value) {
        setBoolean("isAutoQuestionChanging", value);
    }

    public static boolean isTrainingDBInstalled() {
        return getBoolean("isTrainingDBInstalled", false);
    }

    public static void setIsTrainingDBInstalled(boolean value) {
        setBoolean("isTrainingDBInstalled", value);
    }

    public static boolean isPremium() {
        return getBoolean("isPremium", false);
    }

    /** Written by BillingHelper once a purchase has completed. */
    static void setIsPremium(boolean value) {
        setBoolean("isPremium", value);
    }
}

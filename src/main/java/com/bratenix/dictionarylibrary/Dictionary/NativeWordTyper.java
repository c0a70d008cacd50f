/*
 * Turns English part-of-speech labels into strings looked up through LocalizingHelper, held in one
 * static instance that makeConstant builds on its first call. getNativeWordType reads that
 * instance. Before makeConstant has run, and for any label not in the map, it returns its input
 * unchanged. Callers must therefore run makeConstant with a Context before they will get localized
 * labels.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.eflatoolkit.helpers.LocalizingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 * Maps English word types to their names in the native language
 */
public class NativeWordTyper {

    /**
     * Map of word types to native names
     * */
    private Map<String, String> nativeTypes;

    /**
     * Static object of the class
     * */
    private static NativeWordTyper mConstant;

    /**
     * New instance of the class
     * within the Application context
     * */
    private NativeWordTyper(Context appContext){
        // The keys are lowercase English labels. "auxiliary verb" contains a space while its
        // resource key is "auxiliaryVerb". The Context is used only here and is not kept.
        nativeTypes = new HashMap<>();
        nativeTypes.put("abbreviation", LocalizingHelper.getNativeString(appContext, "abbreviation"));
        nativeTypes.put("adjective", LocalizingHelper.getNativeString(appContext, "adjective"));
        nativeTypes.put("adverb", LocalizingHelper.getNativeString(appContext, "adverb"));
        nativeTypes.put("article", LocalizingHelper.getNativeString(appContext, "article"));
        nativeTypes.put("auxiliary verb", LocalizingHelper.getNativeString(appContext, "auxiliaryVerb"));
        nativeTypes.put("conjunction", LocalizingHelper.getNativeString(appContext, "conjunction"));
        nativeTypes.put("interjection", LocalizingHelper.getNativeString(appContext, "interjection"));
        nativeTypes.put("noun", LocalizingHelper.getNativeString(appContext, "noun"));
        nativeTypes.put("particle", LocalizingHelper.getNativeString(appContext, "particle"));
        nativeTypes.put("phrase", LocalizingHelper.getNativeString(appContext, "phrase"));
        nativeTypes.put("prefix", LocalizingHelper.getNativeString(appContext, "prefix"));
        nativeTypes.put("preposition", LocalizingHelper.getNativeString(appContext, "preposition"));
        nativeTypes.put("pronoun", LocalizingHelper.getNativeString(appContext, "pronoun"));
        nativeTypes.put("suffix", LocalizingHelper.getNativeString(appContext, "suffix"));
        nativeTypes.put("unknown", LocalizingHelper.getNativeString(appContext, "unknown"));
        nativeTypes.put("verb", LocalizingHelper.getNativeString(appContext, "verb"));
    }

    /**
     * Map object getter
     * */
    private String getValue(String key){
        // Matching is exact and case-sensitive, so "Noun" misses and comes back unchanged.
        if(nativeTypes.containsKey(key)){
            return nativeTypes.get(key);
        }
        else{
            return key;
        }
    }

    /**
     * Create instance of the class
     * within the Application context
     * */
    public static void makeConstant(Context appContext){
        // Only the first call builds the map. Later calls are ignored, even with a different
        // Context.
        if(mConstant == null) {
            mConstant = new NativeWordTyper(appContext);
        }
    }

    /**
     * Get the word type in the native language
     * */
    public static String getNativeWordType(String original){
        // Before makeConstant has run, the English label passes through as it is.
        if(mConstant == null){
            return original;
        }
        else {
            return mConstant.getValue(original);
        }
    }
}

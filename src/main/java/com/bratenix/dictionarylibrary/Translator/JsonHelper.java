/*
 * Turns JSON text into the library's model objects: a translation reply becomes a Translate, and a
 * compact dictionary record becomes a WordContent. Both public methods catch JSONException, log it
 * and return null, so callers get either a complete object or null. The private helpers each read
 * one array and rethrow, so any bad nested element fails the whole deserializeContent call.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    /**
     * Returns null for null or empty input and for malformed JSON. The language pair is set before
     * parsing, so a reply without a "matches" array still yields a Translate with no translations
     * and no source sentence.
     */
    public static Translate readTranslate(String json, Language fromLanguage, Language toLanguage) {

        if (json == null || json.isEmpty()) {
            return null;
        }

        Translate translate = new Translate();
        try {

            translate.setFromLanguage(fromLanguage);
            translate.setToLanguage(toLanguage);

            JSONObject jo = new JSONObject(json);
            if (jo.has("matches")) {
                JSONArray ja = jo.getJSONArray("matches");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject s = ja.getJSONObject(i);
                    // Only the first match supplies the source sentence, while every match with a
                    // translation adds one. Example: matches [{segment a, translation x}, {segment
                    // b, translation y}] give source sentence a and translations x, y.
                    if (s.has("segment") && i == 0)
                        translate.setFromSentence(s.getString("segment"));
                    if (s.has("translation"))
                        translate.addTranslation(s.getString("translation"));
                }
            }
            return translate;


        } catch (JSONException e) {
            Log.i("JsonException", e.getMessage());
            return null;
        }

    }

    /**
     * Reads the short keys me (meanings, each with word type wt and word list wd), sa (integers)
     * and sy (strings). Absent keys leave the matching WordContent field unset, and a
     * JSONException anywhere, including from the helpers, makes the whole result null rather than
     * partial.
     */
    public static WordContent deserializeContent(String json) {
        try {

            JSONObject jo = new JSONObject(json);
            WordContent wordContent = new WordContent();

            if (jo.has("me")) {
                JSONArray ja = (JSONArray) jo.get("me");
                Meaning[] meanings = new Meaning[ja.length()];
                for (int i = 0; i < meanings.length; i++) {
                    meanings[i] = new Meaning();
                    JSONObject s = (JSONObject) ja.get(i);
                    meanings[i].setWordType(s.getString("wt"));
                    JSONArray wdlist = (JSONArray) s.get("wd");
                    meanings[i].setWords(getWordDataList(wdlist));
                }
                wordContent.setMeanings(meanings);
            }

            if (jo.has("sa")) {
                wordContent.setSamples(getIntegerList((JSONArray) jo.get("sa")));
            }

            if (jo.has("sy")) {
                wordContent.setSynonymouses(getStringList((JSONArray)jo.get("sy")));
            }

            return wordContent;
        } catch (JSONException e) {
            Log.e("JsonException", e.getMessage());
            return null;
        }
    }

    /**
     * Throws instead of returning a partial array if any element cannot be read as a string, so
     * deserializeContent returns null.
     */
    private static String[] getStringList(JSONArray ja) throws JSONException {
        try {
            String[] list = new String[ja.length()];
            for (int i = 0; i < list.length; i++) {
                list[i] = ja.getString(i);
            }
            return list;
        }catch (JSONException e)
        {
            throw e;
        }
    }

    /**
     * Each element must be an object with a string w and a number p; p is read as a double and
     * narrowed to float. The first bad element logs and rethrows, so no partial array is returned.
     */
    private static WordData[] getWordDataList(JSONArray ja) throws JSONException {
        try {
            WordData[] wd = new WordData[ja.length()];
            for (int i = 0; i < wd.length; i++) {
                JSONObject obj = (JSONObject) ja.get(i);
                wd[i] = new WordData(obj.getString("w"), (float) obj.getDouble("p"));
            }
            return wd;
        } catch (JSONException e) {
            Log.e("JsonException", e.getMessage());
            throw e;

        }
    }

    /**
     * Throws instead of returning a partial array if any element is not an integer, so
     * deserializeContent returns null.
     */
    private static int[] getIntegerList(JSONArray ja) throws JSONException {
        try {
            int[] sa = new int[ja.length()];
            for (int i = 0; i < sa.length; i++) {
                sa[i] = ja.getInt(i);
            }
            return sa;
        } catch (JSONException e) {
            Log.e("JsonException", e.getMessage());
            throw e;
        }
    }


}

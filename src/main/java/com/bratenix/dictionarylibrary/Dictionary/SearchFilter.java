/*
 * Narrows a cached list of word headers as the user types. The list is fetched from DatabaseHelper
 * for the normalized first two characters of the text and the source language. A new list is
 * fetched only when that two-character term or the source language changes. Otherwise,
 * getFilteredSimilars narrows the previous result or re-filters the whole list by the normalized
 * full term. _lastText records that term for the next call.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * Search filter object
 */
public class SearchFilter {

    /**
     * last language
     * */
    private Language _lastLanguage;

    /**
     * last search term
     * */
    private String _lastSearchTerm;

    /**
     * last search text
     * */
    private String _lastText;

    /**
     * last filtered similars
     * */
    private ArrayList<WordHeader> _lastFilteredSimilars;

    /**
     * last similars
     * */
    private ArrayList<WordHeader> _similars;

    /**
     * get the last language
     * */
    public Language getLastLanguage() {
        return _lastLanguage;
    }

    /**
     * get the last search term
     * */
    public String getLastSearchTerm() {
        return _lastSearchTerm;
    }

    /**
     * get the last search text
     * */
    public String getLastText() {
        return _lastText;
    }

    /**
     * Determine it's time to get a new similars list
     * */
    public boolean canGetNewSimilars(String text, Language language){
        if(text == null || text.isEmpty() || text.length() < 2){
            return false;
        }
        String searchTerm = SearchTermHelper.SearchTerm(text.substring(0, 2));
        // _lastSearchTerm is null before the first fetch, so the first valid text always triggers
        // a fetch. Languages are compared by reference, and the target language is not part of
        // this check.
        return !searchTerm.equals(_lastSearchTerm) || _lastLanguage != language;
    }

    /**
     * get a new similars list by the text
     * */
    public ArrayList<WordHeader> getNewSimilars(Context context, String text, Language sourceLanguage, Language targetLanguage){
        // This needs text of at least two characters, or substring throws. It is the only place
        // _lastSearchTerm and _lastLanguage are set.
        _lastSearchTerm = SearchTermHelper.SearchTerm(text.substring(0, 2));
        _lastLanguage = sourceLanguage;
        return DatabaseHelper.getSimilars(context, _lastSearchTerm, sourceLanguage, targetLanguage);
    }

    /**
     * Get filtered similars list
     * */
    public List<WordHeader> getFilteredSimilars(Context context, String text, Language sourceLanguage, Language targetLanguage){
        if(text == null || text.isEmpty() || text.length() < 2){
            return null;
        }

        String searchTerm = SearchTermHelper.SearchTerm(text);

        if(canGetNewSimilars(text, sourceLanguage)){
            _similars = getNewSimilars(context, text, sourceLanguage, targetLanguage);
            // When the full term equals the two-character term, the fetched list is already the
            // answer and is used without filtering.
            if(searchTerm.equals(_lastSearchTerm)) {
                _lastFilteredSimilars = _similars;
            }
            else {
                _lastFilteredSimilars = getFilteredList(_similars, searchTerm);
            }
        }
        else {
            // If the new term does not extend the previous one (for example "abcd" then "abce"),
            // the result is rebuilt from the whole cached list.
            if (_lastText == null || _lastText.isEmpty() || !searchTerm.startsWith(_lastText)) {
                if(searchTerm.equals(_lastSearchTerm)) {
                    _lastFilteredSimilars = _similars;
                }
                else{
                    _lastFilteredSimilars = getFilteredList(_similars, searchTerm);
                }
            }
            else if (_lastFilteredSimilars != null) {
                // Typing on (for example "abc" then "abcd") can only drop entries, so the previous
                // result is narrowed instead of the whole list.
                _lastFilteredSimilars = getFilteredList(_lastFilteredSimilars, searchTerm);
            }
        }
        // This stores the normalized term, not the raw text, and getLastText returns it.
        _lastText = searchTerm;
        return _lastFilteredSimilars;
    }

    /**
     * Gets the filtered list from given list
     * */
    private ArrayList<WordHeader> getFilteredList(ArrayList<WordHeader> list, String searchTerm){
        // This builds a new list and leaves the input unchanged. It keeps the original order and
        // keeps each header whose search term starts with searchTerm, case-sensitively.
        ArrayList<WordHeader> filteredList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getSearchTerm().startsWith(searchTerm)){
                filteredList.add(list.get(i));
            }
        }
        return filteredList;
    }
}

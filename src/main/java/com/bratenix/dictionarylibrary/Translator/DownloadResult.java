/*
 * Holds one translation download's outcome in final fields: the raw JSON reply, the requested
 * language pair, and an error; TranslatorPagePanel.setResult reads the error first and parses the
 * JSON only when the error is null.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;

class DownloadResult {

    private final String mJson;
    private final Language mFromLanguage;
    private final Language mToLanguage;
    private final Exception mError;

    public Exception getError() {
        return mError;
    }

    String getJson() {
        return mJson;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    DownloadResult(String json,Language fromLanguage, Language toLanguage, Exception error) {
        mJson = json;
        mFromLanguage=fromLanguage;
        mToLanguage=toLanguage;
        mError=error;
    }
}

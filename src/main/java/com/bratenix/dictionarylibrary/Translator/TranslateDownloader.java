package com.bratenix.dictionarylibrary.Translator;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the translation service for a text's translation off the UI thread and reports the reply,
 * or the exception that stopped it, on the UI thread. The service's address is the
 * "translateServiceUrl" setting.
 */
public class TranslateDownloader {
    private static final String DEFAULT_SERVICE_URL = "http://localhost:8095/translate";
    private static final int TIMEOUT = 10000;

    private final Context mContext;
    private OnDownloadCompletedListener mDownloadCompletedListener;

    public interface OnDownloadCompletedListener {
        void onCompleted(DownloadResult result);
    }

    public TranslateDownloader(Context context) {
        mContext = context;
    }

    public void setDownloadCompletedListener(OnDownloadCompletedListener listener) {
        mDownloadCompletedListener = listener;
    }

    public void downloadTranslate(final String text, final Language fromLanguage, final Language toLanguage) {
        Settings.install(mContext);
        final String address = Uri.parse(Settings.getString("translateServiceUrl", DEFAULT_SERVICE_URL)).buildUpon()
                .appendQueryParameter("q", text)
                .appendQueryParameter("langpair", fromLanguage.getCode() + "|" + toLanguage.getCode())
                .build().toString();

        new AsyncTask<Void, Void, DownloadResult>() {
            @Override
            protected DownloadResult doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new java.io.IOException("The translation service answered " + connection.getResponseCode());

                    StringBuilder json = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null)
                        json.append(line);
                    reader.close();
                    return new DownloadResult(json.toString(), fromLanguage, toLanguage, null);
                } catch (Exception ex) {
                    return new DownloadResult(null, fromLanguage, toLanguage, ex);
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }

            @Override
            protected void onPostExecute(DownloadResult result) {
                if (mDownloadCompletedListener != null)
                    mDownloadCompletedListener.onCompleted(result);
            }
        }.execute();
    }
}

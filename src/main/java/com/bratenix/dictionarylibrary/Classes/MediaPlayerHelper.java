/*
 * Wraps one lazily created TextToSpeech engine that every caller of these static methods shares.
 * The view-based speak creates the engine on first use and, once it reports success, calls itself
 * again with the same text; its failures are shown in a MessageDialog. The context-free speak
 * never creates the engine and returns a MediaPlayerResult instead. Both speak methods retry with
 * another language code when Norwegian or Tagalog is rejected. Speech rate and pitch come from
 * Settings when the engine starts, and the update methods reapply them later.
 */
package com.bratenix.dictionarylibrary.Classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

public final class MediaPlayerHelper
{

    private static TextToSpeech tts;
    /**
     * Within this class it only chooses which error message is shown when the engine rejects a
     * language; it does not stop anything from being spoken.
     */
    private final static String[] supporteds;
    static
    {
        supporteds = new String[]{
                "bn", "cs", "da", "de", "el", "en", "es", "et", "fi", "fr", "hi",
                "hu", "id", "it", "ja", "km", "ko", "ne", "nl", "no", "pl", "pt",
                "ro", "ru", "si", "sk", "sv", "th", "tl", "tr", "uk", "vi", "zh" };
    }

    public enum MediaPlayerResult { NOT_INSTALL, SUCCESS, LANG_MISSING_DATA, LANG_NOT_SUPPORTED }

    public static boolean isSupported(String lang) {
        for (String supported : supporteds) {
            if (supported.equals(lang)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isInstalled() { return tts != null; }

    public static void speak(final View view, final String text, final Locale locale)
    {
        if(tts == null)
        {
            install(view, text, locale);
            return;
        }

        // Any result other than missing data or not supported is treated as usable, and the text
        // is spoken.
        int result = tts.setLanguage(locale);
        if(result == TextToSpeech.LANG_MISSING_DATA)
        {
            MessageDialog.display(view, "MISSING DATA", "Please install the language data or connect to the internet. Language: " + locale.getDisplayName());
        }
        else if(result == TextToSpeech.LANG_NOT_SUPPORTED)
        {
            // Retry once with the alternative code: "no" becomes "nb" and "tl" becomes "fil". The
            // retried locale's language is neither "no" nor "tl", so a second rejection falls
            // through to the message instead of looping.
            if("no".equals(locale.getLanguage())) {
                MediaPlayerHelper.speak(view, text, new Locale("nb"));
            }
            else if("tl".equals(locale.getLanguage())) {
                MediaPlayerHelper.speak(view, text, new Locale("fil"));
            }
            else
            {
                String message;
                // A code in the supported list means the installed engine lacks that language, so
                // the message names the default engine; any other code gets a generic message.
                if (MediaPlayerHelper.isSupported(locale.getLanguage()))
                    message = tts.getDefaultEngine() + " TTS engine is not supported " + locale.getDisplayName(new Locale("en")) + " language. Please go to Play Store and install Google Text-to-Speech application.";
                else
                    message = "This language is not supported. Language: " + locale.getDisplayName();

                MessageDialog.display(view, "LANG_NOT_SUPPORTED", message);
            }
        }
        else
        {
            // The four-argument speak exists from API 21; older devices use the deprecated
            // three-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                speak(text);
            else
                speakOld(text);
        }
    }

    /**
     * Same language handling as the view-based speak but with no UI; with no engine it returns
     * NOT_INSTALL rather than creating one, so install must have been called first.
     */
    public static MediaPlayerResult speak(final String text, final Locale locale)
    {
        if(tts == null)
           return MediaPlayerResult.NOT_INSTALL;

        int result = tts.setLanguage(locale);
        if(result == TextToSpeech.LANG_MISSING_DATA) {
            return MediaPlayerResult.LANG_MISSING_DATA;
        } else if(result == TextToSpeech.LANG_NOT_SUPPORTED) {
            if("no".equals(locale.getLanguage())) {
                return MediaPlayerHelper.speak(text, new Locale("nb"));
            } else if("tl".equals(locale.getLanguage())) {
                return MediaPlayerHelper.speak(text, new Locale("fil"));
            }
            else {
                return MediaPlayerResult.LANG_NOT_SUPPORTED;
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                speak(text);
            else
                speakOld(text);
            return MediaPlayerResult.SUCCESS;
        }
    }

    @SuppressWarnings("deprecation")
    private static void speakOld(String text)
    {
        // QUEUE_FLUSH drops anything still queued, so each call interrupts the previous utterance.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void speak(String text)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Engine construction is asynchronous, so the text is spoken from onInit, which re-enters the
     * view-based speak now that the engine field is set.
     */
    private static void install(final View view, final String text, final Locale locale)
    {
        if(tts == null)
        {
            tts = new TextToSpeech(view.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status == TextToSpeech.SUCCESS)
                    {
                        tts.setSpeechRate(Settings.getSpeechRate());
                        tts.setPitch(Settings.getSpeechPitch());
                        speak(view, text, locale);
                    }
                    else
                    {
                        // The failed engine is shut down and dropped, so the next speak installs
                        // again.
                        if (tts != null)
                            tts.shutdown();
                        tts = null;
                        MessageDialog.display(view, "TextToSpeech Error!", "TextToSpeech service cannot usable.");
                    }
                }
            });
        }
    }

    /**
     * Warm-up variant for callers with only a Context: on success it sets a default language and
     * speaks nothing. A failed init clears the engine, so a later speak tries to create it again.
     * Exceptions from construction are logged, not thrown.
     */
    public static void install(final Context context, final Locale defaultLang)
    {
        try {
            if (tts == null) {
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            tts.setSpeechRate(Settings.getSpeechRate());
                            tts.setPitch(Settings.getSpeechPitch());
                            tts.setLanguage(defaultLang);
                        } else {
                            // Shut down first so the failed engine's service binding is released.
                            if (tts != null)
                                tts.shutdown();
                            tts = null;
                        }
                    }
                });
            }
        }catch (Exception ex){
            Log.e("MediaPlayerHelper", "install: ", ex);
        }
    }

    /**
     * Does nothing before install; the install paths read the current rate and pitch themselves,
     * so only a running engine needs updating.
     */
    public static void updateSpeechRate()
    {
        if(tts != null)
        {
            tts.setSpeechRate(Settings.getSpeechRate());
        }
    }
    /**
     * Same rule as updateSpeechRate, applied to pitch.
     */
    public static void updateSpeechPitch()
    {
        if(tts != null)
        {
            tts.setPitch(Settings.getSpeechPitch());
        }

    }
}

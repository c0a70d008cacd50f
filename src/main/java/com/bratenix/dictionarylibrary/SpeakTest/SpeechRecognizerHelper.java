/*
 * Wraps one Android SpeechRecognizer created with the helper. listen starts a single-result
 * free-form recognition for a language code, and errors, results and a missing recognition service
 * all arrive at the one OnResultListener as a success flag, the recognized text, whether to show a
 * message, and the message. stop ends the current listening, and destroy releases the recognizer
 * for good.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechRecognizerHelper {
    private final Context mContext;
    private final SpeechRecognizer mSpeechRecognizer;
    /**
     * May be null, in which case onResult drops every outcome.
     */
    private OnResultListener mOnResultListener;

    public void setOnResultListener(OnResultListener listener) {
        this.mOnResultListener = listener;
    }

    public SpeechRecognizerHelper(Context ownerContext) {
        this.mContext = ownerContext;

        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            // Each known error code becomes a user message with the Oops prefix, except no-match,
            // whose message replaces the prefix; an unlisted code leaves just the prefix. Errors
            // are always reported as failures that ask for the message to be shown.
            @Override
            public void onError(int i) {
                String errorMessage = "Oops! ";

                switch (i) {
                    case SpeechRecognizer.ERROR_AUDIO:
                        errorMessage += "ERROR_AUDIO";
                        break;
                    case SpeechRecognizer.ERROR_CLIENT:
                        errorMessage += "ERROR_CLIENT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        errorMessage += "ERROR_PERMISSION";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        errorMessage += "ERROR_NETWORK  - Please check connection.";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        errorMessage += "NETWORK_TIMEOUT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        errorMessage = "Please say again!";
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        errorMessage += "ERROR_RECOGNIZER_BUSY - Please try again";
                        break;
                    case SpeechRecognizer.ERROR_SERVER:
                        errorMessage += "ERROR_SERVER\nPlease check the internet connection.";
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        errorMessage += "ERROR_SPEECH_TIMEOUT - Please try again.";
                        break;
                }

                onResult(false, "", true, errorMessage);
            }

            @Override
            public void onResults(Bundle bundle) {
                ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first match is used (EXTRA_MAX_RESULTS is 1). A missing or empty list,
                // like an empty string, is reported as a failure with no message.
                if (matches != null && matches.size() > 0) {
                    onResult(!matches.get(0).isEmpty(), matches.get(0), false, "");
                } else {
                    onResult(false, "", false, "");
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });
    }

    /**
     * Single exit for every outcome, both from the recognizer callbacks and from listen itself.
     */
    private void onResult(boolean isSuccess, String resultString, boolean showMessage, String message) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(isSuccess, resultString, showMessage, message);
        }
    }

    /**
     * With no recognition service, the failure is reported at once, before returning, instead of
     * through the recognizer. Otherwise the intent asks for free-form speech in the given language
     * with at most one result, and the outcome arrives later through onError or onResults.
     */
    public void listen(String langCode) {
        if (!SpeechRecognizer.isRecognitionAvailable(mContext)) {
            onResult(false, "", true, "You need to install Google Voice Search to use speech recognizer feature.");
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                "voice.recognition.test");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        mSpeechRecognizer.startListening(intent);
    }

    /**
     * Asks the recognizer to stop capturing audio; what was heard so far may still arrive as a
     * result or an error.
     */
    public void stop() {
        mSpeechRecognizer.stopListening();
    }

    /**
     * Releases the recognizer and its service connection; the helper cannot listen afterwards.
     */
    public void destroy() {
        mSpeechRecognizer.destroy();
    }

    /**
     * isSuccess is true only with a non-empty recognized text. showMessage is true for errors and
     * a missing service, and false for result lists, whose failures carry an empty message.
     */
    public interface OnResultListener {
        void onResult(boolean isSuccess, String resultString, boolean showMessage, String message);
    }
}

package com.bratenix.eflatoolkit.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

/**
 * Listens through the device's speech recognizer while it shows a "Listening" panel, and hands
 * the recognized text to its listener.
 */
public class SpeechDialog extends DialogManager {

    public interface OnResultListener {
        void onResult(boolean isSuccess, String text);
    }

    private final Activity mActivity;
    private final TextView mTxtStatu;
    private SpeechRecognizer mSpeechRecognizer;
    private OnResultListener mOnResultListener;

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    public SpeechDialog(Activity activity) {
        super(activity);
        mActivity = activity;

        int dps = PixelHelper.getPixels(activity, 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        mTxtStatu = new TextView(activity);
        mTxtStatu.setBackgroundColor(Settings.getThemeColor());
        mTxtStatu.setTextColor(Color.argb(255, 255, 255, 255));
        mTxtStatu.setTextSize(22);
        mTxtStatu.setGravity(Gravity.CENTER);
        mTxtStatu.setPadding(dps, dps, dps, dps);
        mTxtStatu.setLayoutParams(params);
        getMainContent().addView(mTxtStatu);

        addCloseButton();
    }

    public void show(View parent, String langCode) {
        if (!SpeechRecognizer.isRecognitionAvailable(mActivity)) {
            MessageDialog.display(parent, "Speech recognition", "No speech recognizer is installed on this device.");
            return;
        }

        if (mSpeechRecognizer == null) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
            mSpeechRecognizer.setRecognitionListener(recognitionListener);
        }

        mTxtStatu.setText("Listening...");
        super.show(parent);

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        mSpeechRecognizer.startListening(intent);
    }

    @Override
    public void hide() {
        // The recognizer is released with the panel; the next show creates it again.
        if (mSpeechRecognizer != null)
            mSpeechRecognizer.destroy();
        mSpeechRecognizer = null;
        super.hide();
    }

    private void onResult(boolean isSuccess, String text) {
        if (mOnResultListener != null)
            mOnResultListener.onResult(isSuccess, text);
    }

    private final RecognitionListener recognitionListener = new RecognitionListener() {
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
            mTxtStatu.setText("Recognizing...");
        }

        @Override
        public void onError(int error) {
            // The panel stays open with the message until the user closes it.
            mTxtStatu.setText(error == SpeechRecognizer.ERROR_NO_MATCH ? "Please say again!" : "Speech could not be recognized.");
            onResult(false, "");
        }

        @Override
        public void onResults(Bundle bundle) {
            ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            hide();
            if (matches != null && !matches.isEmpty() && !matches.get(0).isEmpty())
                onResult(true, matches.get(0));
            else
                onResult(false, "");
        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        @Override
        public void onEvent(int i, Bundle bundle) {
        }
    };
}

/*
 * Runs a spoken vocabulary test. Random words from the training database become a list of speak
 * questions. They are shown one at a time in the question panel, read aloud by text-to-speech, and
 * answered through the microphone by way of SpeechRecognizerHelper. App-bar buttons and horizontal
 * flings move through the list, and every question change stops recognition, replays the prompt
 * and refreshes the counter and the previous and next buttons. The isListening flag pairs each
 * speak call with one recognizer result, and finishing stops the timer, scores right and wrong
 * states with a time bonus, shows the result and stores it.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.R;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class SpeakTestPagePanel extends PagePanel {
    /**
     * Tints for the microphone button: the green one is set when a recognition starts, and
     * onResultListener puts back the red one on every result.
     */
    private final static int LISTENINGCOLOR = Color.argb(255, 13, 199, 23);
    private final static int NOTLISTENINGCOLOR = Color.argb(255, 198, 12, 19);
    /**
     * Static, so each new page overwrites it and getForeignLang returns the language of the most
     * recently constructed page.
     */
    private static Language mForeignLang;
    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final SpeechRecognizerHelper mSpeechRecognizerHelper;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final SpeakQuestionPanel mSpeakQuestionPanel;
    private final ImageButton mSpeakBtn;
    private ArrayList<SpeakQuestion> mQuestions;
    private GestureDetector mGestureDetector;
    /**
     * isListening is raised by speak and lowered by the first result that follows; results
     * arriving while it is false are ignored. mIsMemorized is passed to getRandomItems by start to
     * pick the pool of words, and the memorized menu item flips it.
     */
    private boolean isListening = false, mIsMemorized = false;

    public SpeakTestPagePanel(Activity ownerActivity, String pageTitle, Language foreignLang) {
        super(ownerActivity, pageTitle);

        mContext = ownerActivity.getApplicationContext();
        mForeignLang = foreignLang;
        mTrainingDB = new TrainingDBHelper(mContext);
        mSpeechRecognizerHelper = new SpeechRecognizerHelper(mContext);
        mSpeechRecognizerHelper.setOnResultListener(onResultListener);
        // The page leaves its window when the owner activity is destroyed; the recognizer is
        // released then.
        getAsView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                mSpeechRecognizerHelper.destroy();
            }
        });
        // A clickable panel claims the down event, so the move and up events of a swipe keep
        // reaching the touch listener below and the gesture detector can see a fling.
        getContentPanel().setClickable(true);

        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        RelativeLayout.LayoutParams timerViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerViewLayoutParams.setMargins(0, 5, 0, 5);
        timerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        timerViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout infoViewsLayout = new LinearLayout(mContext);
        infoViewsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The generated id lets the question panel be placed BELOW this row of timer and counter.
        infoViewsLayout.setId(View.generateViewId());
        infoViewsLayout.setLayoutParams(timerViewLayoutParams);

        LinearLayout.LayoutParams infoViewsLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoViewsLayoutParam.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoViewsLayoutParam);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(infoViewsLayoutParam);

        infoViewsLayout.addView(mTimerView);
        infoViewsLayout.addView(mCountView);
        getContentPanel().addView(infoViewsLayout);

        // Fills all the space under the info row; the speak button, added later, is drawn over its
        // bottom part.
        RelativeLayout.LayoutParams questionPanelLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        questionPanelLayoutParam.addRule(RelativeLayout.BELOW, infoViewsLayout.getId());

        mSpeakQuestionPanel = new SpeakQuestionPanel(mContext);
        mSpeakQuestionPanel.setLayoutParams(questionPanelLayoutParam);
        // Every change of question cancels a pending recognition and plays the new prompt. The
        // counter shows the 1-based position found by indexOf, so with 10 questions the first
        // shows 1 of 10 with previous disabled, and the last shows 10 of 10 with next disabled. A
        // null question leaves the counter and buttons as they are.
        mSpeakQuestionPanel.setOnQuestionChangedListener(new SpeakQuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(SpeakQuestionPanel sourcePanel, SpeakQuestion question) {
                mSpeechRecognizerHelper.stop();
                listen();
                if (question != null && mQuestions.size() > 0) {
                    mCountView.setCounts(mQuestions.indexOf(question) + 1, mQuestions.size());

                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
                }
            }
        });

        getContentPanel().addView(mSpeakQuestionPanel);

        RelativeLayout.LayoutParams speakImageButtonLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speakImageButtonLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        speakImageButtonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        speakImageButtonLayoutParam.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 25));

        mSpeakBtn = new ImageButton(ownerActivity.getApplicationContext());
        mSpeakBtn.setImageSource(R.drawable.microphone);
        mSpeakBtn.setText("Say something");
        mSpeakBtn.setImageSizeDpi(96);
        mSpeakBtn.setLayoutParams(speakImageButtonLayoutParam);
        mSpeakBtn.setTextColor(Color.argb(255, 255, 255, 255));
        mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);
        mSpeakBtn.setEnabled(true);
        // The button turns green and stays disabled until onResultListener re-enables it, so a
        // second recognition cannot be started while one is pending.
        mSpeakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpeakBtn.setColorFilter(LISTENINGCOLOR);
                mSpeakBtn.setEnabled(false);
                speak();
            }
        });
        getContentPanel().addView(mSpeakBtn);

        // The last argument is the key that the click listener below and getItem look each item up
        // by, so these strings must match.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem barButton, String menuName) {
                if ("listen".equals(menuName)) {
                    listen();
                } else if ("previous".equals(menuName)) {
                    previousQuestion();
                } else if ("next".equals(menuName)) {
                    nextQuestion();
                } else if ("start".equals(menuName)) {
                    start();
                } else if ("finish".equals(menuName)) {
                    finish();
                } else if ("memorized".equals(menuName)) {
                    // The label names the mode a tap switches to. Switching to the memorized pool
                    // needs at least 50 memorized items; otherwise a message is shown and nothing
                    // changes. Switching back has no check, and either way the flag flips and the
                    // test restarts with a new draw.
                    if (mIsMemorized) {
                        barButton.setText("Memorized test");
                        barButton.setSymbol(Symbols.Heart);
                    } else {
                        if (mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }
                        barButton.setText("Unmemorized test");
                        barButton.setSymbol(Symbols.HeartLine);
                    }
                    mIsMemorized = !mIsMemorized;
                    start();
                }
            }
        });

        getApplicationBar().getItem("previous").setEnabled(false);

        // Returning false leaves the panel's own touch handling in place; the detector only
        // observes the events.
        getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // With an unsupported language no test is started, and the bar and speak button are
        // disabled, so the page stays inert behind the message.
        if (MediaPlayerHelper.isSupported(mForeignLang.getCode())) {
            start();
        } else {
            getApplicationBar().setEnabled(false);
            mSpeakBtn.setEnabled(false);
            MessageDialog.display(getAsView(), "This feature is not supported for " + mForeignLang.getName(), "You can change your native language from the app settings.");
        }

        loadInterstitialAd();
    }

    /**
     * Returns the static field set by the last constructor call, or null before any page has been
     * made.
     */
    public static Language getForeignLang() {
        return mForeignLang;
    }

    /**
     * On Android 6.0 and later, a missing microphone permission leads to either an explanation
     * dialog or a system permission request. In both cases the method still goes on to start
     * listening, so any failure comes back through onResultListener, which re-enables the button.
     */
    private void speak() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    MessageDialog.display(getAsView(), "Speech recognition needs permission to use the microphone.", "Please go to \nphone settings->applications->this app " +
                            "settings->permissions->on microphone access");
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                }

            }

        }
        // set before listening: the helper may report an error synchronously
        isListening = true;
        mSpeechRecognizerHelper.listen(mForeignLang.getCode());
    }

    /**
     * Stops any recognition first, then speaks the current question text in the foreign culture. A
     * missing engine opens the install flow, missing or unsupported language data shows a message,
     * and other results need nothing here; with no question set, nothing is spoken.
     */
    private void listen() {
        mSpeechRecognizerHelper.stop();

        if (mSpeakQuestionPanel.getQuestion() != null) {

            MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mSpeakQuestionPanel.getQuestion().getQuestion(), mForeignLang.getCulture());

            if (result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL) {
                MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
                MessageDialog.display(getAsView(), "MISSING DATA", "Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName());
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
                MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
            }

        }


    }

    /**
     * Draws Settings.getTestQuestionsCount() random items from the chosen pool and restarts the
     * timer. Clearing the panel makes nextQuestion take its null branch and show element 0 of the
     * new list; an empty draw leaves the panel empty.
     */
    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mQuestions = SpeakQuestion.getSpeakQuestions(mTrainingDB.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized), mForeignLang.getCode());

        mTimerView.restart();
        mSpeakQuestionPanel.setQuestion(null);

        nextQuestion();
    }

    /**
     * Questions keep their states after finishing, so the score reflects the list as it stands;
     * only start draws a new list.
     */
    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);
        mTimerView.stop();

        showResult();
    }

    /**
     * Nothing happens at the end of the list: with 10 questions and the current one at index 9,
     * the next index 10 is not below the size.
     */
    private void nextQuestion() {
        if (mQuestions == null || mQuestions.size() == 0) {
            return;
        }

        if (mSpeakQuestionPanel.getQuestion() == null) {
            mSpeakQuestionPanel.setQuestion(mQuestions.get(0));
        } else {
            int index = mQuestions.indexOf(mSpeakQuestionPanel.getQuestion()) + 1;
            if (index < mQuestions.size()) {
                mSpeakQuestionPanel.setQuestion(mQuestions.get(index));
            }
        }
    }

    /**
     * Mirror of nextQuestion: at index 0 the computed -1 fails the check and the question stays.
     */
    private void previousQuestion() {
        if (mQuestions == null || mQuestions.size() == 0) {
            return;
        }

        if (mSpeakQuestionPanel.getQuestion() == null) {
            mSpeakQuestionPanel.setQuestion(mQuestions.get(0));
        } else {
            int index = mQuestions.indexOf(mSpeakQuestionPanel.getQuestion()) - 1;
            if (index > -1) {
                mSpeakQuestionPanel.setQuestion(mQuestions.get(index));
            }
        }
    }

    private void showResult() {
        if (mQuestions == null || mQuestions.size() == 0) {
            return;
        }

        // Only Right and Wrong states are counted; any other state adds nothing.
        int right = 0, wrong = 0;

        for (SpeakQuestion question : mQuestions) {
            if (question.getState() == QuestionStates.Right) {
                right++;
            } else if (question.getState() == QuestionStates.Wrong) {
                wrong++;
            }
        }

        float bonus = 0;

        if (right + wrong != 0) {
            // The bonus is 20 seconds minus the average seconds per question, times the right
            // count, rounded and floored at zero. For example, 10 questions with 7 right after 100
            // s give (20 - 10) * 7 = 70, while after 300 s they give (20 - 30) * 7 = -70, so 0.
            // Multiplying by 1.0f keeps the division in floating point.
            float timeBonus = (20.0f - mTimerView.getElapsedTime().getTotalSeconds() * 1.0f / mQuestions.size()) * right;

            bonus = Math.round(timeBonus);
            if (bonus < 0) {
                bonus = 0;
            }
        }

        // Each right answer is worth 10 and each wrong one costs 2.5, so 7 right, 2 wrong and a 70
        // bonus give 70 - 5 + 70 = 135.
        float point = right * 10 - wrong * 2.5f + bonus;

        TestResult result = new TestResult(10, mQuestions.size(), right, wrong, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String highScoreText = "";
        // The stored maximum is read before add saves this result, so the new score is not
        // compared with itself; the lookup uses the same first argument as the TestResult.
        if (point > TestResultsDB.getMaxPoint(mContext, 10)) {
            highScoreText = "\n\n\t\tCongratulations!\n\t\tNew high score!";
        }

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + highScoreText);

        TestResultsDB.add(mContext, result);
    }

    /**
     * The button is restored on every result, even one that is then ignored. A successful text
     * becomes the answer to the current question; a failure shows a three-second toast only when
     * the helper asks for a message.
     */
    private SpeechRecognizerHelper.OnResultListener onResultListener = new SpeechRecognizerHelper.OnResultListener() {
        @Override
        public void onResult(boolean isSuccess, String resultString, boolean showMessage, String message) {
            mSpeakBtn.setEnabled(true);
            mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);

            if (!isListening) {
                return;
            }
            isListening = false;

            if (isSuccess) {
                mSpeakQuestionPanel.setAnswer(resultString);
            } else if (showMessage) {
                ToastDialog.show(getAsView(), message, Symbols.Exclamation, 3000);
            }
        }
    };

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }


        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // atan2 of the velocities gives the direction in radians. A magnitude above 3π/4 is a
            // mostly leftward fling and goes forward, a value within ±π/4 is rightward and goes
            // back, and mostly vertical flings fall through. For example, velocityX -1000 and
            // velocityY 200 give about 2.94, above 2.36, so the next question is shown.
            double angle = Math.atan2(velocityY, velocityX);
            if (Math.abs(angle) > Math.PI * 0.75) { //left <----
                nextQuestion();
                return true;
            } else if (angle > -Math.PI * 0.25 && angle < Math.PI * 0.25) { //right ---->
                previousQuestion();
                return true;
            }
            return false;
        }
    };
}

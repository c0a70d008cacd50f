/*
 * Links the falling area and the answer buttons. On each canSet it reads three random training
 * items, puts their native-language sides on the buttons and drops one of the three, picked at
 * random, as the falling word. Button choices go to the area as answers. The area's outcome
 * listeners update the correct and wrong counters and pass a boolean answer event and the game end
 * up to the page. Each new question raises the fall velocity by one.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;
import java.util.Random;

class FallGamePanel extends RelativeLayout {

    private final FallArea mFallArea;
    private final FallButtonsPanel mFallButtonsPanel;
    private final Random mRnd;
    private final TrainingDBHelper mTrainingDBHelper;
    private final String mNativeLangCode;


    public interface OnAnsweredListener{
        void onAnswered(boolean isCorrect);
    }
    public OnAnsweredListener mOnAnsweredListener;

    public void setOnGameEndedListener(FallArea.OnGameEndedListener onGameEndedListener) {
        mOnGameEndedListener = onGameEndedListener;
    }

    public void setOnAnsweredListener(OnAnsweredListener onAnsweredListener) {
        mOnAnsweredListener = onAnsweredListener;
    }

    public FallArea.OnGameEndedListener mOnGameEndedListener;

    /**
     * Questions started in this game; drives the velocity here and the score rules in the page.
     */
    private int mQuestionsCount;
    private int mCorrectCount;
    private int mWrongCount;

    public int getQuestionsCount() {
        return mQuestionsCount;
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public int getWrongCount() {
        return mWrongCount;
    }

    public FallGamePanel(Context context, String nativeLang) {
        super(context);

        mNativeLangCode = nativeLang;
        mTrainingDBHelper = new TrainingDBHelper(context);

        LayoutParams pr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A 60 dp bottom margin equals the button panel's height, so the area ends where the
        // buttons begin.
        pr.setMargins(0, 0, 0, PixelHelper.getPixels(context, 60));
        mFallArea = new FallArea(context, nativeLang);
        mFallArea.setLayoutParams(pr);

        pr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pr.height = PixelHelper.getPixels(context, 60);
        mFallButtonsPanel = new FallButtonsPanel(context);
        mFallButtonsPanel.setLayoutParams(pr);

        addView(mFallArea);
        addView(mFallButtonsPanel);

        mRnd = new Random();

        mFallArea.setOnGameEndedListener(areaOnGameEndedListener);
        mFallArea.setOnCanSetNewItemListener(areaOnCanSetListener);
        mFallArea.setOnItemFellListener(areaOnFellListener);
        mFallArea.setOnRightAnsweredListener(areaOnRightListener);

        mFallButtonsPanel.setOnButtonSelectedListener(btnSelectedListener);
    }

    FallArea.OnCanSetNewItemListener areaOnCanSetListener = new FallArea.OnCanSetNewItemListener() {
        @Override
        public void canSet() {
            setNewQuestion(mTrainingDBHelper.getRandomItems(3, false));
        }
    };
    FallArea.OnGameEndedListener areaOnGameEndedListener = new FallArea.OnGameEndedListener() {
        @Override
        public void onEnded() {
            // Hides the buttons so no answer can be given after the end.
            mFallButtonsPanel.hideButtons();
            if (mOnGameEndedListener != null)
                mOnGameEndedListener.onEnded();
        }
    };
    FallArea.OnItemFellListener areaOnFellListener = new FallArea.OnItemFellListener() {
        @Override
        public void onFell() {
            // A wrong button press does not count by itself; it only speeds the fall, and the miss
            // is counted here when the item lands.
            mFallButtonsPanel.hideButtons();
            mWrongCount++;
            if (mOnAnsweredListener != null){
                mOnAnsweredListener.onAnswered(false);
            }
        }
    };
    FallArea.OnRightAnsweredListener areaOnRightListener = new FallArea.OnRightAnsweredListener() {
        @Override
        public void onCorrect() {
            mCorrectCount++;
            if (mOnAnsweredListener != null){
                mOnAnsweredListener.onAnswered(true);
            }
        }
    };
    FallButtonsPanel.OnButtonSelectedListener btnSelectedListener = new FallButtonsPanel.OnButtonSelectedListener() {
        @Override
        public void onSelected(FallButtonsPanel sender, String meaning) {
            // The button text is compared exactly with the falling item's meaning, so if two items
            // share a native text, either button matches.
            mFallArea.setAnswer(meaning);
        }
    };

    public void setNewQuestion(ArrayList<TrainingItem> items){
        // Once the area is over, no question is counted and the buttons stay hidden.
        if (mFallArea.isOver()){
            mFallButtonsPanel.hideButtons();
            return;
        }

        // Throws on fewer than three items; only the first three of a longer list are used.
        if (items.size() < 3) throw new IndexOutOfBoundsException("Items count must be over three");
        mQuestionsCount++;

        // The first question falls at 91 and the tenth at 100.
        mFallArea.setVelocity(90 + mQuestionsCount);

        String[] buttonsText = new String[3];
        for (int i = 0; i < buttonsText.length; i++) {
            // Same side choice as FallArea.setNewItem uses for the meaning, so exactly one button
            // text equals it unless texts repeat.
            if (mNativeLangCode.equals(items.get(i).getLangCode1()))
                buttonsText[i] = items.get(i).getWord1();
            else
                buttonsText[i] = items.get(i).getWord2();
        }

        mFallButtonsPanel.setButtonsTextes(buttonsText);
        // A value from 0 to 2 picks which of the three button items falls.
        int order = mRnd.nextInt(3);
        mFallArea.setNewItem(items.get(order));
    }

    /**
     * The counters are cleared before the area reset, as the canSet fired by the reset already
     * counts the first question and starts it at 91.
     */
    public void newGame(){
        mQuestionsCount = 0;
        mCorrectCount = 0;
        mWrongCount = 0;
        mFallArea.newGame();
        mFallArea.setVelocity(90);
    }
}

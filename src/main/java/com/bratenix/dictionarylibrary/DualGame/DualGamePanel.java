/*
 * Lays out the pairing board. For each training item it makes two buttons, the word and its
 * translation, each holding the other's text as its couple, and inserts them at random positions.
 * Every change to a button's checked state makes the panel look for two checked buttons. When it
 * finds two, it unchecks them and compares them: a match disables both, a miss raises the wrong
 * count, and the chosen listener hears either outcome. Once no child is enabled, the over flag is
 * set and the game-over listener is called.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.content.Context;
import android.content.res.Configuration;

import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Random;

class DualGamePanel extends WrapPanel {
    private ArrayList<TrainingItem> mSource;
    private boolean mIsOver = false;
    private int mWrongChoose;
    private OnChoosedListener mOnChoosedListener;
    private OnGameOverListener mOnGameOverListener;

    private final Context mContext;

    public DualGamePanel(Context context){
        super(context);
        this.mContext = context;

        // Both layouts give 32 cells, enough for the 16 pairs the page loads.
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRowCount(4);
            setColumnCount(8);
        } else {
            setRowCount(8);
            setColumnCount(4);
        }
        setRowHeight(PixelHelper.getPixels(mContext, 80));
    }

    public ArrayList<TrainingItem> getSource() {
        return mSource;
    }

    public void setSource(ArrayList<TrainingItem> source) {
        this.mSource = source;
        onSourceChanged();
    }

    public boolean IsOver(){
        return mIsOver;
    }

    public int getWrongChoose(){
        return mWrongChoose;
    }

    public void setOnChoosedListener(OnChoosedListener choosedListener){
        this.mOnChoosedListener = choosedListener;
    }

    public void setOnGameOverListener(OnGameOverListener gameOverListener){
        this.mOnGameOverListener = gameOverListener;
    }

    private void onSourceChanged(){
        // The state is reset before the emptiness check, so a null or empty source leaves an empty
        // board that never reports game over.
        mIsOver = false;
        mWrongChoose = 0;
        removeAllViews();

        if (mSource == null || mSource.size() == 0)
            return;

        Random random = new Random();

        for(TrainingItem item : mSource){
            DualGameButton wordButton = new DualGameButton(mContext);
            wordButton.setText(item.getWord1());
            wordButton.setCouple(item.getWord2());

            DualGameButton translateButton = new DualGameButton(mContext);
            translateButton.setText(item.getWord2());
            translateButton.setCouple(item.getWord1());

            wordButton.setOnCheckedChangedListener(onCheckedListener);
            translateButton.setOnCheckedChangedListener(onCheckedListener);

            // The index ranges from 0 to the current child count inclusive; with 5 children, for
            // example, it is 0 to 5, so a tile can land anywhere, including at the end. The
            // translation is placed after the word is already on the board.
            addView(wordButton, random.nextInt(getChildCount() + 1));
            addView(translateButton, random.nextInt(getChildCount() + 1));
        }
    }

    private DualGameButton.OnCheckedListener onCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton button, boolean checked) {
            // This runs on both checking and unchecking, and it acts only when exactly two tiles
            // are checked.
            ArrayList<DualGameButton> choosedButtons = getChoosedButtons();

            if (choosedButtons.size() == 2)
                testing(choosedButtons.get(0), choosedButtons.get(1));
        }
    };

    private void testing(DualGameButton buttonA, DualGameButton buttonB){
        // Unchecking happens first. Each setChecked(false) calls back into the listener, but fewer
        // than two tiles are checked by then, so no second test starts. Doing it before setEnabled
        // also keeps the disabled colours from being painted over by the unchecked background.
        buttonA.setChecked(false);
        buttonB.setChecked(false);

        // Matching compares text alone, so equal text in two different items would also pair
        // across those items.
        if (buttonA.getText().equals(buttonB.getCouple())){
            buttonA.setEnabled(false);
            buttonB.setEnabled(false);

            if (mOnChoosedListener !=  null)
                mOnChoosedListener.choosed(true);

            testFinishing();
        }else{
            // The miss count is reset only when a new source is set.
            mWrongChoose++;
            if (mOnChoosedListener !=  null)
                mOnChoosedListener.choosed(false);
        }
    }

    /**
     * Children are scanned in order and the scan stops at two. Every child is cast, so the panel
     * must hold only DualGameButton views.
     */
    private ArrayList<DualGameButton> getChoosedButtons(){
        ArrayList<DualGameButton> result = new ArrayList<>();

        for(int i  = 0; i < getChildCount(); i++ ){
            if (((DualGameButton)getChildAt(i)).isChecked())
                result.add(((DualGameButton)getChildAt(i)));

            if (result.size() == 2)
                break;
        }

        return result;
    }

    private void testFinishing(){
        // Any enabled tile means pairs remain, so the method returns without ending the game.
        for(int i  = 0; i < getChildCount(); i++ ){
            if (getChildAt(i).isEnabled())
                return;
        }

        mIsOver = true;
        if (mOnGameOverListener !=  null)
            mOnGameOverListener.over();
    }

    public interface OnChoosedListener {
        void choosed(boolean result);
    }

    public interface OnGameOverListener {
        void over();
    }
}

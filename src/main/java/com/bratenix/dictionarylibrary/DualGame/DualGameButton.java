/*
 * A checkable text tile for the pairing game: a click toggles its checked state, which repaints it
 * with the checked background, bold text and a text size two units larger, and then notifies one
 * listener. Each button also carries a couple string, the text of its partner, which the owning
 * panel compares against another button's text. Touches drive a press animation without consuming
 * the event, and disabling repaints the tile grey with faded text.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class DualGameButton extends TextView implements Checkable {
    private String mCouple;
    private boolean mIsChecked;
    /**
     * The default size is the settings size minus 4; for example, 18 gives 14, and a checked tile
     * then uses 16.
     */
    private float mFontSize = Settings.getFontSize() - 4;
    private int mBackground = Settings.getThemeColor();
    private int mForeground = Color.argb(255,255,255,255);
    /**
     * The checked background is built from the theme colour through ColorHelper.getAlphaColor with
     * 128, so a checked tile stands apart from the plain theme background.
     */
    private int mCheckedBackground = ColorHelper.getAlphaColor(128, Settings.getThemeColor());
    private int mDisabledBackground = Color.argb(100,100,100,100);
    private OnCheckedListener mOncheckedChangedListener;

    public DualGameButton(Context context){
        super(context);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        setBackgroundColor(mBackground);
        setTextColor(mForeground);
        setTextSize(mFontSize);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                AnimationHelper.scaleXY(view, event,0.95f, 0.95f);
                AnimationHelper.alpha(view, event, 0.9f);

                // Returning false leaves the touch unconsumed, so the view's normal handling still
                // runs and the click listener that toggles the state still fires.
                return false;
            }
        });
    }

    public String getCouple() {
        return mCouple;
    }

    public void setCouple(String couple) {
        this.mCouple = couple;
    }

    public void setOnCheckedChangedListener(OnCheckedListener checkedListener){
        mOncheckedChangedListener = checkedListener;
    }

    public void setFontSize(float fontSize){
        mFontSize = fontSize;
        setTextSize(mFontSize);
    }

    @Override
    public void setEnabled(boolean enabled){
        if (enabled){
            setBackgroundColor(mBackground);
            setTextColor(mForeground);
        }else{
            setBackgroundColor(mDisabledBackground);
            setTextColor(ColorHelper.getAlphaColor(128,mForeground));
        }
        super.setEnabled(enabled);
    }

    private void onCheckedChanged(){
        if(mIsChecked){
            setBackgroundColor(mCheckedBackground);
            setTypeface(null, Typeface.BOLD);
            setTextSize(mFontSize+2);
        }else{
            setBackgroundColor(mBackground);
            setTypeface(null, Typeface.NORMAL);
            setTextSize(mFontSize);
        }

        if (mOncheckedChangedListener != null){
            mOncheckedChangedListener.checkedChanged(this, mIsChecked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The listener fires only on a real change, so setChecked(false) on an unchecked tile is
        // silent.
        if (this.mIsChecked != checked){
            this.mIsChecked = checked;
            onCheckedChanged();
        }
    }

    @Override
    public boolean isChecked() {
        return this.mIsChecked;
    }

    @Override
    public void toggle() {
        // Unlike setChecked, toggle always changes the state and always notifies the listener.
        this.mIsChecked = !this.mIsChecked;
        onCheckedChanged();
    }

    /**
     * The listener receives the button and its new state after the button has been repainted.
     */
    public interface OnCheckedListener{
        void checkedChanged(DualGameButton button, boolean checked);
    }
}

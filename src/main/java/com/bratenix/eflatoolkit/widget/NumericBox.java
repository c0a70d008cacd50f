/*
 * Provides a stepper widget that holds an integer between minValue and maxValue, with a minus
 * button, a number label and a plus button. Both buttons, and any caller, go through setValue.
 * setValue wraps out-of-range values to the opposite bound, updates the label and then calls the
 * OnValueChangedListener with the old and new values. The min and max setters keep maxValue above
 * minValue by moving the other bound.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class NumericBox extends LinearLayout {
    private final FlatButton mBtnMinus;
    private final FlatButton mBtnPlus;
    private final TextView mTxtNumber;
    private OnValueChangedListener mOnValueChangedListener;

    private int minValue = 0;
    private int maxValue = 100;
    private int value = 0;

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Keeps minValue strictly below maxValue: with min 0, setMaxValue(0) moves min to -1. The
        // current value is not rechecked here.
        if (this.maxValue <= minValue) minValue = this.maxValue - 1;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Mirror rule: with max 100, setMinValue(100) pushes max to 101.
        if (this.minValue >= maxValue) maxValue = this.minValue + 1;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        int fromValue = this.value;
        this.value = value;
        // Wraps rather than clamps: with a range of 0..100, setValue(-1) gives 100 and
        // setValue(101) gives 0.
        if (this.value < minValue) this.value = maxValue;
        if (this.value > maxValue) this.value = minValue;
        mTxtNumber.setText(String.valueOf(this.value));
        // The listener fires on every call, even when the stored value did not change.
        invokeOnValueChanged(fromValue, this.value);
    }

    public void setTextSize(float size) {
        mTxtNumber.setTextSize(size);
    }

    public void setFontColor(int color) {
        mTxtNumber.setTextColor(color);
        mBtnMinus.setForeground(color);
        mBtnPlus.setForeground(color);

    }

    private void invokeOnValueChanged(int from, int to) {
        if (mOnValueChangedListener != null) mOnValueChangedListener.onValueChanged(from, to);
    }

    public NumericBox(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        // In a right-to-left layout the first added child sits at the right edge. Adding plus,
        // number, then minus therefore shows minus on the left and plus on the right.
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
        final int layoutMargin = PixelHelper.getPixels(context, 15f);
        // This single LayoutParams object, with its margins and centered gravity, is shared by
        // both buttons.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(layoutMargin, layoutMargin, layoutMargin, layoutMargin);
        layoutParams.gravity = Gravity.CENTER;

        mBtnMinus = new FlatButton(context);
        mBtnMinus.setSymbol(Symbols.Minus);
        mBtnMinus.setSize(PixelHelper.getPixels(context, 56f));
        mBtnMinus.setLayoutParams(layoutParams);
        mBtnMinus.setBackground(ColorHelper.getAlphaColor(160, Settings.getThemeColor()));
        mBtnMinus.setPressedBackground(ColorHelper.getAlphaColor(240, Settings.getThemeColor()));
        mBtnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At minValue this wraps to maxValue through setValue; the plus button likewise
                // wraps from maxValue to minValue.
                setValue(value - 1);
            }
        });

        mBtnPlus = new FlatButton(context);
        mBtnPlus.setSymbol(Symbols.Plus);
        mBtnPlus.setSize(PixelHelper.getPixels(context, 56f));
        mBtnPlus.setLayoutParams(layoutParams);
        mBtnPlus.setBackground(ColorHelper.getAlphaColor(160, Settings.getThemeColor()));
        mBtnPlus.setPressedBackground(ColorHelper.getAlphaColor(240, Settings.getThemeColor()));
        mBtnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });


        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER;

        mTxtNumber = new TextView(context);
        mTxtNumber.setTextSize(31);
        mTxtNumber.setTextColor(Settings.getFontColor());
        mTxtNumber.setLayoutParams(layoutParamsText);
        mTxtNumber.setText(String.valueOf(value));

        addView(mBtnPlus);
        addView(mTxtNumber);
        addView(mBtnMinus);

    }

    public interface OnValueChangedListener {
        void onValueChanged(int oldValue, int newValue);
    }


}

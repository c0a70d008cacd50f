package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

/**
 * One horizontal row with a label and a value, split by weight. With a weight sum of 3, the label
 * gets weight 2 and the value weight 1, so the value takes about a third of the width.
 */
class VerbLineView extends LinearLayout
{
    /**
     * These layout params are static and shared by every row in the process. Changing a field on
     * one of them changes it for all rows, including ones already shown.
     */
    private static LayoutParams mLlParams;
    private static LayoutParams mTxtParams1;
    private static LayoutParams mTxtParams2;

    public VerbLineView(Context context, String title, String text) {
        super(context);
        setWeightSum(3);
        setOrientation(LinearLayout.HORIZONTAL);

        if (mLlParams==null) {
            mLlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mLlParams.gravity = Gravity.LEFT;
            // Raw pixel margins that indent the row 30 px.
            mLlParams.setMargins(30, 10, 0, 0);
        }
        setLayoutParams(mLlParams);

        if (mTxtParams1 == null) {
            mTxtParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTxtParams1.gravity = Gravity.CENTER_VERTICAL;
            mTxtParams1.setMargins(5, 0, 0, 0);
            mTxtParams1.weight = 2;
        }

        if (mTxtParams2 == null) {
            mTxtParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTxtParams2.gravity = Gravity.CENTER_VERTICAL;
            mTxtParams2.setMargins(5, 0, 0, 0);
            mTxtParams2.weight = 1;
        }

        // Title
        TextView txt1 = new TextView(context);
        txt1.setText(title);
        // Labels are 6 units below the base setting and values are 1 unit below it, for example 14
        // and 19 when the setting is 20.
        txt1.setTextSize(Settings.getFontSize() - 6);
        txt1.setTextColor(Color.argb(180, 240, 240, 240));
        txt1.setLayoutParams(mTxtParams1);

        // Value
        TextView txt2 = new TextView(context);
        txt2.setLayoutParams(mTxtParams2);
        txt2.setTextSize(Settings.getFontSize() - 1);
        txt2.setTextColor(Color.argb(220, 255, 255, 255));
        txt2.setText(text);
        // Tapping the value speaks it in English, just like tapping the base form.
        txt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((TextView)v).getText().toString();
                MediaPlayerHelper.speak(text, new Locale("en"));
            }
        });

        // Add Components
        addView(txt1);
        addView(txt2);
    }

}

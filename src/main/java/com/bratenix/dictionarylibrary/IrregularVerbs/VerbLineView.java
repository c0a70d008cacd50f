/*
 * Shows one labeled form of a verb as a horizontal row: a dimmed title and a value that speaks its
 * text in English when tapped. The three layout-params objects are static, so they are created by
 * the first row and then shared by every row that follows.
 */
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

class VerbLineView extends LinearLayout
{
    /**
     * Shared by every instance and never reset, so changing a field on one of these objects
     * changes it for all rows.
     */
    private static LayoutParams mLlParams;
    private static LayoutParams mTitleParams;
    private static LayoutParams mValueParams;

    public VerbLineView(Context context, String title, String text) {
        super(context);
        // The weight sum of 3 is split between the title weight of 2 and the value weight of 1.
        setWeightSum(3);
        setOrientation(LinearLayout.HORIZONTAL);

        if (mLlParams==null) {
            mLlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mLlParams.gravity = Gravity.LEFT;
            mLlParams.setMargins(30, 10, 0, 0);
        }
        setLayoutParams(mLlParams);

        if (mTitleParams == null) {
            // Both children ask for MATCH_PARENT width, so LinearLayout gives out the negative
            // excess by weight. In a row W wide, each child wants W, so the excess is about -W.
            // The title then gets roughly W - 2W/3 = W/3 and the value roughly W - W/3 = 2W/3.
            mTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTitleParams.gravity = Gravity.CENTER_VERTICAL;
            mTitleParams.setMargins(5, 0, 0, 0);
            mTitleParams.weight = 2;
        }

        if (mValueParams == null) {
            mValueParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mValueParams.gravity = Gravity.CENTER_VERTICAL;
            mValueParams.setMargins(5, 0, 0, 0);
            mValueParams.weight = 1;
        }

        // Title
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(Settings.getFontSize() - 6);
        // An alpha of 180 dims the title more than the value, which uses 220.
        titleView.setTextColor(Color.argb(180, 240, 240, 240));
        titleView.setLayoutParams(mTitleParams);

        // Value
        TextView valueView = new TextView(context);
        valueView.setLayoutParams(mValueParams);
        valueView.setTextSize(Settings.getFontSize() - 1);
        valueView.setTextColor(Color.argb(220, 255, 255, 255));
        valueView.setText(text);
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the value the row currently shows, using an English locale.
                String text = ((TextView)v).getText().toString();
                MediaPlayerHelper.speak(text, new Locale("en"));
            }
        });

        // Add Components
        addView(titleView);
        addView(valueView);
    }

}

/*
 * Builds one list row as a vertical card on the theme background. From top to bottom the card
 * shows the base form, four `VerbLineView` rows and the meaning. Tapping the base form speaks it
 * in English.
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

class IrregularVerbView extends LinearLayout
{
    private final IrregularVerb mIrregularVerb;
    private final Context mContext;

    public IrregularVerb getIrregularVerb() {
        return mIrregularVerb;
    }

    public IrregularVerbView(Context context, IrregularVerb irregularVerb) {
        super(context);
        mContext = context;
        mIrregularVerb = irregularVerb;

        // Root
        setOrientation(LinearLayout.VERTICAL);
        // The theme color and the font size are read from `Settings` once, when the view is
        // constructed, so later changes to them do not affect existing rows.
        setBackgroundColor(Settings.getThemeColor());

        // Base Form
        LayoutParams baseFormParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        baseFormParams.gravity = Gravity.LEFT;
        // `setMargins` takes raw pixels, so these margins do not scale with screen density.
        baseFormParams.setMargins(20, 10, 0, 0);
       TextView baseFormView = new TextView(context);
        baseFormView.setLayoutParams(baseFormParams);
        // Text sizes are relative to the settings font size: the base form uses it as is, the
        // meaning 2 smaller, and the line rows 6 and 1 smaller.
        baseFormView.setTextSize(Settings.getFontSize());
        baseFormView.setTextColor(Color.argb(255, 255, 255, 255));
        baseFormView.setText(irregularVerb.getBaseForm());
        baseFormView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the text the view currently shows, using an English locale.
                String text = ((TextView)v).getText().toString();
                MediaPlayerHelper.speak(text, new Locale("en"));
            }
        });

        // Meaning
        LayoutParams meaningParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        meaningParams.gravity = Gravity.LEFT;
        meaningParams.setMargins(20, 10, 10, 10);
        TextView meaningView = new TextView(context);
        meaningView.setLayoutParams(meaningParams);
        meaningView.setTextSize(Settings.getFontSize() - 2);
        meaningView.setTextColor(Color.argb(255, 255, 255, 255));
        meaningView.setText(irregularVerb.getMeaning());

        // Add Attrs
        addView(baseFormView);
        // Row labels are fixed English strings and are not localized.
        addView(new VerbLineView(context, "Past Simple : ", irregularVerb.getPastSimple()));
        addView(new VerbLineView(context, "Past Participle : ", irregularVerb.getPastParticiple()));
        addView(new VerbLineView(context, "3rd Person Singular : ", irregularVerb.getThirdPersonSingular()));
        addView(new VerbLineView(context, "Present Participle : ", irregularVerb.getPresentParticiple()));
        addView(meaningView);


    }
}

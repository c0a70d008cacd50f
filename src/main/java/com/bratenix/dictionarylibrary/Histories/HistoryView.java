/*
 * Shows one history entry as a tappable row. Its header shows the language pair, plus a checkbox
 * while selectable, and below it the source sentence is cut to one line. Tapping toggles the
 * checkbox in selection mode. Otherwise it expands the row to show every translation, or collapses
 * it again. Checkable is carried out through the checkbox, and the row reports checked only while
 * selectable.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class HistoryView extends LinearLayout implements Checkable{
    /**
     * Static so the font asset is loaded once and shared by all rows.
     */
    private static Typeface symbolFace;

    private final Context mContext;
    private final RelativeLayout mHeaderLayout;


    private boolean mIsOpened = false;
    private boolean mIsSelectable = false;

    /**
     * May be null. The header then stays empty and taps never expand the row, because setIsOpened
     * returns early.
     */
    private Translate mTranslate;
    private TextView txtFromSentence;
    private TextView txtToSentence;

    private CheckBox mCheckBox;



    public Translate getTranslate(){
        return mTranslate;
    }

    public HistoryView(Context context, Translate translate) {
        super(context);
        mContext = context;
        this.mTranslate = translate;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ColorHelper.getAlphaColor(110, Settings.getThemeColor()));
        this.setClickable(true);

        if (symbolFace == null){
            symbolFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");
        }
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.mHeaderLayout = new RelativeLayout(context);
        mHeaderLayout.setLayoutParams(headerParams);
        this.addView(mHeaderLayout);

        // The language label and sentence view are only built for a non-null translation. That is
        // why setIsOpened checks mTranslate before using txtFromSentence.
        if (mTranslate != null){

            RelativeLayout.LayoutParams langParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            langParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            TextView txtLang = new TextView(mContext);
            txtLang.setLayoutParams(langParams);
            // The language label is 4 smaller than the configured font size.
            txtLang.setTextSize(Settings.getFontSize() -4);
            txtLang.setTextColor(ColorHelper.getAlphaColor(200, Settings.getFontColor()));
            txtLang.setTypeface(symbolFace);
            // Both languages must be non-null, since getName is called on each.
            txtLang.setText(mTranslate.getFromLanguage().getName() +
                    Symbols.Next.text +
                    mTranslate.getToLanguage().getName());

            this.mHeaderLayout.addView(txtLang);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    PixelHelper.getPixels(mContext, 12),
                    PixelHelper.getPixels(mContext, 5),
                    0,
                    PixelHelper.getPixels(mContext, 12)
            );

            txtFromSentence = new TextView(mContext);
            txtFromSentence.setTextColor(Settings.getFontColor());
            txtFromSentence.setTextSize(Settings.getFontSize());
            txtFromSentence.setLayoutParams(params);
            // A collapsed row shows one line of the sentence. Opening lifts the limit with
            // setMaxLines.
            txtFromSentence.setLines(1);
            txtFromSentence.setText(mTranslate.getFromSentence());
            this.addView(txtFromSentence);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // In selection mode a tap changes the checkbox instead of expanding the row.
                if (mIsSelectable){
                    toggle();
                }else {
                    setIsOpened(!mIsOpened);
                }
            }
        });
    }

    /**
     * Does nothing when the state is unchanged or there is no translation.
     */
    private void setIsOpened(boolean isOpened){
        if (mIsOpened == isOpened){
            return;
        }

        if (mTranslate == null){
            return;
        }

        this.mIsOpened = isOpened;

        if (isOpened){
            txtFromSentence.setMaxLines(Integer.MAX_VALUE);

            // The translations view is created on the first open and reused on later opens.
            if (txtToSentence == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins( PixelHelper.getPixels(mContext, 20), 0, 0, PixelHelper.getPixels(mContext, 12));

                txtToSentence = new TextView(mContext);
                txtToSentence.setTextColor(ColorHelper.getAlphaColor(220, Settings.getFontColor()));
                txtToSentence.setTextSize(Settings.getFontSize());
                txtToSentence.setLayoutParams(params);
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Joins the translations with newlines and no newline after the last one, so ["a",
            // "b"] becomes "a\nb".
            for (int i = 0; i < mTranslate.getTranslations().size(); i++) {
                stringBuilder.append(mTranslate.getTranslations().get(i));

                if (i < mTranslate.getTranslations().size() -1 ){
                    stringBuilder.append("\n");
                }
            }

            txtToSentence.setText(stringBuilder.toString());

            // The parent check keeps the view from being added twice.
            if (txtToSentence.getParent() == null){
                this.addView(txtToSentence);
            }
        }else {
            // txtToSentence is non-null here, because this branch runs only after an earlier open
            // created it.
            txtFromSentence.setLines(1);

            if (txtToSentence.getParent() != null){
                this.removeView(txtToSentence);
            }
        }
    }

    /**
     * Adds a checkbox to the left of the header, creating it on first use. Leaving selection mode
     * unchecks it and removes it, so the next selection starts with nothing checked.
     */
    public void setIsSelectable(boolean isSelectable){
        if (mIsSelectable == isSelectable){
            return;
        }

        mIsSelectable = isSelectable;

        if (isSelectable){
            if (mCheckBox == null){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // These margins are raw pixels, unlike the PixelHelper margins used for the text
                // views.
                params.setMargins(3, 3, 0,0);

                mCheckBox = new CheckBox(mContext);
                mCheckBox.setLayoutParams(params);
            }
            if (mCheckBox.getParent() == null){
                mHeaderLayout.addView(mCheckBox);
            }
        }else {
            if (mCheckBox != null && mCheckBox.getParent() != null){
                mCheckBox.setChecked(false);
                mHeaderLayout.removeView(mCheckBox);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Ignored unless the row is selectable and has a checkbox.
        if (mIsSelectable && mCheckBox != null){
            mCheckBox.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        // Always false outside selection mode, whatever the checkbox last held.
        return mIsSelectable && (mCheckBox != null  && mCheckBox.isChecked());
    }

    @Override
    public void toggle() {
        // Called from the click listener. Like setChecked, it has no effect outside selection
        // mode.
        if (mIsSelectable && mCheckBox != null){
            mCheckBox.toggle();
        }
    }
}

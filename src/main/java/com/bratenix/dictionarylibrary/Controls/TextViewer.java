/*
 * A dictionary entry row that shows a bulleted word, with an optional bar sized from its
 * percentage, and expands on tap into a buttons panel, plus a Latin reading when the source
 * language is Russian. Child 0 is always the row layout; everything after it is expanded content,
 * and the open state follows from the child count. Panel button clicks are passed on with this
 * viewer as the source, and every toggle reports the new state to the open-changed listener.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.KirilToLatin;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.WordData;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class TextViewer extends LinearLayout {
    /**
     * Divisor that turns a percentage into dp: 100 percent spans 40 dp.
     */
    public static final float rectRatio = 2.5f;

    /**
     * Both listeners are optional; the invoke helpers skip a null one.
     */
    private OnButtonClickListener mButtonClickListener;
    private IsOpenChangedListener mIsOpenChangedListener;
    public void setButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mButtonClickListener = onButtonClickListener;
    }
    public void setIsOpenChangedListener(IsOpenChangedListener isOpenChangedListener) {
        this.mIsOpenChangedListener = isOpenChangedListener;
    }
    private final Context mContext;

    private final String mWordType;
    public String getText() {
        return mText;
    }
    private final String mText;
    private final TextView mTextView;
    private final Language mSourceLanguage;
    private final Language mOtherLanguage;
    public Language getSourceLanguage() {
        return mSourceLanguage;
    }
    public Language getOtherLanguage() {
        return mOtherLanguage;
    }
    /**
     * False until the first tap opens the row.
     */
    private boolean mIsOpened;
    public boolean getIsOpened() { return mIsOpened; }
    public String getWordType() {
        return mWordType;
    }

    /**
     * Acts only while the row is open. Each opening creates a new ButtonsPanel, so a detail button
     * added here is gone after the row closes and reopens.
     */
    public void addDetailButton() {
        if (this.getChildCount() > 1) {

            // if it is child
            int count = this.getChildCount();
            // Starts at 1 to skip the row layout; the instanceof check skips the reading view.
            for (int i = 1; i < count; i++) {
                if (this.getChildAt(i) instanceof ButtonsPanel)
                    ((ButtonsPanel)this.getChildAt(i)).addDetailButton();
            }
        }
    }

    public void setMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left,top,right, bottom);
        this.setLayoutParams(layoutParams);
    }

    /**
     * A percentage of 0 means no bar is drawn.
     */
    public TextViewer(Context context, String text, Language sourceLanguage, Language destinationLanguage, int dictionaryFontIncrease) {
        this(context, new WordData(text, 0.0f), "", sourceLanguage, destinationLanguage, dictionaryFontIncrease);
    }

    public TextViewer(Context context, WordData wordData, String wordType, Language sourceLanguage, Language destinationLanguage) {
        this(context, wordData, wordType, sourceLanguage, destinationLanguage, 0);
    }

    public TextViewer(Context context, String text, String wordType, Language sourceLanguage, Language destinationLanguage, int dictionaryFontIncrease) {
        this(context, new WordData(text, 0.0f), wordType, sourceLanguage, destinationLanguage, dictionaryFontIncrease);
    }

    /**
     * Every other constructor delegates here.
     */
    public TextViewer(Context context, WordData wordData, String wordType, Language sourceLanguage, Language destinationLanguage, int dictionaryFontIncrease) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        mText = wordData.getWord();
        mWordType = wordType;
        mSourceLanguage = sourceLanguage;
        mOtherLanguage = destinationLanguage;
        mContext = context;

        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 45 dp left indent leaves room for the bar, whose right edge is always at 40 dp.
        textLP.setMargins(PixelHelper.getPixels(mContext, 45), 0, 0, 0);

        mTextView = new TextView(mContext);
        mTextView.setText("• " + mText);
        mTextView.setTextSize(Settings.getFontSize() + dictionaryFontIncrease);
        mTextView.setTextColor(Settings.getFontColor());
        mTextView.setLayoutParams(textLP);

        RelativeLayout textLayout = new RelativeLayout(mContext);
        LayoutParams rlLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlLP.setMargins(0, 2, 0, 2);
        textLayout.setLayoutParams(rlLP);

        // Only a value strictly between 0 and 100 draws a bar.
        if (wordData.getPercent() > 0 && wordData.getPercent() < 100) {
            // rectangle drawn
            RelativeLayout.LayoutParams shapeLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shapeLP.height = PixelHelper.getPixels(mContext, Settings.getFontSize() + dictionaryFontIncrease);
            // Width and left margin always add up to 40 dp, so bars are right-aligned just before
            // the text: for 60 percent the width is 24 dp and the margin is 16 dp. The height uses
            // the same number as the text size.
            shapeLP.width = PixelHelper.getPixels(mContext, (wordData.getPercent() / rectRatio));
            shapeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            shapeLP.addRule(RelativeLayout.CENTER_VERTICAL);
            shapeLP.setMargins(PixelHelper.getPixels(mContext, ((100 - wordData.getPercent()) / rectRatio)), 0, 0, 0);

            RectangleView rectangle = new RectangleView(mContext);
            // Fill and stroke use the font colour at alpha 160, so the bar stays lighter than the
            // text.
            rectangle.setColor(ColorHelper.getAlphaColor(160, Settings.getFontColor()));
            rectangle.setStrokeColor(ColorHelper.getAlphaColor(160, Settings.getFontColor()));
            rectangle.setLayoutParams(shapeLP);

            textLayout.addView(rectangle);
        }

        // The text is added after the bar, so it is drawn on top of it.
        textLayout.addView(mTextView);
        this.addView(textLayout);

        // The listener sits on the row layout, not on the whole viewer, so taps on the expanded
        // content do not toggle it.
        textLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textLayoutClicked();
            }
        });
    }

    /**
     * Closing removes the reading and the panel together. Opening adds the reading first, so it
     * sits above the panel.
     */
    private void textLayoutClicked() {
        if (this.getChildCount() > 1) {
            // remove all childs
            while (this.getChildCount() > 1) {
                this.removeViewAt(1);
            }
            mIsOpened = false;
        } else {

            // if text is Russian
            if ("ru".equals(mSourceLanguage.getCode()))
                addKirilReading();

            LayoutParams buttonsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 41 dp, which lines the panel up just left of the 45 dp word indent.
            buttonsParams.setMargins(PixelHelper.getPixels(mContext, 41), 0, 0, 0);

            // Add the buttons panel
            ButtonsPanel buttonsPanel = new ButtonsPanel(mContext);
            buttonsPanel.setLayoutParams(buttonsParams);
            buttonsPanel.setButtonClickListener(new OnButtonClickListener() {
                @Override
                public void onClick(View view, FlatButton button, ButtonStates state) {
                    onButtonClickInvoke(button, state);
                }
            });
            this.addView(buttonsPanel);

            mIsOpened = true;
        }

        // Fires on both opening and closing.
        onIsOpenChangedInvoke(mIsOpened);
    }

    private void addKirilReading() {
        // A null result means there is no reading, and no row is added.
        String latin = KirilToLatin.getLatin(mText);
        if (latin == null)
            return;

        LinearLayout.LayoutParams readingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5 top margin is in raw pixels, unlike the 45 dp left margin.
        readingParams.setMargins(PixelHelper.getPixels(mContext, 45), 5, 0, 0);

        TextView readingView = new TextView(mContext);
        readingView.setTextColor(Settings.getFontColor());
        readingView.setTextSize(Settings.getFontSize() - 3);
        readingView.setAlpha(0.8f);
        readingView.setLayoutParams(readingParams);
        readingView.setText(latin);

        this.addView(readingView);
    }

    /**
     * Passes this viewer, not the panel, as the source view.
     */
    private void onButtonClickInvoke(FlatButton flatButton, ButtonStates state) {
        if (mButtonClickListener != null) {
            mButtonClickListener.onClick(this, flatButton, state);
        }
    }

    private void onIsOpenChangedInvoke(boolean isOpened) {
        if (mIsOpenChangedListener != null) {
            mIsOpenChangedListener.onIsOpenChanged(this, isOpened);
        }
    }

    public interface IsOpenChangedListener {
        void onIsOpenChanged(TextViewer textViewer, boolean isOpened);
    }
}

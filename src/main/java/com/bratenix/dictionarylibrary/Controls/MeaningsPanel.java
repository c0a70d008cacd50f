/*
 * Shows the meanings of one looked-up word as a scrolling vertical list: a word-type label for
 * each meaning that has a type, followed by one TextViewer per translated word. When a TextViewer
 * opens, the panel looks up synonyms and adds a SynonymousPanel, and for English or Turkish source
 * words it also adds a detail button. Button clicks from every TextViewer are forwarded to the
 * single listener set through setOnButtonClickListener.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class MeaningsPanel extends RelativeLayout {

    private final LinearLayout mLinearLayout;

    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        mButtonClickListeners = clickListener;
    }

    private OnButtonClickListener mButtonClickListeners;

    private final Context mContext;

    private WordHeader mLastWordHeader;

    private final ScrollView mScrollView;

    public MeaningsPanel(Context context) {
        super(context);

        // FrameLayout params are used because ScrollView is a FrameLayout; the WRAP_CONTENT height
        // lets the list grow past the screen so the ScrollView can scroll it, and the bottom
        // margin leaves space below the last row.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT);

        linearParams.setMargins(0, 0, 0,
                PixelHelper.getPixels(context, 11));

        mContext = context;
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mScrollView = new ScrollView(context);
        mScrollView.setLayoutParams(layoutParams);
        mScrollView.addView(mLinearLayout);
        addView(mScrollView);
    }

    /**
     * The header is compared by reference, so passing the same WordHeader object again does
     * nothing, even with a different meaningList. The header is recorded before the null check, so
     * a null list still clears the panel and marks that header as shown.
     */
    public void setMeanings(WordHeader wordHeader, Meaning[] meaningList) {
        if (mLastWordHeader == wordHeader)
            return; // The same content

        mLastWordHeader = wordHeader;

        mLinearLayout.removeAllViews();

        // Resets the scroll position so a new word starts at the top rather than where the old
        // list was left.
        mScrollView.scrollTo(0, 0);

        // With this unit p, type labels get a left margin of 3p and a top margin of 2p, and each
        // word row gets p above and below.
        final int padding = PixelHelper.getPixels(mContext, 5);

        if (meaningList == null)
            return;

        for (int i = 0; i < meaningList.length; i++) {

            if (!meaningList[i].getWordType().isEmpty()) {

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                linearParams.setMargins(padding * 3, padding * 2, 0,
                        0);

                TextView typeTextView = new TextView(mContext);
                // Four smaller than the user's font size, so 18 becomes 14, and dimmed to 80%
                // opacity so the label stands apart from the words below it.
                typeTextView.setTextSize(Settings.getFontSize() - 4);
                typeTextView.setTextColor(Settings.getFontColor());
                typeTextView.setText(meaningList[i].getNativeWordType());
                typeTextView.setLayoutParams(linearParams);
                typeTextView.setAlpha(0.8f);
                mLinearLayout.addView(typeTextView);
            }

            for (int j = 0; j < meaningList[i].getWords().length; j++) {
                // Languages come from the current header, to-language first, and every row shares
                // the panel's two listeners.
                TextViewer textViewerNew = new TextViewer(
                        mContext, meaningList[i].getWords()[j], meaningList[i].getWordType(), mLastWordHeader.getToLanguage(), mLastWordHeader.getFromLanguage());

                textViewerNew.setMargin(0, padding, 0, padding);

                textViewerNew.setButtonClickListener(buttonClickListener);
                textViewerNew.setIsOpenChangedListener(txtIsOpenChanged);
                mLinearLayout.addView(textViewerNew);
            }
        }
    }

    private TextViewer.IsOpenChangedListener txtIsOpenChanged = new TextViewer.IsOpenChangedListener() {
        @Override
        public void onIsOpenChanged(TextViewer textViewer, boolean isOpen) {
            // Only opening adds content; closing is ignored here. A null synonym result adds no
            // panel.
            if (isOpen) {
                String[] synonymous = DatabaseHelper.getSynonymous(mContext,
                        textViewer.getWordType(), textViewer.getText(),
                        textViewer.getSourceLanguage(),
                        textViewer.getOtherLanguage());
                if (synonymous != null) {
                    SynonymousPanel synonymousPanel = new SynonymousPanel(
                            mContext);
                    synonymousPanel.setData(synonymous);
                    synonymousPanel.setMargin(PixelHelper.getPixels(mContext, 45),
                            0, 0, 0);
                    textViewer.addView(synonymousPanel);
                }

                // The detail button is added only for the source language codes "en" and "tr".
                if ("en".equals(textViewer.getSourceLanguage().getCode())
                        || "tr".equals(textViewer.getSourceLanguage().getCode()))
                    textViewer.addDetailButton();
            }
        }
    };

    /**
     * Every TextViewer gets this same instance, and it relays clicks through invokeButtonClick, so
     * the host listener can be set or replaced after the rows already exist.
     */
    private OnButtonClickListener buttonClickListener = new OnButtonClickListener() {

        @Override
        public void onClick(View view, FlatButton button, ButtonStates state) {
            invokeButtonClick(view, button, state);
        }
    };

    private void invokeButtonClick(View view, FlatButton button,
                                   ButtonStates state) {

        // With no host listener set, the click is dropped.
        if (mButtonClickListeners != null)
            mButtonClickListeners.onClick(view, button, state);

    }
}

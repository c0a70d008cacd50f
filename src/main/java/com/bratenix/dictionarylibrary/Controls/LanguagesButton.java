/*
 * Shows a translation direction in one horizontal row: a from-language panel, a theme-colored
 * divider glyph and a to-language panel. The to-panel is built with its name first, so the two
 * flags sit at the outer ends of the row. A tap anywhere calls changeDirection, which swaps the
 * stored languages, updates both panels and then reports the new pair to the
 * LBDirectionChangedListener. Both languages should be set before a tap, because a swap hands each
 * stored language to a panel that reads it immediately.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class LanguagesButton extends LinearLayout {

    private final LanguagePanel mFromLangPanel;
    private final LanguagePanel mToLangPanel;
    private final Context mContext;

    private LBDirectionChangedListener mDirectionChangedListener;

    public void setDirectionChangedListener(LBDirectionChangedListener listener) {
        mDirectionChangedListener = listener;
    }

    public void setLanguages(Language fromLang, Language toLang) {
        setFromLanguage(fromLang);
        setToLanguage(toLang);
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public void setFromLanguage(Language fromLanguage) {
        mFromLanguage = fromLanguage;

        mFromLangPanel.setLanguageSource(mFromLanguage);
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    public void setToLanguage(Language toLanguage) {
        mToLanguage = toLanguage;

        mToLangPanel.setLanguageSource(mToLanguage);
    }

    /*
     * Variables
     * */
    private Language mFromLanguage, mToLanguage;

    /*
     * Constructor
     * */
    public LanguagesButton(Context context) {
        super(context);

        mContext = context;

        // Stil ayarlaniyor
        this.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

        mFromLangPanel = new LanguagePanel(mContext, false);
        mFromLangPanel.setLayoutParams(params);

        mToLangPanel = new LanguagePanel(mContext, true);
        mToLangPanel.setLayoutParams(params);

        LinearLayout.LayoutParams paramsV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        paramsV.setMargins(PixelHelper.getPixels(context, 12), 0, PixelHelper.getPixels(context, 12), 0);
        paramsV.gravity = Gravity.CENTER_VERTICAL;

        // The font is loaded from the app's assets on each construction, and the divider glyph
        // needs it; createFromAsset throws if the asset is not found.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");

        TextView divider = new TextView(mContext);
        divider.setTypeface(face);
        divider.setText("\uE117");
        divider.setTextSize(18);
        divider.setIncludeFontPadding(false);
        divider.setGravity(Gravity.TOP);
        divider.setTextColor(Settings.getThemeColor());
        divider.setLayoutParams(paramsV);

        // Panellerin doldurulmasi
        this.addView(mFromLangPanel);
        this.addView(divider);
        this.addView(mToLangPanel);

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeDirection();
            }
        });

    }

    public void changeDirection() {
        // The old from-language is kept in a local before it is overwritten and then becomes the
        // to-language, so English to Turkish becomes Turkish to English.
        Language lang = mFromLanguage;

        setFromLanguage(mToLanguage);
        setToLanguage(lang);

        // The listener is notified only after both panels show the swapped pair.
        onDirectionChangedInvoke();
    }

    public void changeDirection(String lang) {
        // Swaps only when lang is not the current from-language code, which puts lang on the from
        // side when it was on the to side. A code that matches neither language still causes a
        // swap.
        if (!mFromLanguage.getCode().equals(lang)) {
            changeDirection();
        }
    }

    private void onDirectionChangedInvoke() {
        // The listener is optional, and only the most recently set one is kept.
        if (mDirectionChangedListener != null)
            mDirectionChangedListener.onChanged(mFromLanguage, mToLanguage);
    }

    public interface LBDirectionChangedListener {
        void onChanged(Language fromLang, Language toLang);
    }
}

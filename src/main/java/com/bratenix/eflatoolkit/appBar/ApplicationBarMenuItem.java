/*
 * A clickable menu row that shows a symbol glyph beside a text label and recolors itself for three
 * states: normal, disabled and pressed. The constructor builds a fixed-height horizontal row of
 * two TextViews inside this RelativeLayout. It also adds a touch listener that swaps to the
 * pressed colors on down and back to the normal colors on up or cancel. The color setters store
 * each value but apply it at once only when the current enabled state matches, and setEnabled then
 * applies the matching normal or disabled pair.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ApplicationBarMenuItem extends RelativeLayout implements IApplicationBarItem {

    private final TextView mTxtSymbol;
    private final TextView mTxtText;

    private String mText;
    private Symbols mSymbol;

    /**
     * Transparent by default, so whatever lies behind the row shows through in the normal state.
     */
    private int mBackground = Color.argb(0, 0, 0, 0);
    private int mForeground = Settings.getFontColor();
    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    /**
     * Computed once from the initial foreground when the object is created; a later setForeground
     * call does not change it.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);
    /**
     * The pressed state swaps the normal pair, so the font color becomes the background and the
     * back color becomes the text.
     */
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    /**
     * Row height passed to PixelHelper.getPixels; ApplicationBarMenuPanel.show also reads it to
     * work out how tall the open panel must be.
     */
    public static final int height = 42;

    public ApplicationBarMenuItem(final Context context) {
        super(context);
        this.setClickable(true);
        this.setBackgroundColor(mBackground);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.height = PixelHelper.getPixels(context, height);

        LinearLayout lnrlMain;
        lnrlMain = new LinearLayout(context);
        lnrlMain.setOrientation(LinearLayout.HORIZONTAL);
        lnrlMain.setLayoutParams(relativeParams);

        int margin = PixelHelper.getPixels(context, 20);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        linearParams.setMargins(margin, 0, margin, 0);
        // The symbol column has a fixed width, so labels in different rows start at the same
        // offset whatever the glyph's width.
        linearParams.width = PixelHelper.getPixels(context, 42);

        mTxtSymbol = new TextView(context);
        mTxtSymbol.setGravity(Gravity.CENTER);
        mTxtSymbol.setIncludeFontPadding(false);
        mTxtSymbol.setLayoutParams(linearParams);
        // The glyph is drawn slightly larger than the label's size of 21.
        mTxtSymbol.setTextSize(21 * 1.052631578947369f);

        // The symbol typeface is read from assets only when the static cache on
        // ApplicationBarButton is still empty, and every later instance reuses it.
        if (ApplicationBarButton.symbolFace == null)
            ApplicationBarButton.symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");

        mTxtSymbol.setTypeface(ApplicationBarButton.symbolFace);
        mTxtSymbol.setTextColor(mForeground);

        linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;

        mTxtText = new TextView(context);
        mTxtText.setLayoutParams(linearParams);
        mTxtText.setTextSize(21);
        mTxtText.setTextColor(mForeground);

        lnrlMain.addView(mTxtSymbol);
        lnrlMain.addView(mTxtText);
        this.addView(lnrlMain);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ApplicationBarMenuItem.this.onTouched(event);
                // Returning false leaves the event unconsumed, so the view's own clickable
                // handling still runs after the recolor.
                return false;
            }
        });
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public void setText(String text) {
        mText = text;
        mTxtText.setText(text);
    }

    @Override
    public Symbols getSymbol() {
        return mSymbol;
    }

    @Override
    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        // The symbol must not be null, since its text field supplies the glyph.
        mTxtSymbol.setText(symbol.text);
    }

    @Override
    public void setBackground(int color) {
        mBackground = color;
        // While the row is disabled, the color is only stored, and setEnabled(true) shows it
        // later.
        if (isEnabled()) this.setBackgroundColor(mBackground);
    }

    @Override
    public void setForeground(int color) {
        mForeground = color;
        if (isEnabled()) {
            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
        }
    }

    @Override
    public void setDisabledBackground(int color) {
        mDisabledBackground = color;
        if (!isEnabled()) this.setBackgroundColor(mDisabledBackground);
    }

    @Override
    public void setDisabledForeground(int color) {
        mDisabledForeground = color;
        if (!isEnabled()) {
            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }
    }

    @Override
    public void setPressedBackground(int color) {
        // Only stored here; the color appears on the next ACTION_DOWN.
        mPressedBackground = color;
    }

    @Override
    public void setPressedForeground(int color) {
        mPressedForeground = color;
    }

    /**
     * Move events fall through both branches, so the pressed colors stay while the finger slides
     * until up or cancel restores the normal pair.
     */
    private void onTouched(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setBackgroundColor(mPressedBackground);
            mTxtSymbol.setTextColor(this.mPressedForeground);
            mTxtText.setTextColor(this.mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
            this.setBackgroundColor(mBackground);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call runs first so isEnabled() already reports the new state to any setter
        // called afterwards.
        super.setEnabled(enabled);
        if (enabled) {
            this.setBackgroundColor(mBackground);
            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
        } else {
            this.setBackgroundColor(mDisabledBackground);
            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }
    }
}

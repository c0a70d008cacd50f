/*
 * Draws one list-style menu row: a theme-coloured circle with the feature icon centred over it,
 * followed by a single-line label. setIcon and setText fill in the content after construction, and
 * updateColor re-reads the theme and font colours from Settings. A touch listener tints the
 * background while the row is pressed and plays the press animation without consuming the event,
 * so the click listener still fires.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class MenuButton extends RelativeLayout implements IMenuButton {

    /**
     * Ring drawn behind the icon; it and the label are the two parts that updateColor repaints.
     */
    private final ImageView mCircleViewer;

    private final ImageView mIconViewer;
    private final TextView mTextViewer;

    @Override
    public void setIcon(int resource) {
        mIconViewer.setImageResource(resource);
    }

    @Override
    public void setText(String text) {
        mTextViewer.setText(text);
    }

    public MenuButton(Context context) {
        super(context);

        setClickable(true);

        // All sizes derive from this one unit p: row margins of p, a 6p square circle, a 4p square
        // icon and a 3p left margin on the label.
        final int padding = PixelHelper.getPixels(context, 10);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, padding, 0, padding);

        // The margins above and below give each row p of vertical spacing on each side.
        setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams rowLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rowLayout.setMargins(padding, 0, padding, 0);

        LinearLayout mainHolder = new LinearLayout(context);
        mainHolder.setOrientation(LinearLayout.HORIZONTAL);
        mainHolder.setLayoutParams(rowLayout);

        LinearLayout.LayoutParams iconHolderParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconHolderParams.gravity = Gravity.START;

        RelativeLayout iconHolder = new RelativeLayout(context);
        iconHolder.setLayoutParams(iconHolderParams);

        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        circleParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);

        // The circle and the icon are both centred in iconHolder, so the 4p icon sits inside the
        // 6p circle with p clear on each side.
        circleParams.width = padding * 6;
        circleParams.height = padding * 6;
        mCircleViewer = new ImageView(context);
        mCircleViewer.setLayoutParams(circleParams);
        mCircleViewer.setImageResource(R.drawable.transcircle);
        // The tint is applied once here; updateColor repeats it after a theme change.
        mCircleViewer.setColorFilter(Settings.getThemeColor());

        RelativeLayout.LayoutParams imageViewerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        imageViewerLayout.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        imageViewerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        imageViewerLayout.width = padding * 4;
        imageViewerLayout.height = padding * 4;

        mIconViewer = new ImageView(context);
        mIconViewer.setLayoutParams(imageViewerLayout);

        iconHolder.addView(mCircleViewer);
        iconHolder.addView(mIconViewer);


        LinearLayout.LayoutParams textViewerLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        textViewerLayout.setMargins(padding * 3, 0, 0, 0);
        textViewerLayout.gravity = Gravity.CENTER_VERTICAL;

        mTextViewer = new TextView(context);
        // 26 in TextView's default unit of scaled pixels; the single-line limit keeps a long label
        // from wrapping onto a second line.
        mTextViewer.setTextSize(26);
        mTextViewer.setTextColor(Settings.getFontColor());
        mTextViewer.setLayoutParams(textViewerLayout);
        mTextViewer.setMaxLines(1);

        mainHolder.addView(iconHolder);
        mainHolder.addView(mTextViewer);

        addView(mainHolder);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onTouched(event);
                AnimationHelper.pressFlip(MenuButton.this, event);
                // Returning false leaves the event unconsumed, so the view's own handling still
                // raises the click that MainMenu listens for.
                return false;
            }
        });
    }

    /**
     * Called by MainMenu.update; the icon image itself is not recoloured.
     */
    @Override
    public void updateColor() {
        mCircleViewer.setColorFilter(Settings.getThemeColor());
        mTextViewer.setTextColor(Settings.getFontColor());
    }

    /**
     * Down shows a faint highlight made from the font colour with an alpha argument of 20; up or
     * cancel clears it to fully transparent. Moves leave the background as it is.
     */
    private void onTouched(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(ColorHelper.getAlphaColor(20, Settings.getFontColor()));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }
}

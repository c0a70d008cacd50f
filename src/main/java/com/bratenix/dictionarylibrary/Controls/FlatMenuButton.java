/*
 * Builds a clickable menu tile with a centered icon and a one-line caption below it, in one of two
 * modes. In FLAT_MODE a theme-tinted circle sits behind a larger icon, and the caption is bigger
 * and placed lower. Any other mode value gets the smaller icon and no circle. All sizes derive
 * from a 10 dp unit. Touches play a press animation without consuming the event, so click handling
 * still runs, and updateColor reapplies the colors from Settings.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class FlatMenuButton extends RelativeLayout implements IMenuButton {

    public static final int FLAT_MODE = 2;
    public static final int THREE_D_MODE = 3;

    private final Context mContext;
    private final int mMode;
    private final ImageView mCircleViewer;
    private final ImageView mIconViewer;
    private final TextView mTextViewer;

    public void setIcon(int drawableId){
        mIconViewer.setImageResource(drawableId);
    }

    public void setText(String value) {
        mTextViewer.setText(value);
    }

    /**
     * Constructor
     * */
    public FlatMenuButton(Context context, int mode) {
        super(context);

        mContext = context;
        mMode = mode;

        this.setClickable(true);

        int paddings = PixelHelper.getPixels(mContext, 10);

        RelativeLayout.LayoutParams outCircleParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
        outCircleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        outCircleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The circle is 6 units square, 60 dp.
        outCircleParams.width = outCircleParams.height = paddings * 6;

        mCircleViewer = new ImageView(mContext);
        mCircleViewer.setLayoutParams(outCircleParams);
        mCircleViewer.setImageResource(R.drawable.transcircle);
        mCircleViewer.setColorFilter(Settings.getThemeColor());

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(0, paddings, 0, 0);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The icon is 4 units (40 dp) in FLAT_MODE and 3 units (30 dp) otherwise. It sits one unit
        // below the top, which centers the 40 dp icon inside the 60 dp circle: it spans 10 to 50
        // dp.
        iconParams.height = (mMode == FlatMenuButton.FLAT_MODE) ? paddings * 4 : paddings * 3;
        iconParams.width = (mMode == FlatMenuButton.FLAT_MODE) ? paddings * 4 : paddings * 3;

        mIconViewer = new ImageView(mContext);
        mIconViewer.setLayoutParams(iconParams);

        LayoutParams textParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
        // The caption's top margin is the icon height plus the icon's top margin, plus one more
        // unit in FLAT_MODE. That gives 40+10+10 = 60 dp, just below the circle, in FLAT_MODE, and
        // 30+10 = 40 dp, right under the icon, otherwise.
        textParams.setMargins(0, iconParams.height + iconParams.topMargin + ((mMode == FlatMenuButton.FLAT_MODE) ? paddings : 0), 0, paddings);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mTextViewer = new TextView(mContext);
        mTextViewer.setTextSize((mMode == FlatMenuButton.FLAT_MODE) ? 14 : 12);
        mTextViewer.setTextColor(Settings.getFontColor());
        mTextViewer.setLayoutParams(textParams);
        mTextViewer.setMaxLines(1);

        if (mMode == FlatMenuButton.FLAT_MODE) this.addView(mCircleViewer);
        this.addView(mIconViewer);
        this.addView(mTextViewer);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnimationHelper.pressFlip(FlatMenuButton.this, event);
                return false;
            }
        });
    }

    @Override
    public void updateColor() {
        // Only FLAT_MODE adds the circle, so other modes skip its tint; the icon is not recolored
        // here.
        if (mMode == FLAT_MODE) mCircleViewer.setColorFilter(Settings.getThemeColor());
        mTextViewer.setTextColor(Settings.getFontColor());
    }
}

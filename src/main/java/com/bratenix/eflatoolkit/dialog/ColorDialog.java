/*
 * Lets the user pick an ARGB color with four 0–255 sliders and a preview rectangle, shown inside
 * DialogManager's full-screen overlay. The constructor stacks the preview, one labelled SeekBar
 * per channel and a Cancel/Ok row in a single vertical layout added to the main content.
 * show(parentView, color) opens the overlay and seeds mColor and the sliders from color. Each
 * slider move replaces only its own channel in mColor and repaints the preview. Ok passes mColor
 * to the listener and then hides, while Cancel only hides, so the listener never hears of an
 * abandoned edit.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class ColorDialog extends DialogManager {

    private final LinearLayout mLayout;
    private final RectangleView mRectView;
    /**
     * Working color: seeded by show, rewritten on every slider move, and reported by Ok.
     */
    private int mColor;
    private OnColorChangedListener mOnColorChangedListener;
    private final Context mContext;

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.mOnColorChangedListener = listener;
    }

    public interface OnColorChangedListener {
        void onChanged(ColorDialog sender, int color);
    }

    public ColorDialog(Context context) {
        super(context);

        mContext = context;

        RelativeLayout.LayoutParams rlParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout=new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The panel uses the theme color from Settings; the semi-transparent backdrop around it
        // comes from DialogManager.
        mLayout.setBackgroundColor(Settings.getThemeColor());
        mLayout.setLayoutParams(rlParams);

        // A unit of 20 dp in pixels: the preview is 100 by 40 dp with a 20 dp top margin, and its
        // stroke is dps/10 by integer division, about 2 dp.
        int dps=PixelHelper.getPixels(mContext,20);

        LinearLayout.LayoutParams rlHeader=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rlHeader.setMargins(0,dps,0,0);
        rlHeader.width=dps*5;
        rlHeader.height=2*dps;
        rlHeader.gravity= Gravity.CENTER_HORIZONTAL;

        mRectView=new RectangleView(context);
        mRectView.setLayoutParams(rlHeader);
        mRectView.setStrokeWidth(dps/10);
        mRectView.setStrokeColor(Color.argb(255,255,255,255));
        mLayout.addView(mRectView);

        // Call order sets the slider order, and each label string doubles as its slider's tag,
        // which show and the change listener match on; renaming a label breaks that channel
        // mapping.
        addBar("alpha");
        addBar("red");
        addBar("green");
        addBar("blue");

        addButtons();

        getMainContent().addView(mLayout);
    }

    private void addBar(String text) {
        int dps=PixelHelper.getPixels(mContext,20);

        LinearLayout.LayoutParams lParamText=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lParamText.setMargins(dps,dps,dps,0);
        lParamText.gravity= Gravity.LEFT;
        TextView textView=new TextView(mContext);
        textView.setTextSize(17);
        textView.setTextColor(Color.argb(255,255,255,255));
        textView.setLayoutParams(lParamText);
        textView.setText(text);

        mLayout.addView(textView);

        LinearLayout.LayoutParams lParamBar=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lParamBar.setMargins(dps,0,dps,0);
        SeekBar bar=new SeekBar(mContext);
        // The range 0–255 matches one 8-bit channel, so progress maps directly onto Color.argb.
        bar.setMax(255);
        bar.setTag(text);
        bar.setLayoutParams(lParamBar);
        bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mLayout.addView(bar);
    }

    private void addButtons(){
        // Here the unit is 5 dp, so each button is 150 dp wide, and the row has 20 dp side margins
        // and 15 dp vertical margins.
        int dps= PixelHelper.getPixels(mContext,5);

        LinearLayout.LayoutParams lParamButtons=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lParamButtons.gravity=Gravity.RIGHT;
        lParamButtons.setMargins(4*dps,3*dps,4*dps,3*dps);

        LinearLayout buttonContent=new LinearLayout(mContext);
        buttonContent.setOrientation(LinearLayout.HORIZONTAL);
        buttonContent.setLayoutParams(lParamButtons);

        LinearLayout.LayoutParams lParam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.width=dps*30;
        lParam.setMargins(dps,0,dps,0);

        final int mainColor=Color.argb(255,255,255,255);

        IconicTextButton ok=new IconicTextButton(mContext);
        ok.setTextColor(mainColor);
        ok.setBackground(ColorHelper.getAlphaColor(70,mainColor));
        ok.setPressedBackground(mainColor);
        ok.setPressedForeground(Color.argb(190,0,0,0));
        ok.setText("Ok");
        ok.setSymbol(Symbols.CheckSharp);
        ok.setTextSize(18);
        ok.setLayoutParams(lParam);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnColorChangedListener!=null){
                    // Reports the color as built by slider moves since show.
                    mOnColorChangedListener.onChanged(ColorDialog.this,mColor);
                }
                // hide runs after the listener, so the listener sees the dialog still open.
                hide();
            }
        });


        IconicTextButton cancel=new IconicTextButton(mContext);
        cancel.setTextColor(mainColor);
        cancel.setBackground(ColorHelper.getAlphaColor(70,mainColor));
        cancel.setPressedBackground(mainColor);
        cancel.setPressedForeground(Color.argb(190,0,0,0));
        cancel.setText("Cancel");
        cancel.setSymbol(Symbols.CancelSharp);
        cancel.setTextSize(18);
        cancel.setLayoutParams(lParam);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        } );

        // Cancel is added first, so Ok sits on the right.
        buttonContent.addView(cancel);
        buttonContent.addView(ok);

        mLayout.addView(buttonContent);
    }

    public void show(View parentView, int color){
        super.show(parentView);

        // mColor is set before the sliders. Each setProgress callback rebuilds mColor from itself
        // with one channel replaced by that same channel's value, so mColor still equals color
        // after the loop.
        mColor=color;

        int colAlpha=Color.alpha(color);
        int colRed=Color.red(color);
        int colGreen=Color.green(color);
        int colBlue=Color.blue(color);

        // Sliders are found by scanning mLayout's direct children for SeekBars and matching their
        // tags.
        for(int i=0;i<mLayout.getChildCount();i++){
            if(mLayout.getChildAt(i) instanceof SeekBar){
                if("alpha".equals(mLayout.getChildAt(i).getTag())){
                    ((SeekBar) mLayout.getChildAt(i)).setProgress(colAlpha);
                }else if("red".equals(mLayout.getChildAt(i).getTag())){
                    ((SeekBar) mLayout.getChildAt(i)).setProgress(colRed);
                }else if("green".equals(mLayout.getChildAt(i).getTag())){
                    ((SeekBar) mLayout.getChildAt(i)).setProgress(colGreen);
                }else if("blue".equals(mLayout.getChildAt(i).getTag())){
                    ((SeekBar) mLayout.getChildAt(i)).setProgress(colBlue);
                }
            }
        }

        // Set explicitly because setProgress fires no change callback when a slider already holds
        // that value.
        mRectView.setColor(mColor);
    }

    /**
     * Shared by all four sliders; the tag says which channel moved. Example: mColor 0xFF112233
     * with red moved to 128 becomes 0xFF802233.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if("alpha".equals(seekBar.getTag())){
                mColor=Color.argb(i,Color.red(mColor),Color.green(mColor),Color.blue(mColor));
            }else if("red".equals(seekBar.getTag())){
                mColor=Color.argb(Color.alpha(mColor),i,Color.green(mColor),Color.blue(mColor));
            }else if("green".equals(seekBar.getTag())){
                mColor=Color.argb(Color.alpha(mColor),Color.red(mColor),i,Color.blue(mColor));
            }else if("blue".equals(seekBar.getTag())){
                mColor=Color.argb(Color.alpha(mColor),Color.red(mColor),Color.green(mColor),i);
            }

            mRectView.setColor(mColor);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}

/*
 * A square letter key for the writing exercise. It shows one character and, when a drawable
 * resource named "letter_rectangle" exists, draws that rectangle as an outline around it. While
 * pressed, the fill and text colors swap so the key reads as inverted. Colors are read from
 * Settings each time a state is applied. Disabling the key dims the outline and text and adds a
 * grey fill. The touch listener only repaints and never consumes the event, so click listeners set
 * by the owner still fire.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class LetterButton extends TextView {

    /**
     * The character this key stands for, kept as a char so callers get it back without parsing the
     * displayed text.
     */
    private char mLetter;

    /**
     * Keeps the stored char and the shown text in step; both come from the same value.
     */
    public void setLetter(char value) {
        mLetter = value;
        this.setText(String.valueOf(value));
    }

    public char getLetter() {
        return mLetter;
    }

    public LetterButton(Context context) {
        super(context);

        // Looks the drawable up by name at run time. getIdentifier returns 0 when no such resource
        // exists, and then the key keeps its default background and gets only the text styling
        // below.
        int id = context.getResources().getIdentifier("letter_rectangle", "drawable", context.getPackageName());
        if (id != 0){
            GradientDrawable drawable = getShape(context, id);
            if (drawable != null){
                drawable.setStroke(3, Settings.getFontColor());
                // Fully transparent fill, so only the 3-pixel outline shows until the key is
                // pressed.
                drawable.setColor(Color.argb(0, 0, 0, 0));
                this.setBackground(drawable);
            }
        }

        this.setGravity(Gravity.CENTER);
        this.setTextSize(30);
        this.setTextColor(Settings.getFontColor());

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                // Returning false leaves the event unconsumed, so the view's normal click
                // handling, and the click listener the panel attaches, still run.
                return false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private GradientDrawable getShape(Context context, int id){
        // The two-argument getDrawable takes a theme and exists only from Lollipop on; older
        // releases use the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return (GradientDrawable) context.getResources().getDrawable(id, null);
        }
        return  getShapeOld(context, id);
    }

    @SuppressWarnings("deprecation")
    private GradientDrawable getShapeOld(Context context, int id){
        return (GradientDrawable)context.getResources().getDrawable(id);
    }

    private void onTouched(MotionEvent event){
        // Relies on the GradientDrawable set as background in the constructor.
        GradientDrawable drawable = (GradientDrawable) getBackground();

        // Down inverts the look: the font color fills the shape and the text takes the back color.
        // Up restores the text color and clears the fill.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            drawable.setColor(Settings.getFontColor());
            this.setTextColor(Settings.getBackColor());
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setTextColor(Settings.getFontColor());
            drawable.setColor(Color.argb(0, 0, 0, 0));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        GradientDrawable drawable = (GradientDrawable) getBackground();

        if (enabled){

            this.setTextColor(Settings.getFontColor());
            drawable.setColor(Color.argb(0, 0, 0, 0));
            drawable.setStroke(3, Settings.getFontColor());

        } else {

            // Disabled look: text and stroke use the font color at alpha 140 of 255, over a grey
            // fill at alpha 90.
            this.setTextColor(ColorHelper.getAlphaColor(140, Settings.getFontColor()));
            drawable.setColor(Color.argb(90, 120, 120, 120));
            drawable.setStroke(3, ColorHelper.getAlphaColor(140, Settings.getFontColor()));

        }
    }
}

/*
 * Builds the grid of letter keys for the current answer. Setting a target text collects its
 * distinct non-space characters, sorts them and lays out one LetterButton per character in a
 * five-column wrap panel. Each key forwards its click to one listener set by the owner, which
 * receives the LetterButton itself as the clicked view. A last row that is not full is padded with
 * blank views.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Collections;

public class LetterButtonsPanel extends WrapPanel {

    private final Context mContext;

    /**
     * One LayoutParams object is given to every key and padding view: 64 dp square with 10-pixel
     * margins.
     */
    private LinearLayout.LayoutParams letterButtonsParams;

    private String mTargetText;
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener){
        mOnClickListener = listener;
    }

    public String getTargetText() {
        return mTargetText;
    }

    public void setTargetText(String value) {

        // Setting the same text again leaves the existing keys untouched; null is ignored.
        if (value == null || value.equals(mTargetText)) return;

        mTargetText = value;

        ArrayList<Character> letters = new ArrayList<>();

        // Keeps the first occurrence of each character and drops spaces (code 32). For "hello
        // world" this yields h, e, l, o, w, r, d.
        for (Character ch : mTargetText.toCharArray()) {
            if (!letters.contains(ch) && ch != 32) {
                letters.add(ch);
            }
        }

        setButtons(letters);
    }

    public LetterButtonsPanel(Context context, String langCode) {
        super(context);

        this.mContext = context;

        setColumnCount(5);

        letterButtonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        letterButtonsParams.setMargins(10, 10, 10, 10);
        letterButtonsParams.width = PixelHelper.getPixels(context, 64);
        letterButtonsParams.height = PixelHelper.getPixels(context, 64);
    }

    public void setButtons(ArrayList<Character> letters) {

        this.removeAllViews();

        // Sorts the caller's list in place by char value, so the example above becomes d, e, h, l,
        // o, r, w.
        Collections.sort(letters);

        for (int i = 0; i < letters.size(); i++) {

            LetterButton button = new LetterButton(mContext);
            button.setLetter(letters.get(i));
            button.setLayoutParams(letterButtonsParams);
            button.setOnClickListener(lb_Click);

            addView(button);
        }

        // Fills the last row up to five cells with empty views of the same size. Seven letters
        // leave a remainder of 2, so 3 blanks are added; an exact multiple of five adds none.
        if(getColumnCount() == 5 && letters.size() % 5 > 0){

            int remains = letters.size() % 5;

            for (int i = 0; i < 5 - remains; i++) {
                View view = new View(mContext);
                view.setLayoutParams(letterButtonsParams);
                addView(view);
            }
        }
    }

    /**
     * Shared by all keys. It reads mOnClickListener at click time, so a listener set after the
     * keys were built still receives clicks.
     */
    private View.OnClickListener lb_Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) mOnClickListener.onClick(view);
        }
    };


}

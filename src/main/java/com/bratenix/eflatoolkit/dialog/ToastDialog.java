/*
 * Shows a one-off message box over a parent view and closes it after a delay. Each static show
 * call builds a fresh dialog, fills its message view with a symbol and text, shows it on the
 * parent, and posts hide on the message view's queue. The shorter overloads fill in Symbols.Empty
 * and the 2000 ms default.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

/**
 * A short message near the bottom of the page that closes by itself; touches pass through to the
 * page.
 */
public class ToastDialog extends DialogManager {
    private static final int DEFAULT_DURATION = 2000;

    private final IconicTextButton mMessageView;

    private ToastDialog(Context context) {
        super(context);

        getMainContent().setBackgroundColor(Color.TRANSPARENT);
        getMainContent().setClickable(false);
        // With setCancelable(false), closing is left to the hide that show posts.
        setCancelable(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The box sits bottom-centre, lifted 80 dp converted to pixels, which is 160 px at density
        // 2.
        params.setMargins(0, 0, 0, PixelHelper.getPixels(context, 80));

        mMessageView = new IconicTextButton(context);
        // Alpha 220 of 255 keeps the dark grey slightly see-through.
        mMessageView.setBackground(Color.argb(220, 50, 50, 50));
        mMessageView.setTextColor(Color.argb(255, 255, 255, 255));
        mMessageView.setTextSize(16);
        mMessageView.setLayoutParams(params);
        getMainContent().addView(mMessageView);
    }

    public static void show(View parent, String message) {
        show(parent, message, Symbols.Empty);
    }

    public static void show(View parent, String message, Symbols symbol) {
        show(parent, message, symbol, DEFAULT_DURATION);
    }

    public static void show(View parent, String message, Symbols symbol, int milliseconds) {
        final ToastDialog dialog = new ToastDialog(parent.getContext());
        dialog.mMessageView.setSymbol(symbol);
        dialog.mMessageView.setText(message);
        dialog.show(parent);
        // The delay counts from this post, and a zero or negative value hides the box on the next
        // pass of the looper.
        dialog.mMessageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.hide();
            }
        }, milliseconds);
    }
}

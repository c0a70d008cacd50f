/*
 * Shows a dialog holding a five-column grid of color swatches, one per entry of the shared
 * ThemeColors list and in list order. Tapping a swatch passes that swatch's color to the
 * registered listener, if there is one, and then hides the dialog. The dialog background comes
 * from Settings, and a close button is added before the grid is built.
 */
package com.bratenix.dictionarylibrary.Settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.WrapPanel;

class ThemeColorDialog extends DialogManager {

    /**
     * Receives the tapped color as a packed ARGB int, with the dialog itself as sender.
     */
    public interface OnSelectedListener {
        void onSelected(ThemeColorDialog sender, int color);
    }
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public ThemeColorDialog(Context context) {
        super(context);
        setBackBackgroundColor(Settings.getBackColor());
        addCloseButton();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(10, PixelHelper.getPixels(context, 60), 10, 10);

        final WrapPanel wrapPanel = new WrapPanel(context);
        wrapPanel.setColumnCount(5);
        wrapPanel.setLayoutParams(lp);

        for (int color : ThemeColors.getColors()) {
            View v = new View(context);
            v.setBackgroundColor(color);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view's position in wrapPanel equals its color's list index,
                    // because swatches are added in list order and nothing else is added to the
                    // panel; tapping the fourth swatch (index 3) reports the fourth list color.
                    if (mOnSelectedListener != null)
                        mOnSelectedListener.onSelected(ThemeColorDialog.this, ThemeColors.getColors().get(wrapPanel.indexOfChild(view)));

                    // Runs even when no listener is set, so every tap closes the dialog.
                    ThemeColorDialog.this.hide();
                }
            });
            wrapPanel.addView(v);
        }

        // Runs after all swatches are added, so the grid attached to the main content is complete.
        wrapPanel.load(getMainContent());
    }

}

package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A title, a message and Ok and Cancel buttons on a theme-coloured band; either button reports to
 * the response listener and closes the dialog.
 */
public class MessageDialog extends DialogManager {

    public enum ButtonMode {
        OK,
        CANCEL
    }

    public interface OnResponseListener {
        void respose(MessageDialog messageDialog, ButtonMode buttonMode);
    }

    private final LinearLayout mMainLayout;
    private final TextView mTxtTitle;
    private final TextView mTxtMessage;
    private final IconicTextButton mOkButton;
    private final IconicTextButton mCancelButton;
    private OnResponseListener mOnResponseListener;

    public MessageDialog(Context context) {
        super(context);

        int dps = PixelHelper.getPixels(context, 10);
        // Opaque white for the texts and the buttons, as ColorDialog has them.
        int mainColor = Color.argb(255, 255, 255, 255);

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setBackgroundColor(Settings.getThemeColor());
        mMainLayout.setLayoutParams(rlParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(2 * dps, dps, 2 * dps, 0);

        mTxtTitle = new TextView(context);
        mTxtTitle.setTextSize(22);
        mTxtTitle.setTextColor(mainColor);
        mTxtTitle.setLayoutParams(textParams);
        mMainLayout.addView(mTxtTitle);

        mTxtMessage = new TextView(context);
        mTxtMessage.setTextSize(17);
        mTxtMessage.setTextColor(mainColor);
        mTxtMessage.setLayoutParams(textParams);
        mMainLayout.addView(mTxtMessage);

        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.gravity = Gravity.RIGHT;
        buttonsParams.setMargins(2 * dps, dps, 2 * dps, dps);
        LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setLayoutParams(buttonsParams);

        mCancelButton = getButton(context, "Cancel", Symbols.CancelSharp, ButtonMode.CANCEL);
        mOkButton = getButton(context, "Ok", Symbols.CheckSharp, ButtonMode.OK);
        // Cancel first, so Ok sits on the right.
        buttonsLayout.addView(mCancelButton);
        buttonsLayout.addView(mOkButton);
        mMainLayout.addView(buttonsLayout);

        getMainContent().addView(mMainLayout);
    }

    private IconicTextButton getButton(Context context, String text, Symbols symbol, final ButtonMode mode) {
        int dps = PixelHelper.getPixels(context, 5);
        int mainColor = Color.argb(255, 255, 255, 255);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dps, 0, dps, 0);

        IconicTextButton button = new IconicTextButton(context);
        button.setTextColor(mainColor);
        button.setBackground(ColorHelper.getAlphaColor(70, mainColor));
        button.setPressedBackground(mainColor);
        button.setPressedForeground(Color.argb(190, 0, 0, 0));
        button.setText(text);
        button.setSymbol(symbol);
        button.setTextSize(18);
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if (mOnResponseListener != null)
                    mOnResponseListener.respose(MessageDialog.this, mode);
            }
        });
        return button;
    }

    /** The vertical layout holding the title, the message and the buttons, in that order. */
    public LinearLayout getMainLayout() {
        return mMainLayout;
    }

    public void setTitle(String title) {
        mTxtTitle.setText(title);
    }

    public void setMessage(String message) {
        mTxtMessage.setText(message);
    }

    public void setOkButtonText(String text) {
        mOkButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        mCancelButton.setText(text);
    }

    public void setCancelButtonVisibility(int visibility) {
        mCancelButton.setVisibility(visibility);
    }

    public void setOnResponseListeners(OnResponseListener listener) {
        mOnResponseListener = listener;
    }

    /** A message with no buttons, for work in progress; whoever shows it hides it. */
    public static MessageDialog getToastBox(Context context, String title, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.mOkButton.setVisibility(View.GONE);
        dialog.mCancelButton.setVisibility(View.GONE);
        return dialog;
    }

    /** Shows a message with an Ok button only. */
    public static void display(View parent, String title, String message) {
        MessageDialog dialog = new MessageDialog(parent.getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.show(parent);
    }
}

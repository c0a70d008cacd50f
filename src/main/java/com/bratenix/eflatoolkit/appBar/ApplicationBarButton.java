/*
 * A clickable RelativeLayout that shows a symbol glyph above a short label, built from two
 * TextViews, and recolours them for normal, pressed and disabled states. Each colour is kept in a
 * field, and a setter applies it at once only when it matches the current enabled state.
 * setEnabled re-applies the normal or disabled pair, and the touch listener switches to the
 * pressed pair on down and back to the normal pair on up or cancel. The symbol typeface is loaded
 * from assets by the first button built and kept in a static field that every later button shares.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ApplicationBarButton extends RelativeLayout implements IApplicationBarItem {
  /**
   * Button width in dp; ApplicationBar converts it with PixelHelper when it builds each button's
   * layout params.
   */
  public static final int width = 48;
  
  public static Typeface symbolFace;

  private final TextView mTxtSymbol;
  private final TextView mTxtText;

  //<editor-fold defaultstate="collapsed" desc="public ApplicationBarButton(Context context)">
  public ApplicationBarButton(Context context) {
    super(context);

    this.setClickable(true);
    // Field initialisers run before this body, so the background here is the transparent default;
    // a later setBackground call replaces it.
    this.setBackgroundColor(mBackground);

    // create symbol text view
    {
      LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

      mTxtSymbol = new TextView(context);
      mTxtSymbol.setGravity(Gravity.CENTER);
      mTxtSymbol.setLayoutParams(lp);
      // The generated id lets the label be placed BELOW the symbol view.
      mTxtSymbol.setId(View.generateViewId());

      // The size is given in pixels after the 20 dp conversion, so the glyph does not follow the
      // user's font scale.
      mTxtSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX,PixelHelper.getPixels(context,20));

      mTxtSymbol.setWidth(PixelHelper.getPixels(context, 40));
      mTxtSymbol.setHeight(PixelHelper.getPixels(context, 40));

      // set text face
      if (symbolFace == null) symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");

      mTxtSymbol.setTypeface(symbolFace);
      mTxtSymbol.setTextColor(mForeground);

      this.addView(mTxtSymbol);
    }

    // create text text view
    {
      LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
      lp.addRule(RelativeLayout.BELOW, mTxtSymbol.getId());

      mTxtText = new TextView(context);
      mTxtText.setGravity(Gravity.CENTER);
      mTxtText.setLayoutParams(lp);

      // With no unit given, this size is in sp, so the label does follow the user's font scale.
      mTxtText.setTextSize(11);
      mTxtText.setMaxLines(2);
      mTxtText.setTextColor(mForeground);

      this.addView(mTxtText);
    }
    
    this.setOnTouchListener(new OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        ApplicationBarButton.this.onTouched(event);
        // Returning false leaves the event to the view's own handling, so click listeners still
        // fire after the recolouring.
        return false;
      }
    });
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="getText() & setText(String text)">
  private String mText;

  @Override
  public String getText() {
    return mText;
  }

  @Override
  public void setText(String text) {
    mText = text;
    mTxtText.setText(text);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="getSymbol() & setSymbol(Symbols symbol)">
  private Symbols mSymbol;

  @Override
  public Symbols getSymbol() {
    return mSymbol;
  }

  @Override
  public void setSymbol(Symbols symbol) {
    mSymbol = symbol;
    // Only the symbol's text is displayed; the Symbols value is kept so getSymbol can return it.
    mTxtSymbol.setText(symbol.text);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setBackground(int background)">
  private int mBackground = Color.argb(0, 0, 0, 0);

  @Override
  public void setBackground(int background) {
    mBackground = background;

    // While the button is disabled, its disabled background stays on screen; the stored colour is
    // shown on the next setEnabled(true) or touch release.
    if (this.isEnabled())
      this.setBackgroundColor(background);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setForeground(int foreground)">
  private int mForeground = Settings.getFontColor();

  @Override
  public void setForeground(int foreground) {
    mForeground = foreground;

    // While disabled the disabled colour is kept; the new colour shows on the next enable.
    if (this.isEnabled()) {
      mTxtSymbol.setTextColor(foreground);
      mTxtText.setTextColor(foreground);
    }
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setDisabledBackground(int disabledBackground)">
  private int mDisabledBackground = Color.argb(0, 0, 0, 0);

  @Override
  public void setDisabledBackground(int disabledBackground) {
    mDisabledBackground = disabledBackground;

    // Shown at once only while disabled; otherwise it is just stored for the next
    // setEnabled(false).
    if (!this.isEnabled()) this.setBackgroundColor(disabledBackground);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setDisabledForeground(int disabledForeground)">
  private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);

  @Override
  public void setDisabledForeground(int disabledForeground) {
    mDisabledForeground = disabledForeground;

    if (!this.isEnabled()) {
      mTxtSymbol.setTextColor(disabledForeground);
      mTxtText.setTextColor(disabledForeground);
    }
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setPressedBackground(int pressedBackground)">
  private int mPressedBackground = mForeground;

  @Override
  public void setPressedBackground(int pressedBackground) {
    // Only stored; it is shown on the next ACTION_DOWN.
    mPressedBackground = pressedBackground;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setPressedForeground(int pressedForeground)">
  private int mPressedForeground = Settings.getBackColor();

  @Override
  public void setPressedForeground(int pressedForeground) {
    mPressedForeground = pressedForeground;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="onTouched(MotionEvent motionEvent)">
  private void onTouched(MotionEvent motionEvent) {
    // On down the pressed pair replaces the current colours; on up or cancel the normal pair comes
    // back, so a gesture cancelled by a parent still restores the look.
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      setBackgroundColor(mPressedBackground);

      mTxtSymbol.setTextColor(mPressedForeground);
      mTxtText.setTextColor(mPressedForeground);

    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
      mTxtSymbol.setTextColor(mForeground);
      mTxtText.setTextColor(mForeground);

      setBackgroundColor(mBackground);
    }
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setEnabled(boolean enabled)">
  @Override
  public void setEnabled(boolean enabled) {

    // super runs first so that isEnabled already returns the new state for later setter calls.
    super.setEnabled(enabled);

    if (enabled) {
      setBackgroundColor(mBackground);
      mTxtSymbol.setTextColor(mForeground);
      mTxtText.setTextColor(mForeground);
    } else {
      setBackgroundColor(mDisabledBackground);
      mTxtSymbol.setTextColor(mDisabledForeground);
      mTxtText.setTextColor(mDisabledForeground);
    }
  }
  //</editor-fold>
}

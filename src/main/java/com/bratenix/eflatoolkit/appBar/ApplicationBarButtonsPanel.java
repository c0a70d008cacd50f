/*
 * Holds a RelativeLayout with a horizontal row of ApplicationBarButtons and, at its right edge, a
 * separate show button, and switches that layout's height between the mode height and MAX_HEIGHT.
 * ApplicationBar creates it, loads it into its own main panel, and passes on mode, open state,
 * enabled state and item changes. It also sets the show button listener so that a click toggles
 * the whole bar. mMode and mIsOpened together pick the height: 72 dp when opened, otherwise 42 dp
 * in NORMAL_MODE and 24 dp in any other mode. Layout params must be set before setMode, show or
 * hide runs, because those methods edit the existing params' height in place.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

@SuppressWarnings("ResultOfMethodCallIgnored")
class ApplicationBarButtonsPanel implements Viewable, IApplicationBarPanel {

  /**
   * Root view of the panel; id, visibility, layout params and loading all act on this layout, not
   * on the row.
   */
  public final RelativeLayout mMainContent;
  private final LinearLayout mButtonsPanel;
  private final ApplicationBarButton mShowButton;
  private int mMode;

  public ApplicationBarButtonsPanel(Context context) {
    mMainContent = new RelativeLayout(context);
    mMainContent.setClickable(true);

    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // Both the row and the show button align to the right edge, so the 52 dp right margin keeps
    // the row clear of the 42 dp show button with a 10 dp gap.
    lp.setMargins(0, 0, PixelHelper.getPixels(context, 52), 0);

    mButtonsPanel = new LinearLayout(context);
    mButtonsPanel.setOrientation(LinearLayout.HORIZONTAL);
    mButtonsPanel.setLayoutParams(lp);
    // ApplicationBar gives each button weight 1, while this sum stays fixed at 6 whatever the
    // number of children.
    mButtonsPanel.setWeightSum(6);

    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // With a negative 12 dp top margin and an 84 dp height, the show button starts 12 dp above the
    // panel top and reaches 72 dp below it, which matches MAX_HEIGHT.
    lp.setMargins(0, -PixelHelper.getPixels(context, 12), 0, 0);
    lp.height = PixelHelper.getPixels(context, 84);
    lp.width = PixelHelper.getPixels(context, 42);

    mShowButton = new ApplicationBarButton(context);
    mShowButton.setSymbol(Symbols.ThreePoints);
    // These are the same white foreground, negative-180 pressed foreground and alpha-140 pressed
    // background that ApplicationBar gives its own buttons.
    mShowButton.setForeground(Color.argb(255, 255, 255, 255));
    mShowButton.setPressedForeground(ColorHelper.getNegativeColor(180, Color.argb(255, 255, 255, 255)));
    mShowButton.setPressedBackground(ColorHelper.getAlphaColor(140, Color.argb(255, 255, 255, 255)));

    mShowButton.setLayoutParams(lp);

    mShowButton.setOnClickListener(new View.OnClickListener()
                                   {
                                     public void onClick(View v) {
                                       // A click before any listener has been set is ignored.
                                       if (mOnShowButtonClickListener != null)
                                         mOnShowButtonClickListener.onClick();
                                     }
                                   });

    mMainContent.addView(mButtonsPanel);
    // The show button is added after the row, so it is drawn on top wherever the two overlap.
    mMainContent.addView(mShowButton);
  }

  //<editor-fold defaultstate="collapsed" desc="setMode(int mode)">
  public void setMode(int mode) {
    mMode = mode;

    // Any mode other than NORMAL_MODE gives the mini height: 0 gives 42 dp and -1 gives 24 dp.
    mMainContent.getLayoutParams().height = PixelHelper.getPixels(mMainContent.getContext(),
                                                                  mode == ApplicationBar.NORMAL_MODE ?
                                                                  ApplicationBar.NORMAL_HEIGHT : ApplicationBar.MINI_HEIGHT);
    mMainContent.setLayoutParams(mMainContent.getLayoutParams());

    // The mode height closes an opened row.
    mIsOpened = false;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setOnShowButtonClickListener(OnShowButtonClickListener listener)">
  private OnShowButtonClickListener mOnShowButtonClickListener;

  public void setOnShowButtonClickListener(OnShowButtonClickListener listener) {
    mOnShowButtonClickListener = listener;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="show()">
  public void show() {
    // child items
    {
      // With an empty row, the height and mIsOpened stay unchanged.
      if (mButtonsPanel.getChildCount() == 0) return;
    }

    mMainContent.getLayoutParams().height = PixelHelper.getPixels(mMainContent.getContext(),
                                                                  ApplicationBar.MAX_HEIGHT);
    mMainContent.setLayoutParams(mMainContent.getLayoutParams());

    mIsOpened = true;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="hide()">
  public void hide() {
    // Same height rule as setMode, so closing goes back to the current mode's height.
    int iHeight = mMode == ApplicationBar.NORMAL_MODE ? ApplicationBar.NORMAL_HEIGHT : ApplicationBar.MINI_HEIGHT;

    mMainContent.getLayoutParams().height = PixelHelper.getPixels(mMainContent.getContext(), iHeight);
    mMainContent.setLayoutParams(mMainContent.getLayoutParams());

    mIsOpened = false;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setIsOpened(boolean isOpened)">
  private boolean mIsOpened = false;

  public void setIsOpened(boolean isOpened) {

    // When opening an empty row, neither branch runs, so mIsOpened stays false and a later open
    // can retry; ApplicationBar still resizes its own main panel in that case.
    if (mIsOpened == isOpened) return;
    if (isOpened && mButtonsPanel.getChildCount() > 0) // open the menu
      show();
    else if (!isOpened)
      hide();
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="isOpened()">
  public boolean isOpened() {
    return mIsOpened;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="getId()">
  public int getId() {
    return mMainContent.getId();
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setId(int id)">
  public void setId(int id) {
    mMainContent.setId(id);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setLayoutParams(ViewGroup.LayoutParams params)">
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    mMainContent.setLayoutParams(params);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setVisibility(int visibility)">
  public void setVisibility(int visibility) {
    mMainContent.setVisibility(visibility);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setEnabled(boolean b)">
  public void setEnabled(boolean b) {
    // Only the show button and the buttons present now are changed; buttons added later keep their
    // own enabled state.
    mShowButton.setEnabled(b);
    for (int i = 0; i < mButtonsPanel.getChildCount(); i++)
      mButtonsPanel.getChildAt(i).setEnabled(b);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="load(ViewGroup parent)">
  @Override
  public void load(ViewGroup parent) {
    if (mMainContent.getParent() == null) parent.addView(mMainContent);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="unload()">
  @Override
  public void unload() {
    if (mMainContent.getParent() != null) ((ViewGroup) mMainContent.getParent()).removeView(mMainContent);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="getAsView()">
  @Override
  public View getAsView() {
    return mMainContent;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="getChildCount()">
  public int getChildCount() {
    return mButtonsPanel.getChildCount();
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="getChildAt(int index)">
  public ApplicationBarButton getChildAt(int index) {
    return (ApplicationBarButton)mButtonsPanel.getChildAt(index);
  }
  //</editor-fold>

  public IApplicationBarItem getItem(String tag){
    // Returns the first child in row order whose tag equals the given string, or null when none
    // matches.
    for(int i=0; i < mButtonsPanel.getChildCount(); i++)
      if(mButtonsPanel.getChildAt(i).getTag().equals(tag))
        return (IApplicationBarItem)mButtonsPanel.getChildAt(i);

    return null;
  }

  //<editor-fold defaultstate="collapsed" desc="addItem(ApplicationBarButton item)">
  public void addItem(ApplicationBarButton item) {
    mButtonsPanel.addView(item);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="addItem(ApplicationBarButton item, int index)">
  public void addItem(ApplicationBarButton item, int index) {
    mButtonsPanel.addView(item, index);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="removeViewAt(int index)">
  public void removeViewAt(int index) {
    mButtonsPanel.removeViewAt(index);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="removeView(IApplicationBarItem v)">
  public void removeView(IApplicationBarItem v) {
    // ApplicationBar calls this only after an instanceof ApplicationBarButton check.
    mButtonsPanel.removeView((ApplicationBarButton)v);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="removeAllViews()">
  public void removeAllViews() {
    mButtonsPanel.removeAllViews();
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setBackground(int background)">
  @SuppressWarnings("unused")
  public void setBackground(int background) {
    // Only the panel's own background and the pressed backgrounds are changed, each pressed one
    // set to the negative of the new colour. ApplicationBar calls this in its constructor before
    // any buttons exist, so at that point only the show button is affected.
    mMainContent.setBackgroundColor(background);
    for(int i=0; i < mButtonsPanel.getChildCount(); i++){
      ((IApplicationBarItem)mButtonsPanel.getChildAt(i)).setPressedBackground(ColorHelper.getNegativeColor(background));
    }
    mShowButton.setPressedBackground(ColorHelper.getNegativeColor(background));
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setForeground(int foreground)">
  @SuppressWarnings("unused")
  public void setForeground(int foreground) {
    // Each current button and the show button get the new foreground and, as pressed foreground,
    // its negative at 180.
    for(int i=0; i < mButtonsPanel.getChildCount(); i++){

      ((IApplicationBarItem)mButtonsPanel.getChildAt(i)).setForeground(foreground);
      ((IApplicationBarItem)mButtonsPanel.getChildAt(i)).setPressedForeground(ColorHelper.getNegativeColor(180, foreground));
    }

    mShowButton.setForeground(foreground);
    mShowButton.setPressedForeground(ColorHelper.getNegativeColor(180, foreground));
  }
  //</editor-fold>

  /**
   * ShowButton button click listener.
   * */
  public interface OnShowButtonClickListener {
    /**
     * Carries no arguments; ApplicationBar uses it to toggle the bar's open state.
     */
    void onClick();
  }
}

package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * An application bar with a row of buttons and an expandable menu panel.
 */
public class ApplicationBar implements Viewable {

  //<editor-fold defaultstate="collapsed" desc="public static final">
  /**
   * Application bar's minimized height
   */
  public static final int MINI_HEIGHT = 24;

  /**
   * Application bar minimized mode
   */
  public static final int MINI_MODE = -1;
  /**
   * Application bar's normal height
   */
  public static final int NORMAL_HEIGHT = 42;
  /**
   * Application bar normal mode
   */
  public static final int NORMAL_MODE = 0;
  /**
   * Application bar's maximum height
   */
  public static final int MAX_HEIGHT = 72;
  //</editor-fold>


  private final ApplicationBarButtonsPanel mButtonsPanel;

  /**
   * Kept so height conversions between dp and pixels can run after construction.
   */
  private final Context mContext;
  private final ApplicationBarMenuPanel mItemsPanel;
  private final RelativeLayout mMainPanel;
  /**
   * Null until set; clicks on items are then ignored and the bar stays open.
   */
  private OnAppBarItemClickListener mOnAppBarItemClickListener;
  private OnBarHeightChangedListener mOnBarHeightChangedListener;
  /**
   * Starts at NORMAL_MODE (0), the default int value, so a new bar uses NORMAL_HEIGHT.
   */
  private int mMode;

  /**
   * Initializes a new instance of the {@link ApplicationBar} class.
   *
   * @param context Current context
   */
  public ApplicationBar(Context context) {
    // Java runs the field initializers at the bottom of the class before this body, so the colour
    // fields are already set here.
    mContext = context;

    // initialize main panel
    {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.WRAP_CONTENT);
      // Pins the bar to the bottom of a RelativeLayout parent, so growing its height expands it
      // upward over the content.
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

      // Starts at the normal height; setIsOpened and setAppBarMode later change this same
      // LayoutParams object.
      lp.height = PixelHelper.getPixels(mContext, NORMAL_HEIGHT);

      mMainPanel = new RelativeLayout(mContext);
      mMainPanel.setLayoutParams(lp);
      // Clickable so touches on empty parts of the bar are taken by it and do not reach views
      // underneath.
      mMainPanel.setClickable(true);

      // Any finger lift on the open bar closes it, including a lift over the dimmed area above the
      // panels.
      mMainPanel.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only closes; opening is left to the show button, so a tap here never reopens the
            // bar.
            if (ApplicationBar.this.mIsOpened) ApplicationBar.this.setIsOpened(false);
          }

          // Returning false lets the normal click handling of the touched view still run.
          return false;
        }
      });
    }

    // initialize buttons panel
    int background = mBackground;
    {
      // The buttons row is a second bottom-aligned layer inside the main panel, so it stays at the
      // bottom while the main panel grows.
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      lp.height = PixelHelper.getPixels(mContext, NORMAL_HEIGHT);

      mButtonsPanel = new ApplicationBarButtonsPanel(context);
      mButtonsPanel.setLayoutParams(lp);
      // A generated id is required because the menu panel is laid out ABOVE this view by id.
      mButtonsPanel.setId(View.generateViewId());
      mButtonsPanel.setBackground(background);

      // The three-point button toggles the whole bar, not just the buttons row.
      mButtonsPanel.setOnShowButtonClickListener(new ApplicationBarButtonsPanel.OnShowButtonClickListener() {
        @Override
        public void onClick() {
          setIsOpened(!mIsOpened);
        }
      });

      // Added to the main panel before the menu panel, whose ABOVE rule needs this id.
      mButtonsPanel.load(mMainPanel);
    }

    // initialize items panel
    {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.WRAP_CONTENT);
      // Keeps the menu directly on top of the buttons row however tall the main panel gets.
      lp.addRule(RelativeLayout.ABOVE, mButtonsPanel.getId());
      // Zero height keeps the menu hidden until it is opened.
      lp.height = 0;

      mItemsPanel = new ApplicationBarMenuPanel(context);
      mItemsPanel.setLayoutParams(lp);
      mItemsPanel.setBackground(background);
      mItemsPanel.load(mMainPanel);
    }
  }

  //<editor-fold defaultstate="collapsed" desc="public void setAppBarMode(int mode)">
  /**
   * Sets the application bar's mode
   *
   * @param mode Mode of application bar, use {@link #NORMAL_MODE} or {@link #MINI_MODE} values
   */
  @SuppressWarnings("unused")
  public void setAppBarMode(int mode) {
    // Repeating the current mode does nothing and fires no height event.
    if (this.mMode != mode) {
      this.mMode = mode;
      // The buttons row is resized along with the main panel so both layers keep the same height.
      mButtonsPanel.setMode(mode);
      // Any value other than NORMAL_MODE is treated as mini, e.g. 42 dp in normal and 24 dp
      // otherwise.
      mMainPanel.getLayoutParams().height = PixelHelper.getPixels(mContext, mode == NORMAL_MODE ? ApplicationBar.NORMAL_HEIGHT : ApplicationBar.MINI_HEIGHT);

      // Setting the same params object again makes the view request a new layout, which editing
      // the height field alone does not.
      mMainPanel.setLayoutParams(mMainPanel.getLayoutParams());

      // Reports the new height in pixels, not in dp.
      invokeBarHeightChanged(mMainPanel.getLayoutParams().height);
    }
  }

  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="public void setOnAppBarItemClickListener(OnAppBarItemClickListener listener)">
  /**
   * Set {@link OnAppBarItemClickListener} for this application bar.
   *
   * @param listener callback to execute.
   */
  public void setOnAppBarItemClickListener(OnAppBarItemClickListener listener) {
    mOnAppBarItemClickListener = listener;
  }
  //</editor-fold>

  public void setOnBarHeightChangedListener(OnBarHeightChangedListener listener) {
    mOnBarHeightChangedListener = listener;
  }

  //<editor-fold defaultstate="collapsed" desc="public int getBarHeight()">
  /**
   * Gets the bar height at the current mode.
   *
   * @return
   *          Height without the top items, if view is invisible return 0
   */
  @SuppressWarnings("unused")
  public int getBarHeight() {
    {
      // Only INVISIBLE yields 0; GONE still returns the mode height.
      if (mMainPanel.getVisibility() == View.INVISIBLE) return 0;
    }

    // The value is in dp (42 or 24); convert with PixelHelper before using it as pixels.
    if (mMode == NORMAL_MODE) return NORMAL_HEIGHT;
    else return MINI_HEIGHT;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="public void setIsOpened(boolean isOpened)">
  private boolean mIsOpened = false;

  /**
   * Opens or closes the bar.
   *
   * @param isOpened true expands the bar to the parent's height and opens the panels,
   * false shrinks it back to the bar height of the current mode.
   */
  @SuppressWarnings("unused")
  public void setIsOpened(boolean isOpened) {
    // Repeated calls with the same state return early, so panels are not resized twice.
    if (mIsOpened == isOpened) return;

    // Set before the panels are told, so callbacks that read mIsOpened see the new state.
    mIsOpened = isOpened;

    // measure height
    int height = mIsOpened ? ((ViewGroup) mMainPanel.getParent()).getMeasuredHeight() :
                 PixelHelper.getPixels(mContext, mMode == NORMAL_MODE ? NORMAL_HEIGHT : MINI_HEIGHT);

    // When opening, the parent must already be attached and measured; its measured height makes
    // the bar cover it fully.
    mMainPanel.getLayoutParams().height = height;

    mMainPanel.setLayoutParams(mMainPanel.getLayoutParams());

    // Both panels follow the bar state so the buttons row and menu open and close together.
    mButtonsPanel.setIsOpened(mIsOpened);
    mItemsPanel.setIsOpened(mIsOpened);
  }
  //</editor-fold>

  /**
   * Internal get an new application bar button and return it.
   *
   * @param symbols Symbol to show
   * @param text    Text to show
   * @param tag     Item tag to assign
   *
   * @return
   * {@link com.bratenix.eflatoolkit.appBar.ApplicationBarButton}
   */
  private ApplicationBarButton getNewButton(Symbols symbols, String text, String tag) {
    // Width and height set below replace these WRAP_CONTENT values.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                 LinearLayout.LayoutParams.WRAP_CONTENT);
    // With the row's weight sum of 6, each button takes one sixth of spare width.
    lp.weight = 1;
    // MAX_HEIGHT (72 dp), so labels show when the row is opened.
    lp.height = PixelHelper.getPixels(mContext, MAX_HEIGHT);
    lp.width = PixelHelper.getPixels(mContext, ApplicationBarButton.width);

    // Margins are raw pixels, not dp, so spacing varies with screen density.
    lp.setMargins(7, 0, 7, 0);

    // Alpha 110 of 255 gives the disabled colour about 43% opacity of the foreground.
    int fDisabled = ColorHelper.getAlphaColor(110, mForeground);

    ApplicationBarButton barButton = new ApplicationBarButton(mContext);
    // The tag is the key later used by getItem, removeItem and setItemEnabled; it should not be
    // null.
    barButton.setTag(tag);

    barButton.setForeground(mForeground);
    barButton.setPressedBackground(mPressedBackground);
    barButton.setPressedForeground(mPressedForeground);
    barButton.setDisabledForeground(fDisabled);

    barButton.setSymbol(symbols);
    barButton.setText(text);
    barButton.setLayoutParams(lp);
    // All buttons share one listener, which passes the clicked view on as the item.
    barButton.setOnClickListener(btnClickListener);

    return barButton;
  }

  /**
   * Adds a button to the bar.
   *
   * @param symbol Application bar button symbol
   * @param text   Text of Application bar button
   * @param tag    Tag of button used also to index it.
   */
  @SuppressWarnings("unused")
  public void addButton(Symbols symbol, String text, String tag) {
    mButtonsPanel.addItem(getNewButton(symbol, text, tag));
  }

  /**
   * Adds a button to the bar at the given position.
   *
   * @param symbol Application bar button symbol
   * @param text   Text of Application bar button
   * @param tag    Tag of button used also to index it.
   * @param index  Index
   */
  @SuppressWarnings("unused")
  public void addButton(Symbols symbol, String text, String tag, int index) {
    mButtonsPanel.addItem(getNewButton(symbol, text, tag), index);
  }


  /**
   * Gets an Application Menu Item
   *
   * @param symbol Application bar menu item symbol
   * @param text   Text of Application bar menu item
   * @param tag    Tag of menu used also to index it.
   * @return Gets an Application Menu Item
   */
  private ApplicationBarMenuItem getNewMenuItem(Symbols symbol, String text, String tag) {
    // Menu items fill the panel width and stack as rows.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                 LinearLayout.LayoutParams.WRAP_CONTENT);


    // Vertical margins are raw pixels, giving 7 px above and below each row.
    lp.setMargins(0, 7, 0, 7);

    int fDisabled = ColorHelper.getAlphaColor(110, mForeground);

    ApplicationBarMenuItem menuItem = new ApplicationBarMenuItem(mContext);
    menuItem.setTag(tag);

    menuItem.setForeground(mForeground);
    menuItem.setPressedBackground(mPressedBackground);
    menuItem.setPressedForeground(mPressedForeground);
    menuItem.setDisabledForeground(fDisabled);

    menuItem.setSymbol(symbol);
    menuItem.setText(text);
    menuItem.setLayoutParams(lp);
    // Menu items use the same click listener as bar buttons, so one item listener handles both.
    menuItem.setOnClickListener(btnClickListener);

    return menuItem;
  }

  /**
   * Adds an item to the menu panel.
   *
   * @param symbol Application bar menu symbol
   * @param text   Text of Application bar menu
   * @param tag    Tag of menu used also to index it.
   */
  @SuppressWarnings("unused")
  public void addMenuItem(Symbols symbol, String text, String tag) {
    mItemsPanel.addItem(getNewMenuItem(symbol, text, tag));
  }

  /**
   * Adds an item to the menu panel at the given position.
   *
   * @param symbol Application bar menu symbol
   * @param text   Text of Application bar menu
   * @param tag    Tag of menu used also to index it.
   * @param index  Index
   */
  @SuppressWarnings("unused")
  public void addMenuItem(Symbols symbol, String text, String tag, int index) {
    mItemsPanel.addItem(getNewMenuItem(symbol, text, tag), index);
  }

  /**
   * Browse all child items and removes matching tag item.
   *
   * @param tag Value used during adding items.
   */
  @SuppressWarnings("unused")
  public void removeItem(String tag) {
    {
      // Buttons are searched before menu items, so when a tag is shared the button is the one
      // removed.
      IApplicationBarItem item = getItem(tag);

      if (item != null) {
        // The item type decides which panel it is removed from.
        if (item instanceof ApplicationBarButton) {
          mButtonsPanel.removeView(item);
        } else if (item instanceof ApplicationBarMenuItem) mItemsPanel.removeView(item);
      }
    }
  }

  /**
   * Browse all child items and enables/disables matching tag item.
   *
   * @param tag Value used during adding items.
   */
  @SuppressWarnings("unused")
  public void setItemEnabled(String tag, boolean b) {
    // Does nothing when no item has this tag.
    IApplicationBarItem item = getItem(tag);

    if (item != null) item.setEnabled(b);
  }

  /**
   * Browse all child items and returns matching tag item.
   *
   * @param tag Value used during adding items.
   */
  @SuppressWarnings("unused")
  public IApplicationBarItem getItem(String tag) {
    IApplicationBarItem result;

    // Returns the first match, buttons first; with duplicate tags the later items cannot be
    // reached by tag.
    if ((result = mButtonsPanel.getItem(tag)) != null) return result;

    return mItemsPanel.getItem(tag);
  }


  /**
   * Gets a child {@link com.bratenix.eflatoolkit.appBar.ApplicationBarButton} with "iIndex" index value.
   *
   * @param iIndex Index
   */
  @SuppressWarnings("unused")
  public ApplicationBarButton getBarButton(int iIndex) {
    // Indexes past the end give null; a negative index is passed on unchecked.
    if (iIndex < mButtonsPanel.getChildCount()) {
      return mButtonsPanel.getChildAt(iIndex);
    }
    return null;
  }

  /**
   * Removes all child items from menu panel
   */
  @SuppressWarnings("unused")
  public void clearMenuItems() {
    mItemsPanel.removeAllViews();
  }

  /**
   * Removes all child items from buttons panel
   */
  @SuppressWarnings("unused")
  public void clearBarButtons() {
    mButtonsPanel.removeAllViews();
  }

  /**
   * Removes all child items from top-most panels.
   */
  @SuppressWarnings("unused")
  public void clearAllItems() {
    // Clears both panels; the show button is not inside the buttons row and stays.
    mButtonsPanel.removeAllViews();
    mItemsPanel.removeAllViews();
  }

  /**
   * Invoke a click on buttons or menus.
   */
  private void invokeBarButtonClick(IApplicationBarItem item) {
    {
      if (item == null) return;
    }

    // Without a listener the click is dropped and the bar is not closed.
    if (mOnAppBarItemClickListener != null) {
      // The item's tag must be non-null, or toString throws here.
      mOnAppBarItemClickListener.onClick(item, item.getTag().toString());
      // Closes the bar after the listener runs, so a chosen menu item also hides the menu.
      setIsOpened(false);
    }
  }

  /**
   * Called every time bar height changed
   *
   * @param newHeight The new height
   */
  private void invokeBarHeightChanged(int newHeight) {
    if(mOnBarHeightChangedListener != null) mOnBarHeightChangedListener.onChanged(newHeight);
  }

  //<editor-fold defaultstate="collapsed" desc="load(ViewGroup parent)">
  @Override
  public void load(ViewGroup parent) {
    // Adding only when detached avoids the exception for a view that already has a parent.
    if (mMainPanel.getParent() == null)
      parent.addView(mMainPanel);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="unload()">
  @Override
  public void unload() {
    // Removes from whatever parent holds the bar, not only the one given to load.
    if (mMainPanel.getParent() != null)
      ((ViewGroup) mMainPanel.getParent()).removeView(mMainPanel);
  }
  //</editor-fold>

  @Override
  public View getAsView() {
    return mMainPanel;
  }

  /**
   * Id and other view properties go to the main panel, the view seen by the parent layout.
   */
  @Override
  public int getId() {
    return mMainPanel.getId();
  }

  @Override
  public void setId(int i) {
    mMainPanel.setId(i);
  }

  //<editor-fold defaultstate="collapsed" desc="setEnabled(boolean flag)">
  @Override
  public void setEnabled(boolean flag) {
    // Disabled bars are drawn at 60% opacity on top of item-level disabled colours.
    mMainPanel.setAlpha(flag ? (float) 1 : (float) .60);
    mButtonsPanel.setEnabled(flag);
    mItemsPanel.setEnabled(flag);
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="setVisibility(int visibility)">
  @Override
  public void setVisibility(int visibility) {
    mMainPanel.setVisibility(visibility);

    // Only INVISIBLE reports 0; VISIBLE and GONE both report the mode height in pixels.
    if (visibility == View.INVISIBLE)
      invokeBarHeightChanged(0);
    else
      invokeBarHeightChanged(PixelHelper.getPixels(mContext, mMode == NORMAL_MODE ? NORMAL_HEIGHT : MINI_HEIGHT));
  }
  //</editor-fold>

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams lp) {

  }

  /**
   * Every view using this listener must implement IApplicationBarItem, or the cast throws.
   */
  private View.OnClickListener btnClickListener = new View.OnClickListener() {
    public void onClick(View view) {
      invokeBarButtonClick((IApplicationBarItem) view);
    }
  };

  /**
   * Theme colour is read once, when the bar is created.
   */
  private int mBackground = Settings.getThemeColor();
  private int mForeground = Color.argb(255, 255, 255, 255);
  /**
   * These two are derived from mForeground, so field order matters: it must be declared above
   * them.
   */
  private int mPressedForeground = ColorHelper.getNegativeColor(180, mForeground);
  private int mPressedBackground = ColorHelper.getAlphaColor(140, mForeground);
}

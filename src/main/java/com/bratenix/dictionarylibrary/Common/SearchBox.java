/*
 * Builds a search bar panel from an edit field and a search button inside a RelativeLayout; show
 * adds it to a container and hide removes it. Text edits, search button clicks and Enter key
 * presses all go through invokeOnSearch, which passes the current text and a SearchType to the
 * OnSearchListener. Showing and hiding set mIsOpened and then report it to the
 * OnDialogStatuChangedListener, as the DialogPanelBase contract expects. The Back key closes the
 * bar only while it is open and cancelable.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.lang.reflect.Field;

public class SearchBox implements DialogPanelBase {

    private OnDialogStatuChangedListener mOnDialogStatuChangedListener;

    /**
     * Typing comes from text edits; ButtonClick comes from the search button and from the Enter or
     * D-pad center keys.
     */
    public enum SearchType {
        Typing,
        ButtonClick
    }

    private final Context mContext;

    private OnSearchListener mOnSearchListener;

    public void setOnSearchListener(OnSearchListener onSearchListener){
        mOnSearchListener = onSearchListener;
    }

    private boolean mIsOpened = false;

    @Override
    public boolean isOpened() {
        return mIsOpened;
    }

    /**
     * Defaults to true, so Back closes the bar unless setCancelable(false) is called.
     */
    private boolean mIsCancelable = true;

    @Override
    public boolean isCancelable() {
        return mIsCancelable;
    }

    @Override
    public void setCancelable(boolean value) {
        mIsCancelable = value;
    }

    private final RelativeLayout mContentPanel;
    private final EditText mEditText;
    private final FlatButton mBtnSearch;

    /**
     * Before the panel has been laid out, its measured height is 0, so the pixel size of a 45 dp
     * button is returned as an estimate.
     */
    public int getMeasuredHeight(){
        return (mContentPanel.getMeasuredHeight() == 0) ? PixelHelper.getPixels(mContext, 45) : mContentPanel.getMeasuredHeight();
    }

    public String getSearchText(){
        return mEditText.getText().toString();
    }

    /**
     * Constructor
     * */
    public SearchBox(Context context) {

        mContext = context;

        int buttonSize = PixelHelper.getPixels(mContext, 45);

        mContentPanel = new RelativeLayout(mContext);
        mContentPanel.setBackgroundColor(Settings.getBackColor());
        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mContentPanel.setLayoutParams(paramsLayout);

        RelativeLayout.LayoutParams paramsEdit = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEdit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The edit field fills the width, so its right margin is 20 raw pixels plus the button
        // size; this keeps the text clear of the right-aligned button.
        paramsEdit.setMargins(20, 0, 20 + buttonSize, 0);

        mEditText = new EditText(mContext);
        mEditText.setHint(LocalizingHelper.getNativeString(mContext,"searchHint"));
        mEditText.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);

        // Together with the filter input type above, this makes the keyboard's action key a search
        // action.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mEditText.setTextColor(Settings.getFontColor());
        mEditText.setBackgroundColor(ColorHelper.getAlphaColor(25,Settings.getFontColor()));
        mEditText.setHighlightColor(ColorHelper.getAlphaColor(180,Settings.getThemeColor()));
        mEditText.setLayoutParams(paramsEdit);
        // Sets the private TextView field mCursorDrawableRes to 0 through reflection. Any
        // exception, such as NoSuchFieldException when the field does not exist, is swallowed, and
        // the edit field keeps its default cursor.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditText, 0);
        } catch (Exception ignored) {}

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Runs after every change, including the setText("") in hide(), so the listener also
            // gets a Typing call with an empty string when the bar closes.
            @Override
            public void afterTextChanged(Editable text) {
                invokeOnSearch(SearchType.Typing);
            }
        });

        RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsButton.setMargins(0,0,20,0);

        mBtnSearch = new FlatButton(mContext);
        mBtnSearch.setSymbol(Symbols.Search);
        mBtnSearch.setForeground(Settings.getFontColor());
        mBtnSearch.setSize(buttonSize);
        mBtnSearch.setLayoutParams(paramsButton);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                invokeOnSearch(SearchType.ButtonClick);
            }
        });

        mContentPanel.addView(mEditText);
        mContentPanel.addView(mBtnSearch);

    }

    /**
     * The listener is optional; without one, typing and clicks do nothing. The text is read at
     * call time, so the listener always gets the field's current content.
     */
    private void invokeOnSearch(SearchType searchType) {
        if (mOnSearchListener != null)
            mOnSearchListener.onSearch(this, mEditText.getText().toString(), searchType);
    }

    /**
     * Hide
     * */
    @Override
    public void hide() {
        // A panel with no parent is already hidden, so a repeated hide() does nothing and sends no
        // status change.
        if (mContentPanel.getParent() == null) return;

        // The field is cleared before removal so that a later show() starts empty.
        mEditText.setText("");
        mContentPanel.setVisibility(View.INVISIBLE);
        ((RelativeLayout) mContentPanel.getParent()).removeView(mContentPanel);

        mIsOpened = false;
        onOpenChanged();
    }

    /**
     * Show
     * */
    public void show(RelativeLayout container) {
        // A panel that already has a parent is already shown; returning early avoids adding a view
        // that has a parent, which ViewGroup.addView rejects.
        if (mContentPanel.getParent() != null) return;

        container.addView(mContentPanel);
        mContentPanel.setVisibility(View.VISIBLE);

        mIsOpened = true;

        // Focus is requested before the lookup below, which searches for the focused view that
        // receives the key handler.
        mEditText.requestFocus(View.FOCUS_DOWN);

        ViewGroup suitableParent = DialogManager.findSuitableParent(mContentPanel);
        View focusedV = DialogManager.findFocusedView(suitableParent);

        // If no focused view is found, no key handler is installed, and Enter and Back keep their
        // default handling.
        if (focusedV !=null )
            focusedV.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Enter and D-pad center are handled on key release and reported as
                    // ButtonClick. Back is handled on every other action, such as key down.
                    // Returning true consumes the event; returning false leaves it to other
                    // handlers.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Handle ENTER button
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            invokeOnSearch(SearchType.ButtonClick);
                            return true;
                        }
                    } else {
                        // Handle BACK button
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // When the bar is already closed or not cancelable, Back passes
                            // through unconsumed.
                            if (mIsOpened && mIsCancelable) {
                                hide();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

        onOpenChanged();
    }

    @Override
    public void show(View view) {
        // For any other view, its parent is tried instead, and this climbs until a RelativeLayout
        // is found. If the climb reaches a parent that is not a View, nothing is shown.
        if(view instanceof RelativeLayout){
            show((RelativeLayout) view);
        }else{
            if(view.getParent() instanceof View)
                show((View) view.getParent());
        }
    }

    @Override
    public void setOnDialogStatuChangedListener(OnDialogStatuChangedListener listener) {
        mOnDialogStatuChangedListener = listener;
    }

    /**
     * Reports the open state after each real show or hide; the parent checks at the start of both
     * keep repeated calls from reporting twice.
     */
    private void onOpenChanged(){
        if(mOnDialogStatuChangedListener != null)
            mOnDialogStatuChangedListener.changed(this, mIsOpened);
    }
}

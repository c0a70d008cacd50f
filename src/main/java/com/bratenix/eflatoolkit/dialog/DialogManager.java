/*
 * Provides in-window dialogs as a full-screen, clickable, semi-transparent RelativeLayout that
 * subclasses fill through getMainContent. show attaches it to the top usable ViewGroup above a
 * given view, and hide detaches it; both update mIsOpened and report the new state to the status
 * listener. On attach, if the dialog is cancelable, a key listener goes on the focused view inside
 * the overlay, or on a nearly invisible EditText given focus. Releasing Back then calls
 * onBackPressed, which hides unless auto-hide is off.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

public abstract class DialogManager implements DialogPanelBase {
    private final Context mContext;
    private final RelativeLayout mMainContent;

    /**
     * The default backdrop is gray at alpha 100 of 255, so the page below shows through.
     */
    private int mBackBackgroundColor = Color.argb(100, 110, 110, 110);
    private FlatButton mCloseButton;
    private OnDialogStatuChangedListener mOnDialogStatuChangedListener;

    /**
     * Hidden focus holder, created once by addFocusView and reused on later attaches.
     */
    private EditText mFocusView;
    private boolean mIsOpened = false;
    /**
     * Read when the overlay attaches and again on each key press. If it is false at attach time,
     * no key listener is installed, so turning it on later has no effect until the next show.
     */
    private boolean mIsCancelable=true;
    private boolean mCanAutoHide=true;

    /** Görünen boş arka plan rengi */
    public int getBackBackgroundColor() {
        return mBackBackgroundColor;
    }

    /** Görünen boş arka plan rengi */
    public void setBackBackgroundColor(int backBackgroundColor) {
        this.mBackBackgroundColor = backBackgroundColor;
        mMainContent.setBackgroundColor(mBackBackgroundColor);
    }

    protected RelativeLayout getMainContent() {
        return mMainContent;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public boolean isOpened() {
        return mIsOpened;
    }

    @Override
    public boolean isCancelable(){
        return mIsCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable){
        mIsCancelable=cancelable;
    }

    /** Geri tuşuna basıldığında dialog otomatik olarak kapatılır.
     * bu özelliğin desteklenmemesi istenirse false set edilmeli
     * */
    public void setCanAutoHide(boolean canAutoHide){
        mCanAutoHide=canAutoHide;
    }

    @Override
    public void setOnDialogStatuChangedListener(OnDialogStatuChangedListener listener) {
        mOnDialogStatuChangedListener=listener;
    }

    /** dialog in sağ üst köşesinde kapat butonu olsun istenirse bu metod çağırılmalı
    * Buton, @mCloseButton değişkeninde kayıtlıdır.
    * Eklenmemişse main content'e eklenir
    */
    public void addCloseButton()
    {
        if(mCloseButton==null) {
            RelativeLayout.LayoutParams rlParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            mCloseButton = new FlatButton(mContext);
            mCloseButton.setSymbol(Symbols.CancelSharp);
            mCloseButton.setSize(PixelHelper.getPixels(mContext, 50));
            mCloseButton.setLayoutParams(rlParams);
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });
        }
        //eklenmemis ise maine content'e ekle
        if(mCloseButton.getParent()==null)
            mMainContent.addView(mCloseButton);
    }


    /** Geri tuşa basıldığında event işlemek
     * için bu metod override edilebilir. ama super metodu çağırılmalıdır.
     * Aksi halde, varsayılan olarak hide methodu çalışmayabilir
     * */
    protected void onBackPressed(DialogManager dialog){
        // With auto-hide off, Back is still consumed by the key listener but the dialog stays
        // open.
        if(mCanAutoHide)
            this.hide();
    }

    public DialogManager(Context context){
        mContext=context;
        ViewGroup.LayoutParams rlParam=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        mMainContent=new RelativeLayout(mContext);
        mMainContent.setBackgroundColor(mBackBackgroundColor);
        mMainContent.setLayoutParams(rlParam);
        // A clickable backdrop consumes touches on its empty area, so views beneath the dialog do
        // not receive them.
        mMainContent.setClickable(true);
        mMainContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if(!mIsCancelable)
                    return;

                // Back key events go to the focused view, so the key listener is put on the
                // dialog's focused view, or on a hidden field that takes focus from the page.
                View focusable=findFocusedView(mMainContent);
                if(focusable==null)
                    focusable=addFocusView();

                if(focusable!=null) {
                    // A View holds a single OnKeyListener, so this replaces any listener already
                    // on that view.
                    focusable.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            // Only the key release counts, so one Back press hides the dialog
                            // once; other keys return false and keep their normal handling.
                            if(keyEvent.getAction()==KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_BACK){
                                if (mIsOpened) {
                                    if(mIsCancelable) {
                                        onBackPressed(DialogManager.this);
                                        return true;
                                    }
                                }
                        }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    public void show(View parent){
        // Guards against adding the overlay twice, which addView would reject because the overlay
        // already has a parent.
        if (mIsOpened || mMainContent.getParent()!=null)
            return;

        //Parent deki baştaki uygun ViewGroup'u buluyoruz
        ViewGroup parentGroup=findSuitableParent(parent);

        // If no parent group is found, nothing is attached, mIsOpened stays false and the listener
        // is not told.
        if(parentGroup==null)
            return;

        parentGroup.addView(mMainContent);
        mIsOpened=true;
        onOpenChanged();
    }

    @Override
    public void hide(){
        if(!mIsOpened || mMainContent.getParent()==null)
            return;

        ViewGroup parentGroup=((ViewGroup)mMainContent.getParent());
        parentGroup.removeView(mMainContent);
        mIsOpened=false;
        onOpenChanged();
    }

    /**
     * Walks up from view, keeping the last ViewGroup reached, and stops at the root or before the
     * first ancestor whose toString names ContentFrameLayout. Example: a Button in a LinearLayout
     * in a ContentFrameLayout returns the LinearLayout; with no such ancestor, the top-most
     * ViewGroup is returned.
     */
    public static ViewGroup findSuitableParent(View view) {

        ViewGroup suitable=(view instanceof ViewGroup) ?(ViewGroup) view:null;

        while(view!=null) {
            ViewParent viewParent=view.getParent();
            view=(viewParent instanceof View)?(View)viewParent:null;

            if(view==null || view.toString().contains("ContentFrameLayout"))
                break;

            if (view instanceof ViewGroup) {
                suitable = (ViewGroup) view;
            }
        }

        return suitable;
    }

    /**
     * Follows getFocusedChild down from parent and returns the deepest focused view, or null when
     * nothing inside holds focus.
     */
    public static View findFocusedView(ViewGroup parent){
        View target=null;
        while(parent != null && parent.getFocusedChild()!=null) {
            target = parent.getFocusedChild();
            if(target instanceof ViewGroup)
                parent=(ViewGroup)target;
            else
                parent=null;
        }

        return target;
    }

    /**
     * Searches depth-first in child order. requestFocus is part of the test, so checking a
     * candidate also moves focus to it, and the first view that accepts focus ends the search.
     */
    public static View findFocusableView(ViewGroup parent){
        View focusable=null;

        for(int i=0;i<parent.getChildCount();i++){
            View view=parent.getChildAt(i);
            if(view.hasFocusable() && view.isInTouchMode() && view.requestFocus()) {
                focusable=view;
            }
            else if(view instanceof ViewGroup){
                View result=findFocusableView((ViewGroup)view);
                if(result!=null)
                    focusable=result;
            }

            if(focusable!=null)
                break;
        }

        return focusable;
    }

    /**
     * A 1 by 1 EditText at alpha 0.01 can take focus and key events while staying nearly
     * invisible; it is inserted at index 0 so later children draw over it.
     */
    private View addFocusView(){
        if(mFocusView==null){
            ViewGroup.LayoutParams lParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.width=1;
            lParams.height=1;

            mFocusView=new EditText(mContext);
            mFocusView.setLayoutParams(lParams);

            mFocusView.setAlpha(0.01f);
        }
        if(mFocusView.getParent()==null) {
            mMainContent.addView(mFocusView, 0);
        }
        // Focus is requested on every call, even when the field was already attached, so key
        // events reach it.
        mFocusView.requestFocus();
        return mFocusView;
    }

    private void onOpenChanged(){
        if(mOnDialogStatuChangedListener!=null)
            mOnDialogStatuChangedListener.changed(this,mIsOpened);
    }
}

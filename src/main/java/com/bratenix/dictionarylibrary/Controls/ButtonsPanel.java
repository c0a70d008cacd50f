/*
 * Lays out a horizontal row of FlatButtons for speech, copy, translate and share, and
 * addDetailButton can append a detail button. All the buttons share one click listener. It reads
 * the ButtonStates value from the clicked button's tag and passes the panel, the button and that
 * value to each registered OnButtonClickListener in registration order. initializeComponent builds
 * the buttons once, and the constructor attaches click handling after that.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

public class ButtonsPanel extends LinearLayout {

    /**
     * Listeners are only added and never removed; registering the same listener twice makes it
     * receive each click twice.
     */
    private final ArrayList<OnButtonClickListener> mButtonClickListeners = new ArrayList<>();

    private final Context mContext;
    private FlatButton _btnSpech;
    private FlatButton _btnCopy;
    private FlatButton _btnTranslate;
    private FlatButton _btnShare;

    /**
     * On Button Click Listener
     * */
    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only FlatButtons built in this class are given this private listener, so the cast
            // matches every view it receives.
            FlatButton fb = (FlatButton)v;
            if (fb != null) onButtonClickInvoke(fb);
        }
    };

    /**
     * Register Button Click Events
     * */
    public void setButtonClickListener(OnButtonClickListener listener){
        // Despite the name, this appends, so earlier listeners keep firing.
        mButtonClickListeners.add(listener);
    }

    private void onButtonClickInvoke(FlatButton sender){
        for(OnButtonClickListener listener : mButtonClickListeners){
            // The tag passed on is the ButtonStates value set when the button was created; every
            // button built here gets one.
            listener.onClick(this, sender, (ButtonStates) sender.getTag());
        }
    }

    /**
     * Add 'Detail' button
     * */
    public void addDetailButton(){
        // The 4 dp side margins and the 38 dp size match the buttons built in initializeComponent,
        // so the detail button lines up with them. Each call adds another detail button.
        int paddings = PixelHelper.getPixels(mContext, 4);

        LayoutParams btnParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(paddings, 0, paddings, 0);

        FlatButton btnDetail = new FlatButton(mContext);
        btnDetail.setSymbol(Symbols.Info);
        btnDetail.setSize(PixelHelper.getPixels(mContext, 38));
        btnDetail.setLayoutParams(btnParams);
        btnDetail.setTag(ButtonStates.Detail);
        btnDetail.setOnClickListener(buttonClickListener);

        addView(btnDetail);
    }

    /**
     * Constructor
     * */
    public ButtonsPanel(Context context) {
        super(context);

        mContext = context;

        initializeComponent();

        // Click handlers are attached here, after initializeComponent has created the buttons; the
        // fields are null before that.
        _btnSpech.setOnClickListener(buttonClickListener);
        _btnCopy.setOnClickListener(buttonClickListener);
        _btnTranslate.setOnClickListener(buttonClickListener);
        _btnShare.setOnClickListener(buttonClickListener);

    }

    private boolean mInitialized = false;
    private void initializeComponent() {

        // The guard makes the build run only once per panel, so the buttons cannot be added twice.
        if (mInitialized) return;
        mInitialized = true;

        int paddings = PixelHelper.getPixels(mContext, 4);

        LayoutParams btnParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(paddings, 0, paddings, 0);

        this.setOrientation(HORIZONTAL);
        // The panel itself and every button below share this single params object with 4 dp side
        // margins.
        this.setLayoutParams(btnParams);

        int buttonSize = PixelHelper.getPixels(mContext, 38);

        /**
         * Initialize spech button
         * */
        _btnSpech = new FlatButton(mContext);
        _btnSpech.setSymbol(Symbols.Sound);
        _btnSpech.setSize(buttonSize);
        _btnSpech.setLayoutParams(btnParams);
        _btnSpech.setTag(ButtonStates.Spech);

        /**
         * Initialize copy button
         * */
        _btnCopy = new FlatButton(mContext);
        _btnCopy.setSymbol(Symbols.Copy);
        _btnCopy.setSize(buttonSize);
        _btnCopy.setLayoutParams(btnParams);
        _btnCopy.setTag(ButtonStates.Copy);

        /**
         * Initialize translate button
         * */
        _btnTranslate = new FlatButton(mContext);
        _btnTranslate.setSymbol(Symbols.Translate);
        _btnTranslate.setSize(buttonSize);
        _btnTranslate.setLayoutParams(btnParams);
        _btnTranslate.setTag(ButtonStates.Translate);

        /**
         * Initialize share button
         * */
        _btnShare = new FlatButton(mContext);
        _btnShare.setSymbol(Symbols.Share);
        _btnShare.setSize(buttonSize);
        _btnShare.setLayoutParams(btnParams);
        _btnShare.setTag(ButtonStates.Share);

        /**
         * Add buttons to panel
         * */
        addView(_btnSpech);
        // Children appear from left to right in the order they are added: speech, copy, translate,
        // share, then any detail button added later.
        addView(_btnCopy);
        addView(_btnTranslate);
        addView(_btnShare);

    }
}

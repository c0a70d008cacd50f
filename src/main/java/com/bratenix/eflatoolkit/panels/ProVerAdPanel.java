/*
 * Shows one full-banner-height upgrade button and throttles how often it may appear, through a
 * timestamp kept in Settings. Clicks on the button are forwarded to whatever listener was stored
 * through the panel's setOnClickListener. canShow and updateLastTime share the
 * "lastAdsShowingTime" key, so callers check one and record the other.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.google.android.gms.ads.AdSize;

public class ProVerAdPanel extends RelativeLayout {
	private View.OnClickListener mOnClickListener; 
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}
	
	public ProVerAdPanel(Context context) {
		super(context);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The button takes the smart-banner height so that it fills the space a banner would use.
		layoutParams.height = AdSize.SMART_BANNER.getHeightInPixels(context);
		
		IconicTextButton iconicTextButton  = new IconicTextButton(context);
		iconicTextButton.setSymbol(Symbols.Like);
		iconicTextButton.setText("Get Premium Upgrade and Remove Ads");
		iconicTextButton.setTextSize(17);
		iconicTextButton.setBackground(Color.argb(255, 0, 178, 0));
		iconicTextButton.setTextColor(Color.argb(255, 255, 255, 255));
		iconicTextButton.setPressedForeground(Color.argb(255, 0, 178, 0));
		iconicTextButton.setPressedBackground(Settings.getBackColor());
		iconicTextButton.setLayoutParams(layoutParams);
		
		addView(iconicTextButton);
		
		iconicTextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click before any listener has been stored does nothing.
				if(mOnClickListener != null)
					mOnClickListener.onClick(v);
			}
		});
	}
	
	
	public static boolean canShow(){
		// The default of 0 makes the first check pass; 1000 * 60 * 60 = 3600000 ms, so the panel
		// may show once an hour.
		long lastLong = Settings.getLong("lastAdsShowingTime", 0);
		return (System.currentTimeMillis() - lastLong)
				> (1000 * 60 * 60);
	}
	
	public static void updateLastTime(){
		Settings.setLong("lastAdsShowingTime", System.currentTimeMillis());
	}
}

/*
 * Builds a fixed-height header bar in the theme color, holding a back glyph and a title inside one
 * clickable horizontal container. The bar is a RelativeLayout built from the application context,
 * while the passed activity is kept so that a tap on the container can finish it. Text, size and
 * colors are all set here in the constructor, and the header exposes no setters for changing them
 * later.
 */
package com.bratenix.eflatoolkit.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class PageHeader extends RelativeLayout {
	
	/**
	 * Kept only so the click handler can finish the activity; the views themselves use the
	 * application context.
	 */
	private final Activity mActivity;
	
	public PageHeader(Activity activity, String text){
		super(activity.getApplicationContext());
		this.mActivity = activity;
		
		Context context = activity.getApplicationContext();
		
		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 33f height is passed through PixelHelper, while the margins below are raw pixel
		// values passed straight to setMargins.
		mainLayoutParams.height = PixelHelper.getPixels(context, 33f);
		setLayoutParams(mainLayoutParams);
		
		setBackgroundColor(Settings.getThemeColor());
		
		LinearLayout firstContainer = new LinearLayout(context);
		firstContainer.setOrientation(LinearLayout.HORIZONTAL);
		firstContainer.setClickable(true);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(20, 0, 0, 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		TextView prevBtn = new TextView(context);
		// The glyph comes from a font asset, so it displays as intended only when that asset is
		// bundled.
		prevBtn.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
		prevBtn.setText(Symbols.Previous.text);
		prevBtn.setTextSize(21);
		prevBtn.setTextColor(Color.argb(255, 255, 255, 255));
		prevBtn.setIncludeFontPadding(false);
		prevBtn.setGravity(Gravity.CENTER_VERTICAL);
		prevBtn.setLayoutParams(layoutParams);
		
		// A fresh params object is needed because the glyph keeps the earlier instance; the title
		// gets a smaller left margin.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 0, 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		TextView title = new TextView(context);
		title.setLayoutParams(layoutParams);
		title.setText(text);
		title.setTextSize(18);
		title.setTextColor(Color.argb(255, 255, 255, 255));
		
		firstContainer.addView(prevBtn);
		firstContainer.addView(title);
		
		addView(firstContainer);
		
		// The listener sits on the container, so a tap on either the glyph or the title finishes
		// the activity.
		firstContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}
}

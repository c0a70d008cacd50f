/*
 * Draws a life meter on a 0 to 100 scale. It shows a bordered rectangle, a coloured fill whose
 * width and colour follow the life value, and the number centred on top. Every change goes through
 * setLife, which clamps the value, resizes and recolours the fill, updates the text and calls the
 * finished listener when life is 0. gather applies a signed delta to the current value.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

class LifeBar extends RelativeLayout {

	public interface OnLifeFinishedListener{
		public void finished();
	}
	
	private final Context mContext;	
	private final TextView mTxtLife;
	private final RectangleView mRectFill;
	private final RectangleView mRectBorder;
	
	private static final int _maxLife = 100;
	private static final int _minLife = 0;
	
	private int mLife = _maxLife;
	
	private OnLifeFinishedListener mOnLifeFinishedListener;
	
	public LifeBar(Context context) {
		super(context);
		
		mContext = context;
		
		RelativeLayout.LayoutParams borderParam = new RelativeLayout.LayoutParams(
				 android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				 LayoutParams.WRAP_CONTENT);
		
		
		borderParam.height = PixelHelper.getPixels(mContext, 60);
		
		mRectBorder = new RectangleView(mContext);
		
		mRectBorder.setStrokeWidth(2.0f);
		mRectBorder.setStrokeColor(Settings.getFontColor());
		mRectBorder.setLayoutParams(borderParam);
		
		RelativeLayout.LayoutParams fillParam = new RelativeLayout.LayoutParams(
				 android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				 LayoutParams.WRAP_CONTENT);
		
		fillParam.height = PixelHelper.getPixels(mContext, 60);
		fillParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 

		mRectFill = new RectangleView(mContext);
		
		mRectFill.setColor(getLifeColor());
		mRectFill.setStrokeWidth(2.0f);
		mRectFill.setStrokeColor(Color.argb(1, 0, 0, 0));
		

		mRectFill.setLayoutParams(fillParam);
		
		LayoutParams textParam = new LayoutParams(
				 LayoutParams.WRAP_CONTENT, 				 
				 LayoutParams.WRAP_CONTENT);

		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParam.addRule(RelativeLayout.CENTER_VERTICAL); 

		mTxtLife = new TextView(mContext);

		mTxtLife.setTextSize(24.0f);
		mTxtLife.setText(String.valueOf(mLife));
		mTxtLife.setTextColor(Settings.getFontColor());
		mTxtLife.setLayoutParams(textParam);
		
		// Added in this order so the fill draws over the border and the number over both.
		addView(mRectBorder);
		addView(mRectFill);
		addView(mTxtLife);
	}
	
	public int getLife(){
		return mLife;
	}
	
	public void setLife(int value){
		mLife = value;
		
		onLifeChanged();
	}

	public void setOnLifeFinishedListener(OnLifeFinishedListener listener){
		mOnLifeFinishedListener = listener;
	}
	
	private void onLifeChanged(){
		if(mLife > _maxLife) mLife = _maxLife;
		else if(mLife < _minLife) mLife = _minLife;
		
		mRectFill.setColor(getLifeColor());
		// Fill width is the measured width scaled by life, e.g. 400 px at life 75 gives 300 px.
		// Before the first layout the measured width is 0, so onSizeChanged sets it again.
		mRectFill.getLayoutParams().width = (int)(getMeasuredWidth()*(mLife/(float)_maxLife));
		mTxtLife.setText(String.valueOf(mLife));
		
		// Fires on every change that leaves life at 0, including repeated ones, so a listener may
		// be called more than once per game.
		if(mLife == 0 && mOnLifeFinishedListener != null) mOnLifeFinishedListener.finished();
	}

	private int getLifeColor(){		
		// Red falls and green rises with life: 100 gives (30, 230, 5), 50 gives (130, 130, 5) and
		// 0 gives (230, 30, 5).
		return Color.argb(255, 30+(2*(_maxLife - mLife)), 30+(2*mLife), 5);
	}
	
	public void gather(int delta){
		setLife(mLife + delta);
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		
		// On resize the fill is rescaled to the new width, 4 pixels under the proportional value,
		// e.g. w 400 and life 50 give 196.
		mRectFill.getLayoutParams().width = (int)(w*mLife/(float)_maxLife)-4;
	}
}

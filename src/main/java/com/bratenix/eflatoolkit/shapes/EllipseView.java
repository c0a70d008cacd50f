/*
 * Draws a circle whose radius is half the smaller side of the view, filled with mFillPaint and
 * outlined with mStrokePaint. The fill starts fully transparent and the outline starts as a
 * 1-pixel line in the Settings font colour. onSizeChanged sets the radius that onDraw uses, and
 * the setters repaint only once the view has drawn at least once.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class EllipseView extends View {
    //region Common Variables
    //=============================================================================================================
    private final Paint mFillPaint;
    private final Paint mStrokePaint;
    private float mRadius;
    //=============================================================================================================
    //endregion
    //region Constructor
    //=============================================================================================================
    public EllipseView(Context context)
    {
        super(context);
        mFillPaint = new Paint();
        // An alpha of 0 makes the fill invisible, so only the outline shows until setColor is
        // called.
        mFillPaint.setColor(Color.argb(0, 0, 0, 0));
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Settings.getFontColor());
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setStyle(Paint.Style.STROKE);

    }
    //=============================================================================================================
    //endregion
    //region Common Methods
    //=============================================================================================================
    public void setColor(int color)
    {
        mFillPaint.setColor(color);
        if(isDrawn)
            invalidate();
    }

    public void setStrokeColor(int color)
    {
        mStrokePaint.setColor(color);
        if(isDrawn)
            invalidate();
    }

    public void setStrokeWidth(float width)
    {
        mStrokePaint.setStrokeWidth(width);
        if(isDrawn)
            invalidate();
    }

    /**
     * Becomes true on the first onDraw. Before that, the setters only change the paints and leave
     * the first draw to pick them up.
     */
    private boolean isDrawn = false;

    @Override
    protected void onDraw(Canvas canvas)
    {
        isDrawn = true;
    	// The centre sits at (mRadius, mRadius), near the top-left corner, and the radius is
    	// shrunk by half the stroke so the outline stays inside the view. For a 100 by 60 view
    	// with a stroke of 2, the radius is 30 and the circle is drawn at (30, 30) with radius 29.
    	canvas.drawCircle(mRadius, mRadius, mRadius - mStrokePaint.getStrokeWidth()/2, mFillPaint);
        canvas.drawCircle(mRadius, mRadius, mRadius - mStrokePaint.getStrokeWidth()/2, mStrokePaint);

    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

        // Integer division runs before the float assignment, so an odd side loses its half:
        // min(101, 120)/2 gives 50, not 50.5.
        mRadius = Math.min(w, h)/2;
	}
    //=============================================================================================================
    //endregion
}

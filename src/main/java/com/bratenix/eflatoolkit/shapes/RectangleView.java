/*
 * Fills a rectangle over the whole view and outlines it with four separate lines inset by half the
 * stroke width. onSizeChanged resets the corners to (0, 0) and (w, h), and onDraw reads them. As
 * in EllipseView, the fill starts transparent, the outline starts as a 1-pixel line in the
 * Settings font colour, and the setters repaint only after the first draw.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class RectangleView extends View {
    //region Common Variables
    //=============================================================================================================
    private final Paint mFillPaint;
    private final Paint mStrokePaint;
    private Coordinate mCoordinate;
    //=============================================================================================================
    //endregion
    //region Constructor
    //=============================================================================================================
    public RectangleView(Context context)
    {
        super(context);
        mFillPaint = new Paint();
        // An alpha of 0 hides the fill, so only the border shows until setColor is called.
        mFillPaint.setColor(Color.argb(0, 0, 0, 0));
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Settings.getFontColor());
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // All corners start at zero, which gives an empty rectangle until the first size change
        // supplies the real bounds.
        mCoordinate = new Coordinate();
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
        mFillPaint.setStrokeWidth(width);
        if(isDrawn)
            invalidate();
    }

    /**
     * Set by the first onDraw. Before that, the setters only update the paints.
     */
    private boolean isDrawn = false;

    @Override
    protected void onDraw(Canvas canvas)
    {
        isDrawn = true;
        float strokeWidth = mStrokePaint.getStrokeWidth();
    	canvas.drawRect(mCoordinate.X1, mCoordinate.Y1, mCoordinate.X2, mCoordinate.Y2, mFillPaint);
        // border is drawn as four lines kept inside the bounds
        canvas.drawLine(mCoordinate.X1, mCoordinate.Y1+strokeWidth/2, mCoordinate.X2, mCoordinate.Y1+strokeWidth/2, mStrokePaint);
        // The vertical sides run from Y1+stroke to Y2-stroke, so they start and stop where the
        // horizontal lines end. For a 100-pixel-high view with a stroke of 4, the top line sits at
        // y=2 and covers 0 to 4, and the right side runs from 4 to 96 at x=w-2.
        canvas.drawLine(mCoordinate.X2-strokeWidth/2, mCoordinate.Y1+strokeWidth, mCoordinate.X2-strokeWidth/2, mCoordinate.Y2-strokeWidth, mStrokePaint);
        canvas.drawLine(mCoordinate.X2, mCoordinate.Y2-strokeWidth/2, mCoordinate.X1, mCoordinate.Y2-strokeWidth/2, mStrokePaint);
        canvas.drawLine(mCoordinate.X1+strokeWidth/2, mCoordinate.Y2-strokeWidth, mCoordinate.X1+strokeWidth/2, mCoordinate.Y1+strokeWidth, mStrokePaint);

    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

        // A new Coordinate replaces the old one, so the rectangle always matches the latest size.
        mCoordinate = new Coordinate(0, 0, w, h);
	}
    //=============================================================================================================
    //endregion
}

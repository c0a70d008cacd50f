/*
 * Draws one straight line between the two points of a Coordinate, using a single paint whose
 * colour starts as the Settings font colour. setCoordinate must be called before the view first
 * draws, because mCoordinate starts null and onDraw reads its fields.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class LineView extends View {
    //region Common Variables
    //=============================================================================================================
    private final Paint mPaint;
    /**
     * Holds the caller's object, not a copy, so later changes to its fields show up on the next
     * draw.
     */
    private Coordinate mCoordinate;
    //=============================================================================================================
    //endregion
    //region Common Methods
    //=============================================================================================================
    public void setColor(int color)
    {
    	mPaint.setColor(color);
    }
    public void setStrokeWidth(float width)
    {
    	// Without this call the paint keeps Android's default width of 0, which draws a hairline.
    	mPaint.setStrokeWidth(width);
    }
    public void setCoordinate(Coordinate coordinate)
    {
    	mCoordinate = coordinate;
        // Only refreshes the drawable state; this call does not schedule a redraw of the line.
        refreshDrawableState();
    }
    //=============================================================================================================
    //endregion
    //region Constructor
    //=============================================================================================================
    public LineView(Context context)
    {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(Settings.getFontColor());
    }
    //=============================================================================================================
    //endregion
    //region Override Methods
    //=============================================================================================================
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The coordinates are view-local pixels, so points outside the view's bounds are clipped.
        canvas.drawLine(mCoordinate.X1, mCoordinate.Y1, mCoordinate.X2, mCoordinate.Y2, mPaint);
    }
    //=============================================================================================================
    //endregion
	
}

/*
 * Holds two corner points, (X1, Y1) and (X2, Y2), as public mutable ints that LineView and
 * RectangleView read when drawing. The four-argument constructor takes them in x1, y1, x2, y2
 * order, not in field order.
 */
package com.bratenix.eflatoolkit.shapes;

public class Coordinate {
    //region Common Variables
    //=============================================================================================================
    public int X1;
    public int X2;
    public int Y1;
    public int Y2;
    //=============================================================================================================
    //endregion
    //region Constructor
    //=============================================================================================================
    public Coordinate()
    {
    }

    public Coordinate(int x1, int y1, int x2, int y2)
    {
        X1 = x1;
        X2 = x2;
        Y1 = y1;
        Y2 = y2;
    }
    //=============================================================================================================
    //endregion
}

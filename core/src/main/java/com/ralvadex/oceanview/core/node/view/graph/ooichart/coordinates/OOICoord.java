package com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates;

/**
 * A point in the data frame of a graph: x on the horizontal axis and y on the vertical axis, in
 * the units of the axes rather than in pixels. OOIChart.map gives one for a pixel location.
 */
public class OOICoord {

    private final double x;
    private final double y;

    /**
     * @param x value on the horizontal axis
     * @param y value on the vertical axis
     */
    public OOICoord( double x, double y ) {
        this.x = x;
        this.y = y;
    }

    /**
     * @return the value on the horizontal axis
     */
    public double getX() {
        return x;
    }

    /**
     * @return the value on the vertical axis
     */
    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}

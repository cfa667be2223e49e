package com.ralvadex.spam.advancedprocessing.colorspaces;

/**
 * A point in two dimensions, e.g. an x,y chromaticity or an a*,b* pair. The coordinates can be
 * changed after construction, so a point handed out by a Polygon edits that polygon's vertex.
 */
public class Point2D {

    /**
     * A point at the origin.
     */
    public Point2D() {
        this(0.0, 0.0);
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Euclidean distance to another point.
     */
    public double distance(Point2D other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    /**
     * @return "(x, y)"
     */
    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }

    private double x = 0.0;
    private double y = 0.0;
}

/*
 * Bundles the pixel areas and data ranges for a graph into one object so every graph object can
 * read the same layout. A constructor sets each value once into a final field, and the getters
 * hand back exactly what was stored.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class encapsulates all of the graph specifications that all graph objects must know about.
 */
public class GraphSpecification {
    /**
     * Builds an empty specification. Every rectangle is zero-sized at 0,0, the origin pixel is
     * 0,0, and all four data limits are 0.0, so neither axis spans any data range.
     */
    public GraphSpecification() {
        chartDataAreaPixels = new Rectangle();
        graphBoundsPixels = new Rectangle();
        xAxisAreaPixels = new Rectangle();
        yAxisAreaPixels = new Rectangle();
        graphOriginPixel = new Point();
        xAxisDataMinimum = 0.0;
        xAxisDataMaximum = 0.0;
        yAxisDataMinimum = 0.0;
        yAxisDataMaximum = 0.0;
    }

    /**
     * Stores each argument as given. The rectangles and the point are kept by reference, not
     * copied, so later changes the caller makes to them show through the getters.
     */
    public GraphSpecification(Rectangle chartDataAreaPixels,
            Rectangle graphBoundsPixels,
            Rectangle xAxisAreaPixels,
            Rectangle yAxisAreaPixels,
            Point graphOriginPixel,
            double xAxisDataMinimum,
            double xAxisDataMaximum,
            double yAxisDataMinimum,
            double yAxisDataMaximum) {
        this.chartDataAreaPixels = chartDataAreaPixels;
        this.graphBoundsPixels = graphBoundsPixels;
        this.xAxisAreaPixels = xAxisAreaPixels;
        this.yAxisAreaPixels = yAxisAreaPixels;
        this.graphOriginPixel = graphOriginPixel;
        this.xAxisDataMinimum = xAxisDataMinimum;
        this.xAxisDataMaximum = xAxisDataMaximum;
        this.yAxisDataMinimum = yAxisDataMinimum;
        this.yAxisDataMaximum = yAxisDataMaximum;
    }

    public Rectangle getChartDataAreaPixels() {
        return this.chartDataAreaPixels;
    }

    public Rectangle getGraphBoundsPixels() {
        return graphBoundsPixels;
    }

    public Point getGraphOriginPixel() {
        return graphOriginPixel;
    }

    public Rectangle getxAxisAreaPixels() {
        return xAxisAreaPixels;
    }

    public Rectangle getyAxisAreaPixels() {
        return yAxisAreaPixels;
    }

    public double getxAxisDataMaximum() {
        return xAxisDataMaximum;
    }

    public double getxAxisDataMinimum() {
        return xAxisDataMinimum;
    }

    public double getyAxisDataMaximum() {
        return yAxisDataMaximum;
    }

    public double getyAxisDataMinimum() {
        return yAxisDataMinimum;
    }

    /**
     * Final only fixes which object each field refers to. The Rectangle and Point objects stay
     * mutable, and the getters return those same objects directly.
     */
    private final Rectangle chartDataAreaPixels;
    private final Rectangle graphBoundsPixels;
    private final Rectangle xAxisAreaPixels;
    private final Rectangle yAxisAreaPixels;
    private final Point graphOriginPixel;
    private final double xAxisDataMinimum;
    private final double xAxisDataMaximum;
    private final double yAxisDataMinimum;
    private final double yAxisDataMaximum;
}

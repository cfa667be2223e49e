/*
 * Names the marker shapes that may be drawn at data points.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

public enum MarkerStyles {
    CROSS, CIRCLE, TRIANGLE, SQUARE;
}

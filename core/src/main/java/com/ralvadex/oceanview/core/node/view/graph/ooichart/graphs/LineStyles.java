/*
 * Names the dash patterns a graph line may be drawn with.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

public enum LineStyles {
    SOLID, LONG_DASH, SHORT_DASH, DASH, DASH_DOT;
}

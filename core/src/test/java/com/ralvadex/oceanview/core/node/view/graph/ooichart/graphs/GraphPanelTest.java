package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

import org.junit.Test;

public class GraphPanelTest {

    @Test(timeout = 10000)
    public void logarithmicVerticalAxisGridEndsWithDefaultDecadeWidth() {
        GraphPanel panel = new GraphPanel();
        panel.setIsVerticalAxisLogarithmic(true);
        panel.setYGridLogarithmicData(20, 10, 3);
        panel.setXGridData(10, 0);
        panel.setYGridData(10, 0);
    }
}

package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;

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

    @Test(timeout = 10000)
    public void clearedCoefficientsPaintWithoutPolynomial() throws Exception {
        EventQueue.invokeAndWait(() -> {
            GraphPanel panel = new GraphPanel();
            panel.setSize(200, 100);
            panel.setYAxisHeight(100);
            panel.setXMax(10);
            panel.setYMax(100);
            panel.enabledPolynomialPlotting(true);
            panel.setPolynomialCoefficients(new double[] {1, 2});
            panel.setPolynomialCoefficients(null);
            panel.paintComponent(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).getGraphics());
        });
    }
}

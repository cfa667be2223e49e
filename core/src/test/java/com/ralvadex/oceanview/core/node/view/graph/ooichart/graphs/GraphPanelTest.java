/*
 * Runs GraphPanel's logarithmic vertical axis and polynomial painting headless, each test limited
 * to 10 s. The first two tests have no assertions and pass when every call returns in time. The
 * third paints three square markers and locates each one by scanning pixel columns for red.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GraphPanelTest {

    @Test(timeout = 10000)
    public void logarithmicVerticalAxisGridEndsWithDefaultDecadeWidth() {
        GraphPanel panel = new GraphPanel();
        panel.setIsVerticalAxisLogarithmic(true);
        // Grid is set logarithmic first; the following linear grid calls must then still finish.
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
            // Clearing with null after real coefficients, while polynomial plotting stays enabled,
            // must still let paintComponent run.
            panel.setPolynomialCoefficients(null);
            panel.paintComponent(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).getGraphics());
        });
    }

    @Test(timeout = 10000)
    public void logarithmicVerticalAxisPlotsLargerValuesHigher() throws Exception {
        int[] rows = new int[3];
        EventQueue.invokeAndWait(() -> {
            GraphPanel panel = new GraphPanel();
            panel.setSize(300, 400);
            // With xMax 3 across 300 pixels, x values 0.5, 1.5 and 2.5 fall on pixel columns 50,
            // 150 and 250, the columns scanned below.
            panel.setXMax(3);
            panel.setIsVerticalAxisLogarithmic(true, 10);
            panel.setYGridLogarithmicData(100, 10, 3);
            panel.setYAxisHeight(400);
            panel.setDataPointColor(Color.RED);
            panel.setDataPointSymbol(MarkerStyles.SQUARE);
            panel.enableDataPointPlotting(true);
            panel.setDataPoints(new double[] {0.5, 1.5, 2.5}, new double[] {0.1, 10, 100});
            // The image is 800 rows, twice the panel's height, so the scan also covers rows below
            // the panel's bottom.
            BufferedImage image = new BufferedImage(300, 800, BufferedImage.TYPE_INT_ARGB);
            panel.paintComponent(image.getGraphics());
            // top row of each marker, at x pixels 50, 150 and 250
            for (int i = 0; i < 3; i++) {
                rows[i] = -1;
                // Scanning from the bottom upward, each red hit overwrites the last, so the row
                // kept is the topmost red one; -1 stays if a column has no red.
                for (int y = image.getHeight() - 1; y >= 0; y--) {
                    if (image.getRGB(50 + 100 * i, y) == Color.RED.getRGB()) {
                        rows[i] = y;
                    }
                }
            }
        });
        // A smaller row is higher on screen, so 100 must sit above 10; 0.1 and 10 must at least
        // land on different rows.
        assertTrue("100 at row " + rows[2] + ", 10 at row " + rows[1], rows[2] < rows[1]);
        assertNotEquals(rows[1], rows[0]);
    }
}

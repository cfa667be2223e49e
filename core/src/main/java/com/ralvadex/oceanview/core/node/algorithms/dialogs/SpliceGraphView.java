package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.options.ExtColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JPanel;

/**
 * Used to generate the preview panel for the splicing of the spectra
 */
public class SpliceGraphView extends JPanel {
    /**
     * Default width of the graph
     */
    private static final int GRAPH_WIDTH = 500;
    /**
     * Default height of the graph
     */
    private static final int GRAPH_HEIGHT = 100;
    /**
     * Collection for all contained colors for the specified graph
     */
    List<ExtColor> color;
    /**
     * Collection of all the wavelengths to be plotted.
     */
    private double[] wavelengths;
    /**
     * All pixels related to that wavelength.
     */
    private double[] pixels;


    /**
     * Creates a new instance of SpliceGraphView
     *
     * @param wavelengths wavelengths used in that graph
     * @param pixels pixels used in that graph
     * @param layer color used to highlight the selected range
     */
    public SpliceGraphView(double[] wavelengths, double[] pixels, Color layer) {
        initComponents();
        setDoubleBuffered(true);
        setSize(GRAPH_WIDTH, GRAPH_HEIGHT);
        this.wavelengths = wavelengths;
        this.pixels = pixels;
        this.layer = layer;
        // Uses the 500 by 100 size set above, so the first plot has 500 points.
        rescaleTrendData();
    }

    /**
     * Rescales the vertical range.
     * Recalculate the x and y for the wavelength provided.  Proceeds
     * iteratively to map the wavelengths in relation to its point on the x-axis.
     */
    public void rescaleTrendData() {
        // Shares the lock with paintComponent so a paint never sees xvalues and yvalues of
        // different lengths.
        synchronized (this) { // make sure thread-safe with paintComponent X capture
            // No data: clear the plotted points
            if ((wavelengths == null) || (pixels == null)) {
                xvalues = new int[0];
                yvalues = new int[0];
                return;
            }
            int width = getWidth();
            int height = getHeight();
            // One plotted point per column of the current width.
            yvalues = new int[width];
            xvalues = new int[width];
            double maxPixelValue = 0;
            for (int i = 0; i < pixels.length; i++) {
                if (pixels[i] > maxPixelValue) {
                    maxPixelValue = pixels[i];
                }
            }
            // Example: with a height of 100 and a maximum of 2000, the factor is 99/2000 = 0.0495,
            // and a value of 1000 plots at 100-49.5 = 50.5, which is clamped to the range 1 to 99
            // and gives 50.
            double verticalScaleFactor = (height - 1) / maxPixelValue;
            double currentPercentage;
            for (int i = 0; i < width; i++) {
                currentPercentage = (double) i / width;
                // Column i samples index floor(length*i/width), so 2000 points over 500 columns
                // puts column 10 at index 40; pixels is indexed with this value, so it needs at
                // least as many entries as wavelengths.
                int pixel = (int)(wavelengths.length * currentPercentage);
                xvalues[i] = i;
                yvalues[i] = (int) Math.min(
                    Math.max(height - (pixels[pixel] * verticalScaleFactor),
                    1), height - 1);
            }
        }
    }

    /**
     * Responsible for the display of the contained data.  Primarily draws the
     * supplied wavelengths and their respective pixels.
     *
     * @param g Graphics context to use for the drawing
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g.create();
        synchronized (this) { // make sure thread-safe with rescaleTrendData xvalues changes
            // clear trend display
            g2d.setColor(Color.WHITE);
            // Three bands are drawn: white before startColumn, the layer colour from startColumn
            // to endColumn inclusive, and white after.
            g2d.fillRect(0, 0, startColumn + 1, getHeight()); // start
            g2d.setColor(layer);
            g2d.fillRect(startColumn, 0, endColumn - startColumn + 1, getHeight()); // blend
            g2d.setColor(Color.WHITE);
            g2d.fillRect(endColumn, 0, getWidth() - endColumn + 1, getHeight()); // end
            g2d.setColor(Color.BLACK);
            g2d.drawPolyline(getXvalues(), getYvalues(), getXvalues().length);
            g2d.setColor(Color.BLACK);
            g2d.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1); // x-axis
            g2d.drawLine(0, 0, 0, getHeight() - 1); // y-axis
        }
        g2d.dispose();
    }

    /**
     * Sets the first column of the highlighted range and repaints.
     *
     * @param startColumn Starting column of the highlighted range
     */
    public void setStartColumn(int startColumn) {
        this.startColumn = startColumn;
        // Paints straight onto the component's graphics instead of queuing a repaint; this is
        // skipped while getGraphics returns null.
        Graphics g = super.getGraphics();
        if (g != null) {
            paintComponent(g);
            g.dispose();
        }
    }

    /**
     * Sets the last column of the highlighted range and repaints.
     *
     * @param endColumn Ending column of the highlighted range
     */
    public void setEndColumn(int endColumn) {
        this.endColumn = endColumn;
        Graphics g = super.getGraphics();
        if (g != null) {
            paintComponent(g);
            g.dispose();
        }
    }

    /**
     * Return the x-axis positions of the plotted points
     * @return int[] >> collection of the x-axis related values
     */
    public int[] getXvalues() {
        return xvalues;
    }

    /**
     * Return the y-axis positions of the plotted points
     * @return int[] >> collection of the y-axis related values
     */
    public int[] getYvalues() {
        return yvalues;
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    /**
     * Collection of all x axis positions for the graph being plotted.
     */
    private int[] xvalues = new int[0];
    /**
     * Collection of all y axis position for that graph being plotted.
     */
    private int[] yvalues = new int[0];
    /**
     * Position of the starting column for the graph display
     */
    private int startColumn = 1;
    /**
     * Position of the ending column for the graph display
     */
    private int endColumn = 2;
    /**
     * Color used to highlight the selected range on the display
     */
    private Color layer;
}

package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.openide.util.Exceptions;

/**
 * Draws the x and y values as one polyline. The line is clipped to the chart data area and to the
 * box around the drawn points. Pixel x positions are cached between paints until xValuesDirty is
 * set.
 */
public class TrendlineLayer extends SSChartLayerBase
        implements ResizeListener {

    public TrendlineLayer(LayeredGraph graph) {
        super(graph);
        // Forces pixel x positions to be computed on the first paint.
        this.xValuesDirty = true;
    }

    /**
     * @param data may be null, if this layer added after graph displayed empty
     */
    @Override
    public void init(Data data) {
        super.init(data);
        // Also covers null data. The layer stays uninitialised and paints nothing.
        if (xValues == null) {
            return;
        }

        length = xValues.length;
        if (data.getPreferredDisplayMethod() == DisplayMethod.STRIP_CHART_DISPLAY) {
            // Strip-chart data switches the chart's x axis to time formatting; nothing here
            // switches it back.
            graph.getChart().enableXAxisTimeFormatting(true);
        }
        initialized = true;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (null == yValues || null == xValues || 0 == yValues.length || 0 == xValues.length) {
            return;
        }

        if (initialized == false) {
            return;
        }

        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(trendlineColor);

        try {
            // A clean flag reuses the cached x, start, end and length.
            if (true == xValuesDirty) {
                // search only relevant index elements, keeping one extra value off each end so line can exceed bounds
                start = Math.max(0, arrayIndexOfDataMin - 1);
                // End is exclusive. Min 10 and max 20 give start 9 and end 21, which is indexes
                // 9..20 and a length of 12.
                end = Math.min(xValues.length, arrayIndexOfDataMax + 1);
                // generate xValues for use with all trendline painting
                length = end - start;
                if (length < 1) {
                    // Returns with the dirty flag still set, so the next paint recomputes.
                    return;
                }
                x = new int[length];

                // fill the pixel array from the end of the visible index range backwards
                int i = end - 1;
                // Writes x[j] from xValues[start + j]. j is decremented in the body, not the
                // header.
                for (int j = (length - 1); j >= 0; i--) {
                    x[j] = mapXDataToPixel(xValues[i]);

                    j--;
                }
                // x1, min x value; w, width of box; y1, min y value; h, height of box
                x1 = x[0];
                w = Math.abs(x[(length - 1)] - x1);

                // Takes the smaller end as the left edge, so descending x values also give a valid
                // box.
                if (x1 > x[(length - 1)]) {
                    x1 = x[(length - 1)];
                }
                xValuesDirty = false;
            }

            if (length < 1) {
                return;
            }
            // y values are recomputed on every paint as they may change
            int[] y = new int[length];
            // A start past the y array seeds from the last y value. The seed is truncated to int
            // before mapping, unlike the loop values.
            if (start >= yValues.length) {
                yMin = mapYDataToPixel((int) yValues[yValues.length - 1]);
            } else {
                yMin = mapYDataToPixel((int) yValues[start]);
            }

            yMax = yMin;

            int j;

            int i = end - 1;
            for (j = length - 1; j >= 0 && i >= 0; i--) {

                //Y values are inverted as origin is top left.    
                if (i >= yValues.length) {
                    return;
                }

                final int yTemp = mapYDataToPixel(yValues[i]);
                y[j] = yTemp;

                if (yTemp < yMin) {
                    yMin = yTemp;
                }
                if (yTemp > yMax) {
                    yMax = yTemp;
                }
                j--;
            }

            // Pads one pixel above and below the extreme points so a line at those extremes stays
            // inside the clip.
            int y1 = yMin - 1;
            int h = yMax + 1 - y1;

            //Restrict the drawing of this layer to within the chart area (as defined by the axes).
            final Rectangle area = this.graph.getChart().getGraphSpecification().getChartDataAreaPixels();
            // reuse the clip rectangle, updating it with x1, w, y1 and h
            clipRect.setRect(x1, y1, w, h);
            // Writes the intersection back into the reused rectangle. No overlap leaves an empty
            // size, which clips everything.
            Rectangle.intersect(area, clipRect, clipRect);

            // now we can draw
            g2d.setStroke(new BasicStroke(trendWidth));

            // Narrows any clip already set on the graphics.
            g2d.clipRect((int) clipRect.getX(), (int) clipRect.getY(), (int) clipRect.getWidth(), (int) clipRect.getHeight());

            // Draws only when the cached x and the fresh y arrays both match length.
            if (0 != length && x.length == length && y.length == length) {
                g2d.drawPolyline(x, y, length);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Index errors are logged and this frame is skipped instead of escaping the paint
            // call.
            Exceptions.printStackTrace(e);
            return;
        }
    }

    @Override
    public String getLayerName() {
        return "Trendline Layer";
    }


    /**
     * @param evt the resizeEvent of interest
     */
    @Override
    public void chartResized(ResizeEvent evt) {
        final GraphSpecification spec = graph.getChart().getGraphSpecification();
        // The posted update takes effect after this event returns and uses the axis limits as the
        // new window.
        setWindow(spec.getxAxisDataMinimum(), spec.getxAxisDataMaximum(),
                spec.getyAxisDataMinimum(), spec.getyAxisDataMaximum());
    }

    public Color getTrendlineColor() {
        return trendlineColor;
    }

    public String getTrendlineName() {
        return trendlineName;
    }

    /**
     * Returns the part of the trendline name before the first colon.
     */
    public String getAbbreviateName() {
        return abbreviateName;
    }

    public int getId() {
        return id;
    }

    public void setTrendlineColor(Color trendlineColor) {
        this.trendlineColor = trendlineColor;
    }

    public void setTrendlineName(String trendlineName) {
        this.trendlineName = trendlineName;
        // A name without a colon becomes its own abbreviation. A name starting with a colon gives
        // an empty one.
        String[] match = trendlineName.split(":");
        abbreviateName = match[0];
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Static, so the width applies to every trendline layer on its next paint.
     */
    public static void setTrendWidth(int aTrendWidth) {
        trendWidth = aTrendWidth;
    }

    public Color getBaselineColor() {
        return baselineColor;
    }

    public void setBaselineColor(Color baselineColor) {
        this.baselineColor = baselineColor;
    }

    /**
     * pixel values for trendline drawing
     */
    protected Rectangle clipRect = new Rectangle(0, 0, 0, 0);
    protected int yMin;
    protected int yMax;
    protected int[] x;
    protected int start;
    protected int end;
    protected int length;
    // pixel values for clip rectangle
    protected int x1;
    protected int w;
    private static int trendWidth = 1;
    protected boolean initialized = false;
    protected String trendlineName = "";
    private String abbreviateName = "";
    protected Color trendlineColor = Color.RED;
    private Color baselineColor = Color.RED;
    private int id;
}

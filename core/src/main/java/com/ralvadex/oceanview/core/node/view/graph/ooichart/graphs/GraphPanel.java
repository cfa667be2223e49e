package com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs;

import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.axes.Axis;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * GraphPanel is a subclass of JComponent which represents the blank XY graph
 * used to display data. It supports the following operations: • Grid lines •
 * Axes • Data point plotting • Trend line plotting • Logarithmic decades
 * plotting - both horizontal and vertical axes • Polynomial plotting
 *
 */
public class GraphPanel extends JComponent implements ResizeListener {

    // External tic and axes colors based on look and feel
    private static Color graphAxisLabels = null;

    /**
     * Creates a new instance of GraphPanel
     */
    public GraphPanel() {

        initComponents();

        // External tic and axes colors based on look and feel
        graphAxisLabels = OceanThemeManager.getInstance().getOceanConfigColors().get("graphAxisLabels");

        trendLineColor = OceanThemeManager.getInstance().getOceanConfigColor("graphTrendline",
                new Color(221, 89, 40));
        polynomialLineColor = OceanThemeManager.getInstance().getOceanConfigColor("graphPolynomial",
                new Color(221, 89, 40));
        dataPointColor = OceanThemeManager.getInstance().getOceanConfigColor("dataPointColor",
                new Color(49, 147, 201));

    }

    /**
     * Adds a ResizeListener to this GraphPanel
     */
    public void addResizeListener(ResizeListener listener) {
        resizeListeners.add(listener);
    }

    /**
     * Removes a ResizeListener to this GraphPanel
     */
    public void removeResizeListener(ResizeListener listener) {
        resizeListeners.remove(listener);
    }

    /**
     * Fires a ResizeEvent to all registered listeners
     */
    public void fireChartResized() {
        // Snapshot of the listeners, so a listener added or removed inside a callback does not
        // affect this round. Each listener gets its own event.
        ResizeListener[] listeners = resizeListeners.toArray(new ResizeListener[] {});
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].chartResized(new ResizeEvent(this));
        }
    }

    /**
     * Handles a ResizeEvent that this GraphPanel receives on resize
     */
    @Override
    public void chartResized(ResizeEvent evt) {
        // Order: grid, data pixels, polynomial, then repaint; each step reads the current size.
        calculateGridLines();
        rescaleTrendData();
        calculatePolyCoordinates();
        repaint();
    }

    /**
     * Returns a GraphSpecification object for this GraphPanel
     */
    public GraphSpecification getGraphSpecification() {

        Rectangle bounds = this.getBounds();
        int chartHeight = (int) bounds.getHeight();

        // The plot height excludes the x axis band only when the origin sits exactly on top of
        // that band, that is, at the bottom. Example: height 300, xAxisHeight 30 and origin 270
        // give a chart height of 270; with the origin at 150 the full 300 is used.
        if (yPixelOffsetToOrigin == bounds.getHeight() - xAxisHeight) {
            chartHeight = (int) bounds.getHeight() - xAxisHeight;
        }

        // These rectangles are in parent coordinates, offset by getBounds(), while painting in
        // this class uses local coordinates starting at 0.
        Rectangle area = new Rectangle(//
                (int) bounds.getX() + yAxisWidth,//
                (int) bounds.getY(),//
                (int) bounds.getWidth() - yAxisWidth,//
                chartHeight);

        Rectangle xAxisArea = new Rectangle(//
                (int) bounds.getX() + yAxisWidth,//
                (int) bounds.getY() + yPixelOffsetToOrigin,//
                (int) bounds.getWidth() - yAxisWidth,//
                xAxisHeight);

        Rectangle yAxisArea = new Rectangle((int) bounds.getX(), (int) bounds.getY(), yAxisWidth, yAxisHeight);

        Point origin = new Point((int) bounds.getX() + yAxisWidth, (int) bounds.getY() + yPixelOffsetToOrigin);

        GraphSpecification spec = new GraphSpecification(//
                area,//
                bounds,//
                xAxisArea,//
                yAxisArea,//
                origin,
                xAxisMin, xAxisMax,//
                yAxisMin, yAxisMax);

        return (spec);

    }

    /**
     * Paints the GraphPanel based on user settings
     */
    @Override
    public void paintComponent(Graphics graphics) {

        // Work on a copy, so the colour changes below do not carry over into the Graphics passed
        // in.
        Graphics2D graphics2D = (Graphics2D) graphics.create();

        // The panel is not opaque, so nothing is filled here unless a background colour was set.
        if (backgroundColor != null) {
            paintBackground(graphics2D);
        }

        // Paint order sets the stacking: grid first, then axis lines, markers, trend line and
        // polynomial. The Axis objects are painted last, on top, using the original Graphics.
        paintGridLines(graphics2D);

        paintAxisLines(graphics2D);

        if (areDataPointsEnabled) {
            paintDataPoints(graphics2D);
        }

        if (isTrendLineEnabled) {
            paintTrendLine(graphics2D);
        }

        if (isPolynomialEnabled) {
            paintPolynomial(graphics2D);
        }

        paintAxes(graphics);
    }

    /**
     * Paints the background of this GraphPanel
     *
     * @param graphics2D
     */
    private void paintBackground(Graphics2D graphics2D) {

        graphics2D.setColor(backgroundColor);
        // Covers the plot area right of the y axis down to yAxisHeight; the x axis band below is
        // not filled.
        graphics2D.fillRect(yAxisWidth, 0, this.getWidth(), yAxisHeight);
    }

    /**
     * Paints the grid lines for this GraphPanel
     *
     * @param graphics2D
     */
    private void paintGridLines(Graphics2D graphics2D) {
        try {

            graphics2D.setColor(gridColor);
            int i = 0;

            // An empty array means no grid has been computed yet, for example because the widths
            // were unset or the panel had no size, so one more attempt is made here.
            if (gridCoordinates.length == 0) {
                calculateGridLines();
            }

            while (i < gridCoordinates.length) {
                // Each pass consumes one x, y, width, height group; Java evaluates the i++
                // arguments left to right.
                graphics2D.fillRect(gridCoordinates[i++],//
                        gridCoordinates[i++],//
                        gridCoordinates[i++],//
                        gridCoordinates[i++]);
            }
        } catch (Exception e) {

            // On any failure while painting, the grid is rebuilt and another paint is scheduled
            // instead of letting the exception leave paintComponent.
            calculateGridLines();
            repaint();
        }
    }

    /**
     * Paints the XY axis lines for this GraphPanel
     *
     * @param graphics2D
     */
    private void paintAxisLines(Graphics2D graphics2D) {

        graphics2D.setColor(xAxisColor);
        // The x axis line is drawn at the origin row, which need not be the bottom of the plot.
        graphics2D.drawLine(yAxisWidth, yPixelOffsetToOrigin, this.getWidth(), yPixelOffsetToOrigin);

        graphics2D.setColor(yAxisColor);
        graphics2D.drawLine(yAxisWidth, 0, yAxisWidth, yAxisHeight);

    }

    /**
     * Paints the trend line for this GraphPanel. A trend line connects the data
     * points to create a line.
     *
     * @param graphics2D
     */
    private void paintTrendLine(Graphics2D graphics2D) {

        // With no pixel data yet, a full recalculation is tried. chartResized ignores its event,
        // so null is acceptable. If the data is still empty, nothing is drawn.
        if (xTrendValues.length == 0) {
            chartResized(null);
        }

        if (xTrendValues.length > 0) {

            graphics2D.setColor(trendLineColor);
            graphics2D.drawPolyline(xTrendValues, yTrendValues, xTrendValues.length);
        }
    }

    /**
     * Paints a polynomial for this GraphPanel. The polynomial coefficients
     * array must be set to use.
     *
     * @param graphics2D
     */
    private void paintPolynomial(Graphics2D graphics2D) {

        // polyXCoordinates starts as null and is first set by calculatePolyCoordinates, which
        // fills it only once plotting is enabled and coefficients are present. Cleared
        // coefficients leave the last arrays in place, so nothing is drawn while they are null.
        if ((polyXCoordinates != null) && (coefficients != null) && (polyXCoordinates.length > 0) && (coefficients.length > 0)) {
            graphics2D.setColor(polynomialLineColor);
            graphics2D.drawPolyline(polyXCoordinates, polyYCoordinates, polyXCoordinates.length);
        }
    }

    /**
     * Paints the data points for this GraphPanel. Both a color and marker type
     * can be set by the user
     *
     * @param graphics2D
     */
    private void paintDataPoints(Graphics2D graphics2D) {

        // Markers use the same pixel arrays as the trend line, so they depend on rescaleTrendData
        // having run.
        if (xTrendValues.length > 0) {
            graphics2D.setColor(dataPointColor);

            for (int i = 0; i < xTrendValues.length; i++) {
                int x = xTrendValues[i];
                int y = yTrendValues[i];

                // CROSS and TRIANGLE span 5 pixels (x - 2 to x + 2), while CIRCLE and SQUARE are 4
                // pixels starting at x - 2. Any other symbol draws nothing.
                if (dataPointSymbol == MarkerStyles.CROSS) {
                    graphics2D.drawLine(x - 2, y - 2, x + 2, y + 2);
                    graphics2D.drawLine(x - 2, y + 2, x + 2, y - 2);
                } else if (dataPointSymbol == MarkerStyles.CIRCLE) {
                    graphics2D.fillOval(x - 2, y - 2, 4, 4);
                } else if (dataPointSymbol == MarkerStyles.TRIANGLE) {
                    graphics2D.drawLine(x, y - 2, x + 2, y + 2);
                    graphics2D.drawLine(x, y - 2, x - 2, y + 2);
                    graphics2D.drawLine(x - 2, y + 2, x + 2, y + 2);
                } else if (dataPointSymbol == MarkerStyles.SQUARE) {
                    graphics2D.fillRect(x - 2, y - 2, 4, 4);
                }
            }
        }
    }

    /**
     * Paints the axes for this GraphPanel. Allows the drawing of the X and Y
     * axis lines complete with axis labeling, tics, and more.
     *
     * @param graphics
     */
    private void paintAxes(Graphics graphics) {
        for (int i = 0; i < axes.size(); i++) {
            Axis axis = (Axis) axes.get(i);
            axis.paint(graphics);
        }
    }

    /**
     * Sets the width and offset of the horizontal grid lines
     *
     * @param gridWidth
     * @param gridOffset
     */
    public void setXGridData(double gridWidth, int gridOffset) {
        xGridWidth = gridWidth;
        xGridOffset = gridOffset;
        calculateGridLines();
    }

    /**
     * Sets the width and offset of the horizontal logarithmic grid lines
     *
     * @param decadeWidth
     * @param logBase
     * @param numDecades
     */
    public void setXGridLogarithmicData(double decadeWidth, double logBase, int numDecades) {
        horizontalAxisDecadeWidth = decadeWidth;
        horizontalAxisLogBase = logBase;
        numberOfHorizontalDecades = numDecades;
        calculateGridLines();
    }

    /**
     * Sets the width and offset of the vertical grid lines
     *
     * @param gridWidth
     * @param gridOffset
     */
    public void setYGridData(double gridWidth, int gridOffset) {
        yGridWidth = gridWidth;
        yGridOffset = gridOffset;
        calculateGridLines();
    }

    /**
     * Sets the width and offset of the horizontal logarithmic grid lines
     *
     * @param decadeHeight
     * @param logBase
     * @param numDecades
     */
    public void setYGridLogarithmicData(double decadeHeight, double logBase, int numDecades) {
        verticalAxisDecadeHeight = decadeHeight;
        verticalAxisLogBase = logBase;
        numberOfVerticalDecades = numDecades;
        calculateGridLines();
    }

    /**
     * Sets the line style of the grid lines
     *
     * @param style
     */
    public void setGridLineStyle(LineStyles style) {
        gridLineStyle = style;
        calculateGridLines();
    }

    /**
     * Returns the line style of the grid lines
     *
     * @return LineStyles
     */
    public LineStyles getGridLineStyle() {
        return (gridLineStyle);
    }

    /**
     * Sets the color of the grid lines
     *
     * @param color
     */
    public void setGridLineColor(Color color) {
        gridColor = color;
    }

    /**
     * Returns the color of the grid lines
     *
     * @return Color
     */
    public Color getGridLineColor() {
        return (gridColor);
    }

    /**
     * Sets the are horizontal grid lines enabled or disabled
     *
     * @param value
     */
    public void setXGridLinesEnabled(boolean value) {
        xGridLinesEnabled = value;
        calculateGridLines();
    }

    /**
     * Returns true if the horizontal grid lines are enabled
     *
     * @return boolean
     */
    public boolean getXGridLinesEnabled() {
        return (xGridLinesEnabled);
    }

    /**
     * Sets the are vertical grid lines enabled or disabled
     *
     * @param value
     */
    public void setYGridLinesEnabled(boolean value) {
        yGridLinesEnabled = value;
        calculateGridLines();
    }

    /**
     * Returns true if the vertical grid lines are enabled
     *
     * @return boolean
     */
    public boolean getYGridLinesEnabled() {
        return (yGridLinesEnabled);
    }

    /**
     * Sets the gridline width.
     *
     * @param width
     */
    public void setGridLineWidth(int width) {
        gridLineWidth = width;
        calculateGridLines();
    }

    /**
     * Returns the gridline width.
     *
     * @return
     */
    public int getGridLineWidth() {
        return (gridLineWidth);
    }

    /**
     * Calculates the grid line rectangles (x, y, width, height) which are
     * later filled when the grid lines are painted
     */
    private synchronized void calculateGridLines() {
        // Both grid widths start at -1, so no grid lines exist until setXGridData and setYGridData
        // have each supplied a positive width. This check also keeps the linear loops below, which
        // advance by these widths, from running forever.
        if ((xGridWidth <= 0.0) || (yGridWidth <= 0.0)) {
            return;
        }

        try {
            Vector<Integer> coordinates = new Vector<Integer>();

            // Vertical lines are added before horizontal ones, so horizontal lines paint on top
            // where they cross.
            if (isHorizontalAxisLogarithmic) {
                calculateVerticalGridLines_log(coordinates);
            } else {
                calculateVerticalGridLines_regular(coordinates);
            }

            if (isVerticalAxisLogarithmic) {

                calculateHorizontalGridLines_log(coordinates);
            } else {

                calculateHorizontalGridLines_regular(coordinates);
            }

            // gridCoordinates is replaced only after every line has been computed, so an exception
            // before this point leaves the previous grid in place.
            gridCoordinates = new int[coordinates.size()];

            for (int i = 0; i < coordinates.size(); i++) {

                gridCoordinates[i] = coordinates.get(i).intValue();
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        } catch (java.lang.Exception e) {
            org.openide.util.Exceptions.printStackTrace(e);
        }

    }

    /**
     * Calculates the vertical grid lines for regular grid linear scaled grids.
     *
     * @param coordinates
     * @throws ArrayIndexOutOfBoundsException
     * @throws Exception
     */
    private void calculateVerticalGridLines_regular(Vector<Integer> coordinates)
      throws ArrayIndexOutOfBoundsException, Exception {

        int yMin = 0;
        int yMax = yAxisHeight;
        int xMin = yAxisWidth;
        int xMax = this.getWidth();

        if ((gridLineStyle == LineStyles.LONG_DASH) ||//
          (gridLineStyle == LineStyles.SHORT_DASH) ||//
          (gridLineStyle == LineStyles.DASH)) {

            int length = 0;

            if (gridLineStyle == LineStyles.LONG_DASH) {
                length = 15;
            } else if (gridLineStyle == LineStyles.DASH) {
                length = 10;
            } else if (gridLineStyle == LineStyles.SHORT_DASH) {
                length = 5;
            }

            if (xGridLinesEnabled) {

                // Lines start xGridOffset pixels right of the y axis and repeat every xGridWidth
                // pixels up to the right edge. The double index keeps fractional spacing from
                // adding up rounding error.
                for (//
                  double horizontalIndex = (xGridOffset + xMin); //
                  horizontalIndex <= xMax; //
                  horizontalIndex += xGridWidth) {

                    int verticalIndex = yMin;
                    int xcoordinate = 0;

                    if (gridLineWidth == 1) {

                        // Clamped into [xMin, xMax - 1], so a line never lands left of the y axis
                        // or past the last column.
                        xcoordinate = //
                          (int) Math.min(Math.max(xMin, Math.round(horizontalIndex)), xMax - 1);

                    } else {

                        // Wider lines are centred on the grid position by shifting left half the
                        // width. Example: index 120.4 with width 3 rounds to 120, minus 1.5 is
                        // 118.5, which Math.round takes to 119, so the line covers columns 119 to
                        // 121.
                        xcoordinate = //
                          (int) Math.min(Math.max(xMin, Math.round(Math.round(horizontalIndex)
                            - (gridLineWidth / 2d))), xMax - 1);
                    }

                    // A dash of length pixels is followed by an equal gap, so the step is twice
                    // the length. Example: LONG_DASH (15) with yMax 100 gives dashes at 0, 30, 60
                    // and 90, and the Math.min below cuts the last one to 10.
                    for (; verticalIndex <= yMax; verticalIndex += (length * 2)) {

                        coordinates.add(new Integer(xcoordinate));
                        coordinates.add(new Integer(verticalIndex));
                        coordinates.add(new Integer(gridLineWidth));
                        coordinates.add(new Integer(Math.min(length, yMax - verticalIndex)));
                    }
                }
            }

        } else if (gridLineStyle == LineStyles.DASH_DOT) {
            if (xGridLinesEnabled) {

                for (//
                  double horizontalIndex = (xGridOffset + xMin); //
                  horizontalIndex <= xMax; //
                  horizontalIndex += xGridWidth) {
                    // Start from the top left corner and add the grid lines
                    // from
                    // left to right, top to bottom with the required length
                    int verticalIndex = yMin;
                    int xcoordinate = 0;

                    if (gridLineWidth == 1) {

                        xcoordinate = //
                          (int) Math.min(Math.max(xMin, Math.round(horizontalIndex)), xMax - 1);

                    } else {

                        xcoordinate = //
                          (int) Math.min(Math.max(xMin, Math.round(Math.round(horizontalIndex)
                            - (gridLineWidth / 2d))), xMax - 1);
                    }

                    // The dash-dot period is 19 pixels: a 10 pixel dash, a 4 pixel gap, a 1 pixel
                    // dot and another 4 pixel gap.
                    while (verticalIndex <= yMax) {

                        // define the long dash
                        coordinates.add(new Integer(xcoordinate));
                        coordinates.add(new Integer(verticalIndex));
                        coordinates.add(new Integer(gridLineWidth));
                        coordinates.add(new Integer(Math.min(10, yMax - verticalIndex)));
                        verticalIndex += 14; // 10 (dash) + 4 (space)

                        // The dot is added only while it still starts above yMax, so the last
                        // period may end with a dash alone.
                        if (verticalIndex < yMax) {

                            coordinates.add(new Integer(xcoordinate));
                            coordinates.add(new Integer(verticalIndex));
                            coordinates.add(new Integer(gridLineWidth));
                            coordinates.add(new Integer(1));
                            verticalIndex = verticalIndex + 5; // 1 (dot) + 4
                            // (space)
                        }
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.SOLID) {

            if (xGridLinesEnabled) {

                for (//
                  double horizontalIndex = (xGridOffset + xMin); //
                  horizontalIndex <= xMax; //
                  horizontalIndex += xGridWidth) {

                    int verticalIndex = yMin;

                    int xcoordinate = 0;

                    if (gridLineWidth == 1) {

                        xcoordinate = //
                          (int) Math.min(Math.max(xMin, Math.round(horizontalIndex)), xMax - 1);

                    } else {

                        xcoordinate = //
                          (int) Math.min(Math.max(xMin, Math.round(Math.round(horizontalIndex)
                            - (gridLineWidth / 2d))), xMax - 1);
                    }

                    coordinates.add(new Integer(xcoordinate));
                    coordinates.add(new Integer(verticalIndex));
                    coordinates.add(new Integer(gridLineWidth));
                    coordinates.add(new Integer(yMax - yMin));
                }
            }
        }
    }

    /**
     * Calculates the vertical grid lines for logarithmic scaled grids, one
     * line per horizontal decade width.
     *
     * @param coordinates
     * @throws ArrayIndexOutOfBoundsException
     * @throws Exception
     */
    private void calculateVerticalGridLines_log(Vector<Integer> coordinates)
      throws ArrayIndexOutOfBoundsException, Exception {

        int yMin = 0;
        int yMax = yAxisHeight;
        int xMin = yAxisWidth;
        int xMax = this.getWidth();

        if ((gridLineStyle == LineStyles.LONG_DASH) ||//
          (gridLineStyle == LineStyles.SHORT_DASH) ||//
          (gridLineStyle == LineStyles.DASH)) {
            int length = 0;

            if (gridLineStyle == LineStyles.LONG_DASH) {
                length = 15;
            } else if (gridLineStyle == LineStyles.DASH) {
                length = 10;
            } else if (gridLineStyle == LineStyles.SHORT_DASH) {
                length = 5;
            }

            if (xGridLinesEnabled) {
                // Starts at pixel 0 rather than xMin, so positions left of the y axis are clamped
                // onto xMin below and can produce several rectangles at the same x. The loop
                // advances by horizontalAxisDecadeWidth and ends only if that width is positive.
                for (double horizontalIndex = 0; //
                  horizontalIndex <= xMax; //
                  horizontalIndex += horizontalAxisDecadeWidth) {

                    int verticalIndex = yMin;
                    int xcoordinate = 0;

                    if (gridLineWidth == 1) {

                        // Only the lower bound is clamped here; positions up to xMax are kept.
                        xcoordinate = (int) Math.max(xMin, Math.round(horizontalIndex));

                    } else {

                        xcoordinate = (int) Math.max(xMin, Math.round(Math.round(horizontalIndex)
                          - (gridLineWidth / 2d))); // translate to
                        // the left
                    }

                    for (; verticalIndex <= yMax; //
                      verticalIndex += (length * 2)) {

                        coordinates.add(new Integer(xcoordinate));
                        coordinates.add(new Integer(verticalIndex));
                        coordinates.add(new Integer(gridLineWidth));
                        coordinates.add(new Integer(Math.min(length, yMax - verticalIndex)));
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.DASH_DOT) {
            if (xGridLinesEnabled) {

                for (double horizontalIndex = 0; //
                  horizontalIndex <= xMax; //
                  horizontalIndex += horizontalAxisDecadeWidth) {

                    // Start from the top left corner and add the grid lines
                    // from
                    // left to right, top to bottom with the required length
                    int verticalIndex = yMin;
                    int xcoordinate = 0;

                    if (gridLineWidth == 1) {
                        xcoordinate = //
                          (int) Math.max(xMin, Math.round(horizontalIndex));

                    } else {

                        xcoordinate = //
                          (int) Math.max(xMin, Math.round(Math.round(horizontalIndex)
                            - (gridLineWidth / 2d)));

                    }

                    while (verticalIndex <= yMax) {

                        // define the long dash
                        coordinates.add(new Integer(xcoordinate));
                        coordinates.add(new Integer(verticalIndex));
                        coordinates.add(new Integer(gridLineWidth));
                        coordinates.add(new Integer(Math.min(10, yMax - verticalIndex)));
                        verticalIndex += 14; // 10 (dash) + 4 (space)

                        if (verticalIndex < yMax) {

                            coordinates.add(new Integer(xcoordinate));
                            coordinates.add(new Integer(verticalIndex));
                            coordinates.add(new Integer(gridLineWidth));
                            coordinates.add(new Integer(1));
                            verticalIndex = verticalIndex + 5; // 1 (dot) + 4
                            // (space)
                        }
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.SOLID) {

            if (xGridLinesEnabled) {

                for (double horizontalIndex = 0; //
                  horizontalIndex <= xMax; //
                  horizontalIndex += horizontalAxisDecadeWidth) {

                    int verticalIndex = yMin;
                    int xcoordinate = 0;

                    if (gridLineWidth == 1) {

                        xcoordinate = //
                          (int) Math.max(xMin, Math.round(horizontalIndex));

                    } else {

                        xcoordinate = //
                          (int) Math.max(xMin, Math.round(Math.round(horizontalIndex)
                            - (gridLineWidth / 2d)));
                    }

                    coordinates.add(new Integer(xcoordinate));
                    coordinates.add(new Integer(verticalIndex));
                    coordinates.add(new Integer(gridLineWidth));
                    coordinates.add(new Integer(yMax - yMin));
                }
            }
        }
    }

    /**
     * Calculates the horizontal grid lines for regular grid linear scaled
     * grids. If the gridline width is greater than 1 the y coordinate is
     * translated up by half the width.
     *
     * @param coordinates
     * @throws ArrayIndexOutOfBoundsException
     * @throws Exception
     */
    private void calculateHorizontalGridLines_regular(Vector<Integer> coordinates)
      throws ArrayIndexOutOfBoundsException, Exception {

        int yMin = 0;
        int yMax = yAxisHeight;
        int xMin = yAxisWidth;
        int xMax = this.getWidth();

        if ((gridLineStyle == LineStyles.LONG_DASH) ||//
          (gridLineStyle == LineStyles.SHORT_DASH) ||//
          (gridLineStyle == LineStyles.DASH)) {
            int length = 0;

            if (gridLineStyle == LineStyles.LONG_DASH) {
                length = 15;
            } else if (gridLineStyle == LineStyles.DASH) {
                length = 10;
            } else if (gridLineStyle == LineStyles.SHORT_DASH) {
                length = 5;
            }

            if (yGridLinesEnabled) {

                // Lines start yGridOffset pixels above the bottom (yMax) and move up by yGridWidth
                // until they pass the top.
                for (double verticalIndex = yMax - yGridOffset; //
                  verticalIndex >= yMin; //
                  verticalIndex -= yGridWidth) {
                    int horizontalIndex = xMin;

                    int ycoordinate = 0;

                    if (gridLineWidth == 1) {
                        // Clamped to yMax only. The height below is then yMax - y, which is 0 for
                        // a line exactly on the bottom edge, so nothing is drawn there.
                        ycoordinate = //
                          (int) Math.min(yMax, Math.round(verticalIndex));

                    } else {

                        // Wider lines shift up by half their width. Example: index 180 with width
                        // 4 gives 178, covering rows 178 to 181.
                        ycoordinate = //
                          (int) Math.min(yMax, Math.round(Math.round(verticalIndex)
                            - (gridLineWidth / 2d)));
                    }

                    for (; horizontalIndex <= xMax; //
                      horizontalIndex += (length * 2)) {
                        coordinates.add(new Integer(horizontalIndex));
                        coordinates.add(new Integer(ycoordinate));

                        coordinates.add(new Integer(length));
                        // The height is limited to the rows left above yMax, so a thick line never
                        // runs into the x axis band.
                        coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.DASH_DOT) {
            if (yGridLinesEnabled) {

                for (double verticalIndex = yMax - yGridOffset; //
                  verticalIndex >= yMin; //
                  verticalIndex -= yGridWidth) {
                    int horizontalIndex = xMin;

                    int ycoordinate = 0;
                    if (gridLineWidth == 1) {

                        ycoordinate = //
                          (int) Math.min(yMax, Math.round(verticalIndex));

                    } else {

                        ycoordinate = //
                          (int) Math.min(yMax, Math.round(Math.round(verticalIndex)
                            - (gridLineWidth / 2.0)));
                    }

                    while (horizontalIndex <= xMax) {
                        // define the long dash
                        coordinates.add(new Integer(horizontalIndex));
                        coordinates.add(new Integer(ycoordinate));
                        coordinates.add(new Integer(10));
                        coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                        // Each pass adds one dash and one dot, the same 19 pixel period as the
                        // vertical dash-dot lines.
                        horizontalIndex += 14; // 10 (dash) + 4 (space)

                        coordinates.add(new Integer(horizontalIndex));
                        coordinates.add(new Integer(ycoordinate));
                        coordinates.add(new Integer(1));
                        coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                        horizontalIndex += 5; // 1 (dot) + 4 (space)
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.SOLID) {
            if (yGridLinesEnabled) {

                for (double verticalIndex = yMax - yGridOffset; //
                  verticalIndex >= yMin; //
                  verticalIndex -= yGridWidth) {
                    int horizontalIndex = xMin;

                    int ycoordinate = 0;
                    if (gridLineWidth == 1) {

                        ycoordinate = //
                          (int) Math.min(yMax, Math.round(verticalIndex));

                    } else {

                        ycoordinate = //
                          (int) Math.min(yMax, Math.round(Math.round(verticalIndex)
                            - (gridLineWidth / 2d)));
                    }

                    coordinates.add(new Integer(horizontalIndex));
                    coordinates.add(new Integer(ycoordinate));
                    coordinates.add(new Integer(xMax - xMin));
                    coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                }
            }
        }

    }

    /**
     * Calculates the horizontal grid lines for logarithmic scaled grids, one
     * line per vertical decade height in pixel space, starting from the
     * bottom. If the gridline width is greater than 1 the y coordinate is
     * translated up by half the width.
     *
     * @param coordinates
     * @throws ArrayIndexOutOfBoundsException
     * @throws Exception
     */
    private void calculateHorizontalGridLines_log(Vector<Integer> coordinates)
      throws ArrayIndexOutOfBoundsException, Exception {

        int yMin = 0;
        int yMax = yAxisHeight;
        int xMin = yAxisWidth;
        int xMax = this.getWidth();

        if ((gridLineStyle == LineStyles.LONG_DASH) ||//
          (gridLineStyle == LineStyles.SHORT_DASH) ||//
          (gridLineStyle == LineStyles.DASH)) {
            int length = 0;

            if (gridLineStyle == LineStyles.LONG_DASH) {
                length = 15;
            } else if (gridLineStyle == LineStyles.DASH) {
                length = 10;
            } else if (gridLineStyle == LineStyles.SHORT_DASH) {
                length = 5;
            }

            if (yGridLinesEnabled) {

                // Lines start on the bottom edge and step up one decade height at a time; the
                // first one, at yMax, gets height 0 below. The loop ends only if
                // verticalAxisDecadeHeight is positive.
                for (double verticalIndex = yMax; //
                  verticalIndex >= yMin; //
                  verticalIndex -= verticalAxisDecadeHeight) {

                    int horizontalIndex = xMin;
                    int ycoordinate = 0;
                    if (gridLineWidth == 1) {

                        ycoordinate = (int) Math.min(yMax, Math.round(verticalIndex));

                    } else {

                        ycoordinate = (int) Math.min(yMax, Math.round(Math.round(verticalIndex)
                          - (gridLineWidth / 2d)));
                    }

                    for (; horizontalIndex <= xMax; horizontalIndex += (length * 2)) {
                        coordinates.add(new Integer(horizontalIndex));
                        coordinates.add(new Integer(ycoordinate));

                        coordinates.add(new Integer(length));
                        coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.DASH_DOT) {
            if (yGridLinesEnabled) {

                for (double verticalIndex = yMax; //
                  verticalIndex >= yMin; //
                  verticalIndex -= verticalAxisDecadeHeight) {

                    int horizontalIndex = xMin;
                    int ycoordinate = 0;

                    if (gridLineWidth == 1) {
                        ycoordinate = (int) Math.min(yMax, Math.round(verticalIndex));

                    } else {

                        ycoordinate = (int) Math.min(yMax, Math.round(Math.round(verticalIndex)
                          - (gridLineWidth / 2d)));
                    }

                    while (horizontalIndex <= xMax) {
                        // define the long dash
                        coordinates.add(new Integer(horizontalIndex));
                        coordinates.add(new Integer(ycoordinate));
                        coordinates.add(new Integer(10));
                        coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                        horizontalIndex += 14; // 10 (dash) + 4 (space)

                        coordinates.add(new Integer(horizontalIndex));
                        coordinates.add(new Integer(ycoordinate));
                        coordinates.add(new Integer(1));
                        coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                        horizontalIndex += 5; // 1 (dot) + 4 (space)
                    }
                }
            }
        } else if (gridLineStyle == LineStyles.SOLID) {

            if (yGridLinesEnabled) {

                for (double verticalIndex = yMax;//
                  verticalIndex >= yMin; //
                  verticalIndex -= verticalAxisDecadeHeight) {

                    int horizontalIndex = xMin;
                    int ycoordinate = 0;

                    if (gridLineWidth == 1) {

                        ycoordinate = (int) Math.min(yMax, Math.round(verticalIndex));

                    } else {

                        ycoordinate = (int) Math.min(yMax, Math.round(Math.round(verticalIndex)
                          - (gridLineWidth / 2d)));
                    }

                    coordinates.add(new Integer(horizontalIndex));
                    coordinates.add(new Integer(ycoordinate));
                    coordinates.add(new Integer(xMax - xMin));
                    coordinates.add(new Integer(Math.min(gridLineWidth, yMax - ycoordinate)));
                }
            }
        }

    }

    /**
     * Enables or disables the data point plotting
     *
     * @param value
     */
    public void enableDataPointPlotting(boolean value) {
        // The pixel arrays are rebuilt whether markers are being turned on or off.
        areDataPointsEnabled = value;
        rescaleTrendData();
        repaint();
    }

    /**
     * Sets the data point color for this GraphPanel
     *
     * @param color
     */
    public void setDataPointColor(Color color) {
        dataPointColor = color;
    }

    /**
     * Sets the symbol type of the data points for this GraphPanel
     *
     * @param symbol
     */
    public void setDataPointSymbol(MarkerStyles symbol) {
        dataPointSymbol = symbol;
    }

    /**
     * Sets the data points (x and y values)
     *
     * @param xValues
     * @param yValues
     */
    public void setDataPoints(double[] xValues, double[] yValues) {
        // The arrays are kept by reference, so later changes by the caller show up at the next
        // rescale. Both must be non-null once plotting is enabled, because rescaleTrendData reads
        // their lengths.
        this.xValues = xValues;
        this.yValues = yValues;

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            // Make sure to rescale the trend values according to the min and
            // max values
            rescaleTrendData();
            repaint();
        }
    }

    /**
     * Enables or disables trend line plotting for this GraphPanel
     *
     * @param value
     */
    public void enableTrendLinePlotting(boolean value) {
        isTrendLineEnabled = value;

        // Make sure to rescale the trend values according to the min and max
        // values
        rescaleTrendData();
        repaint();
    }

    /**
     * Sets the trend line color for this GraphPanel
     *
     * @param color
     */
    public void setTrendLineColor(Color color) {
        trendLineColor = color;

        repaint();
    }

    /**
     * Rescales the data points into pixel format in order to be displayed on
     * the screen
     */
    private void rescaleTrendData() {

        // If either array is empty, all pixel data is cleared, so neither the trend line nor the
        // markers draw anything.
        if ((xValues.length == 0) || (yValues.length == 0)) {
            xTrendValues = new int[0];
            yTrendValues = new int[0];
        } else {
            try {

                double dataSpread = (yAxisMax - yAxisMin);
                int width = this.getWidth() - yAxisWidth;
                int offset = yAxisWidth;
                int height = yAxisHeight;

                // There is one pixel point per x value, so yValues must be at least as long as
                // xValues.
                int numberOfPixels = xValues.length;

                rescaleTrendData_both(dataSpread, width, height, offset, numberOfPixels);

            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                org.openide.util.Exceptions.printStackTrace(e);
            } catch (java.lang.Exception e) {
                org.openide.util.Exceptions.printStackTrace(e);
            }
        }
    }

    private void rescaleTrendData_both(double dataSpread,
      int width,
      int height,
      int offset,
      int numberOfPixels)
      throws ArrayIndexOutOfBoundsException, Exception {

        // Both pixel arrays are replaced before the loop. If yValues is shorter than xValues, the
        // index error comes part way through and is caught in rescaleTrendData, and the rest of
        // both arrays stays at 0.
        xTrendValues = new int[numberOfPixels];
        yTrendValues = new int[numberOfPixels];

        for (int i = 0; i < numberOfPixels; i++) {
            double xData = xValues[i];
            double yData = yValues[i];
            // Linear map from data x to pixels, truncated toward zero. Example: xAxisMin 0,
            // xAxisMax 100, width 500 and x 25 give 125; adding the offset 40 gives pixel 165. If
            // xAxisMin equals xAxisMax, the double division yields Infinity or NaN, and the int
            // cast turns that into Integer.MAX_VALUE, Integer.MIN_VALUE or 0 without throwing.
            int xVal = (int) ((xData - xAxisMin) * width / (xAxisMax - xAxisMin));

            xTrendValues[i] = xVal + offset;

            // Zero is pinned to the origin row without going through either scale. This also keeps
            // the logarithm of zero out of the log mapping.
            if (yData == 0) {

                yTrendValues[i] = yPixelOffsetToOrigin;

            } else {

                if (isVerticalAxisLogarithmic) {
                    yTrendValues[i] = mapValueToVerticalPixel_log(yData);

                } else {
                    yTrendValues[i] = mapValueToVerticalPixel_regular(yData);

                }
            }
        }
    }

    /**
     * Enables or disables the polynomial plotting for this GraphPanel
     *
     * @param value
     */
    public void enabledPolynomialPlotting(boolean value) {
        isPolynomialEnabled = value;

        // With no coefficients, the coordinate arrays are left as they are.
        if (coefficients != null) {
            calculatePolyCoordinates();
            repaint();
        }
    }

    /**
     * Sets the available polynomial function coefficients. The polynomial
     * functions will be plotted based upon the coefficients and the polynomial
     * plotting being enabled
     *
     * @param coefficients
     */
    public void setPolynomialCoefficients(double[] coefficients) {
        this.coefficients = coefficients;

        if (this.coefficients != null) {
            calculatePolyCoordinates();
            repaint();
        }
    }

    /**
     * Sets the color of the polynomial line
     *
     * @param color
     */
    public void setPolynomialLineColor(Color color) {
        polynomialLineColor = color;
        repaint();
    }

    /**
     * Returns the polynomial line color
     *
     * @return Color
     */
    public Color getPolynomialLineColor(Color color) {
        return (polynomialLineColor);
    }

    private void calculatePolyCoordinates() {

        // While polynomial plotting is off, the coordinate arrays keep whatever they last held;
        // the repaint below still happens.
        if (isPolynomialEnabled) {

            if (coefficients == null) {
                polyXCoordinates = new int[0];
                polyYCoordinates = new int[0];

                return;
            }

            if (coefficients.length == 0) {
                polyXCoordinates = new int[0];
                polyYCoordinates = new int[0];

                return;
            }

            double xDataMin = xAxisMin;
            double xDataMax = xAxisMax;
            double yDataMin = yAxisMin;
            double yDataMax = yAxisMax;
            int width = this.getWidth() - yAxisWidth;
            int offset = yAxisWidth;
            int height = yAxisHeight;
            Vector<Integer> scaledXValues = new Vector<Integer>();
            Vector<Integer> scaledYValues = new Vector<Integer>();

            // A width of 0 or less gives no columns, which leaves both coordinate arrays empty.
            for (int i = 0; i < width; i++) {
                // Samples one data x per pixel column i, from 0 to width - 1. Example: xAxisMin 0,
                // xAxisMax 100 and width 500 make column 250 sample x = 50.
                double xVal = (xDataMax - xDataMin) * i / width + xDataMin;
                double yData = getFunctionValue(xVal);
                int yVal = (int) ((yData - yDataMin) * height / (yDataMax - yDataMin));

                // Only draw the polynomial lines that are within the bounds of
                // this panel
                if (yVal <= height) {
                    // Only values above the top edge are dropped. Values below yAxisMin give a
                    // negative yVal and still pass, landing below the plot. Dropped columns are
                    // skipped, so drawPolyline joins the points on either side of a gap.
                    scaledXValues.add(new Integer(i + offset));
                    // Flips to screen y: a yVal of 0 lands on the bottom row, height.
                    scaledYValues.add(new Integer(height - yVal));
                }
            }

            // Convert the two vectors into two integer arrays
            polyXCoordinates = new int[scaledXValues.size()];
            polyYCoordinates = new int[scaledYValues.size()];

            for (int i = 0; i < polyXCoordinates.length; i++) {
                polyXCoordinates[i] = scaledXValues.get(i).intValue();
                polyYCoordinates[i] = scaledYValues.get(i).intValue();
            }
        }

        repaint();
    }

    /**
     * Calculates the polynomial values based on the polynomial function and the
     * corresponding coefficients
     *
     * @param xValue
     * @return
     */
    private double getFunctionValue(double xValue) {
        double value = 0;

        for (int i = 0; i < coefficients.length; i++) {
            // coefficients[i] multiplies x to the power i, lowest order first. Example: {1, 2, 3}
            // at x = 2 gives 1 + 4 + 12 = 17. Math.pow(x, 0) is 1 even for x = 0, so the constant
            // term always counts.
            value += Math.pow(xValue, i) * coefficients[i];
        }

        return value;
    }

    /**
     * Returns a vertical pixel value for a given data value for a regular scale
     *
     * @param data
     * @return int
     */
    private int mapValueToVerticalPixel_regular(double data) {
        // This follows the same origin rule as rescaleTrendData_both, so zero stays on the x axis
        // line even when the origin row is not at yAxisHeight.
        if (data == 0) {
            return yPixelOffsetToOrigin;
        }

        // Example: yAxisMin 0, yAxisMax 10, yAxisHeight 200 and data 2.5 give 50 pixels up from
        // the bottom.
        int yVal = (int) ((data - yAxisMin) * yAxisHeight / (yAxisMax - yAxisMin));
        // Screen y grows downward, so the distance is flipped: 200 - 50 = 150.
        yVal = yAxisHeight - yVal;

        return (yVal);
    }

    /**
     * Returns a horizontal pixel value for a given data value for a regular
     * scale
     *
     * @param data
     * @return int
     */
    private int mapValueToHorizontalPixel_regular(double data) {
        double dataSpread = xAxisMax - xAxisMin;
        int xVal = Math.max(1, (int) ((this.getWidth() - yAxisWidth) * Math.abs(data) / dataSpread));

        return (xVal);
    }

    /**
     * Returns a vertical pixel value for a given data value for a logarithmic
     * scale
     *
     * @param data
     * @return int
     */
    private int mapValueToVerticalPixel_log(double data) {
        // log(x,y) = log(x)/log(y) because java only uses natural logarithms. Screen y grows
        // downward, so the distance is flipped, as in the YAxis log mapping.
        return yAxisHeight - (int) Math.round((verticalAxisDecadeHeight) * (Math.log(data)
          / Math.log(verticalAxisLogBase) - 1));
    }

    /**
     * Sets the background color of this GraphPanel
     *
     * @param color
     */
    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    /**
     * Returns the background color of this GraphPanel
     *
     * @return
     */
    public Color getBackgroundColor() {
        return (backgroundColor);
    }

    /**
     * Sets the maximum Y value (top of graph)
     *
     * @param max
     */
    public void setYMax(double max) {

        // Exact double comparison: setting the same value again fires nothing, while NaN always
        // counts as changed, since NaN != NaN.
        boolean changed = (max != yAxisMax);

        yAxisMax = max;

        // Pixel data is rebuilt only for what is shown. Hidden trend data is rebuilt when its
        // plotting is enabled.
        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }

        // This setter does not recalculate the grid or repaint itself; that is left to the resize
        // listeners and to calculatePolyCoordinates.
        if (true == changed) {
            fireChartResized();
        }
    }

    /**
     * Sets the minimum Y value (bottom of graph)
     *
     * @param min
     */
    public void setYMin(double min) {

        boolean changed = (min != yAxisMin);

        yAxisMin = min;

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }

        if (true == changed) {
            fireChartResized();
        }
    }

    /**
     * Sets the maximum X value (right of graph)
     *
     * @param max
     */
    public void setXMax(double max) {

        boolean changed = (max != xAxisMax);

        xAxisMax = max;

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }

        if (true == changed) {
            fireChartResized();
        }
    }

    /**
     * Sets the minimum X value (left of graph)
     *
     * @param min
     */
    public void setXMin(double min) {

        boolean changed = (min != xAxisMin);

        xAxisMin = min;

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }

        if (true == changed) {
            fireChartResized();
        }
    }

    /**
     * Sets the width of the Y axis (left side of graph)
     *
     * @param width
     */
    public void setYAxisWidth(int width) {
        yAxisWidth = width;

        calculateGridLines();

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }
    }

    /**
     * Sets the height of the Y axis (left side of graph)
     *
     * @param height
     */
    public void setYAxisHeight(int height) {

        // Grid lines are rebuilt only when the height actually changes, but trend and polynomial
        // pixels are rebuilt on every call.
        if (height != yAxisHeight) {
            yAxisHeight = height;
            calculateGridLines();
        }

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {
            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }
    }

    /**
     * Sets the height of the X axis (bottom of graph)
     *
     * @param height
     */
    public void setXAxisHeight(int height) {
        xAxisHeight = height;

        calculateGridLines();

        if ((isTrendLineEnabled) || (areDataPointsEnabled)) {

            rescaleTrendData();
        }

        if ((coefficients != null) && (isPolynomialEnabled)) {
            calculatePolyCoordinates();
        }
    }

    /**
     * Sets the vertical pixel offset of the origin (zero crossing) for this
     * GraphPanel
     *
     * @param pixel
     */
    public void setPixelAtOrigin(int pixel) {
        // Nothing is recalculated here, so zero y values keep the old origin row until the next
        // rescale.
        yPixelOffsetToOrigin = pixel;
    }

    /**
     * Sets the color of the X axis (bottom of graph)
     *
     * @param color
     */
    public void setXAxisColor(Color color) {
        xAxisColor = color;
    }

    /**
     * Sets the color of the Y axis (left side of graph)
     *
     * @param color
     */
    public void setYAxisColor(Color color) {
        yAxisColor = color;
    }

    /**
     * Adds the array of axis objects to this GraphPanel
     *
     * @param axes
     */
    public void setAxes(Vector axes) {
        this.axes = axes;
        repaint();
    }

    /**
     * Sets this GraphPanel to draw the Y axis using a logarithmic scale or not
     *
     * @param value
     */
    public void setIsVerticalAxisLogarithmic(boolean value) {
        // Only the flag changes; trend pixels and grid lines keep the old scale until something
        // recalculates them.
        isVerticalAxisLogarithmic = value;
    }

    /**
     * Sets the base of the logarithm at the same time the Y axis is set to
     * logarithmic scale. This method is also used to recalculate the trend data
     * after updating the logarithmic base.
     *
     * @param value
     * @param base
     */
    public void setIsVerticalAxisLogarithmic(boolean value, double base) {
        isVerticalAxisLogarithmic = value;
        verticalAxisLogBase = base;

        // Rescaling happens only when the trend line is on. Markers shown alone keep their
        // previous pixel positions until the next rescale.
        if (isTrendLineEnabled) {

            rescaleTrendData();
        }

    }

    /**
     * Sets the base of the logarithm for the Y axis. This method is used
     * explicitly to recalculate the trend data after updating the logarithmic
     * base.
     *
     * @param base
     */
    public void setVerticalAxisLogarithmicBase(double base) {
        verticalAxisLogBase = base;

        if (isTrendLineEnabled) {

            rescaleTrendData();
        }
    }

    /**
     * Sets if this GraphPanel has logarithmic decade rulings on the X axis
     *
     * @param value
     */
    public void setIsHorizontalAxisLogarithmic(boolean value) {
        // Grid lines are not rebuilt here; the new axis mode takes effect at the next
        // calculateGridLines.
        isHorizontalAxisLogarithmic = value;

        if (isTrendLineEnabled) {

            rescaleTrendData();
        }
    }

    /**
     * Sets the base of the logarithm at the same time the X axis os set to
     * logarithmic scale. This method is also used to recalculate the trend data
     * after updating the logarithmic base.
     *
     * @param value
     * @param base
     */
    public void setIsHorizontalAxisLogarithmic(boolean value, double base) {
        isHorizontalAxisLogarithmic = value;
        horizontalAxisLogBase = base;

        if (isTrendLineEnabled) {

            rescaleTrendData();
        }
    }

    /**
     * Sets the base of the logarithm for the X axis. This method is used
     * explicitly to recalculate the trend data after updating the logarithmic
     * base.
     *
     * @param base
     */
    public void setHorizontalAxisLogarithmicBase(double base) {
        horizontalAxisLogBase = base;

        if (isTrendLineEnabled) {

            rescaleTrendData();
        }
    }

    /**
     * Sets the number of vertical ruler decades visible
     *
     * @param num
     */
    public void setNumberOfVerticalDecades(int num) {
        this.numberOfVerticalDecades = num;
    }

    /**
     * Sets the number of horizontal ruler decades visible
     *
     * @param num
     */
    public void setNumberOfHorizontalDecades(int num) {
        this.numberOfHorizontalDecades = num;
    }

    /**
     * Sets the height of the vertical logarithmic decades
     *
     * @param height
     */
    public void setVerticalDecadeHeight(double height) {
        verticalAxisDecadeHeight = height;
    }

    /**
     * Sets the width of the horizontal logarithmic decades
     *
     * @param width
     */
    public void setHorizontalDecadeWidth(double width) {
        horizontalAxisDecadeWidth = width;
    }

    /**
     * Returns the graph area (XY bounds) for this GraphPanel
     *
     * @return Rectangle2D.Double
     */
    public Rectangle2D.Double getGraphArea() {
        return (new Rectangle2D.Double(xAxisMin, yAxisMin, xAxisMax, yAxisMax));
    }

    /**
     * This method is called from within the constructor to initialize this
     * GraphPanel
     */
    private void initComponents() {
        setMinimumSize(new Dimension(100, 100));
        // Not opaque: Swing shows whatever lies behind, and paintBackground fills only when a
        // colour is set.
        setOpaque(false);
        // Size changes reach formComponentResized, which recomputes geometry and notifies
        // listeners.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        setLayout(new BorderLayout());
    }

    /**
     * Handles the component resized event
     *
     * @param evt
     */
    private void formComponentResized(ComponentEvent evt) {
        // This panel's own geometry is recomputed before the listeners are told, so any listener
        // that queries it sees the new size.
        chartResized(new ResizeEvent(this));
        fireChartResized();
    }

    /**
     * Background Properties
     */
    private Color gridColor = new Color(0.65f, 0.65f, 0.65f);
    private Color trendLineColor = new Color(221, 89, 40);
    private Color polynomialLineColor = new Color(221, 89, 40);
    private Color dataPointColor = new Color(49, 147, 201);

    // External tic and axes colors based on look and feel
    private Color xAxisColor = graphAxisLabels;
    private Color yAxisColor = graphAxisLabels;
    private Color backgroundColor = null;
    /**
     * Grid line properties
     */
    private double xGridWidth = -1;
    /**
     * -1 marks an unset width; calculateGridLines does nothing while either width is not positive.
     */
    private double yGridWidth = -1;
    private int xGridOffset = 50;
    private int yGridOffset = 50;
    /**
     * Flat list of rectangles, four ints each: x, y, width, height. Every producer adds exactly
     * four values per rectangle and paintGridLines reads four at a time, so the length must stay a
     * multiple of 4.
     */
    private int[] gridCoordinates = new int[0];
    private int[] xTrendValues = new int[0];
    private int[] yTrendValues = new int[0];
    private double[] xValues = new double[0];
    private double[] yValues = new double[0];
    private boolean xGridLinesEnabled = true;
    private boolean yGridLinesEnabled = true;
    private int gridLineWidth = 1;

    protected java.util.Vector<ResizeListener> resizeListeners = new java.util.Vector<ResizeListener>();
    private LineStyles gridLineStyle = LineStyles.SHORT_DASH;
    /**
     * Data points Properties
     */
    private MarkerStyles dataPointSymbol = MarkerStyles.CROSS;
    private boolean areDataPointsEnabled = false;

    /**
     * Polynomial Properties
     */
    private double[] coefficients = null;

    private boolean isPolynomialEnabled = false;

    private boolean isTrendLineEnabled = false;

    /**
     * null until calculatePolyCoordinates runs with plotting enabled and coefficients set.
     */
    private int[] polyXCoordinates = null;

    private int[] polyYCoordinates = null;

    /**
     * Graph Bounds - these refer to the data values the chart displays - not
     * the pixel values of the chart as they are drawn on the screen
     */
    private double xAxisMin = 0;

    private double xAxisMax = 0;

    private double yAxisMin = 0;

    private double yAxisMax = 0;

    /**
     * Axes bounds
     */
    private int yAxisWidth = 0;

    private int yAxisHeight = 0;

    private int xAxisHeight = 0;

    /**
     * Defaults to 0, the top row, until setPixelAtOrigin is called.
     */
    private int yPixelOffsetToOrigin;

    private java.util.Vector axes = new java.util.Vector();

    /**
     * Vertical axis logarithmic properties
     */
    protected boolean isVerticalAxisLogarithmic = false;

    /**
     * -1 until set; the horizontal log grid loop steps by this value and needs it to be positive.
     */
    protected double verticalAxisDecadeHeight = -1;

    protected double verticalAxisLogBase = 10;

    protected int numberOfVerticalDecades = 3;

    /**
     * Horizontal axis logarithmic properties
     */
    protected boolean isHorizontalAxisLogarithmic = false;

    protected double horizontalAxisDecadeWidth = -1;

    protected double horizontalAxisLogBase = 10;

    protected int numberOfHorizontalDecades = 3;

    protected Rectangle chartArea = new Rectangle(0, 0, 0, 0);

}

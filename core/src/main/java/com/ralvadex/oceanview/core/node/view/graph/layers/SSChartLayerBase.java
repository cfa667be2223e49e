package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Transparent Swing layer that keeps one Data's x and y arrays, the visible data window, and the
 * scale factors between data and pixels. Methods prefixed awt, and both setBounds overloads, throw
 * off the event dispatch thread; the public setWindow, setXWindow and setYWindow variants post
 * their work to that thread.
 */
public abstract class SSChartLayerBase extends JPanel implements SSChartLayer {

    public SSChartLayerBase(LayeredGraph graph) {
        // The background alpha is 0, so underlying layers show through wherever this layer does
        // not paint.
        setOpaque(false);
        setBackground(new Color(0, 0, 255, 0));
        setLayout(null);

        // A null graph leaves graph and graphSpecification at their field defaults.
        if (null == graph) {
            return;
        }
        this.graph = graph;
        this.graphSpecification = this.graph.getChart().getGraphSpecification();
    }

    /**
     * Quantity 0 supplies x and quantity 1 supplies y. Y elements must be a double[] or the cast
     * throws. Null data clears only currentResult and keeps the old arrays and counts.
     */
    public void init(Data data) {
        currentResult = data;
        if (data != null) {
            NamedQuantity XValues = data.getNamedQuantity(0);
            NamedQuantity YValues = data.getNamedQuantity(1);
            if (XValues instanceof DoubleArrayProvider) {
                xValues = ((DoubleArrayProvider) XValues).getAsDoubleArray();
            } else if (XValues instanceof TimestampArray) {
                xValues = ((TimestampArray) XValues).getApproximateTimestamps();
            }
            yValues = (double[]) YValues.getElements();
            // The count comes from the buffer size, not from either array's length, so it can
            // differ from both.
            numValues = data.getBufferSize();
            arrayIndexOfDataMin = 0;
            // Resets the visible index range to the whole buffer until an x window narrows it.
            arrayIndexOfDataMax = (numValues - 1);
        }
    }

    /**
     * Scans the first numValues y values, ignoring the x window. Returns 0 when there are none.
     */
    public double getMaxYValue() {
        if (0 == numValues) {
            return 0;
        }

        double maxVal = yValues[0];
        for (int i = 0; i < numValues; i++) {
            if (yValues[i] > maxVal) {
                maxVal = yValues[i];
            }
        }
        return maxVal;
    }

    public double getMinYValue() {
        if (0 == numValues) {
            return 0;
        }

        double minVal = yValues[0];
        for (int i = 0; i < numValues; i++) {
            if (yValues[i] < minVal) {
                minVal = yValues[i];
            }
        }
        return minVal;
    }

    /**
     * Returns the y value range within the visible x range
     *
     * @param xMin the visible minimum x value
     * @param xMax the visible maximum x value
     */
    public ChartRange<Double> getYRange(double xMin, double xMax) {
        // Starts from the extreme doubles so the first sample in the window replaces both bounds.
        // Double.MIN_VALUE is positive, so it cannot serve as the lower seed.
        double maxVal = -Double.MAX_VALUE;
        double minVal = Double.MAX_VALUE;
        boolean found = false;

        // Bounded by both array lengths rather than numValues. The window is inclusive at both
        // ends: x {1,2,3}, y {5,9,7} with xMin 2 and xMax 3 gives 7..9.
        for (int i = 0; i < yValues.length && i < xValues.length; i++) {
            if (xValues[i] < xMin) {
                continue;
            }
            if (xValues[i] > xMax) {
                continue;
            }

            found = true;

            if (yValues[i] > maxVal) {
                maxVal = yValues[i];
            }
            if (yValues[i] < minVal) {
                minVal = yValues[i];
            }
        }

        // Callers must handle null when no x value falls inside the window.
        if (false == found) {
            return null;
        } else {
            return new ChartRange<Double>(minVal, maxVal);
        }
    }

    /**
     * Compares only the first and last entries, so the result is the maximum only for x values
     * that are monotonic in either direction.
     */
    public double getMaxXValue() {
        if (0 == numValues) {
            return 0;
        }
        if (1 == numValues) {
            return xValues[0];
        }

        // Decrements by one, and the reduced count persists for every other method that reads
        // numValues.
        if (xValues.length < numValues) {
            numValues--;
        }

        double maxVal = xValues[numValues - 1];
        if (maxVal < xValues[0]) {
            maxVal = xValues[0];
        }
        return maxVal;
    }

    /**
     * Like getMaxXValue, this looks only at the first and last of the numValues entries.
     */
    public double getMinXValue() {
        if (0 == numValues) {
            return 0;
        }
        if (1 == numValues) {
            return xValues[0];
        }

        double minVal = xValues[0];
        if (minVal > xValues[numValues - 1]) {
            minVal = xValues[numValues - 1];
        }
        return minVal;

    }

    /**
     * Notifies the layer that its data has been changed
     *
     * @param data the new data
     */
    @Override
    public void newData(final Data data) {
        // This runs directly rather than through invokeLater, so callers must already be on the
        // event dispatch thread.
        awtNewData(data);
    }

    protected void awtNewData(Data data) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }

        // The first data only initialises the arrays; the window is left as it was.
        if (currentResult == null) {
            this.init(data);
            return;
        }
        int oldNumValues = 0;
        double[] oldXValues = null;
        boolean invalidX = false;

        // The old count is the old array length, while the new count is the buffer size.
        if (null != xValues) {
            oldNumValues = xValues.length;
            oldXValues = xValues;
        }

        currentResult = data;

        // Data must be non-null from here on.
        NamedQuantity XValues = data.getNamedQuantity(0);
        NamedQuantity YValues = data.getNamedQuantity(1);

        if (XValues instanceof DoubleArrayProvider) {
            xValues = ((DoubleArrayProvider) XValues).getAsDoubleArray();
        } else if (XValues instanceof TimestampArray) {
            xValues = ((TimestampArray) XValues).getApproximateTimestamps();
        }

        yValues = (double[]) YValues.getElements();

        numValues = data.getBufferSize();

        //Determine whether current window is valid for the incoming x axis data.
        //Check the first 3 and last 3 data points
        if (oldNumValues == numValues) {
            int i;
            // Example: with 2000 points, indexes 0, 1, 2 and then 1999, 1998, 1997 are compared
            // exactly. Any change in these counts as a new axis.
            for (i = 0; i < numValues && i < 3; i++) {
                if (xValues[i] != oldXValues[i]) {
                    invalidX = true;
                    break;
                }
            }
            if (false == invalidX) {
                for (i = numValues - 1; i >= numValues - 3; i--) {
                    // Stops buffers shorter than three points from reading index -1.
                    if (i < 0) {
                        break;
                    }
                    if (xValues[i] != oldXValues[i]) {
                        invalidX = true;
                        break;
                    }
                }
            }
        } else {
            // A change in point count always counts as a new axis.
            invalidX = true;
        }

        //Update XWindow if new data makes it invalid
        if (true == invalidX && !data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
            // Reapplies the current window values, so the visible range stays the same while the
            // index lookups and x scale are rebuilt against the new array. Strip charts skip this.
            awtSetXWindow(dataXMin, dataXMax);
        }
    }

    /**
     * Sets this layer's x and y window to the box's x and y window. This method can be called from any
     * thread.
     *
     * @param box the rectangle to set the window to
     */
    @Override
    public void setWindow(final Rectangle box) {
        // The box is read when the posted task runs, so changes made to it before then are seen.
        SwingUtilities.invokeLater(
                new Runnable() {

                    @Override
                    public void run() {
                        awtSetWindow(box);
                    }
                });
    }

    /**
     * Sets this layer's x and y window to the box's x and y window. This method must be called from
     * SwingUtilites.invokeLater.
     *
     * @param box the rectangle to set the window to
     */
    protected void awtSetWindow(Rectangle box) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }

        // Box fields are read as data values: (10, 20, 30, 40) gives x 10..40 and y 20..60.
        awtSetWindow(box.x, box.x + box.width, box.y, box.y + box.height);
    }

    @Override
    public void setWindow(final double dataXMin, final double dataXMax,
            final double dataYMin, final double dataYMax) {
        SwingUtilities.invokeLater(
                new Runnable() {

                    @Override
                    public void run() {
                        awtSetWindow(dataXMin, dataXMax, dataYMin, dataYMax);
                    }
                });
    }

    /**
     * Sets the x and y windows of this layer. This method must be called
     * from SwingUtilities.invokeLater.
     *
     * @param dataXMin minimum of the x axis of window to display
     * @param dataXMax maximum of the x axis of window to display
     * @param dataYMin minimum of the y axis of window to display
     * @param dataYMax maximum of the y axis of window to display
     */
    protected void awtSetWindow(double dataXMin, double dataXMax,
            double dataYMin, double dataYMax) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }

        // The y call also rebuilds the x scale from the old x window; the x call that follows
        // replaces it with the new one.
        awtSetYWindow(dataYMin, dataYMax);
        awtSetXWindow(dataXMin, dataXMax);
    }

    /**
     * Sets the y-window of the layer. This method can be called from any
     * thread.
     *
     * @param min minimum of the y-axis to display
     * @param max maximum of the y-axis to display
     */
    @Override
    public void setYWindow(final double min, final double max) {
        SwingUtilities.invokeLater(
                new Runnable() {

                    @Override
                    public void run() {
                        awtSetYWindow(min, max);
                    }
                });
    }

    /**
     * Sets the y-window of the layer. This method must be called from
     * SwingUtilities.invokeLater.
     *
     * @param min minimum of the y-axis to display
     * @param max maximum of the y-axis to display
     */
    protected void awtSetYWindow(double min, double max) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }


        dataYMin = min;
        dataYMax = max;

        regenerateYScaleFactors = true;
        regenerateXScaleFactors = true;
        // If the chart has no specification yet, the flags stay set and the next call retries.
        regenerateScaleFactors();
    }

    /**
     * Sets the x-window of the layer. This method can be called from any
     * thread.
     *
     * @param dataXMin minimum of the x-axis to display
     * @param dataXMax maximum of the x-axis to display
     */
    @Override
    public void setXWindow(final double dataXMin, final double dataXMax) {
        SwingUtilities.invokeLater(
                new Runnable() {

                    @Override
                    public void run() {
                        awtSetXWindow(dataXMin, dataXMax);
                    }
                });
    }

    /**
     * Sets the x-window of the layer. This method must be called from
     * SwingUtilities.invokeLater.
     *
     * @param dataXMin minimum of the x-axis to display
     * @param dataXMax maximum of the x-axis to display
     */
    protected void awtSetXWindow(double dataXMin, double dataXMax) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }

        this.dataXMin = dataXMin;
        this.dataXMax = dataXMax;
        // Tells subclasses to rebuild any cached pixel x positions on their next paint.
        xValuesDirty = true;
        regenerateXScaleFactors = true;
        regenerateScaleFactors();

        //find the array index for the new data min and max.
        if (xValues != null) {
            arrayIndexOfDataMin = nm.binarySearch(xValues, this.dataXMin, numValues);
            arrayIndexOfDataMax = nm.binarySearch(xValues, this.dataXMax, numValues);
        }
    }

    /**
     * Sets the bounds of the layer and regenerates the scale
     * factors. This method must be called from SwingUtilities.invokeLater.
     *
     * @param r the position and size desired
     */
    @Override
    public void setBounds(Rectangle r) {
        // Unlike the Component method, this throws when called off the event dispatch thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }

        super.setBounds(r);
        regenerateXScaleFactors = true;
        regenerateYScaleFactors = true;
        regenerateScaleFactors();
    }

    /**
     * Sets the bounds of the layer and regenerates the scale
     * factors. This method must be called from SwingUtilities.invokeLater.
     *
     * @param x the x position in pixels
     * @param y the y position in pixels
     * @param width the width in pixels
     * @param height the height in pixels
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Method must be called from AWT thread.");
        }
        super.setBounds(x, y, width, height);
        regenerateXScaleFactors = true;
        regenerateYScaleFactors = true;
        regenerateScaleFactors();
    }

    /**
     * Regenerate the scale and offset factors for converting between data points and pixels on screen
     */
    protected void regenerateScaleFactors() {
        if (false == regenerateXScaleFactors && false == regenerateYScaleFactors) {
            return;
        }

        // Graph must be non-null here.
        GraphSpecification spec = graph.getChart().getGraphSpecification();

        // Leaving the flags set lets a later call complete the work once a specification exists.
        if (null == spec) {
            return;
        }

        graphSpecification = spec;

        if (true == regenerateXScaleFactors) {
            int width = (int) spec.getChartDataAreaPixels().getWidth();
            // Pixels per data unit: a width of 500 over 0..1000 gives 0.5, with an inverse of 2.
            // Equal min and max give an infinite factor, because the divisor is a double.
            dataToPixelXScaleFactor = width / (dataXMax - dataXMin);

            pixelToDataXScaleFactor = 1.0 / dataToPixelXScaleFactor;
            regenerateXScaleFactors = false;
        }

        if (true == regenerateYScaleFactors) {
            int height = (int) spec.getChartDataAreaPixels().getHeight();
            // Negative because screen y grows downward: a height of 200 over 0..100 gives -2, with
            // an inverse of +0.5.
            dataToPixelYScaleFactor = -height / (dataYMax - dataYMin);

            pixelToDataYScaleFactor = -1.0 / dataToPixelYScaleFactor;
            regenerateYScaleFactors = false;
        }
    }

    /**
     * Maps a point from data space to screen space
     *
     * @param dataX the double x point in data space
     * @return the x position in screen space
     */
    protected int mapXDataToPixel(double dataX) {
        // Offset by the data area's left edge and truncated toward zero. With factor 0.5, dataXMin
        // 0 and a left edge of 40, dataX 100 maps to 90.
        return (int) ((dataX - dataXMin) * dataToPixelXScaleFactor + graphSpecification.getChartDataAreaPixels().getX());
    }

    /**
     * Maps a point from data space to screen space
     *
     * @param dataY the double y point in data space
     * @return the y position in screen space
     */
    protected int mapYDataToPixel(double dataY) {
        // dataYMin lands on the data area's bottom edge. With height 200, top 10, a window of
        // 0..100 and factor -2, dataY 25 maps to 160.
        return (int) ((dataY - dataYMin) * dataToPixelYScaleFactor
                + graphSpecification.getChartDataAreaPixels().getHeight()
                + graphSpecification.getChartDataAreaPixels().getY());
    }

    /**
     * Maps a point from data space to screen space
     *
     * @param p the point to map
     * @return a point in screen space
     */
    public Point mapDataToPixel(OOICoord p) {
        return new Point(mapXDataToPixel(p.getX()), mapYDataToPixel(p.getY()));
    }

    /**
     * Maps a point from screen space to data space
     *
     * @param pixelX the x point in screen space
     * @return the x position in data space
     */
    public int mapXPixelToData(double pixelX) {
        // pixelX is taken as measured from this component's left edge with no data-area offset,
        // and the data value is truncated to int.
        return (int) (pixelX * pixelToDataXScaleFactor + dataXMin);
    }

    /**
     * Maps a point from screen space to data space
     *
     * @param pixelY the y point in screen space
     * @return the y position in data space
     */
    public int mapYPixelToData(double pixelY) {
        // Measured up from this component's full height, not the data area's, and truncated to
        // int.
        return (int) ((getHeight() - pixelY) * pixelToDataYScaleFactor + dataYMin);
    }

    /**
     * Maps a point from screen space to data space
     *
     * @param p the point in screen space
     * @return a point in data space
     */
    public OOICoord mapPixelToData(Point p) {
        return new OOICoord(mapXPixelToData(p.getX()), mapYPixelToData(p.getY()));
    }

    /**
     * Returns the component associated with this layer
     *
     * @return this
     */
    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public Data getData() {
        return currentResult;
    }

    /**
     * Only currentResult changes; the arrays, counts and window keep their values.
     */
    public void setData(Data result) {
        currentResult = result;
    }

    /**
     * For layers that use x values, returns the x values.
     */
    public double[] getXValues() {
        // Returns the layer's own array reference.
        return xValues;
    }

    public double[] getYValues() {
        return yValues;
    }

    public LayeredGraph getGraph() {
        return graph;
    }

    /**
     * The reference to the NumericalMethods class for use by subclasses.
     */
    protected NumericalMethods nm = new NumericalMethods();
    /**
     * Reference to the main graph itself
     */
    protected LayeredGraph graph = null;
    /**
     * A flag for whether or not to regenerate the x scale factors
     */
    protected boolean regenerateXScaleFactors = false;
    /**
     * A flag for whether or not to regenerate the y scale factors
     */
    protected boolean regenerateYScaleFactors = false;
    /**
     * A reference to the graph specification for convenience.
     */
    protected GraphSpecification graphSpecification = new GraphSpecification();
    /**
     * The scale factor in the x direction for converting from pixel space to data space
     */
    protected double pixelToDataXScaleFactor;
    /**
     * The scale factor in the y direction for converting from pixel space to data space
     */
    protected double pixelToDataYScaleFactor;
    /**
     * The scale factor in the x direction for converting from data space to pixel space
     */
    protected double dataToPixelXScaleFactor;
    /**
     * The scale factor in the y direction for converting from data space to pixel space
     */
    protected double dataToPixelYScaleFactor;
    /**
     * The minimum of x data space to display in this layer.
     */
    protected double dataXMin;
    /**
     * The maximum of x data space to display in this layer.
     */
    protected double dataXMax;
    /**
     * The minimum of y data space to display in this layer.
     */
    protected double dataYMin;
    /**
     * The maximum of y data space to display in this layer.
     */
    protected double dataYMax;
    /**
     * Index of the array for which x values are within range.
     */
    protected int arrayIndexOfDataMin = -1;
    /**
     * Index for dataXMax. Like the minimum, it is -1 until data or an x window arrives.
     */
    protected int arrayIndexOfDataMax = -1;
    /**
     * The x values being used by this layer
     */
    protected double[] xValues;
    /**
     * The Y values being used by this layer
     */
    protected double[] yValues;
    /**
     * The number of values (x and y pairs) being used.
     */
    protected int numValues;
    /**
     * The latest data received by this layer
     */
    protected Data currentResult;
    /**
     * The active area within which to draw. Should not include tick labels, legend, or label.
     */
    protected Rectangle chartArea;
    /**
     * Flag indicating whether x values need to update
     */
    protected boolean xValuesDirty;
}

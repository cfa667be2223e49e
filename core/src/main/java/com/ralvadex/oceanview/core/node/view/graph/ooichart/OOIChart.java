package com.ralvadex.oceanview.core.node.view.graph.ooichart;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.axes.XAxis;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.axes.YAxis;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.DataAvailableEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.RepaintRequestEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphPanel;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.LineStyles;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.MarkerStyles;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.DataAvailableListener;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.RepaintRequestListener;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JPanel;

public class OOIChart extends JPanel implements ResizeListener, 
    DataAvailableListener, RepaintRequestListener {
    
    /** Creates new form OOIChart */
    public OOIChart() {
        // The BorderLayout is installed in initComponents. It must exist before finishSetup adds
        // children with BorderLayout constraints.
        initComponents();
        finishSetup();
        repaint();
    }
    
    private void finishSetup() {
        graph = new GraphPanel();
        xAxis = new XAxis();
        yAxis = new YAxis();
        // The graph reports only size changes to this chart. The axes also report new data and
        // repaint requests.
        graph.addResizeListener(this);
        xAxis.addResizeListener(this);
        yAxis.addResizeListener(this);
        xAxis.addDataAvailableListener(this);
        yAxis.addDataAvailableListener(this);
        xAxis.addRepaintListener(this);
        yAxis.addRepaintListener(this);
        
        // -- Add axis to graph so it can paint itself.
        Vector axes = new Vector();
        axes.add(xAxis);
        axes.add(yAxis);
        // The graph gets the axes so it can paint them. The same objects stay registered as child
        // listeners above.
        graph.setAxes(axes);
        
        // The 5-pixel spacers keep a margin above and to the right of the graph.
        add(topSpacer, BorderLayout.NORTH);
        add(rightSpacer, BorderLayout.EAST);
        add(graph, BorderLayout.CENTER);
    }
    
    /**
     *  Reset the layout for this graph
     */
    public void refresh() {
        // Axes regenerate before tick marks are recalculated, and the sizes below are pushed after
        // both. This runs on every show and resize through the component listener set up in
        // initComponents.
        xAxis.forceRegenerate();
        yAxis.forceRegenerate();
        // -- We have to recalculate tick marks again because they may have been calculated in
        //    the resize method of the vertical axis without knowing what the horizontal axis
        //    needed.
        xAxis.calculateTickMarks();
        yAxis.calculateTickMarks();
        
        // -- Need to let the axis know what size the graph is to make decisions about the need
        //    for time formatting.
        int graphHeight = graph.getHeight();
        int graphWidth = graph.getWidth();
        int xAxisHeight = xAxis.getHeight();
        int yAxisWidth = yAxis.getWidth();
        xAxis.setGraphHeight(graphHeight);
        yAxis.setGraphHeight(graphHeight);
        xAxis.setGraphWidth(graphWidth);
        yAxis.setGraphWidth(graphWidth);
        yAxis.setXAxisHeight(xAxisHeight);
        graph.setXAxisHeight(xAxisHeight);
        graph.setYAxisWidth(yAxisWidth);
        xAxis.setYAxisWidth(yAxisWidth);
        
        // -- Let the graph know the layout changed.
        graph.chartResized(new ResizeEvent(this));
        
        graph.repaint();
        xAxis.repaint();
        yAxis.repaint();
    }
    
    /**
     * Never returns null. Without a graph specification the result is an empty rectangle at 0,0.
     */
    public java.awt.Rectangle getChartArea() {
        GraphSpecification spec = graph.getGraphSpecification();
        if (null != spec) {
            return spec.getChartDataAreaPixels();
        } else {
            return new Rectangle();
        }
    }
    
    public GraphSpecification getGraphSpecification() {
        return graph.getGraphSpecification();
    }
    
    /**
     * This is the pixel row of the origin on the y axis, which is where the x axis is drawn.
     */
    public int getXAxisPixelLocation() {
        return yAxis.getPixelAtOrigin();
    }

//--------------------- Beg Graph Accessors --------------------//
    public void setGridLineStyle(LineStyles style) {
        graph.setGridLineStyle(style);
    }
    
    public LineStyles getGridLineStyle() {
        return graph.getGridLineStyle();
    }
    
    public void setGridLineColor(Color color) {
        graph.setGridLineColor(color);
    }
    
    public Color getGridLineColor() {
        return graph.getGridLineColor();
    }
    
    public void setGridLineWidth(int width) {
        graph.setGridLineWidth(width);
    }
    
    public int getGridLineWidth() {
        return graph.getGridLineWidth();
    }
    
    public void setChartBackgroundColor(Color color) {
        graph.setBackgroundColor(color);
    }
    
    public Color getChartBackgroundColor() {
        return graph.getBackgroundColor();
    }
    
    public void setGraphAreaOpaque(boolean value) {
        graph.setOpaque(value);
    }

    public void setDataPoints(double []xValues, double []yValues) {
        graph.setDataPoints(xValues, yValues);
    }
    
    public void enableTrendLinePlotting(boolean value) {
        graph.enableTrendLinePlotting(value);
    }
    
    public void setDataPointSymbol(MarkerStyles symbol) {
        graph.setDataPointSymbol(symbol);
    }
    
    public void enableDataPointPlotting(boolean value) {
        graph.enableDataPointPlotting(value);
    }
    
    public void enablePolynomialPlotting(boolean value) {
        graph.enabledPolynomialPlotting(value);
    }
    
    public void setPolynomialCoefficients(double []coefficients) {
        graph.setPolynomialCoefficients(coefficients);
    }
    
    public void setTrendLineColor(Color color) {
        graph.setTrendLineColor(color);
    }
    
    public void setPolynomialLineColor(Color color) {
        graph.setPolynomialLineColor(color);
    }
    
    public void setDataPointColor(Color color) {
        graph.setDataPointColor(color);
    }
    
    
//---------------------- End Graph Accessors -------------------//
    
//---------------------- Beg XAxis Accessors -------------------//
    public void enableXAxisTimeFormatting(boolean value) {
        xAxis.enableTimeFormatting(value);
    }
    
    public void setXAxisLabelFont(Font font) {
        xAxis.setFont(font);
    }
    
    /**
     * The axis and the graph both keep an x minimum. Setting only one of them would leave the tick
     * labels and the plotted data using different ranges.
     */
    public void setXAxisMin(double min) {
        xAxis.setMin(min);
        graph.setXMin(min);
    }
    
    public double getXAxisMin() {
        return xAxis.getMin();
    }
    
    public void setXAxisMax(double max) {
        // The maximum is kept in step on the axis and the graph, as with the minimum.
        xAxis.setMax(max);
        graph.setXMax(max);
    }
    
    public double getXAxisMax() {
        return xAxis.getMax();
    }
    
    public void setXAxisVisibleRange(double min, double max) {
        // Both bounds go to the axis in one call, while the graph still takes them one at a time.
        xAxis.setRange(min, max);
        graph.setXMin(min);
        graph.setXMax(max);
    }
    
    public void setXAxisTitle(String title) {
        xAxis.setAxisLabelText(title);
    }
    
    public void setXAxisTickMarkLength(int pixels) {
        xAxis.setTickMarkLength(pixels);
    }
    public void setXAxisPrecision(int precision) {
        xAxis.setPrecision(precision);
    }
    
    public int getXAxisPrecision() {
        return xAxis.getPrecision();
    }
    
    public void setXAxisFontSize(int size) {
        xAxis.setLabelFontSize(size);
    }
    
    public int getXAxisFontSize() {
        return xAxis.getLabelFontSize();
    }
    
    public void setXAxisFontStyle(int style) {
        xAxis.setLabelFontStyle(style);
    }
    
    public int getXAxisFontStyle() {
        return xAxis.getLabelFontStyle();
    }
    
    public void setXAxisFontFamily(String family) {
        xAxis.setLabelFontFamily(family);
    }
    
    public String getXAxisFontFamily() {
        return xAxis.getLabelFontFamily();
    }
    
    public void setXAxisTickFontSize(int size) {
        xAxis.setTickFontSize(size);
    }
    
    public int getXAxisTickFontSize() {
        return xAxis.getTickFontSize();
    }
    
    public void setXAxisTickFontStyle(int style) {
        xAxis.setTickFontStyle(style);
    }
    
    public int getXAxisTickFontStyle() {
        return xAxis.getTickFontStyle();
    }
    
    /**
     * Set the font for displaying x axis tick values.
     *
     * @param family the family name of the desired font.
     *               (Should be one of the families returned from getXAxisAvailableFonts())
     */
    public void setXAxisTickFontFamily(String family) {
        xAxis.setTickFontFamily(family);
    }
    
    /**
     * Gets the font for displaying x axis tick values.
     *
     * @return the family name of the used font.
     */
    public String getXAxisTickFontFamily() {
        return xAxis.getTickFontFamily();
    }
    
    public void setXGridLinesEnabled(boolean value) {
        graph.setXGridLinesEnabled(value);
    }
    
    public boolean getXGridLinesEnabled() {
        return graph.getXGridLinesEnabled();
    }
    
    /**
     *  Make the tick marks on the horizontal axis closer together.  Does
     *  so by doubling the Axis step factor.  The spacing will not always
     *  double however.
     */
    public void increaseXAxisSpacing() {
        xAxis.increaseFactor();
    }
    
    /**
     *  Space the tick marks on the horizontal axis farther apart.  Does
     *  so by halving the Axis step factor.  The spacing will not always
     *  halve however.
     */
    public void decreaseXAxisSpacing() {
        xAxis.decreaseFactor();
    }
    
    /**
     *  Whether or not the horizontal tick marks can be spaced more tightly given the current
     *  graph settings.
     *
     *  @return true if tick marks could be spaced at half the current distance.
     *          false if closer spacing would cause the axis labels to be illegible.
     */
    public boolean canIncreaseXAxisSpacing() {
        return xAxis.canIncreaseSpacing();
    }
    
    /**
     *  Whether or not the horizontal tick marks can be spaced farther apart given the current
     *  graph settings.
     *
     *  @return true if tick marks could be spaced at twice the current distance.
     *         false if further spacing would cause the axis labels to overlap.
     */
    public boolean canDecreaseXAxisSpacing() {
        return xAxis.canDecreaseSpacing();
    }
    
    /**
    * Return a list of font families supported by the graphics environment.
    *
    * @return a string array with the family names of fonts supported by the graphics environment.
    */
    public String[] getXAxisAvailableFonts() {
        return xAxis.getAvailableFonts();
    }
    /**
     *  Sets the description of the x axis units within the descriptor.
     *
     *  @param units Descriptor of axis units.
     */
    public void setXAxisUnitDescriptor(UnitDescriptor units) {
        xAxis.setUnitDescriptor(units);
    }
    
    /**
     *  Gets the description of the x axis units within the descriptor.
     *
     *  @return The OOIChart's unit descriptor.
     */
    public UnitDescriptor getXAxisUnitDescriptor() {
        return xAxis.getUnitDescriptor();
    }
    
    /**
     *  Sets the color of the x axis label and unit name.
     *
     *  @param color Color of axis label font, this does not include the axis itself.
     */
    public void setXAxisLabelColor(Color color) {
        xAxis.setAxisLabelColor(color);
    }
    
    public Color getXAxisLabelColor() {
        return xAxis.getAxisLabelColor();
    }
    
    /**
     * The color goes to both the axis component and the graph, since the graph also draws an x
     * axis line.
     */
    public void setXAxisColor(Color color) {
        xAxis.setAxisColor(color);
        graph.setXAxisColor(color);
    }
    
    public Color getXAxisColor() {
        return xAxis.getAxisColor();
    }
    
    public void setXAxisTickLabelColor(Color color) {
        xAxis.setTickLabelColor(color);
    }
    
    public Color getXAxisTickLabelColor() {
        return xAxis.getTickLabelColor();
    }
    
//---------------------- End XAxis Accessors -------------------//
    
//---------------------- Beg YAxis Accessors -------------------//
    public void enableYAxisTimeFormatting(boolean value) {
        yAxis.enableTimeFormatting(value);
    }
    
    public void setYAxisLabelFont(Font font) {
        yAxis.setFont(font);
    }
    
    public void setYAxisMin(double min) {
        // The graph keeps its own copy of the y range, and the x axis position depends on it, so
        // all three are updated together.
        yAxis.setMin(min);
        graph.setYMin(min);
        adjustXAxisLocation();
        
        // -- Now check to see if we're too close to the x axis
        if ( min < 0.0 ) {
            // Screen y grows downward, so this is how many pixels lie between the x axis (drawn at
            // the origin row) and the bottom of the y axis. If fewer than the x axis needs for its
            // labels, the minimum is pushed lower. For example, range -10..100 over 220 px gives
            // 0.5 units per pixel; 20 px given and 30 needed gives a new minimum of -10 - 10 * 0.5
            // = -15.
            int givenPixels = yAxis.getPixelAtValue(min) - yAxis.getPixelAtOrigin();
            int neededPixels = (int) xAxis.getPreferredSize().getHeight();
            if ( givenPixels < neededPixels ) {
                double dataSpread = yAxis.getMax() - yAxis.getMin();
                double pointsPerPxel = dataSpread / yAxis.getHeight();
                double newMin = yAxis.getMin() - (neededPixels - givenPixels) * pointsPerPxel;
                yAxis.setMin(newMin);
                graph.setYMin(newMin);
                // The minimum has moved, so the x axis location is worked out again from the new
                // range.
                adjustXAxisLocation();
            }
        }
    }
    
    public double getYAxisMin() {
        return yAxis.getMin();
    }
    
    public void setYAxisMax(double max) {
        // Raising or lowering the maximum can move the x axis, for example when the range stops
        // spanning zero.
        yAxis.setMax(max);
        graph.setYMax(max);
        adjustXAxisLocation();
    }
    
    public double getYAxisMax() {
        return yAxis.getMax();
    }
    
    public void setYAxisVisibleRange(double min, double max) {
        yAxis.setRange(min, max);
        graph.setYMin(min);
        graph.setYMax(max);
        adjustXAxisLocation();
        
        // -- Now check to see if we're too close to the x axis
        if ( min < 0.0 ) {
            // Same margin check as in setYAxisMin: widen the negative end until the x axis labels
            // fit below the origin row.
            int givenPixels = yAxis.getPixelAtValue(min) - yAxis.getPixelAtOrigin();
            int neededPixels = (int) xAxis.getPreferredSize().getHeight();
            if ( givenPixels < neededPixels ) {
                double dataSpread = yAxis.getMax() - yAxis.getMin();
                double pointsPerPxel = dataSpread / yAxis.getHeight();
                double newMin = yAxis.getMin() - (neededPixels - givenPixels) * pointsPerPxel;
                yAxis.setMin(newMin);
                graph.setYMin(newMin);
                adjustXAxisLocation();
            }
        }
    }
    
    public void setYAxisTitle(String title) {
        yAxis.setLabel(title);
    }
    
    public void setYAxisTickMarkLength(int pixels) {
        yAxis.setTickMarkLength(pixels);
    }
    
    public void setYAxisPrecision(int precision) {
        yAxis.setPrecision(precision);
    }
    
    public int getYAxisPrecision() {
        return yAxis.getPrecision();
    }
    
    public void setYAxisFontSize(int size) {
        yAxis.setLabelFontSize(size);
    }
    
    public int getYAxisFontSize() {
        return yAxis.getLabelFontSize();
    }
    
    public void setYAxisFontStyle(int style) {
        yAxis.setLabelFontStyle(style);
    }
    
    public int getYAxisFontStyle() {
        return yAxis.getLabelFontStyle();
    }
    
    public void setYAxisFontFamily(String family) {
        yAxis.setLabelFontFamily(family);
    }
    
    public String getYAxisFontFamily() {
        return yAxis.getLabelFontFamily();
    }
    
    public void setYAxisTickFontSize(int size) {
        yAxis.setTickFontSize(size);
    }
    
    public int getYAxisTickFontSize() {
        return yAxis.getTickFontSize();
    }
    
    public void setYAxisTickFontStyle(int style) {
        yAxis.setTickFontStyle(style);
    }
    
    public int getYAxisTickFontStyle() {
        return yAxis.getTickFontStyle();
    }
    
    /**
     * Set the font for displaying y axis tick values.
     *
     * @param family the family name of the desired font.
     *               (Should be one of the families returned from getYAxisAvailableFonts())
     */
    public void setYAxisTickFontFamily(String family) {
        yAxis.setTickFontFamily(family);
    }
    
    /**
     * Gets the font for displaying y axis tick values.
     *
     * @return the family name of the used font.
     */
    public String getYAxisTickFontFamily() {
        return yAxis.getTickFontFamily();
    }
    
    public void setYGridLinesEnabled(boolean value) {
        graph.setYGridLinesEnabled(value);
    }
    
    public boolean getYGridLinesEnabled() {
        return graph.getYGridLinesEnabled();
    }
    
    /**
     *  Make the tick marks on the vertical axis closer together.  Does
     *  so by doubling the Axis step factor.  The spacing will not always
     *  double however.
     */
    public void increaseYAxisSpacing() {
        yAxis.increaseFactor();
    }
    
    /**
     *  Space the tick marks on the vertical axis farther apart.  Does
     *  so by halving the Axis step factor.  The spacing will not always
     *  halve however.
     */
    public void decreaseYAxisSpacing() {
        yAxis.decreaseFactor();
    }
    
    /**
     *  Whether or not the vertical tick marks can be spaced more tightly given the current
     *  graph settings.
     *
     *  @return true if tick marks could be spaced at half the current distance.
     *          false if closer spacing would cause the axis labels to be illegible.
     */
    public boolean canIncreaseYAxisSpacing() {
        return yAxis.canIncreaseSpacing();
    }
    
    /**
     *  Whether or not the vertical tick marks can be spaced farther apart given the current
     *  graph settings.
     *
     *  @return true if tick marks could be spaced at twice the current distance.
     *         false if further spacing would cause the axis labels to overlap.
     */
    public boolean canDecreaseYAxisSpacing() {
        return yAxis.canDecreaseSpacing();
    }
    
    /**
    * Return a list of font families supported by the graphics environment.
    *
    * @return a string array with the family names of fonts supported by the graphics environment.
    */
    public String[] getYAxisAvailableFonts() {
        return yAxis.getAvailableFonts();
    }
    
    /**
     *  Sets the description of the y axis units within the descriptor.
     *
     *  @param units Descriptor of axis units.
     */
    public void setYAxisUnitDescriptor(UnitDescriptor units) {
        yAxis.setUnitDescriptor(units);
    }
    
    /**
     *  Gets the description of the y axis units within the descriptor.
     *
     *  @return The OOIChart's unit descriptor.
     */
    public UnitDescriptor getYAxisUnitDescriptor() {
        return yAxis.getUnitDescriptor();
    }
    
    /**
     *  Sets the color of the y axis label and unit name.
     *
     *  @param color Color of axis label font, this does not include the axis itself.
     */
    public void setYAxisLabelColor(Color color) {
        yAxis.setAxisLabelColor(color);
    }
    
    public Color getYAxisLabelColor() {
        return yAxis.getAxisLabelColor();
    }
    
    /**
     * As with the x axis color, the graph draws the y axis line too, so both are set.
     */
    public void setYAxisColor(Color color) {
        yAxis.setAxisColor(color);
        graph.setYAxisColor(color);
    }
    
    public Color getYAxisColor() {
        return yAxis.getAxisColor();
    }
    
    public void setYAxisTickLabelColor(Color color) {
        yAxis.setTickLabelColor(color);
    }
    
    public Color getYAxisTickLabelColor() {
        return yAxis.getTickLabelColor();
    }
    
//---------------------- End YAxis Accessors -------------------//

    // -- Resize listeners to be notified when chart changes size.
    public void addResizeListener(ResizeListener listener) {
        // The Vector allows duplicates. A listener added twice is called twice, and each remove
        // drops only one entry.
        resizeListeners.add(listener);
    }
    
    public void removeResizeListener(ResizeListener listener) {
        resizeListeners.remove(listener);
    }
    
    /* Beg : DataAvailableListener Interface */
    /**
     *  New data is available from the specified axis.  The graph does not
     *  need to redraw autogenerated data like a grid because it is
     *  already defined in the new reference frame.  The tick marks
     *  on the axis will care about this because they do not regenerate
     *  with every repaint.  Also the only thing the axis can really do 
     *  with this event is seeing which axis told it about new data.
     */
    public void newDataAvailable(DataAvailableEvent evt ) {
        // -- The grid sizes need to be recalculated inc axis offset info
        // TODO Why do we need to recalculate this?
        if ( evt.getSource() == xAxis ) {
            // Only the axis named as source is read back. Decade counts and sizes are pushed only
            // for a logarithmic axis; otherwise the graph keeps whatever decade values it had.
            graph.setXGridData(xAxis.getGridWidth(), xAxis.getGridOffset());
            if ( xAxis.isLogarithmic() ) {
                graph.setNumberOfHorizontalDecades(xAxis.getNumDecades());
                graph.setHorizontalDecadeWidth(xAxis.getDecadeSize());   
            }
        } else if ( evt.getSource() == yAxis ) {
            graph.setYGridData(yAxis.getGridWidth(), yAxis.getGridOffset());
            // The origin pixel comes from the y axis, and the graph and x axis both take it, so
            // they agree on where the x axis line is drawn.
            graph.setPixelAtOrigin(yAxis.getPixelAtOrigin());
            xAxis.setPixelAtOrigin(yAxis.getPixelAtOrigin());
            if ( yAxis.isLogarithmic() ) {
                graph.setNumberOfVerticalDecades(yAxis.getNumDecades());
                graph.setVerticalDecadeHeight(yAxis.getDecadeSize());
            }
        }
        graph.repaint();
    }
    /* End : DataAvailableListener Interface */
    
    /* Beg : RepaintRequestListener Interface */
    /**
     *  An axis or some other component requested a repaint of the graph.  This 
     *  repaints this panel.
     */
    public void requestRepaint( RepaintRequestEvent evt ) {
        repaint();
        repaint();
    }
    /* End : RepaintRequestListener Interface */
    
    /* Beg : ResizeListener Interface */
    /**
     *  A part of the layout changed it's size or position.  The changes will
     *  propagate throughout the other components in the layout and the entire
     *  layout will generally need to be revalidated.
     */
    public void chartResized( ResizeEvent evt ) {
        // -- Update the axis and graphs to show data according to their sizes
        if ( evt.getSource() == graph ) {
            // -- We changed sizes so all the child components need to be updated.
            //    Their locations in pixels might have changed, if so update the axis.
            int height = graph.getHeight();
            int width = graph.getWidth();
            xAxis.setGraphHeight(height);
            yAxis.setGraphHeight(height);
            graph.setYAxisHeight(yAxis.getHeight());
            
            xAxis.setGraphWidth(width);
            yAxis.setGraphWidth(width);
            
            // -- Let the axes propagate their change, then update the graph
            yAxis.chartResized(evt);
            xAxis.chartResized(evt);
            graph.setPixelAtOrigin(yAxis.getPixelAtOrigin());
            xAxis.setPixelAtOrigin(yAxis.getPixelAtOrigin());
        } else if ( evt.getSource() == xAxis ) {
            // -- TODO Why are we regenerating the grid width here?
            graph.setXGridData(xAxis.getGridWidth(), xAxis.getGridOffset());
            // A new x axis height changes the room left for the y axis, so the y axis is told
            // before it re-lays out.
            graph.setXAxisHeight(xAxis.getHeight());
            yAxis.setXAxisHeight(xAxis.getHeight());
            graph.setYAxisHeight(yAxis.getHeight());
            yAxis.chartResized(evt);
        } else if ( evt.getSource() == yAxis ) {
            // -- TODO Why are we regenerating the grid width here?
            graph.setYGridData(yAxis.getGridWidth(), yAxis.getGridOffset());
            graph.setYAxisHeight(yAxis.getHeight());
            // A new y axis width shifts where the x axis starts, so the x axis is told before it
            // re-lays out.
            graph.setYAxisWidth(yAxis.getWidth());
            graph.setPixelAtOrigin(yAxis.getPixelAtOrigin());
            xAxis.setYAxisWidth(yAxis.getWidth());
            xAxis.chartResized(evt);
        }
		graph.repaint();

        // The original event goes out unchanged, so outside listeners see the child that resized
        // as the source.
        fireChartResized(evt);
    }
    
    public void fireChartResized( ResizeEvent evt ) {
        // Listeners are copied to an array first, so a listener may add or remove listeners during
        // dispatch without disturbing the loop.
        ResizeListener[] listeners = resizeListeners.toArray(new ResizeListener[0]);
        for ( int i = 0; i < listeners.length; i++ ) {
            // The source is skipped so an event never goes back to the component that raised it.
            if ( listeners[i] == evt.getSource() ) continue;
            listeners[i].chartResized(evt);
        }
    }
    /* End : ResizeListener Interface */
    
    /**
     *  Get an OOICoord for the given x value of this graph.
     *  The y value will be the maximum of the vertical axis.
     *
     *  @param xValue Value in the horizontal direction
     *  @return OOICoord at the given x value and the current
     *                    maximum of the y axis.
     */
    public OOICoord map( double xValue ) {
        // The y value is always the current y axis maximum, whatever the y data is.
        return new OOICoord( xValue, yAxis.getMax() );
    }

    /**
     *  Returns a mapping from the pixels on the screen to the real values
     *  for x and y of the graph.
     *
     *  @param x Horizontal location of a point on the OOIChart in pixels
     *  @param y Vertical location of a point on the OOIChart in pixels
     *
     *  @return OOICoord Double values for x, y in the reference frame of the
     *                   graph.
     */
    public OOICoord map( int x, int y ) {
        // -- Normalize the pixels so the minimum pixel is at 0,0
        x -= yAxis.getWidth();
        // -- Calculate the x fraction and multiply by the difference of the axis 
        //    maximum and minimum.
        double xVal = ((xAxis.getMax() - xAxis.getMin()) * x / xAxis.getWidth()) + xAxis.getMin();
        // -- Notice that the pixel axis is not the same as the value axis, the y coordinate has a
        //    valid value of 0 in pixels, but this is most likely near the top of the screen.
        //    The bottom of the screen is where the value is least likely to reside.  So use the
        //    axis height - the pixel height to normalize the input.
        y = yAxis.getHeight() - y;
        // Five pixels are added only outside both preview modes. This matches the 5-pixel height
        // of the top spacer, which the preview setters remove while a preview is on.
        if ( !largePreview && !smallPreview ) {
            y += 5;
        }
        // Same fraction as for x, so a flipped y of 0 maps to the y minimum and the full axis
        // height maps to the maximum.
        double yVal = ((yAxis.getMax() - yAxis.getMin()) * y / yAxis.getHeight()) + yAxis.getMin();
        // Results are clamped at the axis minimums. A point left of or below the axes maps to the
        // minimum, not to a value outside the range.
        return new OOICoord( Math.max(xVal, xAxis.getMin()), Math.max(yVal, yAxis.getMin()) );
    }
    
    /**
     * Get the pixel locations of point at (x,y) value on the OOIChart.
     * @param x Point on the graph horizontal axis
     * @param y Point on the graph vertical axis
     *
     * @return Point Pixel locations of the x,y graph values
     */
    public Point unmap( double x, double y ) {
        int xPixel = xAxis.getPixelAtValue( x );
        int yPixel = yAxis.getPixelAtValue( y );
        return new Point(xPixel, yPixel);
    }
    
    /* Helpers for methods that deal with both axes. */
    
    /**
     *  Checks with the yAxis and xAxis to see if the xAxis needs to be adjusted.  This is
     *  based on whether the minimum yValue is > 0 or the maximum yValue < 0.  It places the
     *  xAxis at the appropriate location in the yAxis's reference frame.
     */
    private void adjustXAxisLocation() {
        double max = yAxis.getMax();
        double min = yAxis.getMin();
        // -- If the yAxis range spans 0, put the xAxis at 0.
        double loc;
        // A range spanning zero puts the x axis at 0. An all-negative range puts it at the top
        // (max); anything else puts it at min. When max is exactly 0 and min is negative, neither
        // of the first two tests holds, so the axis goes to min.
        if ( max > 0.0 && min < 0.0 ) {
            loc = 0.0;
        } else if ( max < 0.0 ) {
            loc = max;
        } else {
            loc = min;
        }
        xAxis.setXAxisLocation(loc);
        yAxis.setXAxisLocation(loc);
        // The graph needs the y axis height again after every location change.
        graph.setYAxisHeight(yAxis.getHeight());
    }
    
    /**
     *  Makes this graph into a small preview of what it would look like with the
     *  given specification. A small preview means it looks like it's using the
     *  same specs, but will paint it's axes lines through the middle of the
     *  OOIChart.
     *
     *  @param value True sets this graph to a small preview.
     *               False turns your preview off.
     */
    public void setSmallPreview(boolean value) {
        if (value || largePreview) {
            remove(topSpacer);
            remove(rightSpacer);
        } else {
            add(topSpacer, BorderLayout.NORTH);
            add(rightSpacer, BorderLayout.EAST);
        }
        // The preview flags also decide whether map(int, int) applies its 5-pixel offset.
        smallPreview = value;
        xAxis.setSmallPreview(value);
        yAxis.setSmallPreview(value);
        repaint();
    }

    // For the average user, small and large preview look close enough to the
    // same that it doesn't matter what kind of preview you have
    public boolean isPreview () {
        // Returns true if either kind of preview is set.
        return (largePreview || smallPreview);
    }
    
    /**
     *  Makes this graph into a large preview of what it would look like given
     *  the supplied specs.  Large preview means it shows the contents of the
     *  graph and displays how it would be sized but does not show axes labels,
     *  tick marks or the peak information.
     *
     *  @param value True makes this graph display itself as a preview.
     *               False turns it to normal display.
     */
    public void setLargePreview(boolean value) {
        if (value || smallPreview) {
            remove(topSpacer);
            remove(rightSpacer);
        } else {
            add(topSpacer, BorderLayout.NORTH);
            add(rightSpacer, BorderLayout.EAST);
        }
        largePreview = value;
        xAxis.setLargePreview(value);
        yAxis.setLargePreview(value);
        repaint();
    }
    
    
    public void makeVerticalAxisLogarithmic(double base) {
        // Logarithmic mode and its base must be set on both the axis and the graph. Otherwise the
        // tick labels and the plotted data use different scales.
        yAxis.setIsLogarithmic(true, base);
        graph.setIsVerticalAxisLogarithmic(true, base);
    }
    
    public void makeHorizontalAxisLogarithmic(double base) {
        xAxis.setIsLogarithmic(true, base);
        graph.setIsHorizontalAxisLogarithmic(true, base);
    }
    
    public void makeVerticalAxisLinear() {
        // Both the axis and the graph return to linear together.
        yAxis.setIsLogarithmic(false);
        graph.setIsVerticalAxisLogarithmic(false);
    }
    
    public void makeHorizontalAxisLinear() {
        xAxis.setIsLogarithmic(false);
        graph.setIsHorizontalAxisLogarithmic(false);
    }
    
    public void setBorderPanelColor(Color color) {
        // Only the spacers are recolored; the graph background is set through
        // setChartBackgroundColor.
        topSpacer.setBackground(color);
        rightSpacer.setBackground(color);
        repaint();
    }
    
    // Variables declaration - do not modify
    private JPanel rightSpacer;
    private JPanel topSpacer;
    // End of variables declaration

    private XAxis xAxis = null;
    private YAxis yAxis = null;
    protected GraphPanel graph = null;
    protected boolean smallPreview = false;
    protected boolean largePreview = false;
    /**
     * Resize listeners are held in a Vector. fireChartResized copies them to an array before
     * calling any of them.
     */
    private Vector<ResizeListener> resizeListeners = new Vector<ResizeListener>();
    
    private void initComponents() {
        topSpacer = new JPanel();
        rightSpacer = new JPanel();
        
        // 32767 is Short.MAX_VALUE, the usual Swing value for an unbounded dimension. The spacers
        // are fixed at 5 px in one direction and free in the other.
        topSpacer.setMaximumSize(new Dimension(32767, 5));
        topSpacer.setMinimumSize(new Dimension(5, 5));
        topSpacer.setPreferredSize(new Dimension(100, 5));
        rightSpacer.setMaximumSize(new Dimension(5, 32767));
        rightSpacer.setMinimumSize(new Dimension(5, 5));
        rightSpacer.setPreferredSize(new Dimension(5, 100));
        
        setMinimumSize(new Dimension(100, 100));
        setOpaque(false);
        setPreferredSize(new Dimension(100, 100));
        // Showing and resizing both lead to a full refresh, so axis and graph sizes are pushed
        // again each time.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        
        setLayout(new BorderLayout());
    }
    
    private void formComponentShown(ComponentEvent evt) {
        // GEN-FIRST:event_formComponentShown
        refresh();
    // GEN-LAST:event_formComponentShown
    }
    
    private void formComponentResized(ComponentEvent evt) {
        // GEN-FIRST:event_formComponentResized
        refresh();

    // GEN-LAST:event_formComponentResized
    }
}

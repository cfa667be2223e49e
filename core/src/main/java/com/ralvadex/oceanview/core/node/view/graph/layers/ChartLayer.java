/*
 * Plots one data set as a chart layer built on OOIChart. It works either as an opaque chart with
 * grid lines or as a transparent overlay inside a LayeredGraph. init reads the x and y quantities,
 * sets the axis titles and visible ranges, and only then allows painting; before init the paint
 * methods draw nothing. The zoom methods turn a mouse point into data coordinates, compute new
 * visible ranges and then fire a chart-resized notification.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.OOIChart;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class ChartLayer extends OOIChart implements SSChartLayer
{
    public ChartLayer(){
        super();
        setXGridLinesEnabled(true);
        setYGridLinesEnabled(true);
        setChartBackgroundColor(Color.WHITE);
    }

    public ChartLayer(LayeredGraph layer, Data data)
    {
        super();

        setOpaque(false);
        layeredGraph = layer;
        lastResult = data;

        // A fully transparent background (alpha 0), in keeping with setOpaque(false), so whatever
        // lies beneath shows through.
        setBackground(new Color(0, 0, 0, 0));

        paintImmediately(getBounds());
    }

    public void init(Data data)
    {
        // Cache the unit descriptors
        UnitDescriptor xUnits = data.getNamedQuantity(0).getUnitDescriptor();
        UnitDescriptor yUnits = data.getNamedQuantity(1).getUnitDescriptor();
        updateAxisLabels(xUnits, yUnits);
        double[] xDataValues = null;

        // Quantity 0 is the x axis and quantity 1 the y axis. x values come from a double array or
        // from approximate timestamps; any other type ends init here with initialized still false,
        // so this layer never paints.
        NamedQuantity quantity = data.getNamedQuantity(0);
        if(quantity instanceof DoubleArrayProvider)
        {
            xDataValues = ((DoubleArrayProvider)quantity).getAsDoubleArray();
        }
        else if((Object) quantity  instanceof TimestampArray)
        {
            xDataValues = ((TimestampArray) (Object) quantity).getApproximateTimestamps();
        }
        if(null == xDataValues)
            return;

        double dataXMin, dataXMax, dataYMin, dataYMax;
        // A strip chart runs from the first sample to the x unit's preferred maximum; other
        // displays span the first to the last sample. An empty x array fails at index 0.
        if(data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY))
        {
            dataXMin =  xDataValues[0];
            dataXMax =  xUnits.getPreferredBoundMax();
        }
        else
        {
            dataXMin = xDataValues[0];
            dataXMax = xDataValues[xDataValues.length - 1];
        }
        dataYMin = yUnits.getPreferredBoundMin();
        dataYMax = yUnits.getPreferredBoundMax();

        setXAxisVisibleRange(dataXMin, dataXMax);
        setYAxisVisibleRange(dataYMin, dataYMax);

        refresh();

        revalidate();
        refresh();
        // Set last so the paint guards never draw a chart whose ranges are not yet set.
        initialized = true;
    }

    public void paintComponent(Graphics graphics)
    {
        if(initialized)
            super.paintComponent(graphics);
    }
    public void paintComponents(Graphics graphics)
    {
        if(initialized)
            super.paintComponents(graphics);
    }
    public void newData(Data newData)
    {
        // Only stores the data and repaints; the axis ranges stay as init or zoom left them.
        lastResult = newData;
        repaint();
    }

    public void setWindow(double dataXMin, double dataXMax, double dataYMin, double dataYMax)
    {
        setXAxisVisibleRange(dataXMin, dataXMax);
        setYAxisVisibleRange(dataYMin, dataYMax);
    }
    public void setYWindow(double dataYMin, double dataYMax) {
        setYAxisVisibleRange(dataYMin, dataYMax);
    }
    public void setXWindow(double dataXMin, double dataXMax) {
        setXAxisVisibleRange(dataXMin, dataXMax);
    }

    public JComponent getComponent()
    {
        return this;
    }

    public Data getData()
    {
        return lastResult;
    }

    public String getLayerName()
    {
        return "Chart Layer";
    }

    public void setWindow(Rectangle box)
    {
        // The box is read in data units, not pixels: (10, 20, 30, 40) gives x from 10 to 40 and y
        // from 20 to 60.
        setWindow(box.x, box.x + box.width, box.y, box.y + box.height);
    }

    public void setZoom(Point pt, double zoomIncrement, boolean wheelEvent)
    {
        double xAxisMax = getXAxisMax();
        double xAxisMin = getXAxisMin();
        double yAxisMax = getYAxisMax();
        double yAxisMin = getYAxisMin();

        OOICoord coord = map((int) pt.getX(), (int) pt.getY());
        double xClick = coord.getX();
        double yClick = coord.getY();

        // Clicks outside the visible data range are ignored.
        if(xClick < xAxisMin || xClick > xAxisMax || yClick < yAxisMin || yClick > yAxisMax)
            return;

        // A zoomIncrement below 1 narrows the range and one above 1 widens it: with x from 0 to
        // 100 and 0.5, the new x range is 50.
        double newXRange = (xAxisMax - xAxisMin) * zoomIncrement;
        double newYRange = (yAxisMax - yAxisMin) * zoomIncrement;
        double newXMin, newXMax, newYMin, newYMax;
        double mouseOffsetRatioX, mouseOffsetRatioY;

        if(! wheelEvent)
        {
            // Centres the new range on the click: a click at 30 gives 5 to 55.
            newXMin = xClick - newXRange / 2;
            newXMax = xClick + newXRange / 2;
            newYMin = yClick - newYRange / 2;
            newYMax = yClick + newYRange / 2;
        }
        else
        {
            // Keeps the clicked value at the same fraction of the axis: a click at 30 on 0 to 100
            // gives ratio 0.7, so the new range is 15 to 65 and 30 stays 30% of the way from the
            // minimum.
            mouseOffsetRatioX = (xAxisMax - xClick) / (xAxisMax - xAxisMin);
            mouseOffsetRatioY = (yAxisMax - yClick) / (yAxisMax - yAxisMin);

            newXMin = xClick - newXRange * (1 - mouseOffsetRatioX);
            newXMax = xClick + newXRange * mouseOffsetRatioX;
            newYMin = yClick - newYRange * (1 - mouseOffsetRatioY);
            newYMax = yClick + newYRange * mouseOffsetRatioY;
        }

        setZoom(newXMin, newXMax, newYMin, newYMax);
    }
    public void setZoom(double xMin, double xMax, double yMin, double yMax)
    {
        setYAxisVisibleRange(yMin, yMax);
        setXAxisVisibleRange(xMin, xMax);
        // Y is set before X, and the notification fires only after both ranges are in place.
        graph.fireChartResized();
    }

    public void setBkGroundColor(Color color) {
        setChartBackgroundColor(color);
        repaint();
    }

    public void updateAxisLabels(UnitDescriptor xUnits, UnitDescriptor yUnits) {
        // Set the axis titles from the unit names and abbreviations
        setXAxisTitle(xUnits.getQuantityName() + " (" + xUnits.getUnitAbbreviation() + ")");
        setYAxisTitle(yUnits.getQuantityName() + " (" + yUnits.getUnitAbbreviation() + ")");
    }

    private Data lastResult = null;
    protected LayeredGraph layeredGraph;

    private boolean initialized = false;
}

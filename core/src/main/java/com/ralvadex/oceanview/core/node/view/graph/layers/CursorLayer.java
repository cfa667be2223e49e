/*
 * Draws a vertical magenta cursor line at one x data value across the chart data area. setXValue
 * maps the value to a pixel column and notifies ResizeListeners. The overridden scale regeneration
 * recomputes that column, so the line stays on the same data value after the axes change.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class CursorLayer extends SSChartLayerBase
        implements ResizeListener
{

    public CursorLayer(LayeredGraph graph)
    {
        super(graph);

        xValuesDirty = true;
    }

    public void paintComponent(Graphics g)
    {
        // Nothing is drawn until setXValue has been called at least once.
        if(initialized)
        {
            // Get the chart region in pixel bounds
            GraphSpecification gs = graph.getChart().getGraphSpecification();
            Rectangle bounds = gs.getChartDataAreaPixels();

            // Set the clip so that we don't paint outside of the chart data area
            g.setColor(Color.MAGENTA);
            // The clip keeps the line inside the data area even when the x value lies outside the
            // visible range.
            g.clipRect((int) bounds.getX(),
                    (int) bounds.getY(),
                    (int) bounds.getWidth(),
                    (int) bounds.getHeight());

            g.drawLine(xPixel, (int) bounds.getY(),
                    xPixel, (int) (bounds.getHeight() + bounds.getY()));
        }
        return;
    }

    public void setXValue(double xValue)
    {
        this.xValue = xValue;
        xPixel = mapXDataToPixel(xValue);
        initialized = true;

        fireCursorChange();
    }
    public double getXValue(){return xValue;}

    protected void regenerateScaleFactors()
    {
        // Recomputes the pixel column after the base scale factors change; without this, the line
        // would stay at the old pixel while the axis moves.
        super.regenerateScaleFactors();
        xPixel = mapXDataToPixel(xValue);
    }

    public String getLayerName()
    {
        return "Cursor Layer";
    }


    /**
     * Showing or hiding the cursor also notifies listeners, just as moving it does.
     */
    public void setCursorVisible(boolean value)
    {
        setVisible(value);
        fireCursorChange();
    }

    public void fireCursorChange()
    {
        ResizeListener[] listeners =
                resizeListeners.toArray(new ResizeListener[0]);

        for(int i=0;i<listeners.length;i++)
            listeners[i].chartResized(new ResizeEvent(this));
    }
    public void addResizeListener(ResizeListener listener) {
        resizeListeners.add(listener);
    }
    public void removeResizeListener(ResizeListener listener) {
        resizeListeners.remove(listener);
    }

    public void chartResized(ResizeEvent evt) {}


    /**
     * Stays -1 until setXValue maps a real value.
     */
    protected int xPixel = -1;
    protected double xValue = 0;
    protected boolean initialized = false;
    protected Vector<ResizeListener> resizeListeners =
            new Vector<ResizeListener>();
}

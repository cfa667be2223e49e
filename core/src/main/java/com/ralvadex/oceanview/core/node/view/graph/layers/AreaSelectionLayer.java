/*
 * Draws a dashed, round-cornered selection rectangle over the chart. setZoomRectangle normalizes
 * the corners, clears the status bar through the event bus, shows and repaints the layer, then
 * notifies ResizeListeners. A resize event received by this layer hides it again.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

public class AreaSelectionLayer extends SSChartLayerBase
        implements ResizeListener
{
    public AreaSelectionLayer(LayeredGraph graph)
    {
        super(graph);

        xValuesDirty = true;
    }
    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        // Nothing is drawn until a rectangle has been set.
        if (zoomRect != null)
        {
            g2.setStroke(dashed);
            g2.draw(new RoundRectangle2D.Double(zoomRect.getX(), zoomRect.getY(),
                    zoomRect.getWidth(),zoomRect.getHeight(), 10, 10));
        }
    }

    @Override
    public String getLayerName() {
        return "AreaSelectionLayer";
    }

    public void setZoomRectangle(int x, int y, int width, int height)
    {
        // Turns a drag with negative width or height into a rectangle of positive size: x=100,
        // y=50, width=-30, height=20 gives (70, 50, 30, 20). A zero width or height falls into the
        // abs branches and stays zero.
        if(width > 0 && height > 0)
            zoomRect = new Rectangle(x, y, width, height);
        else if(width > 0)
            zoomRect = new Rectangle(x, y - Math.abs(height),
                    width, Math.abs(height));
        else if(height > 0)
            zoomRect = new Rectangle(x - Math.abs(width), y,
                    Math.abs(width), height);
        else
            zoomRect = new Rectangle(x - Math.abs(width), y - Math.abs(height),
                    Math.abs(width), Math.abs(height));
        GraphOrganization.getInstance().getEventBus().post(EventBusMessage.getCLEAR_STATUSBAR());
        
        setVisible(true);
        repaint();
        fireAreaChange();
    }
    public void fireAreaChange()
    {
        ResizeListener[] listeners =
                resizeListeners.toArray(new ResizeListener[0]);

        for(int i=0;i<listeners.length;i++)
        {
            listeners[i].chartResized(new ResizeEvent(this));
        }
    }

    public void addResizeListener(ResizeListener listener)
    {
        resizeListeners.add(listener);
    }

    public void removeResizeListener(ResizeListener listener)
    {
        resizeListeners.remove(listener);
    }

    public void chartResized(ResizeEvent evt)
    {
        // Hides the rectangle on any resize event; it shows again only when setZoomRectangle is
        // called.
        setVisible(false);
    }

    protected Rectangle zoomRect = null;
    protected Vector<ResizeListener> resizeListeners =
            new Vector<ResizeListener>();

    final static float[] dash1 = { 10.0f };
    /**
     * A 3-pixel line with 10-pixel dashes and 10-pixel gaps, starting at dash phase 0.
     */
    final static BasicStroke dashed =
            new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                    10.0f, dash1, 0.0f);
}

package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * SSChartLayer - Super simple chart layer This interface may be used when a
 * layer needs to be represented by a panel or controlled by a event
 */
public interface SSChartLayer {
    /**
     * Interface method Flag that new data available for the chart layer
     */
    void newData(Data data);

    /**
     * Interface method Should refresh when the window changes to draw the data.
     */
    void setWindow(Rectangle w);

    /**
     * This overload takes the window as separate double bounds, with min before max on each axis.
     */
    public void setWindow(double xMin, double yMin, double xMax, double yMax);

    /**
     * Interface method need not keep from screen, set at 0, 0 and scale
     * accordingly
     */
    public void setYWindow(double yMin, double yMax);

    /**
     * This sets only the x range; setYWindow covers y.
     */
    public void setXWindow(double xMin, double xMax);

    /**
     * Interface method, need not build the JPanel but return 'this'
     */
    public JComponent getComponent();

    /**
     * Interface method, gets the 'data' object for this layer
     */
    public Data getData();

    /*
     * returns the layer name
     */
    public String getLayerName();
}

package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.dialogs.PrintView;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.BorderLayout;
import java.awt.Dimension;

/*
 * Panel holding the graph used for printing.
 */
public class ProcessPrintView extends javax.swing.JPanel implements DataView {

    /**
     * Constructor for object.
     *
     * @param view
     * @param parent
     */
    public ProcessPrintView(PrintView view, DataView parent) {
        this.view = view;
        this.parent = parent;
        initComponents();
        // Unlike the process views, the print graph uses the two-argument constructor with false
        // and turns preview mode off.
        graph = new LayeredGraph(this, false);
        graph.getChart().setSmallPreview(false); 
        this.add (graph, BorderLayout.CENTER);
        
    }
    
    private void initComponents() {
        setLayout(new BorderLayout());
    }
    
    /**
     * Pass the specified data with the general {@link Data}
     * parent class to be displayed. This method is the input method
     * for data to make the specified data display visible.
     *
     * @param data {@link Data} general data to be displayed.
     */
    @Override
    public void display(Data data) {
         // No null check, no unit tracking and no index-axis conversion. Every data is handed
         // straight to the graph.
         getGraph().addTrendline(data);
    }

    /**
     * Method to remove the trendline in the incoming {@link Data}
     * from the view. Does nothing for this view.
     *
     * @param name {@link String} name of the desired trendline to remove.
     */
    @Override
    public void removeTrendline(final String name) {

    }

    /**
     * Returns the node view this data view is sitting on.
     *
     * @return {@link ViewNode} the calling view node.
     */
    @Override
    public ViewNode getView() {
        return null;
    }
    
    /**
     * No rescaling is done for printing.
     */
    @Override
    public void scaleGraph() {

    }
    
    /**
     * Retrieves the view layer size.
     *
     * @return {@link Dimension} the size of this panel.
     */
    @Override
    public Dimension getWindowSize() {
        // Returns this panel's size, where the process views return the graph's size.
        return getSize();
    }

    /**
     * Returns the graph object from the view.
     *
     * @return {@link LayeredGraph} the graph object.
     */
    @Override
    public LayeredGraph getGraph() {
        return graph;
    }

    /**
     * Returns the toolbar panel from this graph.
     *
     * @return {@link PanelObserver} the toolbar panel for this view.
     */
    @Override
    public PanelObserver getToolbar() {
        return null;
    }

    @Override
    public void CaptureUpdate(String name) {

    }
    
    private LayeredGraph graph = null;
    private final PrintView view;
    private final DataView parent;
}

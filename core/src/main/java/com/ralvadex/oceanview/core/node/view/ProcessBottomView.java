package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

/**
 * A view composite for displaying arrays of data, for example spectrum data.
 *
 */

public final class ProcessBottomView extends javax.swing.JPanel implements DataView {

    /**
     * Creates new form ProcessBottomView
     */
    
    public ProcessBottomView() {
        // initComponents must run first: it sets this panel's BorderLayout, which the add call
        // below relies on.
        initComponents();
        // The viewPanel listeners dereference graph, so graph has to be assigned before the panel
        // is shown, moved or resized.
        graph = new LayeredGraph(this);
        graph.getChart().setSmallPreview(true);
        add (graph, BorderLayout.CENTER);
        // The timer fires once, about 200 ms after scaleGraph starts it, and its action stops it
        // again. Calls made while it is already running do not restart it, so a burst of calls
        // gives one rescale.
        zoomUpdate = new Timer (200, updateFlashAction);          
    }   

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        viewPanel = new javax.swing.JPanel();

        setMaximumSize(new java.awt.Dimension(300, 300));
        setPreferredSize(new java.awt.Dimension(200, 140));
        setLayout(new java.awt.BorderLayout());

        viewPanel.setMaximumSize(new java.awt.Dimension(300, 300));
        viewPanel.setMinimumSize(new java.awt.Dimension(23, 23));
        viewPanel.setPreferredSize(new java.awt.Dimension(200, 140));
        // These listeners copy viewPanel's bounds onto graph and refresh it whenever viewPanel is
        // moved, shown, resized or gets a child.
        viewPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                viewPanelComponentResized(evt);
            }
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                viewPanelComponentMoved(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                viewPanelComponentShown(evt);
            }
        });
        viewPanel.addContainerListener(new java.awt.event.ContainerAdapter() {
            public void componentAdded(java.awt.event.ContainerEvent evt) {
                viewPanelComponentAdded(evt);
            }
        });
        viewPanel.setLayout(new java.awt.BorderLayout());
        add(viewPanel, java.awt.BorderLayout.CENTER);
    }

    private void viewPanelComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_viewPanelComponentMoved
        graph.setBounds(viewPanel.getBounds());
        graph.refresh();
    }//GEN-LAST:event_viewPanelComponentMoved

    private void viewPanelComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_viewPanelComponentShown
        graph.setBounds(viewPanel.getBounds());
        graph.refresh();
    }//GEN-LAST:event_viewPanelComponentShown

    private void viewPanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_viewPanelComponentResized
        graph.setBounds(viewPanel.getBounds());
        graph.refresh();
    }//GEN-LAST:event_viewPanelComponentResized

    private void viewPanelComponentAdded(java.awt.event.ContainerEvent evt) {//GEN-FIRST:event_viewPanelComponentAdded
        graph.setBounds(viewPanel.getBounds());
        graph.refresh();
    }//GEN-LAST:event_viewPanelComponentAdded



    /**
     * Pass the specified data with the general {@link Data}
     * parent class to be displayed. This method is the input method
     * for data to make the specified data display visible.
     *
     * @param data {@link Data} general data to be displayed.
     */
    @Override
    public void display(Data data) {
        // Null data is ignored and nothing on the graph changes.
        if (null == data)
            return;
        // The timer's rescale locks the same mutex, so a rescale never runs in the middle of a
        // trendline swap.
        synchronized (mutex) {
            // Named quantity 0 must hold a double[]; any other element type throws
            // ClassCastException here. The generated x values are the positions, so 4 values give
            // {0, 1, 2, 3}.
            if (data instanceof ArrayDataType) { // array data has no x axis, so generate an index axis
                int id = data.getId();
                String display = data.getDisplayDescription();
                double[] operands = (double[]) data.getNamedQuantity(0).getElements();
                double[] base = new double[operands.length];
                for (int index = 0; index < operands.length; index++) {
                    base[index] = index;
                }

                // The data is rebuilt as SpectrumData carrying the old id, description and
                // timestamp. Only the new object is relabeled "Index"/"n". This branch never reads
                // or updates ud.
                data = new SpectrumData (base, operands, data.getTimestamp());
                data.setDisplayDescription(display);
                data.setId(id);
                data.getNamedQuantity(0).getUnitDescriptor().setQuantityName("Index");
                data.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation("n");
            }
            else { // check for a unit change on the data. If, so remove it because we can't handle two differnt units yet.
                UnitDescriptor uDescriptor = data.getNamedQuantity(0).getUnitDescriptor();
                // ud starts as a new UnitDescriptor. The first non-array data is compared against
                // it, and after that against the last unit that triggered a reset.
                if (!ud.getUnitName().equals(uDescriptor.getUnitName())) {
                    removeTrendline(data.getDisplayDescription());
                    // On a unit change every trend is cleared, not only this one, so lines in two
                    // units are never on the graph together.
                    getGraph().removeAllTrends();
                    scaleGraph();
                    getGraph().addTrendline(data);
                    ud = uDescriptor;
                }
            }
            // Runs for every non-null data, array or not, including right after the reset above.
            getGraph().addTrendline(data);
        }
    }

    /**
     * Method to remove the trendline in the incoming {@link Data}
     * from the view.
     *
     * @param name {@link String} name of the desired trendline to remove.
     */
    @Override
    public void removeTrendline(final String name) {
        graph.removeTrendLine(name);
    }


    /**
     * Returns the node view this data view is sitting on.
     *
     * @return {@link ViewNode} the calling view node.
     */
    @Override
    public ViewNode getView() {
        // Always null here; callers must not rely on a view node.
        return null;
    }

    /**
     * Retrieves the view layer size.
     *
     * @return {@link Dimension} the size of the graph.
     */
    @Override
    public Dimension getWindowSize() {
        return getGraph().getSize();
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
    
    Action updateFlashAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            synchronized (mutex) {
                // Rescales both axes. It then stops the timer so each start gives exactly one
                // pass.
                getGraph().ScaleBothButtonClicked(null);                
                zoomUpdate.stop();
            }
        }
    };

    @Override
    public void scaleGraph() {
        // The rescale is deferred to the timer rather than done at once.
        zoomUpdate.start();
    }
    
    /**
     * Returns the toolbar panel from this graph. Being null for this view.
     *
     * @return {@link PanelObserver} the toolbar panel for this view.
     */
    @Override
    public PanelObserver getToolbar() {
        // This view has no toolbar and always returns null.
        return null;
    }


    /**
     * Intentionally a no-op for this view.
     */
    @Override
    public void CaptureUpdate(String name) {
    }
    
    private LayeredGraph graph = null;
    private Timer zoomUpdate = null;
    private UnitDescriptor ud = new UnitDescriptor();
    /**
     * Shared lock between display and the timer action.
     */
    private final Object mutex = new Object();
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel viewPanel;
    // End of variables declaration//GEN-END:variables

}

package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

/**
 * A view composite showing a graph of the incoming data.
 */
public class ProcessTopView extends javax.swing.JPanel implements DataView {

    /**
     * Creates new form ProcessView.
     */
    public ProcessTopView() {
        initComponents();
        graph = new LayeredGraph(this);
        graph.getChart().setSmallPreview(true);        
        add (graph, BorderLayout.CENTER);
        // 200 ms one-shot delay for the rescale that display starts after a unit change.
        zoomUpdate = new Timer (200, updateFlashAction);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        viewPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        viewPanel.setPreferredSize(new java.awt.Dimension(600, 480));

        add(viewPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Pass the specified data with the general {@link Data}
     * parent class to be displayed. This method is the input method
     * for data to make the specified data display visible.
     *
     * @param data {@link Data} general data to be displayed.
     */
    @Override
    public void display(Data data) {
        // Data must be non-null: unlike the bottom view there is no null check, no lock and no
        // array conversion.
        UnitDescriptor uDescriptor = data.getNamedQuantity(0).getUnitDescriptor();
        if (!ud.getUnitName().equals(uDescriptor.getUnitName())) {
            // Only the trend with this description is removed on a unit change; other trends stay.
            removeTrendline(data.getDisplayDescription());
            // Starting an already running timer does not restart it, so several unit changes
            // within 200 ms give one rescale.
            zoomUpdate.start();
            ud = uDescriptor;
        }
        // Runs whether or not the unit changed.
        getGraph().addTrendline(data);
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
        return null;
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
    
    public void DarkSpectrumButtonClicked() {
        graph.DarkSpectrumButtonClicked();
    }
    
    public void RefSpectrumButtonClicked() {
        graph.RefSpectrumButtonClicked();
    }
    
    public void BackGndSpectrumButtonClicked() {
        graph.BackGndSpectrumButtonClicked();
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
    
    Action updateFlashAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Both axes are rescaled first, then the vertical axis again. Stopping the timer keeps
            // this to one pass per start.
            getGraph().ScaleBothButtonClicked(null);
            getGraph().ScaleVerticalButtonClicked(null);
            zoomUpdate.stop();
        }
    };

    @Override
    public void scaleGraph() {
        // Here scaleGraph rescales the vertical axis at once; only display goes through the timer.
        getGraph().ScaleVerticalButtonClicked(null);
    }

    @Override
    public void CaptureUpdate(String name) {

    }

    private LayeredGraph graph = null;
    private Timer zoomUpdate = null;
    private UnitDescriptor ud = new UnitDescriptor();

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel viewPanel;
    // End of variables declaration//GEN-END:variables

}

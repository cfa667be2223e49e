/*
 * Shows one scalar reading as a large value label beside its unit abbreviation, both centred in an
 * etched panel. display takes the first named quantity of the incoming Data, formats numbers
 * through its unit descriptor, and pushes the strings into the labels through setValue and
 * setUnits. The graph, trendline, capture and scaling hooks of DataView do nothing here, and
 * getToolbar and getWindowSize throw. Callers must therefore not treat this view as a graph.
 */
package com.ralvadex.oceanview.core.node.view.single;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 *
 * @description Viewer for displaying a named quantity single value data object
 */
public class ScalarDigitView extends JPanel implements DataView {

    /**
     * Creates new form ScalarDigitView
     */
    public ScalarDigitView() {
        initComponents();
    }

    /**
     * Text width changes with each reading, so revalidate asks the layout to resize the label;
     * without it a longer value could be clipped.
     */
    private void setValue(String value) {
        valueLabel.setText(value);
        revalidate();
    }

    private void setUnits(String units) {
        unitLabel.setText(units);
        revalidate();
    }

    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        outerPanel = new javax.swing.JPanel();
        valueLabel = new javax.swing.JLabel();
        unitLabel = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setToolTipText(org.openide.util.NbBundle.getMessage(ScalarDigitView.class, "ScalarDigitView.toolTipText")); // NOI18N
        setMaximumSize(new java.awt.Dimension(65535, 65535));
        setMinimumSize(new java.awt.Dimension(319, 370));
        setPreferredSize(new java.awt.Dimension(600, 500));
        setLayout(new java.awt.BorderLayout());

        outerPanel.setMaximumSize(new java.awt.Dimension(32676, 32676));
        outerPanel.setPreferredSize(new java.awt.Dimension(600, 480));
        // The 100-pixel vertical gap of this FlowLayout pushes the value-and-unit row well below
        // the top edge, while the 5-pixel horizontal gap separates value from unit.
        outerPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 100));

        valueLabel.setFont(new java.awt.Font("Marker Felt", 0, 24)); // NOI18N
        valueLabel.setText(org.openide.util.NbBundle.getMessage(ScalarDigitView.class, "ScalarDigitView.valueLabel.text")); // NOI18N
        outerPanel.add(valueLabel);

        unitLabel.setFont(new java.awt.Font("Helvetica", 0, 24)); // NOI18N
        unitLabel.setText(org.openide.util.NbBundle.getMessage(ScalarDigitView.class, "ScalarDigitView.unitLabel.text")); // NOI18N
        outerPanel.add(unitLabel);

        add(outerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void display(Data data) {
        // Only index 0 is read, so any further quantities in the Data are ignored; the label texts
        // keep their form defaults until this method first runs.
        NamedQuantity quantity = data.getNamedQuantity(0);
        String units = quantity.getUnitDescriptor().getUnitAbbreviation();
        Object element = quantity.getElements();
        String value;
        // Integers are widened to Double so the unit descriptor's numeric format applies to both
        // types; for example, an element of 7 is formatted as the Double 7.0. Any other element
        // type is shown through its own toString.
        if (element instanceof Integer) {
            Integer temp = (Integer) element;
            value = quantity.getUnitDescriptor().format(new Double(temp));
        } else if (element instanceof Double) {
            Double temp = (Double) element;
            value = quantity.getUnitDescriptor().format(temp);
        } else {
            value = element.toString();
        }
        setValue(value);
        setUnits(units);
    }

    @Override
    public LayeredGraph getGraph() {
        return null;
    }

    @Override
    public ViewNode getView() {
        return null;
    }

    @Override
    public void removeTrendline(String name) {
    }

    @Override
    public void CaptureUpdate(String name) {

    }

    @Override
    public void scaleGraph() {
    }

    @Override
    public PanelObserver getToolbar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Dimension getWindowSize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel outerPanel;
    private javax.swing.JLabel unitLabel;
    private javax.swing.JLabel valueLabel;
    // End of variables declaration//GEN-END:variables
}

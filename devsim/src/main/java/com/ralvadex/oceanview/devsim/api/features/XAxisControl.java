/*
 * Swing panel that lets the user pick an x-axis unit from a combo box and reports each pick to
 * registered listeners. finishSetup fills a unit-to-label map from the resource bundle, refills
 * the combo in a fixed unit order and selects the given unit, with ignoreEvents keeping those
 * changes from listeners. Later selection changes reach the combo's action handler, which calls
 * fireChangeEvent. That method asks getCurrentContext for a snapshot, which maps the selected
 * index back to a unit and also stores it in the unit field read by applyContext and getUnitMode.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.ToggleControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.TogglePanelFeature;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * XAxisControl is a TogglePanelFeature for choosing the x-axis unit.
 */
public class XAxisControl extends ToggleControlPanel implements TogglePanelFeature
{
    public XAxisControl (XAxisUnit value)
    {
        initComponents ();
        finishSetup (value);
    }

    @Override
    public XAxisContext getCurrentContext ()
    {
        // map the selected combo box index to a unit
        int ordinal = xAxisComboBox.getSelectedIndex ();
        // The combo index is matched against enum ordinals, which relies on finishSetup adding one
        // item per unit in ordinal order. With no selection the index is -1, nothing matches, and
        // the previous unit is kept.
        if (ordinal == XAxisUnit.Wavelengths.ordinal ()) {
            unit = XAxisUnit.Wavelengths;
        } else if (ordinal == XAxisUnit.Pixels.ordinal ()) {
            unit = XAxisUnit.Pixels;
        } else if (ordinal == XAxisUnit.Microns.ordinal ()) {
            unit = XAxisUnit.Microns;
        } else if (ordinal == XAxisUnit.GigaHertz.ordinal ()) {
            unit = XAxisUnit.GigaHertz;
        } else if (ordinal == XAxisUnit.WaveNumber.ordinal ()) {
            unit = XAxisUnit.WaveNumber;
        }

        // Side effect: the resolved unit is written to the unit field before a new context is
        // built over all units.
        return new XAxisContext (unitModes, unit);
    }

    private void finishSetup (XAxisUnit value)
    {
        // Clearing and refilling a Swing combo box and setting its selection can fire action
        // events; the flag stops them from reaching listeners.
        ignoreEvents = true;
        unit = value;
        List<XAxisUnit> allUnits = Arrays.asList (XAxisUnit.values ());
        unitModes = EnumSet.copyOf (allUnits);
        translate.clear ();
        // Labels come from bundle keys built as LBL_ plus the constant name; the same map later
        // turns a unit back into the combo item to select.
        translate.put (XAxisUnit.Wavelengths, NbBundle.getMessage (XAxisControl.class, "LBL_" + XAxisUnit.Wavelengths.name ()));
        translate.put (XAxisUnit.Pixels, NbBundle.getMessage (XAxisControl.class, "LBL_" + XAxisUnit.Pixels.name ()));
        translate.put (XAxisUnit.Microns, NbBundle.getMessage (XAxisControl.class, "LBL_" + XAxisUnit.Microns.name ()));
        translate.put (XAxisUnit.GigaHertz, NbBundle.getMessage (XAxisControl.class, "LBL_" + XAxisUnit.GigaHertz.name ()));
        translate.put (XAxisUnit.WaveNumber, NbBundle.getMessage (XAxisControl.class, "LBL_" + XAxisUnit.WaveNumber.name ()));

        // combo box
        xAxisComboBox.removeAllItems ();
        xAxisComboBox.addItem (translate.get (XAxisUnit.Wavelengths));
        xAxisComboBox.addItem (translate.get (XAxisUnit.Pixels));
        xAxisComboBox.addItem (translate.get (XAxisUnit.Microns));
        xAxisComboBox.addItem (translate.get (XAxisUnit.GigaHertz));
        xAxisComboBox.addItem (translate.get (XAxisUnit.WaveNumber));
        xAxisComboBox.getModel ().setSelectedItem (translate.get (value));

        ignoreEvents = false;
    }

    /**
     * Listeners are kept in registration order; duplicates are kept and each copy is notified.
     */
    public void addChangeListener (XAxisControlListener listener)
    {
        listeners.add (listener);
    }

    /**
     * Returns the name of the stored unit, which reflects the last finishSetup call or the last
     * selection read by getCurrentContext.
     */
    public String getUnitMode ()
    {
        return unit.name ();
    }

    /**
     * Rebuilds the map, the items and the selection for the given unit without notifying
     * listeners.
     */
    public void setUnitDisplayMode (XAxisUnit units)
    {
        finishSetup (units);
    }

    /**
     * Casts the context, so other FeatureContext types fail with ClassCastException, and uiOnly is
     * not consulted. When the context's unit differs from the stored one, selecting its label
     * fires the combo's action handler, which notifies listeners and updates the stored unit
     * through getCurrentContext; an equal unit changes nothing.
     */
    @Override
    public <T extends FeatureContext> void applyContext (T ctx, boolean uiOnly)
            throws CommunicationException
    {
        XAxisContext context = (XAxisContext) ctx;

        if (!context.getMode ().equals (unit)) {
            xAxisComboBox.setSelectedItem (translate.get (context.getMode ()));
        }
    }

    /**
     * One event is built per change and delivered synchronously to each listener in registration
     * order.
     */
    private void fireChangeEvent ()
    {
        XAxisContext context = getCurrentContext ();
        XAxisChangeEvent evt = new XAxisChangeEvent (this, context);
        Iterator<XAxisControlListener> iterator = listeners.iterator ();
        while (iterator.hasNext ()) {
            XAxisControlListener listener = iterator.next ();
            listener.controlStateChanged (evt);
        }
    }

    // This method is called from within the constructor to initialize the form.
    // WARNING: Do NOT modify this code. The content of this method is always
    // regenerated by the Form Editor.
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        xAxisComboBox = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(20, 26), new java.awt.Dimension(20, 26), new java.awt.Dimension(20, 26));

        setToolTipText(org.openide.util.NbBundle.getMessage(XAxisControl.class, "XAxisControl.toolTipText")); // NOI18N
        setMinimumSize(new java.awt.Dimension(260, 44));
        setPreferredSize(new java.awt.Dimension(260, 44));
        setLayout(new java.awt.GridBagLayout());

        // Placeholder items; finishSetup removes them and adds the real labels.
        xAxisComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", " " }));
        xAxisComboBox.setMaximumSize(new java.awt.Dimension(150, 26));
        xAxisComboBox.setMinimumSize(new java.awt.Dimension(150, 26));
        xAxisComboBox.setPreferredSize(new java.awt.Dimension(150, 26));
        // Action events trigger listener notification, so selection changes made in code notify
        // listeners too unless ignoreEvents is set.
        xAxisComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xAxisComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        add(xAxisComboBox, gridBagConstraints);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(XAxisControl.class, "XAxisControl.jLabel1.text_1")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(132, 26));
        jLabel1.setMinimumSize(new java.awt.Dimension(132, 26));
        jLabel1.setPreferredSize(new java.awt.Dimension(132, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        add(filler1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void xAxisComboBoxActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_xAxisComboBoxActionPerformed
        if (!ignoreEvents) {
            fireChangeEvent ();
        }
    } // GEN-LAST:event_xAxisComboBoxActionPerformed

    // Variables declaration - do not modify // GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JComboBox xAxisComboBox;
    // End of variables declaration // GEN-END:variables

    private Map<Enum, String> translate = new HashMap<Enum, String> ();
    private Vector<XAxisControlListener> listeners = new Vector<XAxisControlListener> ();
    private EnumSet<XAxisUnit> unitModes = null;
    /**
     * Last known unit; it starts as Wavelengths until finishSetup sets it from the constructor
     * argument.
     */
    private XAxisUnit unit = XAxisUnit.Wavelengths;
    private boolean ignoreEvents = false;
}

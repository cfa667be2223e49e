/*
 * Swing panel that lets a user pick a buffer capacity with a spinner and toggle whether the buffer
 * should be cleared, and turns those choices into DataBufferFeatureContext objects. A master panel
 * holds the owning DataBufferFeature and writes capacities to buffer 0 on the device, clamped to
 * the device's minimum and maximum. A non-master panel only shows values. User edits of the
 * spinner build a fresh context and pass it to each registered listener, while updates made in
 * code set ignoreEvents around the change so no event goes out. The toggle button tracks its state
 * in toggleButton and swaps its label between two bundle texts.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import org.openide.util.NbBundle;

public class DataBufferFeatureControl extends FeatureControlPanel {
    
    /**
     * initComponents must run before finishSetup, which installs the spinner model on the
     * component it creates.
     */
    public DataBufferFeatureControl(DataBufferFeature feature, int capacity, boolean master) {
        
        if(true == master) {
            dataBuffer = feature;
        }
        initComponents();
        finishSetup(feature, capacity);
    }

    private void finishSetup(DataBufferFeature feature, int capacity) {
        minimumCapacity = feature.getFeature().getBufferCapacityMinimum(0);
        maximumCapacity = feature.getFeature().getBufferCapacityMaximum(0);
        // An out-of-range start value is replaced by the device's current capacity instead of
        // being clamped; SpinnerNumberModel throws IllegalArgumentException for a value outside
        // its bounds. Example: with bounds 1..100 and capacity 0, the spinner starts at the
        // device's reported capacity.
        if( capacity < this.minimumCapacity || capacity > this.maximumCapacity ) {
            capacity = feature.getFeature().getBufferCapacity(0);
        }
        SpinnerNumberModel model = new SpinnerNumberModel(capacity, minimumCapacity, maximumCapacity, 1);
        this.capacitySpinner.setModel(model);
    }
    
    public DataBufferFeatureContext getCurrentContext() {
        // The bounds are passed along so the context's property model limits match the spinner's.
        return new DataBufferFeatureContext(this.clearBufferToggleButton.isSelected(), getSelectedCapacity(), minimumCapacity, maximumCapacity);
    }
    
    public void setDataBufferCapacity(int capacity) throws CommunicationException {
        // Without a feature, as on a non-master panel, the device is not touched and the value is
        // not clamped; only the spinner is set.
        if(null != dataBuffer) {
            // Clamp to the device bounds: with bounds 1..100, 0 becomes 1 and 250 becomes 100, and
            // the clamped value is also what the spinner shows.
            if( capacity < minimumCapacity ) {
                capacity = minimumCapacity;
            } else if( capacity > maximumCapacity ) {
                capacity = maximumCapacity;
            }
            dataBuffer.getFeature().setBufferCapacity(0, capacity);
            // A non-zero last error code after the write becomes CommunicationException, and the
            // spinner is then left unchanged.
            if(0 != dataBuffer.getLastErrorCode()) {
                throw new CommunicationException(dataBuffer.getLastErrorDescription());
            }
        }
        // Suppresses capacitySpinnerStateChanged while the value is set in code, so this update is
        // not reported to listeners as a user edit.
        ignoreEvents = true;
        this.capacitySpinner.setValue(new Integer(capacity));
        ignoreEvents = false;
    }
    
    void applyContext(DataBufferFeatureContext context) throws CommunicationException {
        setDataBufferCapacity( context.getDataBufferCapacity() );
        // Clearing runs after the capacity is set. It goes through dataBuffer, which only a master
        // panel holds.
        if( true == context.isClearing() ) {
            dataBuffer.getFeature().clearBuffer(0);
        }
        this.clearBufferToggleButton.setSelected( context.isClearing() );
        // Keeping toggleButton equal to the selection makes the next click flip from the applied
        // state and keeps the label in step.
        toggleButton = context.isClearing();
        this.clearBufferToggleButton.setText(NbBundle.getMessage(DataBufferFeatureControl.class, toggleButton ? "DataBufferFeatureControl.clearBufferToggleButton.alt" : "DataBufferFeatureControl.clearBufferToggleButton.text")); // NOI18N
    }
    
    int getSelectedCapacity() {
        Object o = this.capacitySpinner.getValue();
        // Spinner values are read as Number; anything else yields 0.
        if( o instanceof Number ) {
            return ((Number)o).intValue();
        }
        return 0;
    }
    
    private void fireChangeEvent() {
        DataBufferFeatureContext context = this.getCurrentContext();
        FeatureChangeEvent<DataBufferFeatureContext> evt = new FeatureChangeEvent<DataBufferFeatureContext>(this, context);
        
        // Listeners run in registration order on the calling thread. Adding or removing one from
        // inside a callback makes this Vector iterator throw ConcurrentModificationException.
        Iterator<DataBufferFeatureControlListener> iter = listeners.iterator();
        while( iter.hasNext() ) {
            iter.next().controlStateChanged(evt);
        }
    }
    
    // Variables declaration - do not modify                     
    private DataBufferFeature dataBuffer = null;
    /**
     * Set while the panel changes its own components, so their listeners do nothing.
     */
    private boolean ignoreEvents = false;
    /**
     * Mirrors the clear toggle's state: flipped on each user click and set from contexts, starting
     * false.
     */
    private boolean toggleButton;
    /**
     * Placeholder bounds until finishSetup reads the device's limits in the constructor.
     */
    private int minimumCapacity = 0;
    private int maximumCapacity = 1;
    /**
     * Package-visible list that fireChangeEvent notifies; nothing in this class adds to it.
     */
    List<DataBufferFeatureControlListener> listeners = new Vector<DataBufferFeatureControlListener>();
    private javax.swing.JLabel capacityLabel;
    private javax.swing.JSpinner capacitySpinner;
    private javax.swing.JToggleButton clearBufferToggleButton;
    // End of variables declaration
    
    private void initComponents() {
        capacityLabel = new javax.swing.JLabel();
        capacitySpinner = new javax.swing.JSpinner();
        clearBufferToggleButton = new javax.swing.JToggleButton();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DataBufferFeatureControl.class, "DataBufferFeatureControl.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        capacityLabel.setText(NbBundle.getMessage(DataBufferFeatureControl.class, "DataBufferFeatureControl.capacityLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 3);
        add(capacityLabel, gridBagConstraints);

        capacitySpinner.setPreferredSize(new java.awt.Dimension(100, 28));
        // Each spinner change goes through capacitySpinnerStateChanged, which drops the changes
        // made in code.
        capacitySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                capacitySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(capacitySpinner, gridBagConstraints);

        clearBufferToggleButton.setText(NbBundle.getMessage(DataBufferFeatureControl.class, "DataBufferFeatureControl.clearBufferToggleButton.text")); // NOI18N
        clearBufferToggleButton.setToolTipText(NbBundle.getMessage(DataBufferFeatureControl.class, "DataBufferFeatureControl.clearBufferToggleButton.toolTipText")); // NOI18N
        // Clicks only update the label and toggleButton and fire no change event. Listeners see
        // the clearing choice only in the context sent with the next capacity change.
        clearBufferToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBufferToggleButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Second row, spanning both columns under the label and spinner.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(clearBufferToggleButton, gridBagConstraints);

    }

    private void capacitySpinnerStateChanged(ChangeEvent evt) {
        if( false == this.ignoreEvents ) {
            fireChangeEvent();
        }
    }
    
    private void clearBufferToggleButtonActionPerformed(ActionEvent evt) {
        if( false == this.ignoreEvents ) {
            this.ignoreEvents = true;
            // The flag is flipped rather than read from isSelected, so it matches the button only
            // while every change of the selection passes through here or applyContext.
            toggleButton = !toggleButton;
            if(true == toggleButton) {
                this.clearBufferToggleButton.setText(NbBundle.getMessage(DataBufferFeatureControl.class, "DataBufferFeatureControl.clearBufferToggleButton.alt")); // NOI18N
            } else {
                this.clearBufferToggleButton.setText(NbBundle.getMessage(DataBufferFeatureControl.class, "DataBufferFeatureControl.clearBufferToggleButton.text")); // NOI18N
            }
            this.ignoreEvents = false;
        }
    }
}

/*
 * A Swing panel that lets a user pick one light source from a combo box and edit its enabled state
 * and its intensity, which is shown as a percentage. It works on its own
 * LightSourceFeatureContext, either copied from a given context or built from the device's current
 * readings. User edits are written straight into that context's LightSource objects, followed by a
 * call to fireChangeEvent. The updatingControls flag is raised while the code itself fills or sets
 * the widgets, so the listener methods ignore those programmatic events instead of writing them
 * back into a bulb.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

public class LightSourceFeatureControl extends LightSourceFeatureBaseControl
{
    private javax.swing.JLabel intensityLabel;
    private javax.swing.JSpinner intensitySpinner;
    private javax.swing.JPanel intensitySpinnerPanel;
    private javax.swing.JCheckBox lightSourceEnableCheckbox;
    private javax.swing.JLabel lightSourceLabel;
    private javax.swing.JComboBox lightSourceSelectComboBox;
    private javax.swing.JPanel mainLampPanel;
    private javax.swing.JLabel percentLabel;
    // End of variables declaration

    public LightSourceFeatureControl(LightSourceFeature lamp, LightSourceFeatureContext ctx, boolean master) {
        initComponents();
        if (master)
            feature = lamp;
        finishSetup(lamp,ctx);
    }

    /**
     * A given context is copied, so edits in this panel never change the caller's context. Without
     * one, lamp must be non-null, since the bulbs are read from the device through it and each
     * bulb takes its list position i as its index.
     */
    private void finishSetup(LightSourceFeature lamp, LightSourceFeatureContext ctx) {
        // The spinner works in percent, from 0 to 100 in steps of 1, while bulbs keep a fraction.
        // updateLightSourceProperties multiplies by 100 and intensitySpinnerStateChanged divides
        // by 100.
        intensitySpinner.setModel(new SpinnerNumberModel(0.0, 0, 100.0, 1.0));
        if (null != ctx) {
            context = new LightSourceFeatureContext(ctx);
        } else {
        //  Build the context from the actual lamp settings:
            LightSourceFeatureInterface intf = lamp.getFeature();
            int lightSourceCount = intf.getLightSourceCount();
            Vector<LightSourceFeatureContext.LightSource> lightSources = new Vector<LightSourceFeatureContext.LightSource>();
            for (int i=0; i<lightSourceCount; ++i) {
                // The device intensity is stored as a fraction, e.g. 0.25 is kept as 0.25.
                LightSourceFeatureContext.LightSource bulb =
                    new LightSourceFeatureContext.LightSource(i, intf.getLightSourceDescription(i),
                        intf.hasLightSourceEnable(i),
                        intf.isLightSourceEnabled(i),
                        intf.hasVariableIntensity(i),
                        intf.getIntensity(i));
                lightSources.add(bulb);
            }
            context = new LightSourceFeatureContext(lightSources);
        }
        updateLightSourceSelection();
    }

    @Override
    protected void updateLightSourceSelection() {
        // Raised before removeAllItems and addItem, which fire combo actions, and kept up through
        // updateLightSourceProperties so that setting the spinner does not write its value back
        // into the bulb.
        updatingControls = true;
        Object selected=null;
        if (lightSourceSelectComboBox.getItemCount() > 0) {
            selected = lightSourceSelectComboBox.getSelectedItem();
        }
        lightSourceSelectComboBox.removeAllItems();
        Iterator<LightSourceFeatureContext.LightSource> iter = context.getLightSources().iterator();
        while (iter.hasNext()) {
            LightSourceFeatureContext.LightSource bulb = iter.next();
            lightSourceSelectComboBox.addItem(bulb);
        }
        //  Restore the selection if possible.
        if (null != selected)
            lightSourceSelectComboBox.setSelectedItem(selected);
        //  And ensure that the controls are properly set.
        updateLightSourceProperties();
        updatingControls = false;
    }

    /**
     * Copies the selected bulb into the widgets; for example, an intensity of 0.25 shows as 25.0
     * in the spinner. The checkbox is grayed out when the bulb has no enable control, and the
     * spinner when the bulb has no variable intensity. With no selection, the widgets keep their
     * previous values.
     */
    private void updateLightSourceProperties() {
        LightSourceFeatureContext.LightSource lightSource = getSelectedLightSource();
        if (null != lightSource) {
            lightSourceEnableCheckbox.setEnabled(lightSource.isEnableAvailable());
            lightSourceEnableCheckbox.setSelected(lightSource.isEnabled());
            intensitySpinner.setEnabled(lightSource.isIntensityVariable());
            intensitySpinner.setValue(new Double(lightSource.getIntensity()*100.0));
        }
    }

    private LightSourceFeatureContext.LightSource getSelectedLightSource() {
        LightSourceFeatureContext.LightSource light =
            (LightSourceFeatureContext.LightSource) lightSourceSelectComboBox.getSelectedItem();
        return light;
    }

    /**
     * Builds the widgets and lays them out on a grid. The label and combo box sit on the first
     * row, the intensity label and the spinner with its percent label on the second, and the
     * enable checkbox in the second column of the third. Listeners are attached here but do
     * nothing while updatingControls is set.
     */
    private void initComponents() {
        mainLampPanel = new javax.swing.JPanel();
        lightSourceLabel = new javax.swing.JLabel();
        lightSourceSelectComboBox = new javax.swing.JComboBox<LightSourceFeatureContext.LightSource>();
        lightSourceEnableCheckbox = new javax.swing.JCheckBox();
        intensityLabel = new javax.swing.JLabel();
        intensitySpinnerPanel = new javax.swing.JPanel();
        intensitySpinner = new javax.swing.JSpinner();
        percentLabel = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createTitledBorder(NbBundle.getMessage(LightSourceFeatureControl.class, "LightSourceFeatureControl.border.title"))); // NOI18N
        setMinimumSize(new java.awt.Dimension(260, 126));
        setPreferredSize(new java.awt.Dimension(260, 135));
        setLayout(new java.awt.BorderLayout());

        mainLampPanel.setLayout(new java.awt.GridBagLayout());

        lightSourceLabel.setText(NbBundle.getMessage(LightSourceFeatureControl.class, "LightSourceFeatureControl.lightSourceLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainLampPanel.add(lightSourceLabel, gridBagConstraints);

        lightSourceSelectComboBox.setPreferredSize(new java.awt.Dimension(100, 27));
        lightSourceSelectComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightSourceSelectComboBoxActionPerformed(evt);
            }
        });
        mainLampPanel.add(lightSourceSelectComboBox, new java.awt.GridBagConstraints());

        lightSourceEnableCheckbox.setText(NbBundle.getMessage(LightSourceFeatureControl.class, "LightSourceFeatureControl.lightSourceEnableCheckbox.text")); // NOI18N
        lightSourceEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightSourceEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        mainLampPanel.add(lightSourceEnableCheckbox, gridBagConstraints);

        intensityLabel.setText(NbBundle.getMessage(LightSourceFeatureControl.class, "LightSourceFeatureControl.intensityLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainLampPanel.add(intensityLabel, gridBagConstraints);

        intensitySpinner.setPreferredSize(new java.awt.Dimension(80, 28));
        intensitySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                intensitySpinnerStateChanged(evt);
            }
        });
        intensitySpinnerPanel.add(intensitySpinner);

        percentLabel.setText(NbBundle.getMessage(LightSourceFeatureControl.class, "LightSourceFeatureControl.percentLabel.text")); // NOI18N
        intensitySpinnerPanel.add(percentLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        mainLampPanel.add(intensitySpinnerPanel, gridBagConstraints);

        add(mainLampPanel, java.awt.BorderLayout.CENTER);

    }

    /**
     * A user selection only refreshes the widgets and changes no bulb.
     */
    private void lightSourceSelectComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (false == updatingControls)
            updateLightSourceProperties();
    }

    /**
     * Edits the bulb object inside the context directly. The context fires nothing for this, so
     * fireChangeEvent is what tells listeners.
     */
    private void lightSourceEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        if (false == updatingControls) {
            LightSourceFeatureContext.LightSource bulb = getSelectedLightSource();
            if (null != bulb) {
                bulb.setEnabled(lightSourceEnableCheckbox.isSelected());
                fireChangeEvent();
            }
        }
    }

    /**
     * Converts the percent back to a fraction, so 37 becomes 0.37, and stores it on the selected
     * bulb. The value is stored and a change event is fired even when it equals the current
     * intensity.
     */
    private void intensitySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == updatingControls) {
            //  Apply the spinner value to the selected light source.
            Object value = intensitySpinner.getValue();
            if (value instanceof Number) {
                Number number = (Number) value;
                double intensity = number.doubleValue()/100.0;
                LightSourceFeatureContext.LightSource lightSource =
                    getSelectedLightSource();
                if (null != lightSource) {
                    lightSource.setIntensity(intensity);
                    fireChangeEvent();
                }
            }
        }
    }
}

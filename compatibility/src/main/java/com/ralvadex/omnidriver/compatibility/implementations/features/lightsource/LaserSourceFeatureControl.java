/*
 * Swing panel that lets a user pick one light source of a laser feature, switch it on or off and
 * choose one of three intensity presets, keeping these choices in a LaserSourceFeatureContext. The
 * constructor builds the widgets, fills the context from a supplied context or from the device,
 * then writes the forced-on state and the high preset into the selected light source. User actions
 * edit only that context and notify registered listeners with a FeatureChangeEvent. The device is
 * written only through applyContext and the shutter refresh event, and only on a master panel,
 * which holds the feature. The updatingControls flag mutes widget handlers while the panel
 * repopulates its own controls.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureSupport;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.util.Iterator;
import java.util.Vector;

import org.openide.util.Exceptions;

public class LaserSourceFeatureControl extends FeatureControlPanel {

    /** Creates new form LaserSourceFeatureControl. */
    public LaserSourceFeatureControl(LaserSourceFeature lamp, LaserSourceFeatureContext ctx, boolean master) {
        initComponents();
        // Only a master panel keeps the feature. With feature null, applyContext and receiveEvent
        // skip every device call, and setLightSourceEnable and setLightSourceIntensity must not be
        // called because they dereference it.
        if(master) this.feature = lamp;
        // finishSetup still reads lamp when ctx is null, so even a non-master panel needs a
        // non-null lamp in that case.
        finishSetup(lamp, ctx);
        // updatingControls is false again here, so these two calls copy the checkbox state (forced
        // on by finishSetup) and the high preset into the selected light source. listeners is
        // still empty at this point, so the change events they fire reach no one.
        lightSourceEnableCheckboxActionPerformed(null);
        hiButtonActionPerformed(null);
    }

    private void finishSetup(LaserSourceFeature lamp, LaserSourceFeatureContext ctx) {

        if(null != ctx) {
            // The panel stores a new LaserSourceFeatureContext built from the supplied one, never
            // the caller's object itself.
            this.context = new LaserSourceFeatureContext(ctx);
        }
        else {
            LightSourceFeatureInterface intf = lamp.getFeature();
            int lightSourceCount = intf.getLightSourceCount();
            Vector<LaserSourceFeatureContext.LightSource> lightSources = new Vector<LaserSourceFeatureContext.LightSource>();
            for(int i=0; i < lightSourceCount; i++) {
                // Each light source starts enabled. The device intensity is scaled by 100 here,
                // e.g. 0.3 becomes 30.0, but the next line replaces that value.
                LaserSourceFeatureContext.LightSource lightSource =
                        new LaserSourceFeatureContext.LightSource(i, intf.getLightSourceDescription(i),
                            intf.hasLightSourceEnable(i), true, intf.hasVariableIntensity(i),
                            intf.getIntensity(i)*100);
                // 0.55 equals settingHi, which matches the hi radio button that initComponents
                // preselects.
                lightSource.setIntensity(0.55); // set the intensity to the highest always
                lightSources.add(lightSource);
            }
            this.context = new LaserSourceFeatureContext(lightSources);
        }

        // addNotify registers again. Guava keeps one subscriber per object and method, so events
        // are not delivered twice.
        FeatureSupport.getInstance().getEventBus().register(this);
        // override true makes a freshly built panel show its light source as enabled, whatever the
        // context holds.
        updateLightSourceSelection(true);
    }

    private void updateLightSourceSelection(boolean override) {
        // Removing, adding and reselecting items fires the combo box's action events. The flag
        // makes lightSourceSelectComboBoxActionPerformed ignore them.
        this.updatingControls = true;
        Object selected = null;
        if(lightSourceSelectComboBox.getItemCount() > 0) {
            selected = lightSourceSelectComboBox.getSelectedItem();
        }
        lightSourceSelectComboBox.removeAllItems();
        Iterator<LaserSourceFeatureContext.LightSource> iter = context.getLightSources().iterator();
        while(iter.hasNext()) {
            LaserSourceFeatureContext.LightSource lightSource = iter.next();
            lightSourceSelectComboBox.addItem(lightSource);
        }
        // The old selection comes back only if the model holds an equal item. Otherwise the first
        // item added stays selected, because adding to an empty combo box model selects it.
        if(null != selected) {
            lightSourceSelectComboBox.setSelectedItem(selected);
        }
        // Only the enable checkbox is refreshed; the lo, med and hi buttons keep whatever was last
        // chosen.
        updateLightSourceProperties(override);
        this.updatingControls = false;
    }

    private void updateLightSourceProperties(boolean override) {
        LaserSourceFeatureContext.LightSource lightSource = getSelectedLightSource();
        if(null != lightSource) {
            // The checkbox is greyed out for light sources without an enable switch. With no
            // selection, e.g. an empty context, nothing changes.
            lightSourceEnableCheckbox.setEnabled(lightSource.isEnableAvailable());
            if (override) {
                // Force the enable checkbox on regardless of the stored state.
                lightSourceEnableCheckbox.setSelected(true);
            } else {
                lightSourceEnableCheckbox.setSelected(lightSource.isEnabled());
            }
        }
    }
    private LaserSourceFeatureContext.LightSource getSelectedLightSource() {
        LaserSourceFeatureContext.LightSource light =
                (LaserSourceFeatureContext.LightSource)lightSourceSelectComboBox.getSelectedItem();

        return light;
    }

    @Override
    public LaserSourceFeatureContext getCurrentContext() {
        // Callers get a new context object, so replacing what they receive cannot swap out this
        // panel's own context field.
        return new LaserSourceFeatureContext(context);
    }

    public void applyContext(LaserSourceFeatureContext ctx) throws CommunicationException {
        // feature is null on non-master panels, which then only store the context and refresh the
        // widgets.
        if(null != feature) {
            Iterator<LaserSourceFeatureContext.LightSource> iter = ctx.getLightSources().iterator();
            while(iter.hasNext()) {
                LaserSourceFeatureContext.LightSource lightSource = iter.next();
                // For each light source, enable is written before intensity, in the order the
                // context lists them. A CommunicationException stops the loop: light sources
                // handled earlier are already changed on the device, while this panel's context
                // and widgets keep their previous state.
                if(true == lightSource.isEnableAvailable()) {
                    setLightSourceEnable(lightSource, lightSource.isEnabled());
                }
                if(true == lightSource.isIntensityVariable()) {
                    setLightSourceIntensity(lightSource, lightSource.getIntensity());
                }
            }
        }
        this.context = new LaserSourceFeatureContext(ctx);
        // override false makes the checkbox show the stored enabled state of the reselected light
        // source.
        updateLightSourceSelection(false);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Registering on each attach pairs with the unregister in removeNotify, so a panel that is
        // removed and added again keeps receiving events.
        FeatureSupport.getInstance().getEventBus().register(this);
    }

    @Override
    public void removeNotify() {
        try {
            // Guava throws IllegalArgumentException when the object has no registered subscribers,
            // e.g. on a second removeNotify.
            FeatureSupport.getInstance().getEventBus().unregister(this);
        }
        catch (IllegalArgumentException ex) {
            // Not registered; nothing to release.
        }
        super.removeNotify();
    }

    // On a shutter refresh event, re-enable every light source that supports enabling.
    @Subscribe
    public void receiveEvent(DataPair<String, Boolean> pair){

        // Guava delivers every posted DataPair whatever its type arguments, so this string match
        // is the only filter. The Boolean value is not read.
        if(pair.getFirst().equals( "IDRAMAN_refreshSutter")) {

            try {
                if(null != feature) {
                    Iterator<LaserSourceFeatureContext.LightSource> iter = context.getLightSources().iterator();
                    while(iter.hasNext()) {
                        LaserSourceFeatureContext.LightSource lightSource = iter.next();

                        // Stored enabled flags are ignored, and every enable-capable light source
                        // is switched on. The first CommunicationException ends the loop and is
                        // only logged.
                        if(true == lightSource.isEnableAvailable()) {
                             setLightSourceEnable(lightSource, true); // (re)turn on laser.
                        }
                    }
                }
            }
            catch (CommunicationException ex) {
               Exceptions.printStackTrace(ex);
            }
        }
    }

    public void setLightSourceEnable(LaserSourceFeatureContext.LightSource lightSource, boolean enable)
            throws CommunicationException {
        // The device call reports failure through the feature's last error code rather than by
        // throwing, so the code is checked right after. Any non-zero value becomes a
        // CommunicationException carrying the device's error text.
        feature.getFeature().setLightSourceEnable(lightSource.getIndex(), enable);
        if(feature.getLastErrorCode() != 0) {
            throw new CommunicationException(feature.getLastErrorDescription());
        }
    }
    public void setLightSourceIntensity(LaserSourceFeatureContext.LightSource lightSource,
        double intensity) throws CommunicationException {

        // The intensity is passed on unchanged, e.g. the hi preset sends 0.55. Errors are detected
        // the same way as in setLightSourceEnable.
        feature.getFeature().setIntensity(lightSource.getIndex(), intensity);
        if(feature.getLastErrorCode() != 0) {
            throw new CommunicationException(feature.getLastErrorDescription());
        }
    }

    public void addChangeListener(LaserSourceFeatureControlListener listener) {
        // listeners is a Vector, so add and remove are synchronized. A listener should not add or
        // remove listeners from inside controlStateChanged, because fireChangeEvent walks a
        // fail-fast iterator over the Vector.
        listeners.add(listener);
    }

    public void removeChangeListener(LaserSourceFeatureControlListener listener) {
        listeners.remove(listener);
    }

    private void fireChangeEvent() {
        // Each event carries a fresh context from getCurrentContext. Listeners are called in
        // registration order on the calling thread.
        LaserSourceFeatureContext ctx = getCurrentContext();
        FeatureChangeEvent<LaserSourceFeatureContext> evt = new FeatureChangeEvent<LaserSourceFeatureContext>(this, ctx);
        Iterator<LaserSourceFeatureControlListener> iterator = listeners.iterator();
        while(iterator.hasNext()) {
            LaserSourceFeatureControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        mainLampPanel = new javax.swing.JPanel();
        lightSourceLabel = new javax.swing.JLabel();
        lightSourceSelectComboBox = new javax.swing.JComboBox<LaserSourceFeatureContext.LightSource>();
        lightSourceEnableCheckbox = new javax.swing.JCheckBox();
        powerLvlPanel = new javax.swing.JPanel();
        loButton = new javax.swing.JRadioButton();
        medButton = new javax.swing.JRadioButton();
        hiButton = new javax.swing.JRadioButton();

        // The title and the widget texts come from NetBeans resource bundle keys tied to this
        // class.
        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.border.title"))); // NOI18N
        setMinimumSize(new java.awt.Dimension(260, 126));
        setPreferredSize(new java.awt.Dimension(260, 135));
        setLayout(new java.awt.BorderLayout());

        mainLampPanel.setLayout(new java.awt.GridBagLayout());

        lightSourceLabel.setText(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.lightSourceLabel.text")); // NOI18N
        // Grid positions: the label sits at column 0 row 0, the combo box at column 1 row 0, the
        // power buttons in row 2 across both columns, and the checkbox at column 1 row 3.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainLampPanel.add(lightSourceLabel, gridBagConstraints);

        lightSourceSelectComboBox.setPreferredSize(new java.awt.Dimension(100, 27));
        lightSourceSelectComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightSourceSelectComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        mainLampPanel.add(lightSourceSelectComboBox, gridBagConstraints);

        lightSourceEnableCheckbox.setText(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.lightSourceEnableCheckbox.text")); // NOI18N
        lightSourceEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightSourceEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        mainLampPanel.add(lightSourceEnableCheckbox, gridBagConstraints);

        // The three power buttons share buttonGroup1, so selecting one clears the others.
        buttonGroup1.add(loButton);
        loButton.setText(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.loButton.text")); // NOI18N
        loButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loButtonActionPerformed(evt);
            }
        });
        powerLvlPanel.add(loButton);

        buttonGroup1.add(medButton);
        medButton.setText(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.medButton.text")); // NOI18N
        medButton.setToolTipText(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.medButton.toolTipText")); // NOI18N
        medButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                medButtonActionPerformed(evt);
            }
        });
        powerLvlPanel.add(medButton);

        buttonGroup1.add(hiButton);
        // hi starts selected, which matches the hiButtonActionPerformed call in the constructor.
        hiButton.setSelected(true);
        hiButton.setText(org.openide.util.NbBundle.getMessage(LaserSourceFeatureControl.class, "LaserSourceFeatureControl.hiButton.text")); // NOI18N
        hiButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hiButtonActionPerformed(evt);
            }
        });
        powerLvlPanel.add(hiButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        mainLampPanel.add(powerLvlPanel, gridBagConstraints);

        add(mainLampPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void lightSourceSelectComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightSourceSelectComboBoxActionPerformed
        // This is skipped while updateLightSourceSelection rebuilds the list. A user selection
        // refreshes the checkbox from the stored state.
        if(false == updatingControls) {
            updateLightSourceProperties(false);
        }
    }//GEN-LAST:event_lightSourceSelectComboBoxActionPerformed

    private void lightSourceEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightSourceEnableCheckboxActionPerformed
        // This changes only the in-memory context and notifies listeners; no device call is made
        // here.
        if(false == updatingControls) {
            LaserSourceFeatureContext.LightSource lightSource = getSelectedLightSource();
            if(null != lightSource) {
                lightSource.setEnabled(lightSourceEnableCheckbox.isSelected());
                fireChangeEvent();
            }
        }
    }//GEN-LAST:event_lightSourceEnableCheckboxActionPerformed

    private void loButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loButtonActionPerformed
        // The presets are lo 0.25, med 0.34 and hi 0.55, and each is applied to the selected light
        // source even if that source lacks variable intensity. applyContext later skips sending
        // intensity for such light sources.
        if(false == updatingControls) {
            LaserSourceFeatureContext.LightSource lightSource = getSelectedLightSource();
            if(null != lightSource) {
                lightSource.setIntensity(settingLo);
                fireChangeEvent();
            }
        }
    }//GEN-LAST:event_loButtonActionPerformed

    private void medButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_medButtonActionPerformed
        if(false == updatingControls) {
            LaserSourceFeatureContext.LightSource lightSource = getSelectedLightSource();
            if(null != lightSource) {
                lightSource.setIntensity(settingMed);
                fireChangeEvent();
            }
        }
    }//GEN-LAST:event_medButtonActionPerformed

    private void hiButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hiButtonActionPerformed
        if(false == updatingControls) {
            LaserSourceFeatureContext.LightSource lightSource = getSelectedLightSource();
            if(null != lightSource) {
                lightSource.setIntensity(settingHi);
                fireChangeEvent();
            }
        }
    }//GEN-LAST:event_hiButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton hiButton;
    private javax.swing.JCheckBox lightSourceEnableCheckbox;
    private javax.swing.JLabel lightSourceLabel;
    private javax.swing.JComboBox<LaserSourceFeatureContext.LightSource> lightSourceSelectComboBox;
    private javax.swing.JRadioButton loButton;
    private javax.swing.JPanel mainLampPanel;
    private javax.swing.JRadioButton medButton;
    private javax.swing.JPanel powerLvlPanel;
    // End of variables declaration//GEN-END:variables

    private LaserSourceFeature feature = null;
    /**
     * The widget handlers edit this in place, and applyContext replaces it wholesale.
     */
    private LaserSourceFeatureContext context;
    /**
     * This is true only while updateLightSourceSelection repopulates the widgets.
     */
    private boolean updatingControls = false;
    private Vector<LaserSourceFeatureControlListener> listeners =
        new Vector<LaserSourceFeatureControlListener>();

    /**
     * These are the intensity presets for the three radio buttons. settingHi also matches the
     * value finishSetup gives every light source.
     */
    private final static double settingLo = 0.25;
    private final static double settingMed = 0.34;
    private final static double settingHi = 0.55;

}

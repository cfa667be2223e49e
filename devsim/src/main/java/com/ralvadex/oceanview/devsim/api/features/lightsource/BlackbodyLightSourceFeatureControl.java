/*
 * Swing panel for the blackbody settings: a temperature spinner in whole kelvins, an intensity
 * spinner in whole percent and an enabled checkbox. Widget edits and applyContext both end in
 * fireChangeEvent, which hands every registered listener a fresh context built from the widgets.
 * applyContext sets the ignoreEvents flag while it writes the widgets, so the per-widget handlers
 * stay quiet, then fires at most one event itself. Intensity moves between the context's 0 to 1
 * scale and the spinner's percent by a factor of 100 in each direction.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/*-------------------------------------------------------------------------------------*/
public class BlackbodyLightSourceFeatureControl extends FeatureControlPanel {
    
    /*--------------------------------------------------------------------------------*/
    @Override
    public <T extends FeatureContext> void setContext(T ctx) { }
    
    //----------------------------------------------------------------------------------
    @Override
    public <T extends FeatureContext> void applyContext(T featureContext, boolean uiOnly) throws CommunicationException {
        // Any other context type fails here with ClassCastException.
        BlackbodyLightSourceFeatureContext ctx = (BlackbodyLightSourceFeatureContext) featureContext;
        
        boolean changed = false;
        
        // Without this flag, each setValue and setSelected below would trigger its widget's
        // handler and fire a separate event carrying a half-updated snapshot.
        ignoreEvents = true;
        
        if(ctx.getTemperatureKelvins() != this.getTemperature()) {
            this.temperatureSpinner.setValue(ctx.getTemperatureKelvins());
            changed = true;
        }
        
        if(ctx.isEnabled() != this.enabledCheckbox.isSelected()) {
            this.enabledCheckbox.setSelected(ctx.isEnabled());
            changed = true;
        }
        
        // The spinner is read back as a fraction, so a context intensity of 0.5 against a spinner
        // at 50 counts as unchanged; a new value is written as percent, with 0.25 becoming 25.0.
        if(ctx.getNormalizedIntensity() != this.getNormalizedIntensity()) {
            this.intensitySpinner.setValue(ctx.getNormalizedIntensity() * 100.0);
            changed = true;
        }
        
        // Cleared before the single event below so that later user edits fire again.
        ignoreEvents = false;
        
        // One event for all changed widgets, and none when the widgets already matched; listeners
        // then receive the panel's own snapshot, not the context passed in.
        if(true == changed) {
            fireChangeEvent();
        }
    }
    
    /*--------------------------------------------------------------------------------*/
    private void finishSetup(BlackbodyLightSourceFeatureContext ctx)  {
        BlackbodyLightSourceFeatureContext context;
        
        // The incoming context is copied, not kept; with none, the defaults 3100 K, intensity 1.0
        // and disabled are used.
        if(null != ctx) {
            context = new BlackbodyLightSourceFeatureContext(ctx);
        }
        else {
            context = new BlackbodyLightSourceFeatureContext(3100.0, 1.0, false);
        }
        
        // The temperature is truncated to whole kelvins, so 3150.7 becomes 3150. It must lie
        // within 1500 to 10000 or the SpinnerNumberModel constructor throws
        // IllegalArgumentException; the same holds for the percent within 0 to 100.
        SpinnerNumberModel model = new SpinnerNumberModel((int)context.getTemperatureKelvins(), 1500, 10000, 100);
        temperatureSpinner.setModel(model);
        
        // Intensity is shown as an integer percent, rounded; for example 0.257 becomes 26.
        intensitySpinner.setModel(new SpinnerNumberModel((int)Math.round(context.getNormalizedIntensity() * 100.0), 0, 100, 1));
        
        // This runs from the constructor before any listener can be added, so the events these
        // calls raise reach nobody.
        enabledCheckbox.setSelected(context.isEnabled());
    }
    
    /*--------------------------------------------------------------------------------*/
    private double getTemperature() {
        // Falls back to the 3100 K default if the spinner value is not a Number.
        Object o = this.temperatureSpinner.getValue();
        
        if(o instanceof Number) {
            Number n = (Number) o;
            return n.doubleValue();
        }
        
        return 3100.0;
    }
    
    /*--------------------------------------------------------------------------------*/
    private double getNormalizedIntensity() {
        // Converts the spinner's percent to a fraction, so 75 gives 0.75.
        Object o = this.intensitySpinner.getValue();
        
        if(o instanceof Number) {
            Number n = (Number) o;
            return n.doubleValue() / 100.0;
        }
        
        return 100.0;
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public BlackbodyLightSourceFeatureContext getCurrentContext() {
        // A new object on every call, detached from the widgets, so later edits do not change a
        // snapshot already handed out.
        return new BlackbodyLightSourceFeatureContext(getTemperature(), getNormalizedIntensity(), enabledCheckbox.isSelected());
    }

    /*--------------------------------------------------------------------------------*/
    public BlackbodyLightSourceFeatureControl(BlackbodyLightSourceFeatureContext context) {
        super();
        // initComponents must come first because the font adjustment and finishSetup both use the
        // spinners it creates; finishSetup then replaces the spinner models set there.
        this.initComponents();
        
        UITools.adjustSpinnerFont(new JSpinner[] {
            this.temperatureSpinner,
            this.intensitySpinner
        });
        
        finishSetup(context);
    }

    /*--------------------------------------------------------------------------------*/
    public void addChangeListener(BlackbodyLightSourceFeatureControlListener l) {
        // The Vector allows duplicates, so adding the same listener twice makes it receive each
        // event twice; remove takes out one occurrence.
        listeners.add(l);
    }

    /*--------------------------------------------------------------------------------*/
    public void removeChangeListener(BlackbodyLightSourceFeatureControlListener l) {
        listeners.remove(l);
    }

    /*--------------------------------------------------------------------------------*/
    private void fireChangeEvent() {
        // Built once per firing, so every listener sees the same values.
        BlackbodyLightSourceFeatureContext context = getCurrentContext();
        BlackbodyLightSourceFeatureChangeEvent evt = new BlackbodyLightSourceFeatureChangeEvent(this, context);

        Iterator<BlackbodyLightSourceFeatureControlListener> iter = listeners.iterator();

        while (iter.hasNext()) {
            iter.next().controlStateChanged(evt);
        }
    }

    /*--------------------------------------------------------------------------------*/
    private boolean ignoreEvents = false;
    /**
     * Listeners are notified in the order they were added.
     */
    private List<BlackbodyLightSourceFeatureControlListener> listeners = new Vector<BlackbodyLightSourceFeatureControlListener>();

    // Variables declaration - do not modify
    private javax.swing.JCheckBox enabledCheckbox;
    private javax.swing.JLabel intensityLabel;
    private javax.swing.JSpinner intensitySpinner;
    private javax.swing.JLabel kelvinsLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel percentLabel;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JSpinner temperatureSpinner;
    // End of variables declaration

    /*--------------------------------------------------------------------------------*/
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        temperatureLabel = new javax.swing.JLabel();
        temperatureSpinner = new javax.swing.JSpinner();
        enabledCheckbox = new javax.swing.JCheckBox();
        intensityLabel = new javax.swing.JLabel();
        intensitySpinner = new javax.swing.JSpinner();
        kelvinsLabel = new javax.swing.JLabel();
        percentLabel = new javax.swing.JLabel();

        // The titled panel fills the centre. In its grid, row 1 holds the temperature label,
        // spinner and kelvin unit, and row 2 the intensity label, spinner and percent unit; the
        // checkbox, placed at the default grid position, spans two columns.
        setLayout(new java.awt.BorderLayout());

        mainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(BlackbodyLightSourceFeatureControl.class, "TXT_Blackbody"))); // NOI18N
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 120));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 120));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        temperatureLabel.setText(org.openide.util.NbBundle.getMessage(BlackbodyLightSourceFeatureControl.class, "BlackbodyLightSourceFeatureControl.temperatureLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainPanel.add(temperatureLabel, gridBagConstraints);

        temperatureSpinner.setFont(temperatureSpinner.getFont());
        // Design-time model only; finishSetup replaces it with one seeded from the context.
        temperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(3100, 1500, 10000, 100));
        temperatureSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        temperatureSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        temperatureSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        temperatureSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                temperatureSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        mainPanel.add(temperatureSpinner, gridBagConstraints);

        enabledCheckbox.setText(org.openide.util.NbBundle.getMessage(BlackbodyLightSourceFeatureControl.class, "BlackbodyLightSourceFeatureControl.enabledCheckbox.text")); // NOI18N
        // The checkbox has both a change and an action listener, each firing an event, so one
        // click can reach listeners more than once; the feature's handler only copies values, so
        // repeats leave the same result.
        enabledCheckbox.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                enabledCheckboxStateChanged(evt);
            }
        });
        enabledCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        mainPanel.add(enabledCheckbox, gridBagConstraints);

        intensityLabel.setText(org.openide.util.NbBundle.getMessage(BlackbodyLightSourceFeatureControl.class, "BlackbodyLightSourceFeatureControl.intensityLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainPanel.add(intensityLabel, gridBagConstraints);

        intensitySpinner.setModel(new javax.swing.SpinnerNumberModel(100, 0, 100, 1));
        intensitySpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        intensitySpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        intensitySpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        intensitySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                intensitySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        mainPanel.add(intensitySpinner, gridBagConstraints);

        kelvinsLabel.setText(org.openide.util.NbBundle.getMessage(BlackbodyLightSourceFeatureControl.class, "BlackbodyLightSourceFeatureControl.kelvinsLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        mainPanel.add(kelvinsLabel, gridBagConstraints);

        percentLabel.setText(org.openide.util.NbBundle.getMessage(BlackbodyLightSourceFeatureControl.class, "BlackbodyLightSourceFeatureControl.percentLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        mainPanel.add(percentLabel, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }

    private void enabledCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        // Each handler is silenced while applyContext writes the widgets.
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void enabledCheckboxStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void temperatureSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void intensitySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        // Fires on every change of spinner value, so holding an arrow sends one event per step.
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

}

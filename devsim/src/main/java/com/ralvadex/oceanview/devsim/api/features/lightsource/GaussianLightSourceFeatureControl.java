/*
 * A Swing panel that edits the four settings of a Gaussian light source: center wavelength, width,
 * intensity and an enabled flag. The constructor builds the widgets and then seeds their models
 * from a given context, or from defaults. A user edit on any widget reaches fireChangeEvent. That
 * method reads the widgets into a new context through getCurrentContext and passes it to every
 * registered listener. applyContext pushes a context into the widgets while ignoreEvents is
 * raised, so the per-widget handlers stay quiet and at most one combined event is sent.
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

/**
 * A class that implements a GUI control for the GaussianLightSource feature type.
 */
@SuppressWarnings("serial")
public class GaussianLightSourceFeatureControl extends FeatureControlPanel {

    /**
     * Order matters: initComponents creates every widget field, and both the font adjustment and
     * finishSetup use those fields, so calling either one first would throw NullPointerException.
     */
    public GaussianLightSourceFeatureControl(GaussianLightSourceFeatureContext context) {
        initComponents();
        UITools.adjustSpinnerFont(new JSpinner[] { centerSpinner, widthSpinner,
                intensitySpinner });
        finishSetup(context);
    }

    /**
     * Replaces the spinner models built in initComponents with ones seeded from a new context
     * constructed from ctx. When ctx is null, the defaults are center 580, width 50, intensity 1.0
     * (shown as 100) and enabled.
     */
    private void finishSetup(GaussianLightSourceFeatureContext ctx) {
        GaussianLightSourceFeatureContext context;
        if (null != ctx) {
            context = new GaussianLightSourceFeatureContext(ctx);
        } else {
            context = new GaussianLightSourceFeatureContext(580.0d, 50.0d, 1.0d,
                    true);
        }

        // SpinnerNumberModel rejects a start value outside its bounds with
        // IllegalArgumentException, so a center outside 0 to 2500, a width outside 1 to 1000, or
        // an intensity that rounds outside 0 to 100 makes construction fail; all three step by 1.
        centerSpinner.setModel(new SpinnerNumberModel(
                context.getCenterWavelength(), 0.0d, 2500.0d, 1.0d));
        widthSpinner.setModel(new SpinnerNumberModel(context.getWidth(), 1.0d,
                1000.0d, 1.0d));
        // Intensity is shown as an integer percent from 0 to 100, rounded to the nearest. For
        // example, 0.75 becomes 75 and 0.29 becomes 29.
        intensitySpinner.setModel(new SpinnerNumberModel(
                (int) Math.round(context.getNormalizedIntensity() * 100.0d), 0, 100, 1));
        // This overrides the setSelected(true) made in initComponents, so the checkbox reflects
        // the context rather than the builder's default.
        enabledCheckbox.setSelected(context.isEnabled());
    }

    @Override
    public <T extends FeatureContext> void setContext(T featureContext) {
    }

    /**
     * The argument must be a GaussianLightSourceFeatureContext or the cast throws
     * ClassCastException. Each field is compared with what its widget currently shows, and only
     * the widgets that differ are updated.
     */
    @Override
    public <T extends FeatureContext> void applyContext(T featureContext,
            boolean uiOnly) throws CommunicationException {
        GaussianLightSourceFeatureContext ctx = (GaussianLightSourceFeatureContext) featureContext;
        boolean changed = false;
        // Raised so that the handlers triggered by the setValue and setSelected calls below do not
        // each send an event. It is cleared before the final fireChangeEvent, which does not check
        // the flag in any case.
        ignoreEvents = true;
        // The comparisons are exact on doubles, so any difference counts: a context width of 50.5
        // against a spinner showing 50 triggers an update.
        if (ctx.getWidth() != getGaussianWidth()) {
            widthSpinner.setValue(ctx.getWidth());
            changed = true;
        }
        if (ctx.getCenterWavelength() != getGaussianCenter()) {
            centerSpinner.setValue(ctx.getCenterWavelength());
            changed = true;
        }
        if (ctx.isEnabled() != enabledCheckbox.isSelected()) {
            enabledCheckbox.setSelected(ctx.isEnabled());
            changed = true;
        }
        // The spinner's percent is divided back to a fraction before comparing. For example, a
        // spinner at 75 reads as 0.75, so a context intensity of 0.75 leaves it alone while 0.8
        // updates it.
        if (ctx.getNormalizedIntensity() != getNormalizedIntensity()) {
            intensitySpinner.setValue(ctx.getNormalizedIntensity() * 100.0d);
            changed = true;
        }
        ignoreEvents = false;
        // Fires once no matter how many fields changed, and the event carries the widget state
        // after all the updates.
        if (true == changed) {
            fireChangeEvent();
        }

    }

    /**
     * Reads the spinner value as a double. The fallback of 1.0 applies only when the value is not
     * a Number, and it equals the width spinner's minimum.
     */
    private double getGaussianWidth() {
        Object o = widthSpinner.getValue();
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return 1.0d;
    }

    /**
     * The fallback of 0.0 applies only to a non-Number value and equals the center spinner's
     * minimum.
     */
    private double getGaussianCenter() {
        Object o = centerSpinner.getValue();
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return 0.0d;
    }

    /**
     * Converts the integer percent back to a fraction; for example, 29 becomes 0.29.
     */
    private double getNormalizedIntensity() {
        Object o = intensitySpinner.getValue();
        if (o instanceof Number) {
            return ((Number) o).doubleValue() / 100.0d;
        }
        return 100.0d;
    }

    /**
     * Builds a new context from the widgets on every call, so callers get a snapshot of primitive
     * values that later UI edits do not alter.
     */
    @Override
    public GaussianLightSourceFeatureContext getCurrentContext() {
        return new GaussianLightSourceFeatureContext(getGaussianCenter(),
                getGaussianWidth(), getNormalizedIntensity(),
                enabledCheckbox.isSelected());
    }

    /**
     * Add a listener to listen for change events
     */
    public void addChangeListener(GaussianLightSourceFeatureControlListener l) {
        // Listeners are held in a Vector, so adding the same one twice makes it receive each event
        // twice, and removeChangeListener takes out only the first occurrence.
        listeners.add(l);
    }

    public void removeChangeListener(GaussianLightSourceFeatureControlListener l) {
        listeners.remove(l);
    }

    /**
     * One context and one event object are built and handed to every listener in the order they
     * were added, so all listeners see the same snapshot.
     */
    private void fireChangeEvent() {
        GaussianLightSourceFeatureContext context = getCurrentContext();
        GaussianLightSourceFeatureChangeEvent evt = new GaussianLightSourceFeatureChangeEvent(
                this, context);
        Iterator<GaussianLightSourceFeatureControlListener> iter = listeners
                .iterator();
        while (iter.hasNext()) {
            iter.next().controlStateChanged(evt);
        }
    }

    /**
     * Set only while applyContext runs; every widget handler checks it before firing.
     */
    private boolean ignoreEvents = false;
    private List<GaussianLightSourceFeatureControlListener> listeners = new Vector<GaussianLightSourceFeatureControlListener>();
    private javax.swing.JLabel centerLabel;
    private javax.swing.JSpinner centerSpinner;
    private javax.swing.JCheckBox enabledCheckbox;
    private javax.swing.JLabel intensityLabel;
    private javax.swing.JSpinner intensitySpinner;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel widthLabel;
    private javax.swing.JSpinner widthSpinner;

    /**
     * Places the labels in column 0 and the spinners in column 1 of a GridBagLayout inside a
     * titled panel, with rows 1 to 3 holding center, width and intensity. Label and title texts
     * come from the class's resource bundle by key, and each widget listener forwards to a handler
     * further down.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        centerLabel = new javax.swing.JLabel();
        widthLabel = new javax.swing.JLabel();
        centerSpinner = new javax.swing.JSpinner();
        widthSpinner = new javax.swing.JSpinner();
        enabledCheckbox = new javax.swing.JCheckBox();
        intensityLabel = new javax.swing.JLabel();
        intensitySpinner = new javax.swing.JSpinner();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(org.openide.util.NbBundle.getMessage(
                        GaussianLightSourceFeatureControl.class, "TXT_Gaussian"))); // NOI18N
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 150));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 150));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        centerLabel
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                GaussianLightSourceFeatureControl.class,
                                "GaussianLightSourceFeatureControl.centerLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // A right inset of 3 pixels separates each label from its spinner.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainPanel.add(centerLabel, gridBagConstraints);

        widthLabel
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                GaussianLightSourceFeatureControl.class,
                                "GaussianLightSourceFeatureControl.widthLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainPanel.add(widthLabel, gridBagConstraints);

        centerSpinner.setFont(centerSpinner.getFont());
        // Setting the minimum, preferred and maximum sizes to the same 110 by 26 keeps the spinner
        // at that size under GridBagLayout.
        centerSpinner
                .setMaximumSize(new java.awt.Dimension(110, 26));
        centerSpinner
                .setMinimumSize(new java.awt.Dimension(110, 26));
        centerSpinner
                .setPreferredSize(new java.awt.Dimension(110, 26));
        centerSpinner
                .addChangeListener(new javax.swing.event.ChangeListener() {
                    @Override
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        centerSpinnerStateChanged(evt);
                    }
                });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        mainPanel.add(centerSpinner, gridBagConstraints);

        widthSpinner.setFont(widthSpinner.getFont());
        widthSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        widthSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        widthSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        widthSpinner
                .addChangeListener(new javax.swing.event.ChangeListener() {
                    @Override
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        widthSpinnerStateChanged(evt);
                    }
                });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        mainPanel.add(widthSpinner, gridBagConstraints);

        enabledCheckbox.setSelected(true);
        enabledCheckbox
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                GaussianLightSourceFeatureControl.class,
                                "GaussianLightSourceFeatureControl.enabledCheckbox.text")); // NOI18N
        enabledCheckbox
                .addChangeListener(new javax.swing.event.ChangeListener() {
                    @Override
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        enabledCheckboxStateChanged(evt);
                    }
                });
        // Both this ActionListener and the ChangeListener above route to fireChangeEvent when
        // ignoreEvents is clear.
        enabledCheckbox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Spans both columns. Its gridx and gridy keep their RELATIVE defaults, so its cell
        // follows GridBagLayout's placement rules instead of a fixed row.
        gridBagConstraints.gridwidth = 2;
        mainPanel.add(enabledCheckbox, gridBagConstraints);

        intensityLabel
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                GaussianLightSourceFeatureControl.class,
                                "GaussianLightSourceFeatureControl.intensityLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        mainPanel.add(intensityLabel, gridBagConstraints);

        intensitySpinner.setFont(intensitySpinner.getFont());
        // This model only lasts until finishSetup, which replaces it with one seeded from the
        // context.
        intensitySpinner.setModel(new javax.swing.SpinnerNumberModel(
                100, 0, 100, 1));
        intensitySpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        intensitySpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        intensitySpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        intensitySpinner
                .addChangeListener(new javax.swing.event.ChangeListener() {
                    @Override
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        intensitySpinnerStateChanged(evt);
                    }
                });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        mainPanel.add(intensitySpinner, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * Each handler below calls fireChangeEvent only when ignoreEvents is clear, so user edits are
     * reported while the updates made inside applyContext are not reported one by one.
     */
    private void enabledCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void enabledCheckboxStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void centerSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void widthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

    private void intensitySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }

}

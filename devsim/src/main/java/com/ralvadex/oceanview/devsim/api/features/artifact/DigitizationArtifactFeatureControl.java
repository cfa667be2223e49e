/*
 * Swing panel that lets the user pick a digitization resolution of 8 to 20 bits with a spinner and
 * reports each change to registered listeners. A spinner change reaches bitsSpinnerStateChanged,
 * which, unless ignoreEvents is set, calls fireChangeEvent; that builds a new
 * DigitizationArtifactFeatureContext from the spinner value through getCurrentContext and hands it
 * to every listener in registration order. Intensity bounds are fixed at 0.0 and 0.95 in every
 * context the panel creates. initComponents has to run first, because everything else works on the
 * spinner it creates.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class DigitizationArtifactFeatureControl extends FeatureControlPanel {
    /**
     * Creates the control initialized from the given context.
     */
    public DigitizationArtifactFeatureControl(DigitizationArtifactFeatureContext context) {
        // Must run before anything touches bitsSpinner, which stays null until initComponents
        // creates it.
        initComponents();

        // adjust fonts
        UITools.adjustSpinnerFont(new JSpinner[] {this.bitsSpinner});

        // Overrides the 260 by 56 preferred size set inside initComponents.
        setPreferredSize(new Dimension(260, 100));
        finishSetup(context);
    }

    private void finishSetup(DigitizationArtifactFeatureContext ctx) {
        DigitizationArtifactFeatureContext context;
        // A null context falls back to 0.0, 0.95 and 16 bits; otherwise only the bit count of a
        // copy is used.
        if (null != ctx) {
            context = new DigitizationArtifactFeatureContext(ctx);
        } else {
            context = new DigitizationArtifactFeatureContext(0.0, 0.95, 16);
        }

        // SpinnerNumberModel throws IllegalArgumentException when the initial value lies outside
        // its bounds, so a context holding, for example, 24 bits fails here.
        SpinnerNumberModel model = new SpinnerNumberModel(context.getSamplingResolutionBits(), 8, 20, 1);

        // The flag keeps bitsSpinnerStateChanged from forwarding any change notification raised
        // while the model is replaced, so setup does not reach listeners as a user change.
        this.ignoreEvents = true;
        this.bitsSpinner.setModel(model);
        this.ignoreEvents = false;
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel#setContext(com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext)
     */
    @Override
    public <T extends FeatureContext> void setContext(T ctx) {
        // nothing here -- need to use applyContext() method
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel#applyContext(com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext, boolean)
     */
    @Override
    public <T extends FeatureContext> void applyContext(T ctx2, boolean uiOnly) throws CommunicationException {
        // The cast makes any other context type raise ClassCastException; uiOnly is not consulted.
        DigitizationArtifactFeatureContext ctx = (DigitizationArtifactFeatureContext) ctx2;

        // Only a differing value is set; setValue then notifies the spinner listener while
        // ignoreEvents is false, so listeners receive a change event for this programmatic update
        // too.
        if (ctx.getSamplingResolutionBits() != getResolutionBits()) {
            this.bitsSpinner.setValue(ctx.getSamplingResolutionBits());
        }
    }

    /**
     * Adds a digitization feature control listener.
     *
     * @param   l  digitization feature control change listener
     */
    public void addChangeListener(DigitizationArtifactFeatureControlListener l) {
        // A Vector accepts duplicates, so registering one listener twice makes it run twice per
        // change; each removal drops one occurrence.
        this.listeners.add(l);
    }

    /**
     * Removes a digitization feature control change listener.
     *
     * @param   l  digitization feature control change listener
     */
    public void removeChangeListener(DigitizationArtifactFeatureControlListener l) {
        this.listeners.remove(l);
    }

    /**
     * Fires change event when state of control is perturbed.
     */
    private void fireChangeEvent() {
        // Each event carries its own new context built from the spinner value at the moment of
        // firing.
        DigitizationArtifactFeatureContext context = getCurrentContext();
        DigitizationArtifactFeatureChangeEvent evt = new DigitizationArtifactFeatureChangeEvent(this, context);

        // Listeners run in the order they were added, on the thread that changed the spinner.
        Iterator<DigitizationArtifactFeatureControlListener> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            iter.next().controlStateChanged(evt);
        }
    }

    private int getResolutionBits() {
        // Falls back to 16 if the spinner holds anything other than a Number; with a
        // SpinnerNumberModel the value is an Integer, so 12 returns 12.
        Object o = this.bitsSpinner.getValue();
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return 16;
    }

    /**
     * Set to true only around the model replacement in finishSetup.
     */
    private boolean ignoreEvents = false;
    private List<DigitizationArtifactFeatureControlListener> listeners = new Vector<DigitizationArtifactFeatureControlListener>();

    // note: minimum and maximum intensity have no GUI controls
    @Override
    public DigitizationArtifactFeatureContext getCurrentContext() {
        // Builds a new context on every call, with intensities fixed at 0.0 and 0.95 whatever
        // context the panel was built from.
        return new DigitizationArtifactFeatureContext(0.0, 0.95, getResolutionBits());
    }
    // Variables declaration - do not modify
    private JLabel bitsLabel;
    private JSpinner bitsSpinner;
    private JPanel mainPanel;
    private JLabel resolutionLabel;
    // End of variables declaration

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        this.mainPanel = new JPanel();
        this.resolutionLabel = new JLabel();
        this.bitsSpinner = new JSpinner();
        this.bitsLabel = new JLabel();

        setPreferredSize(new Dimension(260, 56));
        setLayout(new BorderLayout());

        this.mainPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DigitizationArtifactFeatureControl.class, "TXT_Digitization")));
        this.mainPanel.setMinimumSize(new Dimension(260, 80));
        this.mainPanel.setPreferredSize(new Dimension(260, 80));
        this.mainPanel.setLayout(new GridBagLayout());

        this.resolutionLabel.setText(NbBundle.getMessage(DigitizationArtifactFeatureControl.class, "DigitizationArtifactFeatureControl.resolutionLabel.text"));
        // Label, spinner and second label are added with relative grid positions, so they sit left
        // to right in one row inside the titled border.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        this.mainPanel.add(this.resolutionLabel, gridBagConstraints);

        this.bitsSpinner.setFont(this.bitsSpinner.getFont());
        // This first model is replaced in finishSetup; it is set before the change listener is
        // attached, so it raises no change event.
        this.bitsSpinner.setModel(new SpinnerNumberModel(16, 8, 20, 1));
        this.bitsSpinner.setMaximumSize(new Dimension(110, 26));
        this.bitsSpinner.setMinimumSize(new Dimension(110, 26));
        this.bitsSpinner.setPreferredSize(new Dimension(110, 26));
        this.bitsSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                bitsSpinnerStateChanged(evt);
            }
        });

        this.mainPanel.add(this.bitsSpinner, new GridBagConstraints());

        this.bitsLabel.setText(NbBundle.getMessage(DigitizationArtifactFeatureControl.class, "DigitizationArtifactFeatureControl.bitsLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        this.mainPanel.add(this.bitsLabel, gridBagConstraints);

        // "Center" is the BorderLayout center constraint, so mainPanel fills the panel.
        add(this.mainPanel, "Center");

    }

    private void bitsSpinnerStateChanged(ChangeEvent evt) {// GEN-FIRST:event_bitsSpinnerStateChanged
        // Changes made while ignoreEvents is true are dropped, not queued.
        if (false == this.ignoreEvents) {
            fireChangeEvent();
        }
    }// GEN-LAST:event_bitsSpinnerStateChanged
}

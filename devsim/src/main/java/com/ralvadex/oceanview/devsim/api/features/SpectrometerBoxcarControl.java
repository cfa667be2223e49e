/*
 * Swing panel that edits a boxcar width with a spinner and reports edits to registered listeners.
 * The constructor builds the generated form, then finishSetup clamps the starting width and
 * installs a 0..500 spinner model while the ignoreEvents flag keeps the swap from reaching
 * listeners. Afterwards each spinner state change, whether from the user, setBoxcarWidth or
 * applyContext, runs fireChangeEvent. That method snapshots the spinner into a new boxcar context
 * and hands one event to each listener in registration order.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SpectrometerBoxcarControl extends FeatureControlPanel
{
    public SpectrometerBoxcarControl(int boxcar)
    {
        initComponents();

        UITools.adjustSpinnerFont(new JSpinner[] {boxcarSpinner});

        // Replaces the 260x30 preferred size set inside initComponents so the panel matches the
        // 44-pixel-high inner panel.
        setPreferredSize(new Dimension(260, 44));

        finishSetup(boxcar);
    }

    private void finishSetup(int boxcar)
    {
        // Raised before the model is replaced so any spinner change notification during setup is
        // not forwarded to listeners; cleared again at the end.
        ignoreEvents = true;

        // validate
        if (boxcar < MINIMUM_BOXCAR) {
            boxcar = MINIMUM_BOXCAR;
        }
        else if (boxcar > MAXIMUM_BOXCAR) {
            boxcar = MAXIMUM_BOXCAR;
        }

        // The clamp above is needed because this constructor throws IllegalArgumentException when
        // the initial value lies outside min..max; for example a requested 600 is built as 500,
        // and -3 as 0.
        SpinnerNumberModel model = new SpinnerNumberModel(boxcar,
                MINIMUM_BOXCAR, MAXIMUM_BOXCAR, 1);
        boxcarSpinner.setModel(model);

        ignoreEvents = false;
    }

    // TODO: implement
    @SuppressWarnings("unchecked") // for { T ctx }
    public<T extends FeatureContext> void setContext(T ctx) {}

    /**
     * Casts the context, so any other FeatureContext type fails with ClassCastException. uiOnly is
     * not consulted; setting the spinner fires its change listener, and thus notifies listeners,
     * whenever the width differs from the current value.
     */
    @Override
    public <T extends FeatureContext> void applyContext (T ctx, boolean uiOnly)
            throws CommunicationException
    {
        SpectrometerBoxcarContext context = (SpectrometerBoxcarContext)ctx;
        boxcarSpinner.setValue(context.getBoxcarWidth());
    }

    /**
     * Takes the same path as applyContext: a differing value reaches listeners through the
     * spinner's change listener.
     */
    public void setBoxcarWidth (int boxcar)
    {
        boxcarSpinner.setValue (boxcar);
    }

    /**
     * Reads the spinner through intValue; a value that is not a Number falls back to 1.
     */
    private int getBoxcarWidth()
    {
        int retval = 1;
        Object value = boxcarSpinner.getValue();
        if (value instanceof Number) {
            retval = ((Number)value).intValue();
        }
        return retval;
    }

    /**
     * Builds a new context on every call with this control's 0..500 range, independent of any
     * context applied earlier.
     */
    @Override
    public SpectrometerBoxcarContext getCurrentContext()   {
        return new SpectrometerBoxcarContext (getBoxcarWidth(), MINIMUM_BOXCAR, MAXIMUM_BOXCAR);
    }

    // shared control listener functionality across components
    public void addChangeListener(SpectrometerBoxcarControlListener l) {
        // Duplicates are allowed, so a listener added twice is notified twice; removal drops one
        // occurrence at a time.
        listeners.add(l);
    }
    public void removeChangeListener(SpectrometerBoxcarControlListener l) {
        listeners.remove(l);
    }
    /**
     * One event is built per change and shared by all listeners, each called synchronously on the
     * thread that changed the spinner.
     */
    private void fireChangeEvent() {
        SpectrometerBoxcarContext context = getCurrentContext();
        SpectrometerBoxcarChangeEvent evt =  new SpectrometerBoxcarChangeEvent (this, context);
        Iterator<SpectrometerBoxcarControlListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            iter.next().controlStateChanged (evt);
        }
    }

    /**
     * True only while finishSetup replaces the spinner model.
     */
    private boolean ignoreEvents = false;
    private List<SpectrometerBoxcarControlListener> listeners = new Vector<SpectrometerBoxcarControlListener>();

    // range of the spinner once setup has finished; the generated form
    // code initially limits it to 1..99.
    private static final int MINIMUM_BOXCAR = 0;
    private static final int MAXIMUM_BOXCAR = 500;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel boxcarLabel;
    private javax.swing.JSpinner boxcarSpinner;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        boxcarSpinner = new javax.swing.JSpinner();
        boxcarLabel = new javax.swing.JLabel();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));

        setPreferredSize(new java.awt.Dimension(260, 30));
        setLayout(new java.awt.BorderLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(260, 44));
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 44));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 44));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        boxcarSpinner.setFont(boxcarSpinner.getFont());
        boxcarSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 99, 1));
        boxcarSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        boxcarSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        boxcarSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        // Spinner changes go to boxcarSpinnerStateChanged, the only caller of fireChangeEvent.
        boxcarSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                boxcarSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        mainPanel.add(boxcarSpinner, gridBagConstraints);

        boxcarLabel.setText(org.openide.util.NbBundle.getMessage(SpectrometerBoxcarControl.class, "SpectrometerBoxcarControl.boxcarLabel.text")); // NOI18N
        boxcarLabel.setMinimumSize(new java.awt.Dimension(130, 26));
        boxcarLabel.setPreferredSize(new java.awt.Dimension(130, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 4);
        mainPanel.add(boxcarLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The filler takes all spare width, so the label and spinner keep their fixed sizes on the
        // left.
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(filler1, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void boxcarSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_boxcarSpinnerStateChanged
        // Notification is skipped during setup; otherwise each spinner state change goes out,
        // including ones caused by setBoxcarWidth and applyContext.
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_boxcarSpinnerStateChanged

}

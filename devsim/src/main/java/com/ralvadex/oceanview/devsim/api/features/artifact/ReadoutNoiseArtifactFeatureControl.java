/*
 * Swing panel that edits a simulated readout-noise artifact through a dynamic-range spinner and an
 * enabled checkbox. The constructor builds the widgets, then finishSetup loads them from the given
 * context, or from the defaults 750.0 and enabled. A user edit on either widget calls
 * fireChangeEvent, which snapshots the widgets into a new context through getCurrentContext and
 * hands it to each registered listener. applyContext sets the widgets while the ignoreEvents flag
 * mutes those per-widget events, then fires at most one event itself; setContext does nothing.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SpinnerNumberModel;

public class ReadoutNoiseArtifactFeatureControl extends FeatureControlPanel
{
    /** Creates new form ReadoutNoiseArtifactFeatureControl */
    public ReadoutNoiseArtifactFeatureControl(ReadoutNoiseArtifactFeatureContext context)
    {
        initComponents();

        UITools.adjustSpinnerFont( this.dynamicRangeSpinner );
        this.setPreferredSize( new Dimension( 260, 100 ) );
        finishSetup( context );
    }

    private void finishSetup( ReadoutNoiseArtifactFeatureContext ctx )
    {
        ReadoutNoiseArtifactFeatureContext context;
        // A null context falls back to 750.0 and enabled, the same 750.0 that getDynamicRange
        // returns when the spinner holds no number.
        if ( null != ctx )
        {
            context = new ReadoutNoiseArtifactFeatureContext( ctx );
        }
        else
        {
            context = new ReadoutNoiseArtifactFeatureContext( 750.0, true );
        }

        // This replaces the model built in initComponents and raises the minimum from 1 to 100,
        // or to the range itself if that is lower.
        // The range is truncated to int, so 750.9 shows as 750. A value above 200000
        // makes SpinnerNumberModel throw IllegalArgumentException. No listener can be registered
        // yet, so any change events fired here reach no one.
        int range = (int)context.getDynamicRange();
        SpinnerNumberModel model = new SpinnerNumberModel( range, Math.min( range, 100 ), 200000, 100 );
        this.dynamicRangeSpinner.setModel( model );
        // The checkbox starts selected in initComponents, so a disabled context fires a
        // ChangeEvent here that reaches fireChangeEvent, since ignoreEvents is false.
        this.enabledCheckbox.setSelected( context.isEnabled() );
    }


    //--------------------------------------------------------------------------
    // FeatureControlPanel interface methods...
    //--------------------------------------------------------------------------
    public <T extends FeatureContext> void setContext( T context )
    {
        // not used
    }

    /**
     * Apply all the FeatureContext properties from a context object.
     *
     * @param context
     * @param uiOnly
     * @throws com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException
     */
    public <T extends FeatureContext> void applyContext( T context, boolean uiOnly )
        throws CommunicationException
    {
        // Any other context type throws ClassCastException here, and uiOnly is never read, so the
        // widgets are updated the same way either way.
        ReadoutNoiseArtifactFeatureContext ctx = (ReadoutNoiseArtifactFeatureContext)context;
        boolean changed = false;
        // Mutes the three widget handlers so setValue and setSelected below do not each fire an
        // event; the single event goes out after the flag is cleared.
        ignoreEvents = true;
        // Compares as doubles against the spinner's current value. Example: spinner at 750,
        // context range 1000.0 and a matching enabled state give one setValue, changed true, and
        // one event carrying 1000.0.
        if ( ctx.getDynamicRange() != getDynamicRange() )
        {
            // Stores the Double itself, so the model then holds a Double rather than the Integer
            // it was built with; getDynamicRange reads either through Number.
            this.dynamicRangeSpinner.setValue( ctx.getDynamicRange() );
            changed = true;
        }
        if ( ctx.isEnabled() != this.enabledCheckbox.isSelected() )
        {
            this.enabledCheckbox.setSelected( ctx.isEnabled() );
            changed = true;
        }
        ignoreEvents = false;
        // Reapplying the settings already shown sends nothing.
        if ( true == changed )
        {
            fireChangeEvent();
        }
    }

    private double getDynamicRange()
    {
        // get the current settings from the UI components
        Object o = this.dynamicRangeSpinner.getValue();
        if ( o instanceof Number )
        {
            return ( (Number)o ).doubleValue();
        }
        return 750.0;
    }

    /**
     * Return the current context from the contents of the UI fields.
     */
    @Override
    public ReadoutNoiseArtifactFeatureContext getCurrentContext()
    {
        // A new context is built from the widgets on each call; nothing is cached.
        return new ReadoutNoiseArtifactFeatureContext(
            getDynamicRange(),
            this.enabledCheckbox.isSelected() );
    }

    //--------------------------------------------------------------------------
    // Listener management...
    //--------------------------------------------------------------------------
    public void addChangeListener( ReadoutNoiseArtifactFeatureControlListener l )
    {
        // Vector keeps duplicates, so a listener added twice is notified twice per event;
        // removeChangeListener drops one occurrence per call.
        listeners.add( l );
    }

    public void removeChangeListener( ReadoutNoiseArtifactFeatureControlListener l )
    {
        listeners.remove( l );
    }

    /**
     * Every listener gets the same event and context object, in registration order. Adding or
     * removing a listener from inside controlStateChanged makes the fail-fast iterator throw
     * ConcurrentModificationException.
     */
    private void fireChangeEvent()
    {
        // marshal the current control settings
        // into a shiny new ReadoutNoiseArtifactFeatureContext
        ReadoutNoiseArtifactFeatureContext context = getCurrentContext();

        // create the event...
        ReadoutNoiseArtifactFeatureChangeEvent evt =
            new ReadoutNoiseArtifactFeatureChangeEvent( this, context );

        // and fire it off
        Iterator<ReadoutNoiseArtifactFeatureControlListener> iter = listeners.iterator();
        while ( iter.hasNext() )
        {
            iter.next().controlStateChanged( evt );
        }
    }

    // private data...
    private boolean ignoreEvents = false;
    /**
     * Holds listeners in registration order and stays empty until addChangeListener is called.
     */
    private List<ReadoutNoiseArtifactFeatureControlListener> listeners =
        new Vector<ReadoutNoiseArtifactFeatureControlListener>();

    private javax.swing.JLabel dynamicRangeLabel;
    private javax.swing.JSpinner dynamicRangeSpinner;
    private javax.swing.JCheckBox enabledCheckbox;
    private javax.swing.JPanel mainPanel;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Puts the checkbox across row 0, and the label (columns 0 to 2) beside the spinner
        // (column 3) in row 1 of a GridBagLayout. All of it sits in a titled panel that fills the
        // center of this BorderLayout.
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        enabledCheckbox = new javax.swing.JCheckBox();
        dynamicRangeSpinner = new javax.swing.JSpinner();
        dynamicRangeLabel = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(260, 100));
        setLayout(new java.awt.BorderLayout());

        mainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ReadoutNoiseArtifactFeatureControl.class, "TXT_ReadoutNoise"))); // NOI18N
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 80));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 80));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        // Selected before any listener is attached, so this default fires nothing.
        enabledCheckbox.setSelected(true);
        enabledCheckbox.setText(org.openide.util.NbBundle.getMessage(ReadoutNoiseArtifactFeatureControl.class, "ReadoutNoiseArtifactFeatureControl.enabledCheckbox.text")); // NOI18N
        // The checkbox gets both a ChangeListener and an ActionListener, and each fires a full
        // change event when not muted. Button ChangeEvents also follow armed, pressed and rollover
        // changes, so one click can notify listeners several times with the same settings.
        enabledCheckbox.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                enabledCheckboxStateChanged(evt);
            }
        });
        enabledCheckbox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                enabledCheckboxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        mainPanel.add(enabledCheckbox, gridBagConstraints);

        dynamicRangeSpinner.setFont(dynamicRangeSpinner.getFont());
        // Placeholder model with a minimum of 1. finishSetup always replaces it with one whose
        // minimum is 100, or the context range if that is lower.
        dynamicRangeSpinner.setModel(new javax.swing.SpinnerNumberModel(750, 1, 200000, 100));
        dynamicRangeSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        dynamicRangeSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        dynamicRangeSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        dynamicRangeSpinner.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                dynamicRangeSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        mainPanel.add(dynamicRangeSpinner, gridBagConstraints);

        dynamicRangeLabel.setText(org.openide.util.NbBundle.getMessage(ReadoutNoiseArtifactFeatureControl.class, "ReadoutNoiseArtifactFeatureControl.dynamicRangeLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        mainPanel.add(dynamicRangeLabel, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);

    }

    /**
     * The three handlers ignore their Swing event and differ only in source. Each defers to
     * ignoreEvents so that applyContext's own updates stay silent.
     */
    private void enabledCheckboxActionPerformed(java.awt.event.ActionEvent evt)
    {
        if ( false == this.ignoreEvents )
        {
            fireChangeEvent();
        }
    }

    private void enabledCheckboxStateChanged(javax.swing.event.ChangeEvent evt)
    {
        if ( false == this.ignoreEvents )
        {
            fireChangeEvent();
        }
    }

    private void dynamicRangeSpinnerStateChanged(javax.swing.event.ChangeEvent evt)
    {
        if ( false == this.ignoreEvents )
        {
            fireChangeEvent();
        }
    }
}

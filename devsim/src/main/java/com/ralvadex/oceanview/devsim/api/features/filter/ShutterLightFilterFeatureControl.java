/*
 * Swing panel with one checkbox that shows whether the simulated shutter is open. The constructor
 * lays out the checkbox and sets it from the given state with events muted. Each user change, and
 * each change made by applyContext, fires an event whose new context is built from the checkbox
 * and passed to the registered listeners in order. ShutterLightFilterFeature uses that path to
 * keep its context in step; setContext does nothing.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Control panel for the simulated shutter.
 */
public class ShutterLightFilterFeatureControl extends FeatureControlPanel
{
    /** Creates new form ShutterLightFilterFeatureControl */
    public ShutterLightFilterFeatureControl( boolean opened )
    {
        initComponents();
        this.setPreferredSize( new Dimension( 260, 44 ) );
        finishSetup( opened );
    }

    private void finishSetup( boolean opened )
    {
        // The context is built only to read the flag back and is not kept.
        ShutterLightFilterFeatureContext context = new ShutterLightFilterFeatureContext( opened );

        // Clearing the checkbox would fire a ChangeEvent; ignoreEvents keeps it from reaching
        // fireChangeEvent, though no listener can be registered yet in any case.
        this.ignoreEvents = true;
        this.shutterOpenedCheckbox.setSelected( context.isOpen() );
        this.ignoreEvents = false;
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
        // Other context types throw ClassCastException, and uiOnly is never read.
        ShutterLightFilterFeatureContext ctx = (ShutterLightFilterFeatureContext)context;
        // ignoreEvents stays false here, so setSelected fires the checkbox's ChangeEvent and
        // listeners receive the new state. That event is how
        // ShutterLightFilterFeature.applyContext updates its context; when the checkbox already
        // matches, nothing fires.
        if ( ctx.isOpen() != this.shutterOpenedCheckbox.isSelected() )
        {
            this.shutterOpenedCheckbox.setSelected( ctx.isOpen() );
        }
    }

    /**
     * Return the current context from the contents of the UI fields.
     */
    @Override
    public ShutterLightFilterFeatureContext getCurrentContext()
    {
        // Makes a new context on each call, with no link to the checkbox afterwards.
        return new ShutterLightFilterFeatureContext(
            this.shutterOpenedCheckbox.isSelected() );
    }

    //--------------------------------------------------------------------------
    // Listener management...
    //--------------------------------------------------------------------------
    public void addChangeListener( ShutterLightFilterFeatureControlListener l )
    {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add( l );
    }

    public void removeChangeListener( ShutterLightFilterFeatureControlListener l )
    {
        listeners.remove( l );
    }

    /**
     * One event and one context go to the listeners in registration order. Adding or removing a
     * listener from inside controlStateChanged makes the Vector's fail-fast iterator throw
     * ConcurrentModificationException.
     */
    private void fireChangeEvent()
    {
        // marshal the current control settings
        // into a shiny new ShutterLightFilterFeatureContext
        ShutterLightFilterFeatureContext context = getCurrentContext();

        // create the event...
        ShutterLightFilterFeatureChangeEvent evt =
            new ShutterLightFilterFeatureChangeEvent( this, context );

        // and fire it off
        Iterator<ShutterLightFilterFeatureControlListener> iter = listeners.iterator();
        while ( iter.hasNext() )
        {
            iter.next().controlStateChanged( evt );
        }
    }

    // private data...
    private List<ShutterLightFilterFeatureControlListener> listeners =
        new Vector<ShutterLightFilterFeatureControlListener>();
    /**
     * True only inside finishSetup; applyContext leaves it false.
     */
    private boolean ignoreEvents = false;

    private javax.swing.JPanel mainPanel;
    private javax.swing.JCheckBox shutterOpenedCheckbox;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Fixes mainPanel at 260 by 44, the same preferred size the constructor sets, and places
        // the checkbox in row 0 across four columns.
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        shutterOpenedCheckbox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(260, 44));
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 44));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 44));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        shutterOpenedCheckbox.setFont(shutterOpenedCheckbox.getFont());
        // Selected before any listener is attached, so this default fires nothing.
        shutterOpenedCheckbox.setSelected(true);
        shutterOpenedCheckbox.setText(org.openide.util.NbBundle.getMessage(ShutterLightFilterFeatureControl.class, "ShutterLightFilterFeatureControl.shutterOpenedCheckbox.text")); // NOI18N
        // Both a ChangeListener and an ActionListener fire change events. Button ChangeEvents also
        // follow armed, pressed and rollover changes, so one click can notify listeners several
        // times with the same state.
        shutterOpenedCheckbox.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                shutterOpenedCheckboxStateChanged(evt);
            }
        });
        shutterOpenedCheckbox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                shutterOpenedCheckboxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        mainPanel.add(shutterOpenedCheckbox, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);

    }

    /**
     * Both handlers ignore the Swing event and rebuild the context from the checkbox.
     */
    private void shutterOpenedCheckboxActionPerformed(java.awt.event.ActionEvent evt)
    {
        if ( false == this.ignoreEvents )
        {
            fireChangeEvent();
        }
    }

    private void shutterOpenedCheckboxStateChanged(javax.swing.event.ChangeEvent evt)
    {
        if ( false == this.ignoreEvents )
        {
            fireChangeEvent();
        }
    }
}

/*
 * A Swing panel with one spinner that shows an integration time in whole milliseconds from 1 to
 * 3000, while contexts and listeners work in seconds. The constructor builds the form and then
 * finishSetup clamps the starting value and installs a new spinner model, with ignoreEvents raised
 * so the swap is not reported. After that, each spinner change reaches
 * integrationTimeSpinnerStateChanged, and fireChangeEvent turns the spinner value into a fresh
 * context and hands it to every registered listener. applyContext pushes an outside context into
 * the spinner, which then reports the change through that same path.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IntegrationTimeArtifactFeatureControl extends FeatureControlPanel
{
    /**
     * These bounds go into every context this panel builds; the spinner models use 1 and 3000
     * milliseconds as separate literals that match them.
     */
    private static double MIN_INT_TIME_SECONDS = 0.001;
    private static double MAX_INT_TIME_SECONDS = 3.0;

    /** Creates new form IntegrationTimeArtifactFeatureControl */
    public
    IntegrationTimeArtifactFeatureControl( double intTimeSeconds )
    {
        // Must run first because it creates integrationTimeSpinner, which the next two calls use.
        initComponents();
        UITools.adjustSpinnerFont( new JSpinner[] { integrationTimeSpinner } );
        // Replaces the 260x30 preferred size that initComponents sets.
        setPreferredSize( new java.awt.Dimension( 260, 44 ));
        finishSetup( intTimeSeconds );
    }


    private void
    finishSetup( double intTimeSeconds )
    {
        // The context built here serves only to seed the spinner and is dropped when the method
        // returns.
        IntegrationTimeArtifactFeatureContext context = 
                new IntegrationTimeArtifactFeatureContext( intTimeSeconds, MIN_INT_TIME_SECONDS, MAX_INT_TIME_SECONDS );
        
        // Clamping in milliseconds keeps the starting value inside the 1..3000 bounds, since
        // SpinnerNumberModel throws IllegalArgumentException when its value lies outside min and
        // max; for example 0.0005 s gives 0.5 ms, raised to 1, and 5 s gives 5000 ms, lowered to
        // 3000.
        double time_msec = context.getIntegrationTimeSeconds() * 1000;
        if( time_msec < 1.0 )
            time_msec = 1.0;
        else if( time_msec > 3000.0 )
            time_msec = 3000.0;
        // Stores the clamped value back in seconds so the rounding below reads an in-range value.
        context.setIntegrationTimeSeconds( time_msec / 1000.0 );

        // Rounded to the nearest millisecond, so 2.7 ms starts the spinner at 3.
        SpinnerNumberModel model = 
            new SpinnerNumberModel( (int) Math.round( context.getIntegrationTimeSeconds() * 1000.0 ), 1, 3000, 1 );
        // ignoreEvents stays raised only around the model swap, so any change notification the
        // swap produces is not passed to listeners as a user edit.
        ignoreEvents = true;
        integrationTimeSpinner.setModel( model );
        ignoreEvents = false;
    }
    
    /**
     * Does nothing; outside values reach the spinner through applyContext.
     */
    public <T extends FeatureContext> void 
    setContext( T ctx )
    {
    }
    
    
    
    public <T extends FeatureContext> void 
    applyContext( T context, boolean uiOnly ) throws CommunicationException
    {
        // Any other FeatureContext type fails here with a ClassCastException.
        IntegrationTimeArtifactFeatureContext ctx = (IntegrationTimeArtifactFeatureContext)context;
        
        // Compares seconds as doubles and touches the spinner only on a difference; because
        // ignoreEvents is false here, the new value triggers integrationTimeSpinnerStateChanged
        // and so fireChangeEvent, and a value such as 0.0027 s is shown rounded to 3 ms.
        if( ctx.getIntegrationTimeSeconds() != getIntegrationTime() )
        {
            integrationTimeSpinner.setValue( (int)Math.round( ctx.getIntegrationTimeSeconds() * 1000 ) );
        }
    }
    
    
    /**
     * Converts the spinner's milliseconds to seconds, so 250 reads as 0.25; a value that is not a
     * Number reads as 0.1 s.
     */
    private double
    getIntegrationTime()
    {
        Object o = integrationTimeSpinner.getValue();
        if( o instanceof Number )
        {
            Number theTime = (Number)o;
            return theTime.doubleValue() / 1000.0;
        }
        else
        {
            return 0.1;
        }        
    }
    
    
    /**
     * Builds a new context on each call, so the caller gets a snapshot that later spinner changes
     * do not alter.
     */
    public IntegrationTimeArtifactFeatureContext
    getCurrentContext()
    {
        return new IntegrationTimeArtifactFeatureContext( getIntegrationTime(), MIN_INT_TIME_SECONDS, MAX_INT_TIME_SECONDS );
    }
    
    //---------------------------------------------------------

    public void
    addChangeListener( IntegrationTimeArtifactFeatureControlListener l )
    {
        // The list is a Vector, so add and remove are synchronized on it.
        listeners.add( l );
    }
    
    
    public void
    removeChangeListener( IntegrationTimeArtifactFeatureControlListener l )
    {
        listeners.remove( l );
    }
    
    
    /**
     * Every listener gets the same event and context object, called in registration order on the
     * thread that changed the spinner.
     */
    private void
    fireChangeEvent()
    {
        IntegrationTimeArtifactFeatureContext context = getCurrentContext();
        IntegrationTimeArtifactFeatureChangeEvent evt = new IntegrationTimeArtifactFeatureChangeEvent( this, context );
        
        Iterator<IntegrationTimeArtifactFeatureControlListener> iter = listeners.iterator();
        while( iter.hasNext() )
        {
            IntegrationTimeArtifactFeatureControlListener listener = iter.next();
            listener.controlStateChanged( evt );
        }
    }
    
    
    /**
     * Raised only inside finishSetup; integrationTimeSpinnerStateChanged checks it before
     * notifying anyone.
     */
    private boolean                                                     ignoreEvents = false;
    private List<IntegrationTimeArtifactFeatureControlListener>         listeners = new Vector<IntegrationTimeArtifactFeatureControlListener>();
    
    //---------------------------------------------------------

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        integrationTimeSpinner = new javax.swing.JSpinner();
        msecLabel = new javax.swing.JLabel();
        integrationTimeLabel = new javax.swing.JLabel();
        // Sits in column 3 with weightx 1.0 and absorbs spare width, so the label, spinner and
        // unit label stay packed to the left.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));

        setPreferredSize(new java.awt.Dimension(260, 30));
        setLayout(new java.awt.BorderLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(260, 100));
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 100));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 100));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        integrationTimeSpinner.setFont(integrationTimeSpinner.getFont());
        // This 100 ms model is replaced in finishSetup with one holding the constructor's value.
        integrationTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(100, 1, 3000, 1));
        integrationTimeSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        integrationTimeSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        integrationTimeSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        // Routes every spinner value change to integrationTimeSpinnerStateChanged.
        integrationTimeSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                integrationTimeSpinnerStateChanged(evt);
            }
        });

        // Columns in the single row are the caption label at 0, the spinner at 1, the unit label
        // at 2 and the filler at 3.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
        mainPanel.add(integrationTimeSpinner, gridBagConstraints);

        msecLabel.setFont(msecLabel.getFont());
        msecLabel.setText(org.openide.util.NbBundle.getMessage(IntegrationTimeArtifactFeatureControl.class, "IntegrationTimeArtifactFeatureControl.msecLabel.text")); // NOI18N
        msecLabel.setMaximumSize(new java.awt.Dimension(40, 26));
        msecLabel.setMinimumSize(new java.awt.Dimension(40, 26));
        msecLabel.setPreferredSize(new java.awt.Dimension(40, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 3, 10, 10);
        mainPanel.add(msecLabel, gridBagConstraints);

        integrationTimeLabel.setFont(integrationTimeLabel.getFont());
        integrationTimeLabel.setText(org.openide.util.NbBundle.getMessage(IntegrationTimeArtifactFeatureControl.class, "IntegrationTimeArtifactFeatureControl.integrationTimeLabel.text")); // NOI18N
        integrationTimeLabel.setMaximumSize(new java.awt.Dimension(140, 26));
        integrationTimeLabel.setMinimumSize(new java.awt.Dimension(130, 26));
        integrationTimeLabel.setPreferredSize(new java.awt.Dimension(130, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 4);
        mainPanel.add(integrationTimeLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(filler1, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Forwards spinner changes to listeners unless the change comes from finishSetup's model swap.
     */
    private void integrationTimeSpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_integrationTimeSpinnerStateChanged
    {//GEN-HEADEREND:event_integrationTimeSpinnerStateChanged
        if( false == ignoreEvents )
        {
            fireChangeEvent();
        }
    }//GEN-LAST:event_integrationTimeSpinnerStateChanged


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel integrationTimeLabel;
    private javax.swing.JSpinner integrationTimeSpinner;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel msecLabel;
    // End of variables declaration//GEN-END:variables

}

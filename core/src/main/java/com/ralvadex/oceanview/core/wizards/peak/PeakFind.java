package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;

import java.awt.Component;
import java.awt.Point;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 *  Instantiate Find Peak wizard.
 *
 */
public class PeakFind implements WizardDescriptor.Panel
{
    /** 
     * The visual component that displays this panel. 
     */
    private FindPanel component;
    /**
     * The baseline algorithm from which we are consuming.
     */
    private AlgorithmNode baseline;
    /**
     * The peakline node we are creating that consumes from this algorithm.
     */
    private AlgorithmNode peakline;


    /** 
     * Get the visual component for the panel. The component is created
     * lazily, on first request.
     */
    public Component getComponent()
    {
        // Built lazily on the first request; readSettings and isValid both call into component, so
        // this must run before either of them.
        if( component == null )
        {
            component = new FindPanel();
        }
        return component;
    }

    public HelpCtx getHelp()
    {
        return HelpCtx.DEFAULT_HELP;
    }


    /**
     *  Creates the peakline algorithm on first call; the panel is always valid.
     */
    public boolean isValid()
    {
        // Guarded so repeated calls create and connect only one peakline node. Needs readSettings
        // to have set baseline first.
        if( null == peakline )
        {
            peakline = AlgorithmManager.createAlgorithmNode( MathFactory.PEAKS );

            // Determine where peakline should appear.
            Point xy = baseline.getPoint();
            // Placed 100 to the right at the same height: a baseline at (40, 60) puts the peakline
            // at (140, 60).
            peakline.setPoint( new Point( xy.x + 100, xy.y + 0 ) );

            // Make the algorithm connection so we will have something to work with later.
            GraphOrganization.getInstance().uniConnect( baseline, peakline );

            component.setPeakline( peakline );
        }
        return true;
    }

    
    /**
     * No listeners are kept because isValid never returns false.
     */
    public final void addChangeListener(ChangeListener l)
    {
    }

    
    public final void removeChangeListener(ChangeListener l)
    {
    }


    /**
     * Find the baseline algorithm that we will use.
     */
    public void readSettings(Object settings)
    {
        // component must already exist: if getComponent has not been called before this,
        // setBaseline throws NullPointerException.
        baseline = (AlgorithmNode)((WizardDescriptor) settings).getProperty( "BASELINE" );
        // Pass the baseline on to the panel.
        component.setBaseline( baseline );
    }

    /**
     * Save peakline algorithm for later use.
     */
    public void storeSettings( Object settings )
    {
        ((WizardDescriptor) settings).putProperty( "PEAKLINE", peakline );
    }
}

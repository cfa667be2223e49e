/*
 * Provides a Swing panel with a spinner and a stop button that edits a RamanScanAveContext it
 * creates itself, and tells registered RamanScanAveControlListeners about each change. User edits
 * flow from the spinner through updateContext into the context setter and then fireChangeEvent.
 * Context changes come back through contextChanged, which copies the count into the spinner. Two
 * flags keep these paths from feeding each other. ignoreEvents stops programmatic spinner updates
 * from calling updateContext, and ignoreContextEvents stops the panel's own context writes from
 * being handled again by contextChanged. initComponents must run before finishSetup, because
 * finishSetup installs the spinner model.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class RamanScanAveControl extends FeatureControlPanel implements FeatureContextListener {
        
    /** Creates new form RamanScanAveControl */
    public RamanScanAveControl(IDRamanSpectrometerFeature feature, int initialScansToAverageSetting, boolean master) {

        initComponents();

        // parentFeature is stored only for a master panel; otherwise it stays null.
        if(master) this.parentFeature = feature;

        finishSetup(initialScansToAverageSetting);
    }

    private void finishSetup(int initialScansToAverageSetting) {

        // Set up the data structure
        context = new RamanScanAveContext(initialScansToAverageSetting, 1, Integer.MAX_VALUE, false);

        // The panel listens to its own context, so changes made through getCurrentContext() by
        // other code reach the spinner via contextChanged.
        context.addFeatureContextListener(this);
        
        // Set up the GUI
        ignoreEvents = true;

        // The spinner has a minimum of 1, no upper bound and a step of 1. ignoreEvents is raised
        // around setModel so the model swap does not push a value into the context through
        // updateContext.
        SpinnerNumberModel model = new SpinnerNumberModel(new Integer(initialScansToAverageSetting), new Integer(1), null, new Integer(1));
        scansToAverageSpinner.setModel(model);

        ignoreEvents = false;
    }

    public RamanScanAveContext getCurrentContext() {

    	return context;
    }

    public void addChangeListener(RamanScanAveControlListener listener) {

        this.listeners.add(listener);
    }

    // React to external changes to the context
	@Override
	public void contextChanged( FeatureContext context ) {

		// The guard skips context events raised while a sync is already in progress. ignoreEvents
		// is raised as well, so moving the spinner here does not call updateContext and notify
		// listeners again.
		if ( false == ignoreContextEvents) {
			ignoreContextEvents = true;
			ignoreEvents = true;
			averagesContextChangedExternally();
			ignoreContextEvents = false;
			ignoreEvents = false;
		}
	}

	private void averagesContextChangedExternally() {

		scansToAverageSpinner.setValue( new Integer( context.getScansToAverage()));
    }

    /**
     * Copies the spinner value into the context, then notifies panel listeners with the live
     * context object.
     */
    private void updateContext() {

        context.setScansToAverage( getDisplayedAverages());
        
        this.fireChangeEvent();
    }

	/**
	 * Copies another context's state into this one. The stop flag is applied first; true resets
	 * the count to 1. The spinner is then set to uiContext's count, e.g. 10, and a changed spinner
	 * value passes through updateContext, so the count ends at 10. uiContext's stop flag is
	 * cleared afterwards, so a stop request is applied only once.
	 */
	void applyContext( RamanScanAveContext uiContext) throws CommunicationException {

		context.setStopAverages( uiContext.isStoppingAverages());
		scansToAverageSpinner.setValue( new Integer( uiContext.getScansToAverage()));
		if ( true == uiContext.isStoppingAverages()) {
			uiContext.setStopAverages(false);
		}
		updateContext();
	}

    private void fireChangeEvent() {

    	RamanScanAveContext ctx = this.getCurrentContext();
        // Every listener receives the same event, in the order addChangeListener added them,
        // carrying this panel's own context rather than a copy.
        RamanScanAveChangeEvent ce = new RamanScanAveChangeEvent(this, ctx);

        Iterator<RamanScanAveControlListener> iter = listeners.iterator();
        while(iter.hasNext()) {

            RamanScanAveControlListener listener = iter.next();

            listener.controlStateChanged(ce);
        }
    }

    public boolean isStoppingAverages() {

    	return context.isStoppingAverages();
    }

    public void setStopAverages( boolean stop) {

    	// ignoreContextEvents keeps contextChanged out of this write, and the spinner is then
    	// synced by hand. ignoreEvents stays false, so a changed spinner value still runs
    	// updateContext and notifies listeners.
    	ignoreContextEvents = true;
    	context.setStopAverages(stop);
    	averagesContextChangedExternally();
    	ignoreContextEvents = false;
    }

    public void setScansToAverage( int scansToAverage) {

    	// Same pattern as setStopAverages: setting 5 while the spinner shows 3 moves the spinner
    	// to 5, whose change event writes 5 again and fires listeners.
    	ignoreContextEvents = true;
    	context.setScansToAverage(scansToAverage);
    	averagesContextChangedExternally();
    	ignoreContextEvents = false;
    }
    
	private int getDisplayedAverages() {

		// Falls back to 1, the spinner minimum, if the spinner value is not a Number.
		int retval = 1;

		Object o = scansToAverageSpinner.getValue();
		if (o instanceof Number) {
			retval = ((Number) o).intValue();
		}

		return retval;
	}
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        scansToAverageSpinner = new JSpinner();
        stopAveragingButton = new JButton();

        // The label takes most spare width (weight 0.8) and the spinner the rest (0.2); the stop
        // button uses default constraints.
        setMinimumSize(new Dimension(260, 30));
        setPreferredSize(new Dimension(260, 30));
        setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(RamanScanAveControl.class, "RamanScanAveControl.jLabel1.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints);

        scansToAverageSpinner.setMinimumSize(new Dimension(40, 20));
        scansToAverageSpinner.setPreferredSize(new Dimension(40, 20));
        scansToAverageSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                scansToAverageSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 15);
        add(scansToAverageSpinner, gridBagConstraints);

        stopAveragingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/no.png"))); // NOI18N
        Mnemonics.setLocalizedText(stopAveragingButton, NbBundle.getMessage(RamanScanAveControl.class, "RamanScanAveControl.stopAveragingButton.text")); // NOI18N
        stopAveragingButton.setToolTipText(NbBundle.getMessage(RamanScanAveControl.class, "RamanScanAveControl.stopAveragingButton.toolTipText")); // NOI18N
        stopAveragingButton.setPreferredSize(new Dimension(18, 18));
        stopAveragingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopAveragingButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        add(stopAveragingButton, gridBagConstraints);
    }//GEN-END:initComponents

    private void scansToAverageSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_scansToAverageSpinnerStateChanged
        
        // Skipped while finishSetup or contextChanged has raised ignoreEvents.
        if(ignoreEvents == false)
            updateContext();
    }//GEN-LAST:event_scansToAverageSpinnerStateChanged

private void stopAveragingButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stopAveragingButtonActionPerformed

    // Setting the flag also drops the context count to 1. updateContext then pushes the spinner
    // value and sends listeners a context with stoppingAverages true.
    if(ignoreEvents == false) {
		context.setStopAverages(true);
    	updateContext();
	}

}//GEN-LAST:event_stopAveragingButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JSpinner scansToAverageSpinner;
    private JButton stopAveragingButton;
    // End of variables declaration//GEN-END:variables

	private boolean ignoreEvents = false;
    private Vector<RamanScanAveControlListener> listeners = new Vector<RamanScanAveControlListener>();
    private IDRamanSpectrometerFeature parentFeature = null;
	private boolean ignoreContextEvents = false;
	private RamanScanAveContext context = null;
}

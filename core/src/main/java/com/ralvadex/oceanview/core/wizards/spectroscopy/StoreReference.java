/*
 * Wizard step that requires a stored reference spectrum before the wizard can go on. readSettings
 * passes the experiment node and the acquisition node from the descriptor to StoreReferencePanel,
 * and storeSettings ends that panel's data input listening. The step is valid while a data input
 * named "Ref Spectrum" exists; fieldUpdated only fires the change event so the wizard reads
 * isValid again.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class StoreReference implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * The visual component that displays this panel. If you need to access the component from this class,
     * just use getComponent().
     */
    private StoreReferencePanel component;
    // Get the visual component for the panel. The component is kept separate and created lazily, so that
    // panels which are never displayed are never built.
    @Override
    public StoreReferencePanel getComponent() {
        if (component == null) {
            component = new StoreReferencePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return CoreHelpContexts.STORE_REF_SPECTRUM;
    }

    @Override
    public boolean isValid() {
        // Validity depends only on this name lookup; the experiment type plays no part, unlike in
        // the background step.
        DataInput di = DataInputManager.findByName("Ref Spectrum");
        if (null != di){
            return true;
        }
        else
            return false;
        
    }
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1); 

    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
    
    /**
     * Copies the set under the lock and notifies outside it, so listeners may change the set
     * during stateChanged.
     */
    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }
    
    /**
     * There is no flag to recompute here, since isValid queries the lookup directly on each call.
     */
    public void fieldUpdated() {
        fireChangeEvent();

    }

    @Override
    public void readSettings(WizardDescriptor data) {
        setExperiment((Node) data.getProperty("SPECTRUM_FEATURE"));
        acquisitionNode = ((DeviceAcquisitionNode) data.getProperty("ACQUIRE_SETTING"));
        // Assumes ACQUIRE_SETTING holds a DeviceAcquisitionNode. Unlike the background step, the
        // acquisition state is left unchanged here.
        getComponent().generatePreview(this, getAcquisitionNode());
    }

    @Override
    public void storeSettings(WizardDescriptor data) {
        // Nothing is written back into the descriptor; only the panel's registration is removed.
        removeListener();
    }

    public Node getExperiment() {
        return experiment;
    }

    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }

    /** Stops the component listening for data input changes */
    public void removeListener() {
        getComponent().removeListener();
    }
    
    public DeviceAcquisitionNode getAcquisitionNode() {
        return acquisitionNode;
    }

    private DeviceAcquisitionNode acquisitionNode;
    private Node experiment;
}

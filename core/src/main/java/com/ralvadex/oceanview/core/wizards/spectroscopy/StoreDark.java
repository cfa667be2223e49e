/*
 * Wizard step that requires a stored background spectrum before the wizard can go on.
 * StoreDarkPanel handles the display and the capture. readSettings takes the experiment node and
 * the acquisition node from the descriptor, sets acquisition to free running and hands both to the
 * panel, which then registers for data input changes. storeSettings removes that registration and
 * writes the clean peaks choice back. After each capture the panel calls fieldUpdated, which
 * recomputes the finish flag from the experiment type and notifies the change listeners so the
 * wizard reads isValid and isFinishPanel again.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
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

public class StoreDark implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    /**
     * The visual component that displays this panel. If you need to access the component from this class,
     * just use getComponent().
     */
    private StoreDarkPanel component;

    /**
     * With this constructor cleanPeaks keeps its default of false, so storeSettings writes false
     * under C_PEAK_SETTING.
     */
    public StoreDark(boolean finisher) {
        this.finisher = finisher;
    }

    /**
     * @param cleanPeaks stored as C_PEAK_SETTING: whether the built spectrum gets a clean peaks step
     */
    public StoreDark(boolean finisher, boolean cleanPeaks) {
        this.finisher = finisher;
        this.cleanPeaks = cleanPeaks;
    }
    
    // Get the visual component for the panel. The component is kept separate and created lazily, so that
    // panels which are never displayed are never built.
    public StoreDarkPanel getComponent() {
        if (component == null) {
            component = new StoreDarkPanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return CoreHelpContexts.STORE_BACKGND_SPECTRUM;
    }

    /**
     * Valid exactly while a data input named "Background Spectrum" is registered. StoreDarkPanel's
     * button removes any existing one, so this returns false until a new capture is stored.
     */
    public boolean isValid() {
        DataInput di = DataInputManager.findByName("Background Spectrum");
        if (null != di){
            return true;
        }
        else
            return false;
    }

    /**
     * Reads the isValid field set by fieldUpdated, not the isValid() method. It is false until the
     * first capture, even for a finisher, and stays false for the five irradiance and radiant flux
     * experiment types.
     */
    public boolean isFinishPanel() {
        if (finisher) {
            return(isValid);
        }
        else {
            return false;
        }
    }

    /**
     * Every access goes through a synchronized block on the set itself.
     */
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
     * Copies the set under the lock and notifies outside it. A listener may add or remove
     * listeners inside stateChanged without disturbing the loop, and no listener runs while the
     * lock is held.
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
     * Example: a RadiantFluxNode experiment sets the flag false, so isFinishPanel returns false. A
     * node of any type outside these five sets it true.
     */
    public void fieldUpdated() {
        if (experiment instanceof RirradianceNode || experiment instanceof AirradianceNode  || 
                experiment instanceof RadiantFluxNode || experiment instanceof AirradFileNode || experiment instanceof AirradDeviceNode) {
            isValid = false;
        }
        else {
            isValid = true;
        }
        fireChangeEvent();
    }
    
    public void setFinisher(boolean value) {
        finisher = value;
    }

    // The settings object is the WizardDescriptor; its properties carry the
    // selected experiment and acquisition node between panels.
    public void readSettings(WizardDescriptor settings) {
        setExperiment((Node) settings.getProperty("SPECTRUM_FEATURE"));
        an = (DeviceAcquisitionNode) settings.getProperty("ACQUIRE_SETTING");
        an.setAcquisitionState(ActivityState.FREE_RUNNING);
        // Each call builds a new live-view chain in the panel and registers it for data input
        // changes. storeSettings must follow so that the registration is removed.
        getComponent().generatePreview(this, an);
    }

    public void storeSettings(WizardDescriptor settings) {
        removeListener();
        // cleanPeaks is autoboxed to Boolean for the descriptor property.
        settings.putProperty("C_PEAK_SETTING", cleanPeaks);
    }

    public Node getExperiment() {
        return experiment;
    }

    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }

    public void removeListener() {
        getComponent().removeListener();
    }

    /**
     * Defaults to true, but either constructor overwrites it and setFinisher can change it at any
     * time. isFinishPanel reads it on each call.
     */
    private boolean finisher = true;
    private boolean cleanPeaks = false;
    private boolean isValid = false;
    private Node experiment;
    private DeviceAcquisitionNode an;
        
}

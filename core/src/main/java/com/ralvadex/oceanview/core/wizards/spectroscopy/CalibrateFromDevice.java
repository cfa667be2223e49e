/*
 * Shows a calibration already held in the wizard settings and lets the user say how light was
 * collected, inside a wizard step. readSettings loads SPECTRUM_FEATURE, CALIBRATION_FILE and
 * COLLECTION_AREA, then hands itself to its CalibrateFromDevicePanel. The panel's handlers call
 * setCollectionArea and setValidated. storeSettings writes the calibration and the current area
 * back. Validity starts true and is changed only by setValidated.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class CalibrateFromDevice implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    public CalibrateFromDevice(boolean flag) {
        finisher = flag;
    }

    /**
     * Built on first call and reused; readSettings uses the field directly, so this must run
     * first.
     */
    public Component getComponent() {
        if (component == null) {
            component = new CalibrateFromDevicePanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public boolean isFinishPanel() {
        return finisher;
    }

    public void readSettings(WizardDescriptor settings) {
        setExperiment((Node) settings.getProperty("SPECTRUM_FEATURE"));
        calibration = (Data) settings.getProperty("CALIBRATION_FILE");
        // Assigned directly rather than through setCollectionArea, so experiment stays the
        // SPECTRUM_FEATURE node until the panel applies an area.
        collectionArea = (CollectionArea) settings.getProperty("COLLECTION_AREA");
        // Must follow the loads above, because the panel reads getCollectionArea and
        // getCalibration during this call.
        component.reportWizard(this);
    }

    public void storeSettings(WizardDescriptor settings) {
        // No SPECTRUM_FEATURE is written, so an experiment node built by setCollectionArea is not
        // stored by this step.
        settings.putProperty("CALIBRATION_FILE", calibration);
        settings.putProperty("COLLECTION_AREA", getCollectionArea());
    }

    public boolean isValid() {
        return isValidate();
    }
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private CalibrateFromDevicePanel component;

    private boolean finisher = true;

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
     * Notifies a snapshot taken under the lock, so listeners can change the set while being
     * called.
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

    public Node getExperiment() {
        return experiment;
    }

    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }
    private Node experiment;

    public CollectionArea getCollectionArea() {
        return collectionArea;
    }

    public Data getCalibration() {
        return calibration;
    }

    /**
     * Same mapping as in CalibrateDerived: INTEGRATING_SPHERE yields a RadiantFluxNode, and every
     * other mode yields an AirradianceNode.
     */
    public void setCollectionArea(CollectionArea area) {
        if (area.getCollectionAreaMode().equals(CollectionAreaMode.INTEGRATING_SPHERE)) {
            experiment = new RadiantFluxNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
        } else {
            experiment = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
        }
        collectionArea = area;
    }
    private CollectionArea collectionArea;

    public boolean isValidate() {
        return validated;
    }

    /**
     * Fires a change so the wizard rechecks isValid.
     */
    public void setValidated(boolean valid) {
        validated = valid;
        fireChangeEvent();
    }

    public void setCalibration(Data cal,CollectionArea area) {
        calibration = cal;
        setCollectionArea(area);
        // setValidated already fires a change, so each call notifies listeners twice.
        setValidated(true);
        fireChangeEvent();
    }
    /**
     * Starts true, so the step counts as valid before the panel reports anything.
     */
    private boolean validated = true;
    private Data calibration;
}

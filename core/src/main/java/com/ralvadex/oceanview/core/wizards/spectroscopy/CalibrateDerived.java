/*
 * Computes an irradiance calibration from the "Background Spectrum" and "Ref Spectrum" data inputs
 * and a lamp calibration spectrum, inside a wizard step. readSettings pulls the source node, lamp
 * data, integration time, acquisition node and any stored collection area from the
 * WizardDescriptor, and hands the lamp data to its CalibrateDerivedPanel. storeSettings runs only
 * while the panel is not marked saved. It takes the panel's collection area, runs
 * performCalibration and writes CALIBRATION_FILE, COLLECTION_AREA and SPECTRUM_FEATURE back.
 * setCollectionArea also replaces the experiment node, so the stored SPECTRUM_FEATURE follows the
 * chosen area mode.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.XYDoubleArrayDataAdapter;
import com.ralvadex.spam.advancedprocessing.AdvancedIrradianceCalibration;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class CalibrateDerived implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    /**
     * The flag is what isFinishPanel returns, so it decides whether the wizard offers Finish on
     * this step.
     */
    public CalibrateDerived(boolean flag) {
        finisher = flag;
    }

    /**
     * The panel is built on first call and reused; readSettings and storeSettings use the field
     * directly, so getComponent must have run before them.
     */
    public Component getComponent() {
        if (component == null) {
            component = new CalibrateDerivedPanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void readSettings(WizardDescriptor settings) {
        Node node = (Node) settings.getProperty("SELECTED_SOURCE");
        // The cast passes null through, so SELECTED_SOURCE must hold a DeviceNode or nothing.
        device = (DeviceNode) node;
        setExperiment((Node) settings.getProperty("SPECTRUM_FEATURE"));
        interpolateData = (Data) settings.getProperty("LAMP_CALIBRATION_FILE");
        // The Double is unboxed into the double parameter, so INT_TIME_SETTING must be present or
        // a NullPointerException is thrown.
        setIntegrationTime((Double) settings.getProperty("INT_TIME_SETTING"));
        acquire = (DeviceAcquisitionNode) settings.getProperty("ACQUIRE_SETTING");
        if (null == interpolateData) {
            Logger.getAnonymousLogger().fine("Problem with calibration calculation");
            interpolateData = (Data) settings.getProperty("LAMP_CALIBRATION_FILE");
        }
        component.reportWizard(this, interpolateData);
        CollectionArea tmpArea = (CollectionArea) settings.getProperty("COLLECTION_AREA");
        // With no stored area, collectionArea keeps its earlier value and experiment stays the
        // SPECTRUM_FEATURE node set above.
        if (null != tmpArea) {
            // Runs after setExperiment, so a stored area replaces the SPECTRUM_FEATURE node with a
            // new node matching the area's mode.
            setCollectionArea(tmpArea);
            component.setCollectionArea(tmpArea);
        }
    }

    public void storeSettings(WizardDescriptor settings) {
        // Kept so performCalibration can fall back to this descriptor for the lamp file.
        readSets = settings;
        // The panel's saved flag limits the calculation to one run; later calls write nothing
        // until that flag is cleared.
        if (!component.isSaved()) {
            component.resolveInput();
            // The area must be set before performCalibration, which reads its size in cm² and its
            // mode.
            setCollectionArea(component.getCollectionArea());
            settings.putProperty("COLLECTION_AREA", getCollectionArea());
            performCalibration();
            // performCalibration sets calibrationData only when all three adapters exist;
            // otherwise the earlier value, possibly null, is stored.
            settings.putProperty("CALIBRATION_FILE", calibrationData);
            settings.putProperty("SPECTRUM_FEATURE", experiment);
            component.setSaved(true);
        }
    }

    public boolean isValid() {
        return validated;
    }

    public boolean isFinishPanel() {
        return finisher;
    }
    private boolean finisher = true;
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private CalibrateDerivedPanel component;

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
     * Listeners are copied under the lock and notified outside it, so a listener may add or remove
     * listeners during the callback without disturbing the iteration.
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
     * Each change fires an event so the wizard rechecks isValid.
     */
    public void setValidated(boolean valid) {
        validated = valid;
        fireChangeEvent();
    }
    private boolean validated = false;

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

    /**
     * INTEGRATING_SPHERE gives a RadiantFluxNode, and every other mode gives an AirradianceNode;
     * both are built with formula ABSIRRAD.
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

    public double getIntegrationTime() {
        return integrationTime;
    }

    public void setIntegrationTime(double integrationTime) {
        this.integrationTime = integrationTime;
    }

    public DeviceAcquisitionNode getAcquire() {
        return acquire;
    }
    private DeviceAcquisitionNode acquire;
    private Object readSets;

    /**
     * Turns the background, reference and lamp data into XY arrays. It passes their column-1
     * values, the reference column-0 axis, the integration time, the area in cm² and a sphere flag
     * to AdvancedIrradianceCalibration. The result is both returned and kept with that axis as a
     * timestamped SpectrumData.
     */
    public double[] performCalibration() {
        DataInput dark = DataInputManager.findByName("Background Spectrum");
        DataInput ref = DataInputManager.findByName("Ref Spectrum");
        double integration = getIntegrationTime();
        double collectArea = collectionArea.getAsCollectionAreaCmSquared();
        if (null == interpolateData) {
            interpolateData = (Data) ((WizardDescriptor) readSets).getProperty("LAMP_CALIBRATION_FILE");
        }
        XYDoubleArrayDataAdapter darkAdapter = XYDoubleArrayDataAdapter.create(dark.getData());
        XYDoubleArrayDataAdapter refAdapter = XYDoubleArrayDataAdapter.create(ref.getData());
        XYDoubleArrayDataAdapter lampAdapter = XYDoubleArrayDataAdapter.create(interpolateData);
        // If any input cannot be adapted, the method returns an empty array and leaves
        // calibrationData unchanged.
        if (null == darkAdapter || null == refAdapter || null == lampAdapter) {
            return new double[0];
        }
        // The reference spectrum's axis serves both as calculation input and as the x values of
        // the stored result.
        double[] axis = refAdapter.getValuesAsDoubleArray(0);
        double[] calibration = (new AdvancedIrradianceCalibration()).processSpectrum(darkAdapter.getValuesAsDoubleArray(1),
                refAdapter.getValuesAsDoubleArray(1),
                axis,
                lampAdapter.getValuesAsDoubleArray(1),
                integration,
                collectArea,
                collectionArea.getCollectionAreaMode().equals(CollectionAreaMode.INTEGRATING_SPHERE));
        calibrationData = new SpectrumData(axis, calibration, new Timestamp());
        return calibration;
    }
    private double integrationTime;

    public DeviceNode getDevice() {
        return device;
    }

    private DeviceNode device;

    private Data interpolateData;
    private Data calibrationData;
}

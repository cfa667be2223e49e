package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step that loads the lamp file of a calibrated light source. LampPanel interpolates the
 * lamp values onto the wavelengths of the acquisition and hands the result back through
 * setCalibration; it is stored as LAMP_CALIBRATION_FILE, which CalibrateDerived reads. Next is
 * enabled once a lamp has been loaded.
 */
public class Lamp implements WizardDescriptor.Panel<WizardDescriptor> {

    private LampPanel component;

    @Override
    public LampPanel getComponent() {
        if (component == null) {
            component = new LampPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        return null != calibration;
    }

    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);

    @Override
    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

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
     * The panel builds its preview view for the acquisition once; coming back to this step keeps
     * it.
     */
    @Override
    public void readSettings(WizardDescriptor settings) {
        DeviceAcquisitionNode an = (DeviceAcquisitionNode) settings.getProperty("ACQUIRE_SETTING");
        if (an != acquire) {
            acquire = an;
            getComponent().reportWizard(this, acquire);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        settings.putProperty("LAMP_CALIBRATION_FILE", calibration);
    }

    /**
     * Called by LampPanel with the lamp curve interpolated onto the acquisition's wavelengths.
     */
    public void setCalibration(Data calibration) {
        this.calibration = calibration;
        fireChangeEvent();
    }

    private DeviceAcquisitionNode acquire;
    private Data calibration;
}

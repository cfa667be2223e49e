/*
 * Raman wizard step in which the panel builds a live preview from the acquisition node in
 * "ACQUIRE_SETTING", with a timer running while the step is shown. On leaving, storeSettings
 * writes "RAMAN_WAVELENGTH" and "C_RAMAN_PEAK_SETTING", stops the timer and detaches the panel's
 * listener. Validity follows the panel's isStepCompleted. isFinishPanel follows a flag that
 * fieldUpdated sets, and generatePreview receives this step along with the acquisition node.
 */
package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class StoreBackground implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    private StoreBackgroundPanel component;

    @Override
    public StoreBackgroundPanel getComponent() {
        if (component == null) {
            component = new StoreBackgroundPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /*
     * Marks the panel as finishable and notifies listeners once the
     * background step has been completed.
     */
    public void fieldUpdated() {
        // The flag is set even when the step is not complete, so isFinishPanel turns true on the
        // first update while isValid still depends on completion.
        isValid = true;
        if (getComponent().isStepCompleted()) {
            // The change event makes the wizard re-query isValid and isFinishPanel.
            fireChangeEvent();
        }
    }

    @Override
    public void readSettings(WizardDescriptor data) {
        // Must hold a DeviceAcquisitionNode, or the cast fails.
        an = (DeviceAcquisitionNode) data.getProperty("ACQUIRE_SETTING");
        getComponent().generatePreview(this, an);
        // component is non-null here because getComponent ran on the line above.
        component.useTimer(true);
    }

    @Override
    public void storeSettings(WizardDescriptor data) {
        data.putProperty("RAMAN_WAVELENGTH", component.getWavelength());
        data.putProperty("C_RAMAN_PEAK_SETTING", component.getCPeaksEanble());
        // The values are read before the timer stops, and the timer is restarted by readSettings
        // on the next visit.
        component.useTimer(false);
        removeListener();
    }

    @Override
    public boolean isValid() {
        return getComponent().isStepCompleted();
    }
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private DeviceAcquisitionNode an;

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

    public void removeListener() {
        getComponent().removeListener();
    }
    /**
     * Starts false and is only ever set to true, by fieldUpdated.
     */
    private boolean isValid = false;

    @Override
    public boolean isFinishPanel() {
        return isValid;
    }

}

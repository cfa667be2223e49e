/*
 * Wizard step that previews the chosen acquisition and collects Raman settings for the descriptor.
 * readSettings takes ACQUIRE_SETTING, has the panel generate a preview with this step passed in,
 * and starts the panel's timer. storeSettings writes the wavelength and peak values back, stops
 * the timer and detaches the panel's listener. fieldUpdated marks the step finishable and notifies
 * change listeners when the panel reports its step complete.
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
        // The panel is built lazily on first request, so later code that uses the field directly
        // depends on getComponent having run first.
        if (component == null) {
            component = new StoreBackgroundPanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void fieldUpdated() {
        // The flag is set on the first update and never reset, so isFinishPanel stays true from
        // then on even if the step later becomes incomplete.
        isValid = true;
        if (getComponent().isStepCompleted()) {
            fireChangeEvent();
        }
    }

    @Override
    public void readSettings(WizardDescriptor data) {
        an = (DeviceAcquisitionNode) data.getProperty("ACQUIRE_SETTING");
        getComponent().generatePreview(this, an);
        component.useTimer(true);
    }

    @Override
    public void storeSettings(WizardDescriptor data) {
        // SpectraCommand's Raman branch reads RAMAN_WAVELENGTH, MAX_WAVELENGTH and
        // C_RAMAN_PEAK_SETTING, but not MIN_WAVELENGTH.
        data.putProperty("RAMAN_WAVELENGTH", component.getWavelength());
        data.putProperty("MIN_WAVELENGTH", component.getMinWavelength());
        data.putProperty("MAX_WAVELENGTH", component.getMaxWavelength());
        data.putProperty("C_RAMAN_PEAK_SETTING", component.getCPeaksEanble());
        component.useTimer(false);
        removeListener();
    }

    /**
     * Unlike the sticky isValid field used by isFinishPanel, this method asks the panel each time
     * it is called.
     */
    public boolean isValid() {
        return getComponent().isStepCompleted();
    }

    @Override
    public boolean isFinishPanel() {
        return isValid;
    }
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private DeviceAcquisitionNode an;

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

    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Listeners are iterated over a copy taken under the lock, so they can add or remove
            // themselves during notification, and their callbacks run outside the lock.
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

    private boolean isValid = false;
}

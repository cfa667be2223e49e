package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Wizard step that picks the device to measure with when more than one is available. It stores
 * the device as SELECTED_SOURCE and, for a device with several channels, the chosen channel as
 * MULTI_DEVICE; the Acquisition step reads both and finds or creates the acquisition.
 */
public class AvailableSources implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * Created on the first getComponent call, with the table filled from the nodes.
     */
    private AvailableSourcesPanel component;

    /**
     * @param nodes the device nodes offered, one table row each
     */
    public AvailableSources(Node[] nodes) {
        this.nodes = nodes;
    }

    @Override
    public AvailableSourcesPanel getComponent() {
        if (component == null) {
            component = new AvailableSourcesPanel();
            // Filling the table selects row 0, so a device is chosen before readSettings runs.
            component.setNodes(nodes);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return CoreHelpContexts.DATA_SOURCE;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Always valid, so there is nothing to notify.
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
    }

    /**
     * MULTI_DEVICE is cleared for a single-channel device, so Acquisition takes its primary
     * feature.
     */
    @Override
    public void storeSettings(WizardDescriptor settings) {
        settings.putProperty("SELECTED_SOURCE", getComponent().getSelectedNode());
        if (getComponent().isMulti()) {
            settings.putProperty("MULTI_DEVICE", getComponent().getMultiId());
        } else {
            settings.putProperty("MULTI_DEVICE", null);
        }
    }

    private final Node[] nodes;
}

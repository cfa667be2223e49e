/*
 * Wizard step that asks whether to reuse the current acquisition or start a new one for a chosen
 * spectrum node. readSettings finds the device node and tells the panel to disable the reuse
 * option when that device has no consumers. The device comes either from the "SELECTED_SOURCE"
 * property written by an earlier step or, when source nodes were given, from the first of them.
 * storeSettings writes the spectrum node, the radio choice and a false "VIEW_POSITION" back into
 * the wizard. readSettings uses the panel field directly, so getComponent must run before it.
 */
package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class SpectraAcquire implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * With this constructor nodes stays null, so readSettings reads the device from the wizard's
     * "SELECTED_SOURCE" property instead.
     */
    public SpectraAcquire(Node spectra) {
        spectrum = spectra;
    }

    /**
     * Only sourceNodes[0] is ever used, and it must be a DeviceNode.
     */
    public SpectraAcquire(Node[] sourceNodes, Node spectra) {
        nodes = sourceNodes;
        spectrum = spectra;
    }

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new SpectraAcquirePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return CoreHelpContexts.SELECT_SPECTROSCOPY_WIZARD;
    }

    @Override
    public void readSettings(WizardDescriptor data) {
        Node node = null;
        if (null == nodes) {
            // The property must already hold a DeviceNode, or the cast fails.
            node = (Node) data.getProperty("SELECTED_SOURCE");
            dNode = (DeviceNode) node;
        } else {
            dNode = getSingleSource(data);
        }
        // setNoAcquire must come before setSelections, because setSelections reads the flag to
        // choose the default button.
        if (dNode.getConsumers().isEmpty()) {
            component.setNoAcquire(true);
        } else {
            component.setNoAcquire(false);
        }
        component.setSelections(spectrum);
    }

    @Override
    public void storeSettings(WizardDescriptor data) {
        data.putProperty("SPECTRUM_FEATURE", spectrum);
        // true means the "same acquisition" button is selected and false means "new acquisition".
        setAcquireType(component.getAcquireState());
        data.putProperty("SPECTRUM_ACQUIRE", getAcquireType());
        data.putProperty("VIEW_POSITION", Boolean.FALSE);
    }

    @Override
    public boolean isValid() {
        // The isValid field is only set at its declaration, so this step always reports itself
        // valid.
        return isValid;
    }
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private Node[] nodes;
    private DeviceNode dNode;

    @Override
    public void addChangeListener(ChangeListener cl) {
        synchronized (listeners) {
            listeners.add(cl);
        }
    }

    @Override
    public void removeChangeListener(ChangeListener cl) {
        synchronized (listeners) {
            listeners.remove(cl);
        }
    }

    /**
     * The listener set is copied under the lock and the listeners are notified outside it, so a
     * listener may add or remove listeners during the callback without a
     * ConcurrentModificationException.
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
     * Writes the chosen device back as "SELECTED_SOURCE" so later steps can read it. If several
     * primary features recommend auto acquisition, each one overwrites "MULTI_DEVICE" and the last
     * one in the list wins.
     */
    private DeviceNode getSingleSource(WizardDescriptor settings) {
        // the only source is selected by default
        dNode = (DeviceNode) nodes[0];
        settings.putProperty("SELECTED_SOURCE", dNode);
        List<Feature> features = dNode.getFeatures();
        for (Feature f : features) {
            if (f.isPrimaryFeature()) {
                if (f.isAutoAcquireRecommended()) {
                    settings.putProperty("MULTI_DEVICE", f.getIdentifier());
                }
            }
        }
        return dNode;
    }

    private boolean isValid = true;
    /**
     * Stays true until storeSettings copies in the panel's choice.
     */
    private Boolean acquireType = true;

    /**
     * @return the acquireType
     */
    public Boolean getAcquireType() {
        return acquireType;
    }

    /**
     * @param acquireType the acquireType to set
     */
    public void setAcquireType(Boolean acquireType) {
        this.acquireType = acquireType;
    }

    /**
     * @return the spectrum
     */
    public Node getSpectrum() {
        return spectrum;
    }

    private SpectraAcquirePanel component;
    private Node spectrum;
}

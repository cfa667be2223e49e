package com.ralvadex.oceanview.core.wizards.corrections;

import com.ralvadex.oceanview.core.persistence.DeviceList;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

/**
 * Corrections wizard, offered by ProcessLoad when a loaded project's overlays (reference and
 * background spectra) were taken with a device that is now missing. It has one step per overlay
 * that DeviceList recorded while loading; each step captures the overlay again.
 */
public final class CorrectionsWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * The steps are made on first use from the pairs recorded in DeviceList: the device name and
     * the overlay node ID.
     */
    private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        if (null == panels) {
            panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
            for (DataPair<String, Integer> pair : DeviceList.getInstance().getPairs()) {
                panels.add(new CorrectionsWizardPanel1(pair));
            }
            String[] steps = new String[panels.size()];
            for (int i = 0; i < panels.size(); i++) {
                Component c = panels.get(i).getComponent();
                steps[i] = c.getName();
                if (c instanceof JComponent) {
                    JComponent jc = (JComponent) c;
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
                    jc.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, true);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, true);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_NUMBERED, true);
                }
            }
        }
        return panels;
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return getPanels().get(index);
    }

    @Override
    public String name() {
        return (index + 1) + " / " + getPanels().size();
    }

    @Override
    public boolean hasNext() {
        return index < getPanels().size() - 1;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public void nextPanel() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
    }

    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        index--;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    private List<WizardDescriptor.Panel<WizardDescriptor>> panels;
    private int index;
}

package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;

import java.awt.Component;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

/**
 * Steps of the peak metrics wizard: the source spectrum, its baseline, the peak finding and the
 * metrics to show. The baseline and peak steps add their nodes to the schematic as they are
 * reached; PeakWizardAction removes them again when the wizard is cancelled.
 */
public final class PeakWizardIterator implements WizardDescriptor.Iterator {

    /**
     * Must be called before the wizard is shown: the source step lists the producers of this
     * listener's view node.
     */
    public void setListener(LayerListener listener) {
        this.listener = listener;
    }

    /**
     * The steps are made on first use, once the listener is set.
     */
    private WizardDescriptor.Panel[] getPanels() {
        if (null == panels) {
            panels = new WizardDescriptor.Panel[]{
                new PeakSource(listener),
                new PeakBaseline(),
                new PeakFind(),
                new PeakMetrics()
            };
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {
                Component c = panels[i].getComponent();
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
    public WizardDescriptor.Panel current() {
        return getPanels()[index];
    }

    @Override
    public String name() {
        return (index + 1) + " / " + getPanels().length;
    }

    @Override
    public boolean hasNext() {
        return index < getPanels().length - 1;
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

    private LayerListener listener;
    private WizardDescriptor.Panel[] panels;
    private int index;
}
